/*
 * Drives the chat room's menu and the refusals a send can meet, on the app's device while other
 * accounts act through api calls. It then checks each result both on screen and in the server's
 * answers. Every test creates its own accounts and room before startApp, then waits on views,
 * toasts and dialogs. The private menu helper asserts the text of the menu before clicking an
 * item, so each call also checks the friend or block state that the previous step left.
 */
package com.lorbevel.chancetalk;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.lorbevel.chancetalk.ui.activity.BlameActivity;
import com.lorbevel.chancetalk.ui.activity.ChatActivity;
import com.lorbevel.chancetalk.ui.activity.MainActivity;
import com.lorbevel.chancetalk.ui.popup.ChatMenuDialog;
import com.lorbevel.chancetalk.ui.popup.YesNoDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 12d: the chat menu, and the refusals a send meets. */
public class ChatMenuTest extends TwoDevicesTest {

    @Test
    public void menuTogglesFriendAndBlockAndReportsTheRoom() throws Exception {
        // b is the other account's user id, which the friend list's first entry must match after
        // the friend item is picked.
        int b = signUp("device-b", "영희", 1);
        // room is the id that note returns; the blame screen must later carry it as its
        // PARAM_BLAME_ID extra.
        int room = note("device-b", signUpHere("민수"), "안녕하세요");
        // openRoom gets the room count 1 and row 0 here; the two-room tests below pass 2 with the
        // row to open.
        ChatActivity chat = openRoom((MainActivity) startApp(), 1, 0);

        // With no friend yet the menu reads 친구등록, and picking it must show the friend icon in the
        // chat header.
        menu("친구등록", R.id.frm_menu_friend);
        device.waitFor(() -> chat.findViewById(R.id.iv_btn_friend).getVisibility() == View.VISIBLE);
        assertEquals("친구로 추가되었습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(b, api(token(), "get_friend_list").getJSONArray("list").getJSONObject(0).getInt("user_id"));

        // Once the block icon shows, a send must raise a YesNoDialog with the blocked-member
        // message.
        menu("차단하기", R.id.frm_menu_block);
        device.waitFor(() -> chat.findViewById(R.id.iv_btn_block).getVisibility() == View.VISIBLE);
        send(chat, "안녕");
        device.waitForDialog(YesNoDialog.class);
        assertTrue(device.texts().contains("차단한 회원에게는 쪽지를 보낼 수 없습니다."));
        // The refusal dialog is confirmed away first, because menu clicks the menu button on
        // whatever screen is in front.
        confirm();
        // The same item now reads 차단해제, so this pick lifts the block, and the server's block list
        // must be empty.
        menu("차단해제", R.id.frm_menu_block);
        device.waitFor(() -> chat.findViewById(R.id.iv_btn_block).getVisibility() == View.GONE);
        assertEquals(0, api(token(), "get_block_list").getJSONArray("list").length());
        // The friend item now reads 친구삭제, and removing the friend hides the header icon.
        menu("친구삭제", R.id.frm_menu_friend);
        device.waitFor(() -> chat.findViewById(R.id.iv_btn_friend).getVisibility() == View.GONE);

        // The label check passes on the block item, back to 차단하기, while the click goes to the
        // blame item, which opens BlameActivity for this room.
        menu("차단하기", R.id.frm_menu_blame);
        BlameActivity blame = device.waitForScreen(BlameActivity.class);
        assertEquals(room, blame.getIntent().getIntExtra(BlameActivity.PARAM_BLAME_ID, 0));
        ((EditText) blame.findViewById(R.id.et_content)).setText("욕설을 합니다.");
        device.click(R.id.tv_btn_send);
        // The toast is polled, not read at once, because it appears only after the report is
        // answered.
        device.waitFor(() -> "신고가 접수되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
        // Two fixed seconds pass before ChatActivity must be in front again, giving the blame
        // screen time to close after its toast.
        device.wait(2000);
        device.front(ChatActivity.class);
    }

    @Test
    public void deletingTheRoomFromTheMenuReloadsTheRoomList() throws Exception {
        signUp("device-b", "영희", 1);
        signUp("device-c", "지수", 1);
        int me = signUpHere("민수");
        note("device-b", me, "안녕하세요");
        note("device-c", me, "반가워요");
        MainActivity main = (MainActivity) startApp();
        openRoom(main, 2, 1);

        // The label is 친구등록 because 영희 was never made a friend; deleting the room asks for
        // confirmation first.
        menu("친구등록", R.id.frm_menu_delete_room);
        confirm();
        device.waitForScreen(MainActivity.class);
        RecyclerView rooms = roomList(main);
        device.waitFor(() -> rooms.getAdapter().getItemCount() == 1);
        assertEquals("지수", text(row(rooms, 0), R.id.tv_name));
        // On device-b's side the room stays, but it records me as the member who deleted it.
        assertEquals(me, api("device-b", "note_list").getJSONArray("list").getJSONObject(0).getInt("note_delete_user_id"));
    }

    @Test
    public void writingToSomeoneWhoBlockedMeShowsTheirRefusalAndLeaves() throws Exception {
        signUp("device-b", "영희", 1);
        int me = signUpHere("민수");
        note("device-b", me, "안녕하세요");
        ChatActivity chat = openRoom((MainActivity) startApp(), 1, 0);
        // device-b blocks me only after the room is open, so the app learns of it from the send's
        // answer.
        api("device-b", "user_block", "other_id", String.valueOf(me), "is_block", "1");

        send(chat, "안녕");
        device.waitForDialog(YesNoDialog.class);
        assertTrue(device.texts().contains("상대방이 회원님을 차단하여 메시지를 보낼 수 없습니다."));
        assertTrue(device.texts().contains("나가기"));
        // The refusal dialog's cancel button, labelled 나가기, leaves the room for MainActivity.
        device.click(R.id.tv_btn_cancel);
        device.waitForScreen(MainActivity.class);
    }

    @Test
    public void whenTheOtherSideLeftWhileIWriteTheRoomIsOfferedForDeletion() throws Exception {
        signUp("device-b", "영희", 1);
        int room = note("device-b", signUpHere("민수"), "안녕하세요");
        MainActivity main = (MainActivity) startApp();
        ChatActivity chat = openRoom(main, 1, 0);
        // device-b leaves the room only after it is open on this device.
        api("device-b", "note_delete", "note_id", String.valueOf(room));

        send(chat, "안녕");
        device.waitForDialog(YesNoDialog.class);
        assertTrue(device.texts().contains("상대방이 대화방을 나갔습니다."));
        // Cancelling this dialog leaves the room, and the room must then be gone from both the
        // list and the server's note list for me.
        device.click(R.id.tv_btn_cancel);
        device.waitForScreen(MainActivity.class);
        device.waitFor(() -> roomList(main).getAdapter().getItemCount() == 0);
        assertEquals(0, api(token(), "note_list").getJSONArray("list").length());
    }

    @Test
    public void roomsOfThoseWhoLeftAreOfferedForDeletionOnOpening() throws Exception {
        signUp("device-b", "영희", 1);
        signUp("device-c", "지수", 1);
        int me = signUpHere("민수");
        int roomB = note("device-b", me, "안녕하세요");
        note("device-c", me, "반가워요");
        // Before the app starts, device-b leaves its room and device-c's account signs out, so
        // each room shows a different prompt when opened.
        api("device-b", "note_delete", "note_id", String.valueOf(roomB));
        api("device-c", "signout", "reason", "다른 앱을 써요");
        MainActivity main = (MainActivity) startApp();

        // Row 1 holds the room device-b left; the prompt opens with it, and the input and send
        // button are disabled.
        ChatActivity chat = openRoom(main, 2, 1);
        assertTrue(device.texts().contains("상대방이 이 대화방을 삭제하였습니다.\n대화방을 삭제하시겠습니까?"));
        assertFalse(chat.findViewById(R.id.et_content).isEnabled());
        assertFalse(chat.findViewById(R.id.frm_btn_chat_send).isEnabled());
        // Declining the prompt keeps the room, and back returns to the list.
        device.click(R.id.tv_btn_cancel);
        back();

        // Row 0 is the signed-out member's room; confirming its prompt deletes it, leaving one
        // room.
        enterRoom(main, 2, 0);
        device.waitFor(() -> device.texts().contains("상대방이 탈퇴하여 더 이상 존재하지 않습니다.\n대화방을 삭제하시겠습니까?"));
        confirm();
        device.waitForScreen(MainActivity.class);
        device.waitFor(() -> roomList(main).getAdapter().getItemCount() == 1);
    }

    /** Opens the chat menu, checks its friend or block label, and picks an item. */
    private void menu(String label, int item) {
        device.click(R.id.iv_btn_menu);
        // device.describe() is the failure message, so a missing label reports what the front
        // screen holds.
        assertTrue(device.describe(), device.texts().contains(label));
        // The item is clicked on ChatMenuDialog's own view, then settle lets the click's work run.
        device.dialog(ChatMenuDialog.class).findViewById(item).performClick();
        device.settle();
    }

    private void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_content)).setText(text);
        device.click(R.id.frm_btn_chat_send);
    }
}
