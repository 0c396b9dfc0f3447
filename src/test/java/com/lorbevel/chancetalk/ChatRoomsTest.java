/*
 * Checks MainActivity's chat-room tab: the all and friend filters, opening a room or a profile
 * from a row, read and delete actions with the unread badge, and paging past twenty rooms.
 * Accounts and notes are made through api calls before startApp, so the list shows them on its
 * first load. What the screen shows is then matched against what the api reports.
 * startWithTwoRooms is the shared two-room setup, with the first account made a friend, and
 * signUpToken makes numbered accounts for paging.
 */
package com.lorbevel.chancetalk;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorbevel.chancetalk.stubserver.HeldAnswers;
import com.lorbevel.chancetalk.ui.activity.ChatActivity;
import com.lorbevel.chancetalk.ui.activity.MainActivity;
import com.lorbevel.chancetalk.ui.activity.UserProfileActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 8: the chat-room tab. */
public class ChatRoomsTest extends TwoDevicesTest {

    @Test
    public void roomsTabListsAllOrFriendRoomsAndOpensRoomAndProfile() throws Exception {
        MainActivity main = startWithTwoRooms();

        // roomsTab gets 2, the number of rooms the list is expected to hold.
        RecyclerView rooms = roomsTab(main, 2);
        // Rooms come newest first: 지수's note was written after 영희's, and the paging test finds the
        // first-written room last.
        assertEquals("지수", text(row(rooms, 0), R.id.tv_name));
        assertEquals("안녕하세요", text(row(rooms, 1), R.id.tv_content));

        // Only 영희 was made a friend, so the friend filter leaves one row and marks its tab
        // selected.
        device.click(R.id.tv_friend_chat);
        device.waitFor(() -> rooms.getAdapter().getItemCount() == 1);
        assertEquals("영희", text(row(rooms, 0), R.id.tv_name));
        assertTrue(main.findViewById(R.id.tv_friend_chat).isSelected());
        device.click(R.id.tv_all_chat);
        device.waitFor(() -> rooms.getAdapter().getItemCount() == 2);

        // The row's own views are clicked with performClick, and settle lets the opened screen
        // start.
        row(rooms, 1).findViewById(R.id.frm_body).performClick();
        device.settle();
        ChatActivity chat = device.waitForScreen(ChatActivity.class);
        assertEquals("영희님", text(chat.getWindow().getDecorView(), R.id.tv_title));
        device.waitFor(() -> device.texts().contains("안녕하세요"));
        // Back from the chat must bring MainActivity to the front, with the same list.
        back();
        device.front(MainActivity.class);

        // The photo on 지수's row opens her profile rather than the room.
        row(rooms, 0).findViewById(R.id.iv_photo).performClick();
        device.settle();
        device.waitForScreen(UserProfileActivity.class);
        assertTrue(device.texts().contains("지수님의 프로필"));
        waitForNetwork();
    }

    @Test
    public void tabSwitchedWhileTheListLoadsIsListed() throws Exception {
        MainActivity main = startWithTwoRooms();
        RecyclerView rooms = roomsTab(main, 2);
        // The first load is let finish, so only the refresh below is held.
        device.waitForRequests();

        // While the answers are held, a pull starts an all-rooms load and the friend tab is picked
        // before the load answers. Once released, the list must hold the friend filter's one room.
        HeldAnswers.during(server, () -> {
            JobsTest.pull(device, (View) rooms.getParent());
            device.click(R.id.tv_friend_chat);
        });
        device.waitForRequests();
        assertEquals(1, rooms.getAdapter().getItemCount());
        assertEquals("영희", text(row(rooms, 0), R.id.tv_name));
    }

