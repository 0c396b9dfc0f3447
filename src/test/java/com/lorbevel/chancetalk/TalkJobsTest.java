/*
 * Drives the talk tab and the talk editor on a device under a local API server. Each test first
 * writes its scenario straight to the server with api and signUp, as other devices (device-b to
 * device-e) or as this device's token. It then starts the app and checks RecyclerView rows, toasts
 * and dialogs through the tab, row, text, tap and pull helpers. Many results are also checked on
 * the server by asking the API again, such as talk_list counts after a delete or a refused post.
 * Loads are awaited with device.waitFor or waitForRequests rather than fixed sleeps.
 */
package com.lorbevel.chancetalk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorbevel.chancetalk.data.MyInfo;
import com.lorbevel.chancetalk.stubserver.ApiServer;
import com.lorbevel.chancetalk.stubserver.HeldAnswers;
import com.lorbevel.chancetalk.ui.activity.AlbumViewActivity;
import com.lorbevel.chancetalk.ui.activity.ChatActivity;
import com.lorbevel.chancetalk.ui.activity.ImageMgrActivity;
import com.lorbevel.chancetalk.ui.activity.MainActivity;
import com.lorbevel.chancetalk.ui.activity.TalkWriteActivity;
import com.lorbevel.chancetalk.ui.activity.UserProfileActivity;
import com.lorbevel.chancetalk.ui.fragment.AlbumFragment;
import com.lorbevel.chancetalk.ui.fragment.MemberFragment;
import com.lorbevel.chancetalk.ui.fragment.TalkFragment;
import com.lorbevel.chancetalk.ui.popup.SearchOptionDialog;
import com.lorbevel.chancetalk.ui.popup.SendNoteDialog;
import com.lorbevel.chancetalk.ui.popup.YesNoDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TalkJobsTest extends JobsTest {
    /** Job 5: the talk list with its banner, page size, refresh, sorts, grid mode and album bar. */
    @Test
    public void talkTabListsSortsAndPages() throws Exception {
        // Builds a data file with a banner notice by filling the banner_notice= key in a copy of
        // the operator file, then restarts the server on it, stopping the old one first since both
        // use port 80.
        Path data = Files.createTempFile("api-server", ".properties");
        Files.write(data, new String(Files.readAllBytes(Paths.get(ApiServer.DATA_FILE)), StandardCharsets.UTF_8)
                .replace("banner_notice=", "banner_notice=오늘 밤 점검합니다").getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = ApiServer.start(80, data.toString());

        signUp("device-b", "영희", 1);
        signUp("device-c", "지수", 1);
        // 21 talks is one more than the page of 20, so the list shows 20 first and the 21st comes
        // with the next page.
        for (int i = 1; i <= 21; i++) api("device-b", "talk_write", "content", "톡 " + i, "lat", "37.5", "lng", "127.0");
        signUp("device-d", "수진", 1);
        // Talk 1 gets a note here; under the popularity sort the test later expects it first.
        api("device-d", "note_write", "other_id", "2", "content", "안녕하세요", "talk_id", "1");
        device.setLocation(37.5, 127.0);
        MainActivity main = startSignedUp("민수", 0);

        View tab = tab(main, TalkFragment.class);
        RecyclerView rv = tab.findViewById(R.id.rv_list);
        device.waitFor(() -> rv.getAdapter().getItemCount() > 0);
        assertEquals("오늘 밤 점검합니다", text(tab, R.id.tv_banner_noti));
        assertTrue(tab.findViewById(R.id.tv_sort_recent).isSelected());
        // Newest first: the first page holds talks 21 down to 2.
        assertEquals(20, rv.getAdapter().getItemCount());
        assertEquals("톡 21", text(row(rv, 0), R.id.tv_title));
        // Scrolling to the 20th row, the last one loaded, asks for the next page, which brings the
        // count to 21.
        rv.scrollToPosition(19);
        device.waitFor(() -> rv.getAdapter().getItemCount() == 21);

        api("device-c", "talk_write", "content", "부산 톡", "lat", "35.1", "lng", "129.0");
        rv.scrollToPosition(0);
        device.settle();
        pull(device, tab.findViewById(R.id.swipeRefreshLayout));
        // A pull to refresh reloads from the first page, so the count drops back to 20 and the
        // talk device-c just wrote is on top.
        device.waitFor(() -> rv.getAdapter().getItemCount() == 20);
        assertEquals("부산 톡", text(row(rv, 0), R.id.tv_title));

        tap(tab.findViewById(R.id.tv_sort_distance));
        // Sorted by distance, the talks written at the device's own point (37.5, 127.0) come
        // before the one at 35.1, 129.0, and the first row shows 0Km.
        device.waitFor(() -> "톡 21".equals(text(row(rv, 0), R.id.tv_title)));
        assertEquals("0Km", text(row(rv, 0), R.id.tv_distance));
        tap(tab.findViewById(R.id.tv_sort_popularity));
        device.waitFor(() -> "톡 1".equals(text(row(rv, 0), R.id.tv_title)));
        assertTrue(tab.findViewById(R.id.tv_sort_popularity).isSelected());

        tap(tab.findViewById(R.id.iv_btn_view_mode));
        device.waitFor(() -> rv.getAdapter().getItemCount() == 20);
        // The view-mode button swaps in a grid layout and reloads the same 20 rows.
        assertTrue(rv.getLayoutManager() instanceof GridLayoutManager);
        assertTrue(tab.findViewById(R.id.iv_btn_view_mode).isSelected());

        tap(tab.findViewById(R.id.frm_goto_album));
        // The album bar moves the main pager to the album page.
        assertEquals(MainActivity.PAGE_ALBUM, ((ViewPager) main.findViewById(R.id.vw_pager)).getCurrentItem());
    }

    /** Job 5: a sort tapped while the list still loads (a pull to refresh) is the one listed. */
    @Test
    public void sortTappedWhileTheListLoadsIsListed() throws Exception {
        signUp("device-b", "영희", 1);
        api("device-b", "talk_write", "content", "서울 톡", "lat", "37.5", "lng", "127.0");
        signUp("device-c", "지수", 1);
        api("device-c", "talk_write", "content", "부산 톡", "lat", "35.1", "lng", "129.0");
        device.setLocation(37.5, 127.0);
        MainActivity main = startSignedUp("민수", 0);
        View tab = tab(main, TalkFragment.class);
        RecyclerView rv = tab.findViewById(R.id.rv_list);
        device.waitFor(() -> rv.getAdapter().getItemCount() == 2);
        // Before any sort is chosen, device-c's talk, the newer one, is first.
        assertEquals("부산 톡", text(row(rv, 0), R.id.tv_title));

        // The pull and the sort tap both happen inside HeldAnswers.during, so the sort is chosen
        // while the refresh is still loading; once the requests finish, the list must follow the
        // distance sort, nearer talk first, and hold each talk only once.
        HeldAnswers.during(server, () -> {
            pull(device, tab.findViewById(R.id.swipeRefreshLayout));
            tap(tab.findViewById(R.id.tv_sort_distance));
        });
        device.waitForRequests();
        assertEquals("서울 톡", text(row(rv, 0), R.id.tv_title));
        assertEquals(2, rv.getAdapter().getItemCount());
    }

    /** Job 5: a row's profile, photos, point talk (new or existing room) and deleting my own talk. */
    @Test
    public void talkRowActions() throws Exception {
        signUp("device-b", "영희", 1);
        signUp("device-c", "지수", 1);
        api("device-b", "talk_write", "content", "글만 있는 톡");
        api("device-b", "talk_write", "content", "사진 톡", "photo1", String.valueOf(upload("device-b")));
        api("device-c", "talk_write", "content", "지수 톡");
        signUp(token(), "민수", 0);
        api(token(), "talk_write", "content", "내 톡");
        api("device-c", "note_write", "other_id", "4", "content", "먼저 인사해요");
        RecyclerView rv = tab((MainActivity) startApp(), TalkFragment.class).findViewById(R.id.rv_list);
        // Rows run newest first: row 0 is this device's talk, row 1 device-c's, row 2 device-b's
        // photo talk and row 3 device-b's text-only talk.
        device.waitFor(() -> rv.getAdapter().getItemCount() == 4);

        // A row with one photo opens the album view at 1/1; the text-only row only toasts that
        // there is no photo.
        tap(row(rv, 2).findViewById(R.id.frm_photo));
        assertEquals("1/1", text(device.waitForScreen(AlbumViewActivity.class).getWindow().getDecorView(), R.id.tv_page_num));
        device.click(R.id.iv_btn_back);
        tap(row(rv, 3).findViewById(R.id.frm_photo));
        assertEquals("사진이 없습니다.", ShadowToast.getTextOfLatestToast());

        // Tapping the row body opens the writer's profile, titled with her nickname.
        tap(row(rv, 2).findViewById(R.id.frm_body));
        assertEquals("영희님의 프로필", text(device.waitForScreen(UserProfileActivity.class).getWindow().getDecorView(), R.id.tv_title));
        waitLoaded();
        device.click(R.id.iv_btn_back);

        // Point talk to device-b, who has no room with this user, asks for a note in
        // SendNoteDialog; to device-c, who already sent this user a note, it asks yes or no and
        // then opens the chat showing that note.
        tap(row(rv, 2).findViewById(R.id.frm_btn_point_talk));
        device.waitForDialog(SendNoteDialog.class);
        device.click(R.id.tv_btn_cancel);
        tap(row(rv, 1).findViewById(R.id.frm_btn_point_talk));
        device.waitForDialog(YesNoDialog.class);
        device.click(R.id.tv_btn_confirm);
        device.waitForScreen(ChatActivity.class);
        device.waitFor(() -> device.texts().contains("먼저 인사해요"));
        waitLoaded();
        device.click(R.id.iv_btn_back);

        View mine = row(rv, 0);
        // On this user's own talk the point-talk icon is hidden and tv_button deletes; after
        // confirming, both the list and the server hold three talks.
        assertFalse(mine.findViewById(R.id.iv_btn_point_talk).isShown());
        tap(mine.findViewById(R.id.tv_button));
        device.click(R.id.tv_btn_confirm);
        device.waitFor(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals(3, api(token(), "talk_list").getInt("count"));
    }

    /** A row that showed another user's talk, rebound to my own talk, starts no point talk for the old one. */
    @Test
    public void myTalkInARecycledRowStartsNoPointTalk() throws Exception {
        signUp("device-b", "영희", 1);
        api("device-b", "talk_write", "content", "영희 톡");
        signUp(token(), "민수", 0);
        api(token(), "talk_write", "content", "내 톡");
        RecyclerView rv = tab((MainActivity) startApp(), TalkFragment.class).findViewById(R.id.rv_list);
        device.waitFor(() -> rv.getAdapter().getItemCount() == 2);

        // Takes the holder showing device-b's talk at position 1 and binds it to position 0, this
        // user's own talk, as recycling would; the point-talk tap must then open no dialog at all,
        // not one for the talk the row showed before.
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(1);
        rv.getAdapter().bindViewHolder(holder, 0);
        assertEquals("내 톡", text(holder.itemView, R.id.tv_title));
        tap(holder.itemView.findViewById(R.id.frm_btn_point_talk));
        device.waitForRequests();
        assertEquals(null, device.topDialog());
    }

    /** Job 10: a talk with a quick sentence, a photo added in the picker and points; the tab shows it. */
    @Test
    public void writeATalk() throws Exception {
        MainActivity main = startSignedUp("민수", 0);
        device.click(R.id.tv_btn_talk_write);
        TalkWriteActivity write = device.waitForScreen(TalkWriteActivity.class);
        Spinner sentences = write.findViewById(R.id.sp_sentences);
        // The quick sentences are loaded asynchronously; four entries must be present before the
        // one at position 1 is picked, and the tab later shows its text as the talk's title.
        device.waitFor(() -> sentences.getCount() == 4);
        sentences.setSelection(1);
        ((Spinner) write.findViewById(R.id.sp_points)).setSelection(6);
        device.settle();

        device.click(R.id.iv_photo1);
        ImageMgrActivity picker = device.waitForScreen(ImageMgrActivity.class);
        RecyclerView photos = picker.findViewById(R.id.rv_list);
        device.waitFor(() -> picker.findViewById(R.id.tv_empty).isShown());
        // The picker first shows its empty text; the gallery intent is caught in device.external
        // and answered with a local photo file, after which the list holds two rows and the empty
        // text is gone.
        tap(row(photos, 0).findViewById(R.id.iv_btn_add));
        device.click(R.id.frm_btn_gallery);
        Intent pick = device.external.remove(0);
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photoFile())));
        device.waitFor(() -> photos.getAdapter().getItemCount() == 2);
        assertFalse(picker.findViewById(R.id.tv_empty).isShown());
        tap(row(photos, 0).findViewById(R.id.iv_photo));
        device.click(R.id.tv_btn_confirm);
        device.click(R.id.tv_btn_confirm);
        device.waitForScreen(TalkWriteActivity.class);

        // Sending asks for confirmation; the talk is then stored with 10 points and one photo, and
        // the user's points are read back as 110.
        device.click(R.id.tv_btn_send);
        device.waitForDialog(YesNoDialog.class);
        device.click(R.id.tv_btn_confirm);
        device.waitForScreen(MainActivity.class);
        assertEquals("톡이 성공적으로 등록 되었습니다.", ShadowToast.getTextOfLatestToast());
        RecyclerView rv = tab(main, TalkFragment.class).findViewById(R.id.rv_list);
        device.waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("같이 커피 한잔 하실 분?", text(row(rv, 0), R.id.tv_title));
        JSONObject talk = api(token(), "talk_list").getJSONArray("list").getJSONObject(0);
        assertEquals(10, talk.getInt("talk_point"));
        assertEquals(1, talk.getJSONArray("talk_photo").length());
        assertEquals(110, MyInfo.getInstance(main).userInfo.userPoint);
    }

    /** Job 34: sex, age range and distance chosen on the talk tab filter the talk, member and album tabs. */
    @Test
    public void searchOptionsFilterTheThreeTabs() throws Exception {
        // Birth years count back from the current year so the ages hold whenever the test runs: 28
        // or 29 for thirty and 58 or 59 for sixty, depending on whether May 5 has passed.
        String thirty = String.valueOf(LocalDate.now().getYear() - 29), sixty = String.valueOf(LocalDate.now().getYear() - 59);
        // Each person differs from device-b in one respect: device-c by sex, device-d by age, and
        // device-e by latitude 35.1, some 270 km south of the device.
        String[][] people = {{"device-b", "영희", "1", thirty, "37.5"}, {"device-c", "철수", "0", thirty, "37.5"},
                {"device-d", "순자", "1", sixty, "37.5"}, {"device-e", "지수", "1", thirty, "35.1"}};
        for (String[] p : people) {
            api(p[0], "signup", "username", p[1], "sex", p[2], "birthday", p[3] + "-05-05");
            api(p[0], "talk_write", "content", p[1] + " 톡", "lat", p[4], "lng", "127.0");
            api(p[0], "add_photo_album", "photo1", String.valueOf(upload(p[0])));
        }
        device.setLocation(37.5, 127.0);
        MainActivity main = startSignedUp("민수", 0);
        View talks = tab(main, TalkFragment.class);
        RecyclerView rv = talks.findViewById(R.id.rv_list);
        device.waitFor(() -> rv.getAdapter().getItemCount() == 4);

        tap(talks.findViewById(R.id.tv_condition));
        SearchOptionDialog options = device.waitForDialog(SearchOptionDialog.class);
        device.click(R.id.tv_opt_sex_woman);
        device.click(R.id.tv_opt_distance_10);
        ((Spinner) options.findViewById(R.id.sp_age_from)).setSelection(20 - 18 + 1);
        device.settle();
        ((Spinner) options.findViewById(R.id.sp_age_to)).setSelection(40 - 20 + 1);
        device.settle();
        // The age spinners were set to positions 20 - 18 + 1 = 3 and 40 - 20 + 1 = 21; with women,
        // 10 km and that range, only device-b's talk must remain.
        device.click(R.id.tv_btn_confirm);
        device.waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("영희 톡", text(row(rv, 0), R.id.tv_title));
        // The chosen options also label the condition bar, and the member and album tabs must
        // apply the same filter, one result each.
        assertEquals("여자 10Km", text(talks, R.id.tv_condition));

        device.click(R.id.frm_tab_member);
        View members = tab(main, MemberFragment.class);
        RecyclerView memberList = members.findViewById(R.id.rv_list);
        device.waitFor(() -> memberList.getAdapter().getItemCount() == 1);
        assertEquals("영희", text(row(memberList, 0), R.id.tv_name));
        assertEquals("여자 10Km", text(members, R.id.tv_condition));
        device.click(R.id.frm_tab_album);
        View albums = tab(main, AlbumFragment.class);
        RecyclerView albumList = albums.findViewById(R.id.rv_list);
        device.waitFor(() -> albumList.getAdapter().getItemCount() == 1);
        assertEquals("여자 10Km", text(albums, R.id.tv_condition));
    }

    /** The talk editor refuses empty text and a forbidden word, and sends nothing. */
    @Test
    public void talkEditorRefusesEmptyTextAndForbiddenWords() throws Exception {
        startSignedUp("민수", 0);
        device.click(R.id.tv_btn_talk_write);
        TalkWriteActivity write = device.waitForScreen(TalkWriteActivity.class);
        device.click(R.id.tv_btn_send);
        // Empty text is refused with a toast and the editor stays open.
        assertEquals("글 내용을 입력해 주세요", ShadowToast.getTextOfLatestToast());
        ((TextView) write.findViewById(R.id.et_intro)).setText("너는 바보");
        // The text holds a word from the spam list served in the app info, so it is refused as
        // forbidden; half a second later the editor is still in front and the server holds no
        // talk.
        device.click(R.id.tv_btn_send);
        assertEquals(write.getString(R.string.input_error_forbidden_word), ShadowToast.getTextOfLatestToast());
        device.wait(500);
        assertEquals(write, device.front());
        assertEquals(0, api(token(), "talk_list").getInt("count"));
    }
}
