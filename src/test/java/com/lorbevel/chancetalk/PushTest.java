/*
 * Checks how the app handles push messages delivered to its messaging service. A new token must be
 * saved on the device right away and reach the server once the app starts. Chat pushes and notice
 * pushes go through the base class's chatPush and push helpers, and what they post is read from
 * the shadow notification manager that notifications() returns. Two tests sign up a second device
 * that writes a note first, so a room exists before the app starts. The cold-start test closes the
 * device and resets the process before its push arrives, so the push alone has to bring the app's
 * state back.
 */
package com.lorbevel.chancetalk;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lorbevel.chancetalk.data.MyInfo;
import com.lorbevel.chancetalk.fcm.MyFirebaseMessagingService;
import com.lorbevel.chancetalk.stubserver.PushTokens;
import com.lorbevel.chancetalk.ui.activity.ChatActivity;
import com.lorbevel.chancetalk.ui.activity.MainActivity;
import com.lorbevel.chancetalk.ui.activity._SplashActivity;
import com.lorbevel.chancetalk.ui.activity.mypage.PointHistoryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 35: push messages, delivered to the app's messaging service as the host does. */
public class PushTest extends TwoDevicesTest {

    @Test
    public void newTokenIsStoredAndSentAtLogin() throws Exception {
        int me = signUpHere("민수");
        // The service is built and given the token before the app starts, so the token can only
        // reach MyInfo through onNewToken itself.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("fcm-token-1");
        assertEquals("fcm-token-1", MyInfo.getInstance(device.app).fcm_token);
        startApp();
        // The server holds the token only after startApp, which shows the login passes on the
        // token that was saved earlier.
        assertEquals("fcm-token-1", PushTokens.of(server, me));
    }

    @Test
    public void chatPushForAnotherRoomNotifiesAndItsTapOpensThatRoom() throws Exception {
        signUp("device-b", "영희", 1);
        int room = note("device-b", signUpHere("민수"), "안녕하세요");
        MainActivity main = (MainActivity) startApp();
        chat("device-b", room, 0, "뭐해요?");
        chatPush(room, 2, 100);
        // A later notice push shows beside it and leaves the chat notification's own page.
        push("title", "공지", "body", "새 공지", "badge", "2", "type", "P", "point", "100",
                "page_id", "notification", "page_param", "");

        // One notification comes from the chat push and one from the notice push, because the
        // notice push does not replace the chat notification.
        List<Notification> posted = notifications().getAllNotifications();
        assertEquals(2, posted.size());
        Notification chatNotification = null;
        // The chat notification is the one whose title is the sender's name; if none has that
        // title, chatNotification stays null and reading its contentIntent below throws.
        for (Notification n : posted) if ("영희".equals(n.extras.getString(Notification.EXTRA_TITLE))) chatNotification = n;
        // The main screen's unread count has to reach "2", the badge value the notice push
        // carries.
        device.waitFor(() -> "2".equals(text(main.getWindow().getDecorView(), R.id.tv_unread_cnt)));

        Intent tap = shadowOf(chatNotification.contentIntent).getSavedIntent();
        // Tapping the notification first goes to the splash screen, not straight to the chat
        // screen, so the room opens only after the splash moves on.
        assertEquals(_SplashActivity.class.getName(), tap.getComponent().getClassName());
        device.start(tap);
        // The pause gives the splash screen time to move on before the test looks for the chat
        // screen.
        device.wait(1000);
        ChatActivity chat = device.waitForScreen(ChatActivity.class);
        device.waitFor(() -> device.texts().contains("뭐해요?"));
        assertEquals("영희님", text(chat.getWindow().getDecorView(), R.id.tv_title));
        // Opening the room removes its own notification, and the notice notification stays.
        assertEquals(1, notifications().getAllNotifications().size());
        // Waits for the requests still running so that none of them is in flight when the test
        // ends.
        waitForNetwork();
    }

    @Test
    public void chatPushForTheOpenRoomRefreshesItWithoutNotifying() throws Exception {
        signUp("device-b", "영희", 1);
        int room = note("device-b", signUpHere("민수"), "안녕하세요");
        openRoom((MainActivity) startApp(), 1, 0);
        chat("device-b", room, 0, "뭐해요?");
        chatPush(room, 1, 100);
        device.waitFor(() -> device.texts().contains("뭐해요?"));
        // Because that room is open, the push posts no notification; the new message appears in
        // the open room instead.
        assertEquals(0, notifications().getAllNotifications().size());
    }

    @Test
    public void pagePushOpensItsPageFromAColdStart() throws Exception {
        signUpHere("민수");
        startApp();
        // The talk list has come; then the app's process ends.
        device.waitFor(() -> "결과가 없습니다.".equals(ShadowToast.getTextOfLatestToast()));
        device.close();
        // Resetting the process clears the app's in-memory state, so the push that follows is
        // handled as if by a freshly started process.
        Device.resetProcess();
        push("title", "포인트", "body", "포인트가 적립되었습니다.", "badge", "0", "type", "P", "point", "150",
                "page_id", "point_history", "page_param", "");
        // The push's point value of 150 is written into the saved user info even though no screen
        // is open.
        assertEquals(150, MyInfo.getInstance(device.app).userInfo.userPoint);
        Notification posted = notifications().getAllNotifications().get(0);
        // Starting the intent the notification would fire must open the point history page, which
        // shows the signup bonus entry.
        device.start(shadowOf(posted.contentIntent).getSavedIntent());
        device.wait(1000);
        device.waitForScreen(PointHistoryActivity.class);
        device.waitFor(() -> device.texts().contains("가입 축하 포인트"));
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) device.app.getSystemService(Context.NOTIFICATION_SERVICE));
    }
}
