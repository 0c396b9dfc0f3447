/*
 * Exercises a chat room's message kinds on the test device against the stub api server: text,
 * gallery and camera photos, video with its thumbnail and viewer, voice recording and playback,
 * paging of older messages, and reuse of list rows. Media the device would supply is set up in
 * place: files are written where the app's intents or recorder point, and metadata is registered
 * with the shadow retriever and player. Voice tests pause the Choreographer and move the clock in
 * 16 ms steps through frames, tap and until, so timers and animations advance frame by frame. What
 * the other side sees is read back through chat_list with device-b's token.
 */
package com.lorbevel.chancetalk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorbevel.chancetalk.stubserver.ApiServer;
import com.lorbevel.chancetalk.ui.activity.ChatActivity;
import com.lorbevel.chancetalk.ui.activity.MainActivity;
import com.lorbevel.chancetalk.ui.popup.ImageDialog;
import com.lorbevel.chancetalk.ui.popup.VideoDialog;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 12a: text, photo, video and voice messages. */
public class ChatTest extends TwoDevicesTest {

    @Test
    public void textGalleryAndCameraPhotosReachTheOtherSide() throws Exception {
        signUp("device-b", "영희", 1);
        int room = note("device-b", signUpHere("민수"), "안녕하세요");
        // chat_list holds 뭐해요? but not the opening note, as the counts 3 and 4 below show.
        chat("device-b", room, 0, "뭐해요?");
        ChatActivity chat = openRoom((MainActivity) startApp(), 1, 0);
        assertTrue(device.texts().contains("뭐해요?"));

        ((EditText) chat.findViewById(R.id.et_content)).setText("영화 봐요");
        device.click(R.id.frm_btn_chat_send);

        pickPhoto(R.id.frm_btn_gallery);
        // The gallery picker's intent is taken from device.external and answered with a file Uri
        // to a 64x48 JPEG written in the cache.
        Intent gallery = device.external.remove(0);
        File picture = new File(device.app.getExternalCacheDir(), "picked.jpg");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        shadowOf(chat).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        device.settle();
        device.click(R.id.frm_btn_chat_send);
        device.waitFor(() -> chatCount(room) == 3);

        pickPhoto(R.id.frm_btn_camera);
        Intent camera = device.external.remove(0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera writes where the output Uri points: DCIM/Camera of the external storage (file_paths.xml).
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ImageIO.write(new BufferedImage(48, 64, BufferedImage.TYPE_INT_RGB), "jpg",
                new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + output.getLastPathSegment()));
        // The camera result has no data; the app finds the photo at the output Uri it passed.
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
        device.settle();
        device.click(R.id.frm_btn_chat_send);
        device.waitFor(() -> chatCount(room) == 4);

        // chat_list answers newest first: index 0 is the camera photo, 1 the gallery photo of
        // chat_type 1, and 2 the text.
        JSONArray seen = chats("device-b", room);
        assertEquals("영화 봐요", seen.getJSONObject(2).getString("chat_msg"));
        assertEquals(1, seen.getJSONObject(1).getInt("chat_type"));
        assertTrue(seen.getJSONObject(0).getString("chat_attached_file").startsWith("http://"));

        RecyclerView list = messages(chat);
        // The last row is scrolled into view so its holder exists before its image is clicked.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        row(list, list.getAdapter().getItemCount() - 1).findViewById(R.id.iv_image).performClick();
        device.settle();
        assertTrue(device.dialog(ImageDialog.class) != null);
    }

