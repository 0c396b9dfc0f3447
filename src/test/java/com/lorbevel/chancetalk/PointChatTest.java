/*
 * Tests point chats and point gifts between 민수 on the emulated device and "device-b" acting
 * through the API. Each test opens the note room that device-b started and reads the room back
 * through device-b's chat_list. As the tests show, chat type 4 carries a point-chat request with
 * its amount, type 5 carries the Y or N answer, type 6 carries a gift amount and type 0 is a plain
 * message. The tests check both balances on the server and MyInfo's local balance.
 */
package com.lorbevel.chancetalk;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.lorbevel.chancetalk.data.MyInfo;
import com.lorbevel.chancetalk.ui.activity.ChatActivity;
import com.lorbevel.chancetalk.ui.activity.MainActivity;
import com.lorbevel.chancetalk.ui.activity.mypage.ChargeActivity;
import com.lorbevel.chancetalk.ui.popup.PointGiftDialog;
import com.lorbevel.chancetalk.ui.popup.ReqPointChatDialog;
import com.lorbevel.chancetalk.ui.popup.YesNoDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 12b (point-chat request and answer) and 12c (point gift). */
public class PointChatTest extends TwoDevicesTest {

    @Test
    public void myPointChatRequestAllowedByTheOtherSideEarnsMePoints() throws Exception {
        signUp("device-b", "영희", 1);
        // device-b sends 민수 a note, and its return value is the room id used for the API reads
        // below.
        int room = note("device-b", signUpHere("민수"), "안녕하세요");
        ChatActivity chat = openRoom((MainActivity) startApp(), 1, 0);

        device.click(R.id.iv_btn_plus);
        device.click(R.id.action_point_chat_req);
        ((Spinner) device.dialog(ReqPointChatDialog.class).findViewById(R.id.sp_points)).setSelection(3);
        device.settle();
        confirm();
        assertEquals("포인트 대화를 요청했습니다.", ShadowToast.getTextOfLatestToast());
        device.waitFor(() -> last("device-b", room).optInt("chat_type") == 4);
        assertEquals("20", last("device-b", room).optString("chat_msg"));

        // device-b allows with a type-5 "Y" and then sends a plain message, which earns 민수 20: 100
        // + 20 = 120.
        chat("device-b", room, 5, "Y");
        chat("device-b", room, 0, "좋아요");
        assertEquals(120, api(token(), "user_point").getInt("user_point"));
        chatPush(room, 2, 120);
        device.waitFor(() -> device.texts().contains("좋아요"));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.frm_point_room_desc).getVisibility());
        // Since 민수 asked and was allowed, the banner says he earns on each message he receives.
        assertEquals("이 대화방에서는 메시지를 받을 때마다 20P가 적립됩니다.", text(chat.getWindow().getDecorView(), R.id.tv_point_room_desc));
        assertTrue(device.texts().contains("포인트 대화를 수락했습니다."));
        assertEquals(120, MyInfo.getInstance(chat).userInfo.userPoint);
    }

    @Test
    public void allowingTheirRequestMakesMePayPerMessageAndTooFewPointsOfferCharge() throws Exception {
        signUp("device-b", "영희", 1);
        int room = note("device-b", signUpHere("민수"), "안녕하세요");
        // device-b asks for 100 points per message.
        chat("device-b", room, 4, "100");
        ChatActivity chat = openRoom((MainActivity) startApp(), 1, 0);
        RecyclerView list = messages(chat);
        // The newest row is the request, the only row with allow and refuse buttons.
        View request = row(list, list.getAdapter().getItemCount() - 1);
        assertEquals(View.VISIBLE, request.findViewById(R.id.lly_buttons).getVisibility());
        request.findViewById(R.id.tv_allow).performClick();
        device.waitFor(() -> device.texts().contains("이 대화방에서는 메시지를 보낼 때마다 100P가 차감됩니다."));
        assertTrue(device.texts().contains("포인트 대화를 수락했습니다."));
        // The acceptance notice is added after the request, so the request row is now second to
        // last and its buttons are hidden.
        assertEquals(View.GONE, row(list, list.getAdapter().getItemCount() - 2).findViewById(R.id.lly_buttons).getVisibility());

        device.click(R.id.iv_btn_plus);
        device.click(R.id.action_point_chat_req);
        // A room that already has a price refuses a new request.
        assertEquals("이 대화방은 이미 포인트가 설정되어 있습니다.", ShadowToast.getTextOfLatestToast());

        // The first message costs 민수 all of his 100 and raises device-b from 90 to 190.
        send(chat, "반가워요");
        device.waitFor(() -> MyInfo.getInstance(chat).userInfo.userPoint == 0);
        assertEquals(190, api("device-b", "user_point").getInt("user_point"));
        // With 0 points left, sending offers to charge instead of sending.
        send(chat, "또 만나요");
        YesNoDialog offer = device.waitForDialog(YesNoDialog.class);
        assertTrue(device.texts().contains("포인트가 부족합니다.\n포인트를 충전하시겠습니까?"));
        confirm();
        device.waitForScreen(ChargeActivity.class);
        device.waitFor(() -> device.texts().contains("1,000P"));
        // device-b's list shows no entry for the refused second message.
        assertEquals(3, api("device-b", "chat_list", "note_id", String.valueOf(room), "type", "1").getJSONArray("list").length());
    }

    @Test
    public void refusingTheirRequestKeepsTheRoomFree() throws Exception {
        signUp("device-b", "영희", 1);
        int room = note("device-b", signUpHere("민수"), "안녕하세요");
        chat("device-b", room, 4, "50");
        ChatActivity chat = openRoom((MainActivity) startApp(), 1, 0);
        RecyclerView list = messages(chat);
        row(list, list.getAdapter().getItemCount() - 1).findViewById(R.id.tv_refuse).performClick();
        device.waitFor(() -> device.texts().contains("포인트 대화를 거절했습니다."));
        // Refusing sends an "N" answer to the other side.
        assertEquals("N", last("device-b", room).optString("chat_msg"));
        assertEquals(View.GONE, chat.findViewById(R.id.frm_point_room_desc).getVisibility());
        send(chat, "다음에요");
        device.waitFor(() -> "다음에요".equals(last("device-b", room).optString("chat_msg")));
        // After a refusal, messages are free and the balance stays at 100.
        assertEquals(100, api(token(), "user_point").getInt("user_point"));
    }

    @Test
    public void pointGiftMovesPointsAndBothSidesSeeIt() throws Exception {
        signUp("device-b", "영희", 1);
        int room = note("device-b", signUpHere("민수"), "안녕하세요");
        ChatActivity chat = openRoom((MainActivity) startApp(), 1, 0);

        device.click(R.id.iv_btn_plus);
        device.click(R.id.action_point_gift);
        PointGiftDialog gift = device.dialog(PointGiftDialog.class);
        assertTrue(text(gift.getWindow().getDecorView(), R.id.tv_desc).contains("현재 100P를 보유하고"));
        // The +100 button sets the amount to 100.
        device.click(R.id.tv_btn_add_100);
        assertEquals("100", text(gift.getWindow().getDecorView(), R.id.tv_point));
        confirm();
        device.waitFor(() -> "영희님에게 100P를 선물했습니다.".equals(ShadowToast.getTextOfLatestToast()));
        // The gift moves 100 from 민수 (100 to 0) to device-b (90 to 190).
        assertEquals(0, MyInfo.getInstance(chat).userInfo.userPoint);
        assertEquals(0, api(token(), "user_point").getInt("user_point"));
        assertEquals(190, api("device-b", "user_point").getInt("user_point"));
        assertTrue(device.texts().contains("영희님에게 100P를 선물했습니다."));
        JSONObject seen = last("device-b", room);
        assertEquals(6, seen.getInt("chat_type"));
        assertEquals("100", seen.getString("chat_msg"));
    }

    @Test
    public void giftNeedsAnAmountAndTheBalance() throws Exception {
        signUp("device-b", "영희", 1);
        note("device-b", signUpHere("민수"), "안녕하세요");
        openRoom((MainActivity) startApp(), 1, 0);

        device.click(R.id.iv_btn_plus);
        device.click(R.id.action_point_gift);
        // Confirming with no amount is refused before any request is made.
        confirm();
        assertEquals("포인트가 지정해주세요.", ShadowToast.getTextOfLatestToast());
        // An amount of 500 is above the balance of 100, so the server refuses it and neither
        // balance changes.
        device.click(R.id.tv_btn_add_500);
        confirm();
        device.waitFor(() -> "포인트가 부족합니다.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(100, api(token(), "user_point").getInt("user_point"));
        assertEquals(90, api("device-b", "user_point").getInt("user_point"));
    }

    private void send(ChatActivity chat, String text) {
        ((android.widget.EditText) chat.findViewById(R.id.et_content)).setText(text);
        device.click(R.id.frm_btn_chat_send);
    }

    /** The latest chat of the room, as the other side's app lists it. */
    private static JSONObject last(String token, int room) {
        try {
            JSONArray list = api(token, "chat_list", "note_id", String.valueOf(room), "type", "1", "offset", "0", "count", "100").getJSONArray("list");
            return list.length() == 0 ? new JSONObject() : list.getJSONObject(0);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
