/*
 * Checks the own-profile screen: choosing profile and background photos, and recording, playing,
 * uploading and deleting a voice intro. Recorder, player and display-frame shadows stand in for
 * the device. The choreographer is paused during voice steps, so timers advance only as the test
 * waits. After recording stops, the test writes the recorder's output file itself and registers it
 * with the player shadow. The server is checked through api calls with this device's token. The
 * tap helper adds a short wait after each click so a frame can run before the next step.
 */
package com.lorbevel.chancetalk;

import android.app.Activity;
import android.media.MediaRecorder;
import android.widget.TextView;

import com.lorbevel.chancetalk.data.MyInfo;
import com.lorbevel.chancetalk.ui.activity.AlbumManageActivity;
import com.lorbevel.chancetalk.ui.activity.ImageMgrActivity;
import com.lorbevel.chancetalk.ui.activity.MainActivity;
import com.lorbevel.chancetalk.ui.activity.mypage.CashWithdrawActivity;
import com.lorbevel.chancetalk.ui.activity.mypage.ChargeActivity;
import com.lorbevel.chancetalk.ui.activity.mypage.MyProfileActivity;
import com.lorbevel.chancetalk.ui.activity.mypage.PointHistoryActivity;
import com.lorbevel.chancetalk.ui.activity.mypage.ProfileEditActivity;
import com.lorbevel.chancetalk.ui.popup.LoadingDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyProfileTest extends AppTest {
    /** Two frames of silent AAC-LC, mono, 44.1 kHz in ADTS, as the recorder writes it. */
    private static final byte[] FRAME = {(byte) 0xFF, (byte) 0xF1, 0x50, 0x40, 0x02, 0x1F, (byte) 0xFC,
            0x21, 0x00, 0x49, (byte) 0x90, 0x02, 0x19, 0x00, 0x23, (byte) 0x80};

    @Test
    public void profileAndBackgroundPhotosAreChosenFromMyPhotos() throws Exception {
        startSignedUp("민수", 0);
        device.click(R.id.frm_btn_title_profile);
        MyProfileActivity profile = device.waitForScreen(MyProfileActivity.class);
        device.click(R.id.tv_btn_confirm); // the prompt to register a profile photo
        device.waitForScreen(ImageMgrActivity.class);
        device.waitFor(() -> device.find(R.id.tv_empty).isShown());
        device.click(R.id.tv_btn_confirm);
        // With no photo picked, confirming only shows a toast and stays on the photo manager.
        assertEquals("이미지를 하나 이상 선택해 주세요.", ShadowToast.getTextOfLatestToast());
        ImageMgrTest.addPhotoWithCamera(device);
        ImageMgrTest.cell(device, 0).findViewById(R.id.iv_photo).performClick();
        device.click(R.id.tv_btn_confirm);
        device.click(R.id.tv_btn_confirm); // a pending photo: use it anyway
        device.waitForScreen(MyProfileActivity.class);
        device.waitFor(() -> !MyInfo.getInstance(profile).userInfo.userImage.isEmpty());

        device.click(R.id.iv_btn_camera);
        device.waitForScreen(ImageMgrActivity.class);
        device.waitFor(() -> ImageMgrTest.rows(device) == 2);
        ImageMgrTest.addPhotoWithCamera(device);
        ImageMgrTest.cell(device, 1).findViewById(R.id.iv_photo).performClick();
        ImageMgrTest.cell(device, 0).findViewById(R.id.iv_photo).performClick();
        // Tapping cell 0 after cell 1 moves the selection rather than adding to it, so cell 1
        // loses its mark.
        assertFalse(ImageMgrTest.cell(device, 1).findViewById(R.id.iv_selected).isShown());
        device.click(R.id.tv_btn_confirm); // an allowed photo is used at once
        device.waitForScreen(MyProfileActivity.class);
        device.waitFor(() -> !MyInfo.getInstance(profile).userInfo.userBgImage.isEmpty());

        JSONObject me = api(token(), "login");
        JSONArray photos = api(token(), "user_photos").getJSONArray("list");
        // Profile and background must both point at the same photo, the one at index 1 of the
        // server's photo list.
        String first = photos.getJSONObject(1).getString("photo_path");
        assertEquals(first, me.getString("user_photo"));
        assertEquals(first, me.getString("profile_back_img"));
        // The server balance must be 180, and the profile's point label must show it as "180P".
        assertEquals(100 + 50 + 30, me.getInt("user_point"));
        assertEquals("180P", ((TextView) device.find(R.id.tv_point)).getText().toString());
    }

    @Test
    public void voiceIntroIsRecordedPlayedUploadedAndDeleted() throws Exception {
        startSignedUp("민수", 0);
        device.click(R.id.frm_btn_title_profile);
        MyProfileActivity profile = device.waitForScreen(MyProfileActivity.class);
        device.click(R.id.tv_btn_cancel); // not today
        device.click(R.id.iv_btn_voice);
        assertTrue(device.find(R.id.lly_voice).isShown());
        // Before anything is recorded, there is nothing to register.
        assertFalse(device.find(R.id.tv_voice_regist).isEnabled());

        // Frames follow the clock, so that the spinning mark does not fast-forward it on each idle;
        // a tap then lets a frame pass.
        ShadowChoreographer.setPaused(true);
        tap(R.id.iv_voice_action_bg);
        // Three one-second waits advance the recording timer to three seconds.
        for (int second = 0; second < 3; second++) device.wait(1000);
        assertEquals("00 : 03", text(R.id.tv_voice_time));
        tap(R.id.iv_voice_action_bg);
        // The microphone's take: the device writes it where the recorder was told to.
        Field recorder = MyProfileActivity.class.getDeclaredField("m_mediaRecorder");
        recorder.setAccessible(true);
        String take = shadowOf((MediaRecorder) recorder.get(profile)).getOutputPath();
        // Three copies of the 16-byte FRAME make 48 bytes, which must come back unchanged from the
        // upload.
        byte[] audio = new byte[FRAME.length * 3];
        for (int i = 0; i < 3; i++) System.arraycopy(FRAME, 0, audio, i * FRAME.length, FRAME.length);
        Files.write(Paths.get(take), audio);
        // The take is registered as a 3000 ms clip, so playback can prepare it and end after three
        // seconds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(take), new ShadowMediaPlayer.MediaInfo(3000, 0));

        tap(R.id.iv_voice_action_bg);
        device.wait(1000);
        // One second into playback, the timer shows one second.
        assertEquals("00 : 01", text(R.id.tv_voice_time));
        assertTrue(device.find(R.id.iv_voice_anim).isShown());
        for (int second = 1; second < 4; second++) device.wait(1000);
        // By four seconds the 3 s clip has ended, and the playing animation is hidden.
        assertFalse(device.find(R.id.iv_voice_anim).isShown());
        ShadowChoreographer.setPaused(false);
        // Unpausing and waiting briefly lets pending frames run before the register click.
        device.wait(20);

        device.click(R.id.tv_voice_regist);
        device.waitFor(() -> !device.find(R.id.lly_voice).isShown());
        JSONObject me = api(token(), "login");
        // The server stores the recorded length of three seconds together with the voice file.
        assertEquals(3, me.getInt("voice_during_time"));
        try (InputStream in = new URL(me.getString("user_voice")).openStream()) {
            assertArrayEquals(audio, in.readAllBytes());
        }

        device.click(R.id.iv_btn_voice);
        assertTrue(device.find(R.id.tv_voice_delete).isShown());
        device.click(R.id.tv_voice_delete);
        device.waitFor(() -> !device.find(R.id.lly_voice).isShown());
        // Deleting clears the voice on the server and in the cached MyInfo.
        assertEquals("", api(token(), "login").getString("user_voice"));
        assertEquals("", MyInfo.getInstance(profile).userInfo.userVoice);
    }

    @Test
    @Config(shadows = ChatTest.DeviceMediaRecorder.class)
    public void aRecordingStoppedAtOnceKeepsNothingAndOneRunningEndsWithTheScreen() throws Exception {
        startSignedUp("민수", 0);
        device.click(R.id.frm_btn_title_profile);
        MyProfileActivity profile = device.waitForScreen(MyProfileActivity.class);
        device.click(R.id.tv_btn_cancel);
        device.click(R.id.iv_btn_voice);
        ShadowChoreographer.setPaused(true);
        tap(R.id.iv_voice_action_bg);
        // Stopping right after starting must leave no take.
        tap(R.id.iv_voice_action_bg);
        // Nothing was recorded: the panel records again, with nothing to register.
        assertFalse(profile.findViewById(R.id.tv_voice_regist).isEnabled());
        // A new recording starts and runs for one second, so the screen ends while it is still
        // recording.
        tap(R.id.iv_voice_action_bg);
        device.wait(1000);
        ShadowChoreographer.setPaused(false);
        // A tapped notification brings the main screen back, which ends this one.
        device.start(((MyApplication) device.app).getIntentFromPush(device.app, "", "", ""));
        device.wait(1000);
        device.waitForScreen(MainActivity.class);
        // The profile screen must be destroyed once the main screen is back in front.
        assertTrue(profile.isDestroyed());
        Field recorder = MyProfileActivity.class.getDeclaredField("m_mediaRecorder");
        recorder.setAccessible(true);
        // Ending the screen must stop the recorder as well.
        assertNotEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf((MediaRecorder) recorder.get(profile)).getState());
        TextView time = profile.findViewById(R.id.tv_voice_time);
        String shown = time.getText().toString();
        device.wait(3000);
        // Three more seconds pass with no change to the time label, which shows its timer stopped
        // with the screen.
        assertEquals(shown, time.getText().toString());
    }

    @Test
    public void linksOpenEditAlbumsHistoryChargeAndWithdraw() throws Exception {
        startSignedUp("민수", 0);
        device.click(R.id.frm_btn_title_profile);
        device.waitForScreen(MyProfileActivity.class);
        device.click(R.id.tv_btn_cancel);
        // Both the edit button and the settings icon lead to ProfileEditActivity.
        Object[][] links = {{R.id.tv_btn_profile_edit, ProfileEditActivity.class}, {R.id.iv_btn_setting, ProfileEditActivity.class},
                {R.id.tv_btn_album_manage, AlbumManageActivity.class}, {R.id.tv_point, PointHistoryActivity.class},
                {R.id.tv_btn_charge_point, ChargeActivity.class}, {R.id.tv_btn_point_withdraw, CashWithdrawActivity.class}};
        for (Object[] link : links) {
            device.click((Integer) link[0]);
            Activity screen = device.waitForScreen(((Class<?>) link[1]).asSubclass(Activity.class));
            device.wait(1000);
            device.waitFor(() -> device.dialog(LoadingDialog.class) == null);
            screen.onBackPressed();
            device.settle();
            // Every link must return to the profile before the next one is clicked.
            device.waitForScreen(MyProfileActivity.class);
        }
    }

    /**
     * The 20 ms wait after the click lets one display frame run while the choreographer is paused.
     */
    private void tap(int id) {
        device.click(id);
        device.wait(20);
    }

    private String text(int id) {
        return ((TextView) device.find(id)).getText().toString();
    }
}