    @Test
    public void readingAndDeletingRoomsReachTheServerAndTheBadge() throws Exception {
        signUp("device-b", "영희", 1);
        signUp("device-c", "지수", 1);
        int me = signUpHere("민수");
        // Unread counts: the note and 뭐해요? make 2 in 영희's room and 지수's note 1, so the badge reads
        // 3.
        int roomB = note("device-b", me, "안녕하세요");
        chat("device-b", roomB, 0, "뭐해요?");
        note("device-c", me, "반가워요");
        MainActivity main = (MainActivity) startApp();
        View badge = main.findViewById(R.id.tv_unread_cnt);
        assertEquals("3", text(main.getWindow().getDecorView(), R.id.tv_unread_cnt));

        RecyclerView rooms = roomsTab(main, 2);
        assertEquals("2", text(row(rooms, 1), R.id.tv_unread_cnt));
        // Reading one room asks for confirmation. Afterwards the row's read button hides and both
        // the badge and the server drop to 1.
        row(rooms, 1).findViewById(R.id.tv_btn_read).performClick();
        device.settle();
        confirm();
        device.waitFor(() -> row(rooms, 1).findViewById(R.id.tv_btn_read).getVisibility() == View.GONE);
        device.waitFor(() -> "1".equals(text(main.getWindow().getDecorView(), R.id.tv_unread_cnt)));
        assertEquals(1, api(token(), "note_unread_count").getInt("note_unread_count"));

        // Read all leaves nothing unread, and the badge is hidden rather than showing 0.
        device.click(R.id.tv_btn_read_all);
        device.waitFor(() -> badge.getVisibility() == View.GONE);
        assertEquals(0, api(token(), "note_unread_count").getInt("note_unread_count"));

        // Deleting row 0, 지수's room, leaves 영희's room.
        row(rooms, 0).findViewById(R.id.tv_btn_delete).performClick();
        device.settle();
        confirm();
        device.waitFor(() -> rooms.getAdapter().getItemCount() == 1);
        assertEquals("영희", text(row(rooms, 0), R.id.tv_name));
        // is_friend 0 asks for all rooms, not only friends' rooms.
        assertEquals(1, api(token(), "note_list", "is_friend", "0").getJSONArray("list").length());

        device.click(R.id.tv_btn_delete_all);
        confirm();
        device.waitFor(() -> rooms.getAdapter().getItemCount() == 0);
        assertEquals(0, api(token(), "note_list", "is_friend", "0").getJSONArray("list").length());
        // The other side sees that I left the room.
        assertEquals(me, api("device-b", "note_list").getJSONArray("list").getJSONObject(0).getInt("note_delete_user_id"));
    }

    @Test
    public void scrollingToTheLastRoomLoadsTheNextPageOfTwenty() throws Exception {
        int me = signUpHere("민수");
        // 23 accounts send one note each, three more than the first page of twenty.
        for (int i = 0; i < 23; i++) note(signUpToken(i), me, "안녕 " + i);
        MainActivity main = (MainActivity) startApp();
        RecyclerView rooms = roomsTab(main, 20);
        // Row 19 is the last of the first page; reaching it loads the remaining three.
        rooms.scrollToPosition(19);
        device.waitFor(() -> rooms.getAdapter().getItemCount() == 23);
        rooms.scrollToPosition(22);
        // Row 22 is the first note written, which confirms that rooms are ordered newest first.
        assertEquals("안녕 0", text(row(rooms, 22), R.id.tv_content));
    }

    /** 민수 starts with notes from 영희 (his friend) and 지수. */
    private MainActivity startWithTwoRooms() throws Exception {
        int b = signUp("device-b", "영희", 1);
        signUp("device-c", "지수", 1);
        int me = signUpHere("민수");
        note("device-b", me, "안녕하세요");
        note("device-c", me, "반가워요");
        // The friendship is set before startApp, so the friend filter finds 영희 on its first load.
        api(token(), "user_friend", "other_id", String.valueOf(b), "is_friend", "1");
        return (MainActivity) startApp();
    }

    /**
     * Returns the device name, which note and api take as the token of the account just made.
     */
    private static String signUpToken(int i) throws Exception {
        signUp("device-" + i, "회원" + i, 1);
        return "device-" + i;
    }
}
