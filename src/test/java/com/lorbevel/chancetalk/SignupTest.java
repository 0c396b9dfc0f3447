/*
 * Exercises the signup form, reached from the talk-write button while no account exists. It covers
 * the photo chosen through the gallery and the crop app, invite code checks, field validation and
 * a screen recreated while the gallery is open. Outside apps never run. lastExternal takes the
 * newest intent the app sent out, answer hands a result back through the activity's shadow, and
 * writeJpeg writes the image the outside app would have written. Results are then read from the
 * server's login answer and its point queries.
 */
package com.lorbevel.chancetalk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.Spinner;

import com.lorbevel.chancetalk.data.MyInfo;
import com.lorbevel.chancetalk.ui.activity.MainActivity;
import com.lorbevel.chancetalk.ui.activity.SignupActivity;
import com.lorbevel.chancetalk.ui.popup.YesNoDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Calendar;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignupTest extends AppTest {
    @Test
    public void guestSignsUpWithCroppedPhotoAndFriendsInviteCode() throws Exception {
        // The friend signs up first so that a real invite code exists.
        JSONObject friend = api("device-b", "signup", "username", "영희", "sex", "1", "birthday", "1996-05-05");
        startApp();
        device.click(R.id.tv_btn_talk_write);
        SignupActivity signup = device.front(SignupActivity.class);

        device.click(R.id.iv_photo);
        device.click(R.id.frm_btn_gallery);
        // The gallery intent is only recorded, not run; the picked file is written next and the
        // app is then told that it was picked.
        Intent pick = lastExternal(Intent.ACTION_PICK);
        File picked = new File(Environment.getExternalStorageDirectory(), "DCIM/picked.jpg");
        picked.getParentFile().mkdirs();
        writeJpeg(device, Uri.fromFile(picked));
        answer(signup, pick, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = lastExternal("com.android.camera.action.CROP");
        // The crop must ask for equal aspect values; the two defaults differ (0 and -1), so the
        // check fails when both extras are missing.
        assertEquals(crop.getIntExtra("aspectX", 0), crop.getIntExtra("aspectY", -1));
        // The cropped image is written to the output Uri named in the crop intent, which is why
        // the crop result carries no data.
        writeJpeg(device, crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        answer(signup, crop, null);

        type(R.id.et_nickname, "민지");
        device.click(R.id.frm_option_woman);
        ((Spinner) device.find(R.id.sp_birthyear)).setSelection(5);
        type(R.id.et_intro, "반가워요");
        device.click(R.id.frm_check_reg_invite);
        type(R.id.et_invite_code, friend.getString("user_invite_key"));
        device.click(R.id.frm_do_auth);
        // The code is checked with the server before saving; the success toast has to appear
        // before the terms are ticked.
        device.waitFor(() -> "초대코드가 인증 되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
        device.click(R.id.frm_check_service);
        device.click(R.id.frm_check_privacy);
        device.click(R.id.frm_check_location);
        device.click(R.id.tv_btn_save);

        MainActivity main = device.waitForScreen(MainActivity.class);
        assertTrue(MyInfo.getInstance(main).isValid());
        JSONObject me = api(token(), "login");
        assertEquals("민지", me.getString("user_username"));
        assertEquals(1, me.getInt("user_sex"));
        assertEquals((Calendar.getInstance().get(Calendar.YEAR) - 22) + "-01-01", me.getString("user_birthday"));
        // A non-empty photo value shows that the cropped image was uploaded with the signup.
        assertFalse(me.getString("user_photo").isEmpty());
        assertEquals(friend.getString("user_invite_key"), me.getString("user_invited_key"));
        int invitePoints = api(token(), "chancetalk_info").getInt("invite_gift_points");
        // The friend's balance grows by exactly the server's invite gift points.
        assertEquals(friend.getInt("user_point") + invitePoints, api("device-b", "user_point").getInt("user_point"));
        assertEquals(100 + 50 + invitePoints, me.getInt("user_point"));
    }

    @Test
    public void signupFormRefusesMissingOrForbiddenEntries() throws Exception {
        startApp();
        device.click(R.id.tv_btn_talk_write);
        device.front(SignupActivity.class);
        save("닉네임을 입력해 주세요");
        // A nickname with a forbidden word is refused with the forbidden-word message.
        type(R.id.et_nickname, "바보야");
        save(device.app.getString(R.string.input_error_forbidden_word));
        type(R.id.et_nickname, "민지");
        save("출생연도를 선택해 주세요");
        ((Spinner) device.find(R.id.sp_birthyear)).setSelection(1);
        type(R.id.et_intro, "반가워요");
        device.click(R.id.frm_check_service);
        device.click(R.id.frm_check_privacy);
        save("약관에 모두 동의 하셔야 합니다");
        device.click(R.id.frm_check_reg_invite);
        type(R.id.et_invite_code, "NOSUCH");
        device.click(R.id.frm_do_auth);
        device.waitFor(() -> "존재하지 않는 초대코드입니다.".equals(ShadowToast.getTextOfLatestToast()));
        // An unknown code leaves the auth button enabled so that it can be tried again; signup
        // still goes ahead without any invite code.
        assertTrue(device.find(R.id.frm_do_auth).isEnabled());
        device.click(R.id.frm_check_location);
        device.click(R.id.tv_btn_save);
        device.waitForScreen(MainActivity.class);
        // The unverified code is not stored, so the invited key is empty.
        assertEquals("", api(token(), "login").getString("user_invited_key"));
    }

    @Test
    public void signupLogsInWhenTheCheckedInviteCodeCannotBeRegistered() throws Exception {
        JSONObject friend = api("device-b", "signup", "username", "영희", "sex", "1", "birthday", "1996-05-05");
        startApp();
        device.click(R.id.tv_btn_talk_write);
        device.front(SignupActivity.class);
        type(R.id.et_nickname, "민지");
        ((Spinner) device.find(R.id.sp_birthyear)).setSelection(5);
        type(R.id.et_intro, "반가워요");
        device.click(R.id.frm_check_reg_invite);
        type(R.id.et_invite_code, friend.getString("user_invite_key"));
        device.click(R.id.frm_do_auth);
        device.waitFor(() -> "초대코드가 인증 되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
        // The friend leaves before the form is sent, so the checked code can no longer be registered.
        api("device-b", "signout", "reason", "다른 앱을 써요");
        device.click(R.id.frm_check_service);
        device.click(R.id.frm_check_privacy);
        device.click(R.id.frm_check_location);
        device.click(R.id.tv_btn_save);

        // Because the checked code can no longer be registered, the app asks with a YesNoDialog,
        // and confirming still completes the signup.
        device.waitForDialog(YesNoDialog.class);
        device.click(R.id.tv_btn_confirm);
        device.waitForScreen(MainActivity.class);
        // The signed-up flag is read from the app's shared preferences file by name.
        assertTrue(device.app.getSharedPreferences("QueenTalk_Prefs", 0).getBoolean("is_signed_up", false));
    }

    @Test
    public void galleryPickReturningToARecreatedSignupScreenIsDropped() throws Exception {
        startApp();
        device.click(R.id.tv_btn_talk_write);
        device.click(R.id.iv_photo);
        device.click(R.id.frm_btn_gallery);
        Intent pick = lastExternal(Intent.ACTION_PICK);
        File picked = new File(Environment.getExternalStorageDirectory(), "DCIM/picked.jpg");
        picked.getParentFile().mkdirs();
        writeJpeg(device, Uri.fromFile(picked));

        // The screen is recreated (the phone turned) while the gallery is open.
        SignupActivity signup = (SignupActivity) device.recreate();
        answer(signup, pick, new Intent().setData(Uri.fromFile(picked)));
        // The newest outside intent is still the pick, so no crop was started and the result was
        // dropped.
        assertEquals(pick, device.external.get(device.external.size() - 1));
        // The recreated form stays in front after the dropped result.
        device.front(SignupActivity.class);
    }

    /**
     * Taps save, expects exactly this refusal toast, and expects the form to still be in front.
     */
    private void save(String refusal) {
        device.click(R.id.tv_btn_save);
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());
        device.front(SignupActivity.class);
    }

    private void type(int id, String text) {
        ((EditText) device.find(id)).setText(text);
    }

    private Intent lastExternal(String action) {
        Intent intent = device.external.get(device.external.size() - 1);
        assertEquals(action, intent.getAction());
        return intent;
    }

    private void answer(Activity activity, Intent started, Intent data) {
        // receiveResult finds the request code from the intent the activity started for a result,
        // so the intent passed in must be that same one.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, data);
        // Settling lets the activity's work on the result run before the test goes on.
        device.settle();
    }

    /** Writes a real JPEG where the camera, gallery or crop app would, through the Uri it was given. */
    static void writeJpeg(Device device, Uri uri) throws Exception {
        // A 64 by 64 RGB image, with one pixel set to a colour, is written as a JPEG.
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        image.setRGB(10, 10, 0xEA725F);
        // The stream over the descriptor closes it: closing a ParcelFileDescriptor itself needs
        // java.io opened to Robolectric.
        ParcelFileDescriptor fd = device.app.getContentResolver().openFileDescriptor(uri, "w");
        try (OutputStream out = new FileOutputStream(fd.getFileDescriptor())) {
            ImageIO.write(image, "jpg", out);
        }
    }
}
