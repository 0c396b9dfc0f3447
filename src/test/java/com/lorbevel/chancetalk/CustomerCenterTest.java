/*
 * Tests the customer-center chat reached from the my-page tab. It checks the greeting, the hint
 * toast on an empty send, and that a sent message is stored in the room with the admin. It also
 * checks that chats a week apart get their own date rows, that a message sent while the chat list
 * is still loading is shown and stored, and that a refused room sends the user back to
 * MainActivity. The field and set helpers rewrite the server's stored times and settings by
 * reflection before the screen reads them.
 */
package com.lorbevel.chancetalk;

import android.widget.EditText;

import com.lorbevel.chancetalk.stubserver.HeldAnswers;
import com.lorbevel.chancetalk.ui.activity.MainActivity;
import com.lorbevel.chancetalk.ui.activity.mypage.CustomerCenterActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CustomerCenterTest extends AppTest {
    @Test
    public void greetingShowsAndMessagesReachTheAdmin() throws Exception {
        startSignedUp("민수", 0);
        device.click(R.id.frm_tab_my_page);
        device.click(R.id.frm_menu_customer_center);
        device.waitForScreen(CustomerCenterActivity.class);
        device.waitFor(() -> device.texts().contains("안녕하세요. 고객센터입니다. 궁금한 점을 남겨 주세요."));

        device.click(R.id.frm_btn_chat_send);
        // With the field still empty, a send only raises a toast carrying the edit hint's text.
        assertEquals(device.app.getString(R.string.chat_edit_hint), ShadowToast.getTextOfLatestToast());
        ((EditText) device.find(R.id.et_content)).setText("포인트가 안 들어왔어요");
        device.click(R.id.frm_btn_chat_send);
        device.waitFor(() -> device.texts().contains("포인트가 안 들어왔어요"));

        JSONObject room = api(token(), "note_with_admin");
        // The list is asked for with type "1" and room for up to 100 chats.
        JSONArray chats = api(token(), "chat_list", "note_id", room.getString("note_id"), "offset", "0", "count", "100", "type", "1").getJSONArray("list");
        // The test expects the newest chat at index 0, so this is the message just sent.
        JSONObject last = chats.getJSONObject(0);
        assertEquals("포인트가 안 들어왔어요", last.getString("chat_msg"));
        assertEquals(1, last.getInt("chat_other_id"));
        // A successful send clears the input field.
        assertTrue(((EditText) device.find(R.id.et_content)).getText().toString().isEmpty());
    }

    @Test
    public void chatsAWeekApartAreListedUnderTheirOwnDates() throws Exception {
        startSignedUp("민수", 0);
        String room = api(token(), "note_with_admin").getString("note_id");
        api(token(), "chat_write", "note_id", room, "type", "0", "content", "포인트 문의입니다");
        api(token(), "chat_write", "note_id", room, "type", "0", "content", "환급 문의입니다");
        // The room opened on a Monday; the two chats were written on it and on the next Monday.
        Object note = ((Map<?, ?>) field(store(), "notes")).get(Integer.valueOf(room));
        set(note, "time", "2024-05-06 09:00:00");
        List<?> chats = (List<?>) field(note, "chats");
        set(chats.get(0), "time", "2024-05-06 10:00:00");
        set(chats.get(1), "time", "2024-05-13 10:00:00");

        device.click(R.id.frm_tab_my_page);
        device.click(R.id.frm_menu_customer_center);
        device.waitForScreen(CustomerCenterActivity.class);
        device.waitFor(() -> device.texts().contains("환급 문의입니다"));
        List<String> rows = new ArrayList<>();
        // Only date-shaped texts (yyyy-MM-dd) and the two messages are kept; every other text on
        // the screen is dropped.
        for (String text : device.texts()) if (text.matches("\\d{4}-\\d{2}-\\d{2}") || text.endsWith("문의입니다")) rows.add(text);
        // Each date row comes before its own chat: 2024-05-06 heads the first chat and 2024-05-13
        // the second.
        assertEquals("[2024-05-06, 포인트 문의입니다, 2024-05-13, 환급 문의입니다]", rows.toString());
    }

    @Test
    public void aMessageSentBeforeTheChatsArriveIsShown() throws Exception {
        startSignedUp("민수", 0);
        device.click(R.id.frm_tab_my_page);
        // A slow network: the server answers the room at once and the chats only later.
        HeldAnswers.during(server, () -> {
            device.click(R.id.frm_menu_customer_center);
            // A request for the room is in flight when this returns.
            device.waitFor(Device::requestsRunning);
        });
        while (Device.requestsRunning()) Thread.sleep(10);
        HeldAnswers.during(server, () -> {
            device.waitFor(Device::requestsRunning); // the room is in, and its chats are asked for
            device.click(R.id.rly_bg); // the loading overlay closes on a tap
            ((EditText) device.find(R.id.et_content)).setText("답변 기다릴게요");
            device.click(R.id.frm_btn_chat_send);
            // The message shows at once, before the chats have been answered.
            assertTrue(device.texts().contains("답변 기다릴게요"));
        });
        // After release, the chat list and the write are answered before the server is queried.
        device.waitForRequests();
        JSONObject room = api(token(), "note_with_admin");
        JSONArray chats = api(token(), "chat_list", "note_id", room.getString("note_id"), "offset", "0", "count", "100", "type", "1").getJSONArray("list");
        assertEquals("답변 기다릴게요", chats.getJSONObject(0).getString("chat_msg"));
    }

    @Test
    public void aRefusedRoomClosesTheScreen() throws Exception {
        startSignedUp("민수", 0);
        device.click(R.id.frm_tab_my_page);
        // The operator suspends the device meanwhile; the server refuses its requests.
        ((Properties) field(store(), "data")).setProperty("blocked_devices", token());
        device.click(R.id.frm_menu_customer_center);
        device.waitFor(() -> "이용이 정지된 회원입니다. 고객센터에 문의해 주세요.".equals(ShadowToast.getTextOfLatestToast()));
        // Waits out any late answers so that the screen check sees the final state.
        device.waitForRequests();
        // Fails with an AssertionError unless the customer center has closed and MainActivity is
        // in front.
        device.front(MainActivity.class);
    }

    /** The stand-in server's state (package-private); holding its lock holds its answers back. */
    private Object store() throws Exception {
        return field(server, "store");
    }

    /**
     * getDeclaredField looks only at the owner's own class, so a field inherited from a superclass
     * throws NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * The value must fit the field's type; for example, times are set as "yyyy-MM-dd HH:mm:ss"
     * strings.
     */
    private static void set(Object owner, String name, Object value) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(owner, value);
    }
}
