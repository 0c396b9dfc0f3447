/*
 * Tests the point history list with its paging and the daily attendance check, both opened from
 * the My page tab. openHistoryOf21Gifts seeds 22 history entries through the API before the app
 * starts: the signup bonus and 21 gifts. The first page shows 20 of them, and a "more" button on
 * the last row loads the rest. rowTexts reads a row's texts by a fixed set of ids, skipping the
 * ones a row lacks. Because of that, the same helper reads both history rows and attendance reward
 * rows.
 */
package com.lorbevel.chancetalk;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorbevel.chancetalk.ui.activity.mypage.PointHistoryActivity;
import com.lorbevel.chancetalk.ui.activity.mypage.PresentCheckActivity;
import com.lorbevel.chancetalk.ui.popup.LoadingDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Point history and attendance, from the My page tab. */
public class PointJobsTest extends AppTest {
    @Test
    public void pointHistoryPagesThroughTheEntriesOfOtherJobs() throws Exception {
        RecyclerView rv = openHistoryOf21Gifts().findViewById(R.id.rv_list);
        device.waitFor(() -> rv.getAdapter().getItemCount() == 20);
        // The newest entry is gift 21 of 2 points. Gifts total 11 × 2 + 10 × 1 = 32, so the
        // balance is 100 + 32 = 132.
        assertEquals("[포인트 선물 받음 (영희), 2, 132]", rowTexts(rv, 0));
        rv.scrollToPosition(19);
        device.settle();
        // The "more" button shows on the last row of a page while entries remain.
        View more = rv.findViewHolderForAdapterPosition(19).itemView.findViewById(R.id.frm_btn_more);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        device.waitFor(() -> rv.getAdapter().getItemCount() == 22);
        rv.scrollToPosition(21);
        device.settle();
        assertEquals("[가입 축하 포인트, 100, 100]", rowTexts(rv, 21));
        // The final row, the signup bonus, has no "more" button because nothing older is left.
        assertEquals(View.GONE, rv.findViewHolderForAdapterPosition(21).itemView.findViewById(R.id.frm_btn_more).getVisibility());
    }

    @Test
    public void aRefreshWhileTheNextEntriesLoadKeepsThem() throws Exception {
        PointHistoryActivity history = openHistoryOf21Gifts();
        RecyclerView rv = history.findViewById(R.id.rv_list);
        device.waitFor(() -> rv.getAdapter().getItemCount() == 20);
        JobsTest.row(rv, 19).findViewById(R.id.frm_btn_more).performClick();
        // Backing out of the loading dialog dismisses it while the next page is still being
        // requested.
        device.dialog(LoadingDialog.class).onBackPressed();
        JobsTest.row(rv, 0);
        JobsTest.pullDown(history.findViewById(R.id.swipeRefreshLayout)); // before the next page is in
        device.waitForRequests();
        // After all requests finish, the list still holds all 22 entries, with the newest first
        // and the oldest last.
        assertEquals(22, rv.getAdapter().getItemCount());
        assertEquals("[포인트 선물 받음 (영희), 2, 132]", rowTexts(rv, 0));
        JobsTest.row(rv, 21);
        assertEquals("[가입 축하 포인트, 100, 100]", rowTexts(rv, 21));
    }

    @Test
    public void attendanceChecksInOnceADay() throws Exception {
        startSignedUp("민수", 0);
        device.click(R.id.frm_tab_my_page);
        device.click(R.id.frm_menu_present_check);
        PresentCheckActivity check = device.waitForScreen(PresentCheckActivity.class);
        RecyclerView rv = check.findViewById(R.id.rv_list);
        // The attendance screen lists three reward rows, and the streak starts at 0 days.
        device.waitFor(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals("[7일 연속 출석, 100P]", rowTexts(rv, 1));
        assertEquals("0 일", text(check, R.id.tv_continuous_days));

        // A check-in pays 10 points, so 100 becomes 110 and the streak goes to 1 day.
        device.click(R.id.frm_btn_present_check);
        device.waitFor(() -> "10 포인트가 지급 되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1 일", text(check, R.id.tv_continuous_days));
        assertEquals(110, api(token(), "user_point").getInt("user_point"));

        // A second check-in on the same day is refused and changes neither the streak nor the
        // balance.
        device.click(R.id.frm_btn_present_check);
        device.waitFor(() -> "오늘은 이미 출석 체크 하셨습니다.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1 일", text(check, R.id.tv_continuous_days));
        JSONObject history = api(token(), "get_point_history", "history_type", "-1");
        // The history holds just the signup bonus and the one check-in.
        assertEquals(2, history.getInt("count"));
        assertEquals(110, api(token(), "user_point").getInt("user_point"));
    }

    /**
     * Static so that other test classes can import it.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** 민수 opens his point history after 21 gifts from 영희, one page and one more entry. */
    private PointHistoryActivity openHistoryOf21Gifts() throws Exception {
        api("device-b", "signup", "username", "영희", "sex", "1", "birthday", "1996-05-05");
        String me = api(token(), "signup", "username", "민수", "sex", "0", "birthday", "1995-03-01").getString("user_id");
        // Gift i is i % 2 + 1 points, so odd i gives 2 and even i gives 1.
        for (int i = 1; i <= 21; i++) api("device-b", "point_present", "other_id", me, "points", String.valueOf(i % 2 + 1));
        startApp();
        device.click(R.id.frm_tab_my_page);
        device.click(R.id.frm_menu_point_history);
        return device.waitForScreen(PointHistoryActivity.class);
    }

    /** The texts of a list row, skipping its date. */
    private static String rowTexts(RecyclerView rv, int position) {
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        List<String> texts = new ArrayList<>();
        // History rows carry the first three ids and attendance rows the last two. findViewById
        // returns null for the ids a row lacks, and those are skipped.
        for (int id : new int[]{R.id.tv_history, R.id.tv_delta, R.id.tv_current, R.id.tv_item_desc, R.id.tv_item_point}) {
            TextView view = row.findViewById(id);
            if (view != null) texts.add(view.getText().toString());
        }
        return texts.toString();
    }
}
