package com.lorbevel.chancetalk;

import android.widget.EditText;

import com.lorbevel.chancetalk.ui.activity.mypage.CustomerCenterActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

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
        assertEquals(device.app.getString(R.string.chat_edit_hint), ShadowToast.getTextOfLatestToast());
        ((EditText) device.find(R.id.et_content)).setText("포인트가 안 들어왔어요");
        device.click(R.id.frm_btn_chat_send);
        device.waitFor(() -> device.texts().contains("포인트가 안 들어왔어요"));

        JSONObject room = api(token(), "note_with_admin");
        JSONArray chats = api(token(), "chat_list", "note_id", room.getString("note_id"), "offset", "0", "count", "100", "type", "1").getJSONArray("list");
        JSONObject last = chats.getJSONObject(0);
        assertEquals("포인트가 안 들어왔어요", last.getString("chat_msg"));
        assertEquals(1, last.getInt("chat_other_id"));
        assertTrue(((EditText) device.find(R.id.et_content)).getText().toString().isEmpty());
    }
}
