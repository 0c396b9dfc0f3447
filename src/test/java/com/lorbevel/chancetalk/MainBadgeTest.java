/*
 * Runs on the two-device harness: one member signs up on "device-b" and another signs up on this
 * device. The first test has device-b send a note and expects the main screen's unread badge to
 * appear with count 1, then to disappear after the room is opened and left. The second test checks
 * that the three title buttons open the notice list, the charge screen and the own-profile screen
 * with their content loaded. The third test checks that a first back press only shows a toast, a
 * press after the two-second window is again a first press, and a quick second press closes the
 * app.
 */
package com.lorbevel.chancetalk;

import android.view.View;

import com.lorbevel.chancetalk.ui.activity.MainActivity;
import com.lorbevel.chancetalk.ui.activity.mypage.ChargeActivity;
import com.lorbevel.chancetalk.ui.activity.mypage.MyProfileActivity;
import com.lorbevel.chancetalk.ui.activity.mypage.NotiListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** Job 36: the unread badge and the title shortcuts of the main screen, and leaving it. */
public class MainBadgeTest extends TwoDevicesTest {

    @Test
    public void unreadBadgeShowsNewMessagesUntilTheyAreRead() throws Exception {
        signUp("device-b", "영희", 1);
        int me = signUpHere("민수");
        MainActivity main = (MainActivity) startApp();
        View badge = main.findViewById(R.id.tv_unread_cnt);
        // Before any note arrives, the badge is gone rather than just empty.
        assertEquals(View.GONE, badge.getVisibility());

        int room = note("device-b", me, "안녕하세요");
        chatPush(room, 1, 100);
        device.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        // A single note makes the badge count read "1".
        assertEquals("1", text(main.getWindow().getDecorView(), R.id.tv_unread_cnt));

        openRoom(main, 1, 0);
        // Returning from the opened room is what must clear the count, so the badge is awaited
        // rather than asserted at once.
        back();
        device.waitFor(() -> badge.getVisibility() == View.GONE);
    }

    @Test
    public void titleShortcutsOpenNotificationsChargeAndMyProfile() throws Exception {
        startSignedUp("민수", 0);
        device.click(R.id.iv_btn_title_noti);
        device.front(NotiListActivity.class);
        // The notice list is loaded asynchronously, so the test polls for the expected notice
        // title among the visible texts.
        device.waitFor(() -> device.texts().contains("서비스 오픈 안내"));
        back();
        device.click(R.id.iv_btn_title_charge);
        device.front(ChargeActivity.class);
        device.waitFor(() -> device.texts().contains("1,000P") && device.texts().contains("100"));
        back();
        device.click(R.id.frm_btn_title_profile);
        device.front(MyProfileActivity.class);
        device.waitFor(() -> device.texts().contains("민수"));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheApp() throws Exception {
        MainActivity main = startSignedUp("민수", 0);
        back();
        assertEquals("'뒤로' 버튼을 한 번 더 누르시면 종료됩니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Waiting 2.5 s lets the two-second window lapse, so the next press only shows the toast
        // again and the activity keeps running.
        device.wait(2500);
        back();
        assertFalse(main.isFinishing());
        back();
        // A null front activity means the quick second press finished the main screen.
        assertNull(device.front());
    }
}
