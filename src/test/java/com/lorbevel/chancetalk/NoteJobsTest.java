/*
 * Checks the note flow from a priced talk to the server's balances. Each test has a second
 * account, "device-b", write a talk through the API. 민수 is then signed up on the emulated device
 * and opens the talk's note dialog from the talk tab. The first test checks a sent note against
 * the toast, both balances and the server's copy of the note. The second test checks that the
 * dialog's refusals send nothing and leave the balance unchanged.
 */
package com.lorbevel.chancetalk;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lorbevel.chancetalk.data.MyInfo;
import com.lorbevel.chancetalk.ui.activity.MainActivity;
import com.lorbevel.chancetalk.ui.fragment.TalkFragment;
import com.lorbevel.chancetalk.ui.popup.SendNoteDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NoteJobsTest extends JobsTest {
    /** Job 11: a first note on a priced talk pays its points to the writer and opens the room. */
    @Test
    public void firstNoteFromATalk() throws Exception {
        signUp("device-b", "영희", 1);
        // The talk is priced at 5 points, so that is what a note on it costs.
        api("device-b", "talk_write", "content", "커피 한잔 해요", "talk_point", "5");
        // The talk id comes from the first entry of the writer's own talk list; note_info is
        // looked up with it below.
        int talk = api("device-b", "talk_list").getJSONArray("list").getJSONObject(0).getInt("talk_id");
        MainActivity main = startSignedUp("민수", 0);
        RecyclerView rv = tab(main, TalkFragment.class).findViewById(R.id.rv_list);
        // The list must hold exactly the one talk written above before row 0 can be tapped.
        device.waitFor(() -> rv.getAdapter().getItemCount() == 1);

        tap(row(rv, 0).findViewById(R.id.frm_btn_point_talk));
        SendNoteDialog dialog = device.waitForDialog(SendNoteDialog.class);
        ((TextView) dialog.findViewById(R.id.et_content)).setText("안녕하세요, 커피 좋아요");
        device.click(R.id.tv_btn_confirm);
        // The dialog closes once the send is done, so the checks below run after the server has
        // answered.
        device.waitFor(() -> !dialog.isShowing());
        assertEquals(main.getString(R.string.note_write_success), ShadowToast.getTextOfLatestToast());
        // 민수 starts with 100 and pays the talk's 5 points, leaving 95.
        assertEquals(95, MyInfo.getInstance(main).userInfo.userPoint);
        // The trailing 5 is the talk price moving from 민수 to the talk's writer.
        assertEquals(100 + 10 + 5, api("device-b", "user_point").getInt("user_point"));
        JSONObject note = api(token(), "note_info", "talk_id", String.valueOf(talk)).getJSONObject("note");
        assertEquals("안녕하세요, 커피 좋아요", note.getString("note_content"));
    }

    /** SendNoteDialog refuses empty text, a forbidden word and a price above the balance, sending nothing. */
    @Test
    public void noteDialogRefusesEmptyForbiddenAndUnaffordable() throws Exception {
        signUp("device-b", "영희", 1);
        // The price of 500 is above 민수's balance of 100, so the third check below fails on points.
        api("device-b", "talk_write", "content", "비싼 톡", "talk_point", "500");
        MainActivity main = startSignedUp("민수", 0);
        RecyclerView rv = tab(main, TalkFragment.class).findViewById(R.id.rv_list);
        device.waitFor(() -> rv.getAdapter().getItemCount() == 1);
        tap(row(rv, 0).findViewById(R.id.frm_btn_point_talk));
        SendNoteDialog dialog = device.waitForDialog(SendNoteDialog.class);
        TextView content = dialog.findViewById(R.id.et_content);

        // Confirming with empty text comes first, so the empty-text check is reached before the
        // others.
        device.click(R.id.tv_btn_confirm);
        assertEquals("쪽지내용을 입력해주세요.", ShadowToast.getTextOfLatestToast());
        content.setText("멍청이 같아요");
        device.click(R.id.tv_btn_confirm);
        assertEquals(main.getString(R.string.input_error_forbidden_word), ShadowToast.getTextOfLatestToast());
        // Plain text passes the word check, so only the price is left to refuse it.
        content.setText("안녕하세요");
        device.click(R.id.tv_btn_confirm);
        assertEquals(main.getString(R.string.point_leak), ShadowToast.getTextOfLatestToast());
        // The half-second wait gives any late dismissal or request time to happen before the
        // dialog is checked.
        device.wait(500);
        assertTrue(dialog.isShowing());
        // No note reached the server and the balance is still the starting 100.
        assertEquals(0, api(token(), "note_list").getInt("count"));
        assertEquals(100, api(token(), "user_point").getInt("user_point"));
    }
}