    @Test
    public void videoGoesWithItsThumbnailAndPlaysInTheViewer() throws Exception {
        signUp("device-b", "영희", 1);
        int room = note("device-b", signUpHere("민수"), "안녕하세요");
        ChatActivity chat = openRoom((MainActivity) startApp(), 1, 0);

        // A movie in the gallery, as the device's decoder reads it: 320x240, 2 s, a frame in the middle.
        File movie = new File(device.app.getExternalCacheDir(), "clip.mp4");
        // The file holds 2048 zero bytes; what the app learns of the movie comes from the metadata
        // and frame registered for its path.
        Files.write(movie.toPath(), new byte[2048]);
        ShadowMediaMetadataRetriever.addMetadata(movie.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(movie.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(movie.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        // The frame time is in microseconds: 1000000 is 1 s, the middle of the 2000 ms clip.
        ShadowMediaMetadataRetriever.addFrame(movie.getPath(), 1000000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        pickPhoto(R.id.frm_btn_gallery);
        shadowOf(chat).receiveResult(device.external.remove(0), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(movie)));
        device.settle();
        // The play mark on the attachment preview shows that the picked file was taken as a video.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.frm_added_file).findViewById(R.id.iv_play).getVisibility());
        device.click(R.id.frm_btn_chat_send);
        device.waitFor(() -> chatCount(room) == 1);
        JSONObject sent = chats("device-b", room).getJSONObject(0);
        // A video is chat_type 2 and carries a thumbnail URL of its own.
        assertEquals(2, sent.getInt("chat_type"));
        assertTrue(sent.getString("chat_thumb_file").startsWith("http://"));

        RecyclerView list = messages(chat);
        device.waitFor(() -> row(list, list.getAdapter().getItemCount() - 1).findViewById(R.id.iv_play).getVisibility() == View.VISIBLE);
        row(list, list.getAdapter().getItemCount() - 1).findViewById(R.id.iv_play).performClick();
        // The viewer is checked after 500 ms, once the click has had time to open it.
        device.wait(500);
        assertTrue(device.dialog(VideoDialog.class) != null);

        // Closed at once, before its delayed start, the viewer plays nothing.
        device.click(R.id.iv_back);
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Players created from here on are collected, so an empty list after the second close
        // means the delayed start never created one.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        row(list, list.getAdapter().getItemCount() - 1).findViewById(R.id.iv_play).performClick();
        device.click(R.id.iv_back);
        device.wait(500);
        assertTrue(device.dialog(VideoDialog.class) == null);
        assertEquals(0, players.size());
    }

    @Test
    public void voiceIsRecordedSentAndPlayedBack() throws Exception {
        signUp("device-b", "영희", 1);
        int room = note("device-b", signUpHere("민수"), "안녕하세요");
        ChatActivity chat = openRoom((MainActivity) startApp(), 1, 0);
        View screen = chat.getWindow().getDecorView();
        // The spinning marks run on display frames, which come as the clock goes, as on a device.
        ShadowChoreographer.setPaused(true);

        // Plus, then the voice item, opens the voice panel; the action button then starts
        // recording.
        tap(R.id.iv_btn_plus);
        tap(R.id.action_voice_msg);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.lly_voice).getVisibility());
        tap(R.id.iv_voice_action_bg);
        // The microphone's sound, where the recorder was told to write it.
        Field recorder = ChatActivity.class.getDeclaredField("m_mediaRecorder");
        recorder.setAccessible(true);
        Files.write(Paths.get(shadowOf((MediaRecorder) recorder.get(chat)).getOutputPath()), new byte[1024]);
        // 3100 ms in frames passes three whole seconds, which the timer shows as 00 : 03.
        frames(3100);
        assertEquals("00 : 03", text(screen, R.id.tv_voice_time));
        // The second action tap stops recording, and the send button's upload closes the panel
        // when it is done.
        tap(R.id.iv_voice_action_bg);
        tap(R.id.tv_voice_regist);
        until(() -> chat.findViewById(R.id.lly_voice).getVisibility() == View.GONE);
        JSONObject sent = chats("device-b", room).getJSONObject(0);
        assertEquals(3, sent.getInt("chat_type"));
        // A voice is chat_type 3, with its length in seconds as the message.
        assertEquals("3", sent.getString("chat_msg"));

        // Played back from the server, as the device's player reads it: 3 s long.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sent.getString("chat_attached_file")), new ShadowMediaPlayer.MediaInfo(3000, 0));
        RecyclerView list = messages(chat);
        View voice = row(list, list.getAdapter().getItemCount() - 1);
        // The row shows the length as 00:03, without the spaces of the panel's timer.
        assertEquals("00:03", text(voice, R.id.tv_content));
        // A voice row opens the panel for playing, so its send button is hidden.
        voice.findViewById(R.id.tv_content).performClick();
        frames(16);
        assertEquals(View.GONE, chat.findViewById(R.id.tv_voice_regist).getVisibility());
        // Tapping the action starts playback; until waits for the progress bar to go before time
        // is counted.
        tap(R.id.iv_voice_action_bg);
        until(() -> chat.findViewById(R.id.progressbar_voice).getVisibility() == View.GONE);
        frames(1500);
        // After 1500 ms the timer shows whole seconds, 00 : 01.
        assertEquals("00 : 01", text(screen, R.id.tv_voice_time));
        frames(3000);
        // Played to its end: the length shows again, ready to play.
        assertEquals("00 : 03", text(screen, R.id.tv_voice_time));
        assertEquals(View.INVISIBLE, chat.findViewById(R.id.iv_voice_anim).getVisibility());
    }

    @Test
    public void olderMessagesLoadWhenScrolledToTheTop() throws Exception {
        signUp("device-b", "영희", 1);
        int room = note("device-b", signUpHere("민수"), "안녕하세요");
        // 105 chats exceed the first load, which shows the newest 100 with the newest last.
        for (int i = 0; i < 105; i++) chat("device-b", room, 0, "메시지 " + i);
        ChatActivity chat = openRoom((MainActivity) startApp(), 1, 0);
        RecyclerView list = messages(chat);
        device.waitFor(() -> messageRows(list) == 100);
        assertEquals("메시지 104", text(row(list, list.getAdapter().getItemCount() - 1), R.id.tv_content));

        list.scrollToPosition(0);
        // 106 message rows are the 105 chats and the opening note.
        device.waitFor(() -> messageRows(list) == 106);
        list.scrollToPosition(0);
        assertEquals("안녕하세요", text(row(list, 1), R.id.tv_content));
        assertEquals("메시지 0", text(row(list, 2), R.id.tv_content));
    }

    @Test
    public void voiceMenuWaitsForTheMicrophoneAndSendsAfterAPlayedVoice() throws Exception {
        signUp("device-b", "영희", 1);
        int room = note("device-b", signUpHere("민수"), "안녕하세요");
        // device-b uploads a voice, type 3 with content 3, so the room holds a received voice to
        // play.
        JobsTest.upload("device-b", "chat_write", "file", "note_id", String.valueOf(room), "type", "3", "content", "3");
        ChatActivity chat = openRoom((MainActivity) startApp(), 1, 0);

        // With the permission denied, the voice item asks for it, and answering DENIED must leave
        // the panel hidden.
        shadowOf(device.app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        tap(R.id.iv_btn_plus);
        tap(R.id.action_voice_msg);
        ShadowActivity.PermissionsRequest request = shadowOf(chat).getLastRequestedPermission();
        chat.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        device.settle();
        assertEquals(View.GONE, chat.findViewById(R.id.lly_voice).getVisibility());

        // The received voice opens to be played, then the voice menu to record one.
        RecyclerView list = messages(chat);
        row(list, list.getAdapter().getItemCount() - 1).findViewById(R.id.tv_content).performClick();
        tap(R.id.iv_voice_close);
        // Once granted, the voice item opens the panel for recording, with the send button shown
        // again, even though a received voice was played before.
        shadowOf(device.app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        tap(R.id.iv_btn_plus);
        tap(R.id.action_voice_msg);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.lly_voice).getVisibility());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.tv_voice_regist).getVisibility());
    }

    @Test
    @Config(shadows = DeviceMediaRecorder.class)
    public void recordingStoppedAtOnceKeepsNothingAndOneLeftRunningEndsWithTheRoom() throws Exception {
        signUp("device-b", "영희", 1);
        note("device-b", signUpHere("민수"), "안녕하세요");
        ChatActivity chat = openRoom((MainActivity) startApp(), 1, 0);
        ShadowChoreographer.setPaused(true);
        tap(R.id.iv_btn_plus);
        tap(R.id.action_voice_msg);
        // Starting and at once stopping writes nothing, so DeviceMediaRecorder's stop throws and
        // the panel must still reset.
        tap(R.id.iv_voice_action_bg);
        tap(R.id.iv_voice_action_bg);
        // Nothing was recorded: the panel is ready to record, with nothing to send.
        assertEquals("00 : 00", text(chat.getWindow().getDecorView(), R.id.tv_voice_time));
        assertFalse(chat.findViewById(R.id.tv_voice_regist).isEnabled());

        // A recording with 1024 bytes is left running while the activity finishes, and the
        // recorder must end up released.
        tap(R.id.iv_voice_action_bg);
        Field field = ChatActivity.class.getDeclaredField("m_mediaRecorder");
        field.setAccessible(true);
        MediaRecorder recorder = (MediaRecorder) field.get(chat);
        Files.write(Paths.get(shadowOf(recorder).getOutputPath()), new byte[1024]);
        frames(1100);
        chat.finish();
        device.settle();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
    }

    /** A recorder as the device's: stopping it before any sound was written fails, as MediaRecorder.stop documents. */
    @Implements(MediaRecorder.class)
    public static class DeviceMediaRecorder extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void stop() {
            // An empty or missing output file has length 0, so stop throws as the device's would;
            // otherwise the shadow's own stop runs.
            if (new File(getOutputPath()).length() == 0) throw new RuntimeException("stop failed.");
            super.stop();
        }
    }

    /** Rows rebound for other messages: a video still gets its thumbnail, a text its bubble again. */
    @Test
    public void reboundRowsShowVideoThumbnailsAndTextBubbles() throws Exception {
        // Besides the note, the room gets a sent text, a sent video and a received video.
        signUp("device-b", "영희", 1);
        int room = note("device-b", signUpHere("민수"), "안녕하세요");
        chat(token(), room, 0, "뭐해요?");
        video(token(), room);
        video("device-b", room);
        RecyclerView list = messages(openRoom((MainActivity) startApp(), 1, 0));
        // The thumbnails come again from the server, not from Picasso's memory where the list left them.
        JSONArray chats = chats("device-b", room);
        for (int i = 0; i < chats.length(); i++) {
            String thumb = chats.getJSONObject(i).getString("chat_thumb_file");
            // Messages with an empty chat_thumb_file have no thumbnail to drop.
            if (!thumb.isEmpty()) Picasso.get().invalidate(thumb);
        }
        // The holders of the sent and the received text are rebound for the videos, then for their texts again.
        RecyclerView.ViewHolder[] rows = {messageRow(list, 1, false), messageRow(list, 2, false)};
        // The texts' positions are kept to bind them back, and each text holder is bound to the
        // video of its own view type.
        int[] texts = {rows[0].getAdapterPosition(), rows[1].getAdapterPosition()};
        int[] videos = {messageRow(list, 1, true).getAdapterPosition(), messageRow(list, 2, true).getAdapterPosition()};
        for (int i = 0; i < 2; i++) list.getAdapter().bindViewHolder(rows[i], videos[i]);
        // Picasso holds its targets weakly: a collection before the thumbnails come loses none.
        WeakReference<Object> collected = new WeakReference<>(new Object());
        while (collected.get() != null) System.gc();
        // until runs frames until both rebound holders show a thumbnail drawable.
        until(() -> ((ImageView) rows[0].itemView.findViewById(R.id.iv_image)).getDrawable() != null
                && ((ImageView) rows[1].itemView.findViewById(R.id.iv_image)).getDrawable() != null);

        for (int i = 0; i < 2; i++) {
            // Bound back to its text, each holder must have its bubble background again.
            list.getAdapter().bindViewHolder(rows[i], texts[i]);
            assertTrue(rows[i].itemView.findViewById(R.id.lly_bg).getBackground() != null);
        }
    }

    /** The shown row of the view type (1 sent, 2 received) that holds a video, or else a text. */
    private static RecyclerView.ViewHolder messageRow(RecyclerView list, int type, boolean video) {
        // Returns the first shown holder of the type, telling video from text by whether iv_play
        // is shown; it throws when none matches.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row != null && row.getItemViewType() == type && row.itemView.findViewById(R.id.iv_play).isShown() == video) return row;
        }
        throw new AssertionError("no row of type " + type);
    }

    /** The device with the token sends the room a video and its thumbnail, as the app's chat_write does. */
    private static void video(String token, int room) throws Exception {
        ByteArrayOutputStream thumb = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB), "png", thumb);
        // A nanoTime boundary differs for every call, so it does not clash with the part contents.
        String boundary = "b" + System.nanoTime();
        HttpURLConnection connection = (HttpURLConnection) new URL("https://" + ApiServer.HOST + "/api/chat_write?return_type=json&token="
                + token + "&note_id=" + room + "&type=2").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = connection.getOutputStream()) {
            // The parts are a file of 256 zero bytes named v.mp4 and then the PNG as thumb_file,
            // followed by the closing boundary.
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"v.mp4\"\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(new byte[256]);
            out.write(("\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"thumb_file\"; filename=\"t.png\"\r\n"
                    + "Content-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(thumb.toByteArray());
            out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        // Opening the input stream sends the request and waits for the answer, which is not read.
        connection.getInputStream().close();
    }

    /** Rows of sent or received messages, without date headers. */
    private static int messageRows(RecyclerView list) {
        int count = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            int type = list.getAdapter().getItemViewType(i);
            // Types 1 and 2 are sent and received messages; other types are not counted.
            if (type == 1 || type == 2) count++;
        }
        return count;
    }

    /** Lets the clock run in display frames, as on a device. */
    private void frames(int millis) {
        // Steps are 16 ms, and a length that is not a multiple of 16 rounds up: 3100 runs 194
        // steps, 3104 ms.
        for (int t = 0; t < millis; t += 16) device.wait(16);
    }

    /** A click, and the display frame that follows it. */
    private void tap(int id) {
        device.click(id);
        frames(16);
    }

    /** Lets the clock run in display frames until the condition holds (at most 10 s of real time). */
    private void until(BooleanSupplier condition) throws InterruptedException {
        // The deadline is on the wall clock, since each pass moves the device clock only 16 ms.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out; front: " + device.describe());
            device.wait(16);
            // The 2 ms sleep gives other threads real time to deliver their results.
            Thread.sleep(2);
        }
    }

    private void pickPhoto(int source) {
        device.click(R.id.iv_btn_plus);
        device.click(R.id.action_send_image);
        // The picker intent this starts is left in device.external for the caller to answer.
        device.click(source);
    }

    private static JSONArray chats(String token, int room) throws Exception {
        // Up to 100 chats from offset 0, newest first, which is the order the tests index by.
        return api(token, "chat_list", "note_id", String.valueOf(room), "type", "1", "offset", "0", "count", "100").getJSONArray("list");
    }

    private static int chatCount(int room) {
        try {
            return chats("device-b", room).length();
        } catch (Exception e) {
            // Checked exceptions become AssertionError so this can run inside a lambda that
            // declares none.
            throw new AssertionError(e);
        }
    }
}
