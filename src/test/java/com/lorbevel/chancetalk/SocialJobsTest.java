/*
 * Covers the ssum page, friend and block lists, notices and multi notes. Each test first signs up
 * other devices and calls server actions directly, then opens the screens. Results are read from
 * the views through names and row, and from the server through roomWith, which returns the last
 * message of a device's room with a named user. Several tests overlap a refresh with a tab change
 * or a next-page load to check that the list shown matches the request whose answer should win.
 * serveNotices restarts the server on a copy of its data file with extra notices, so it must run
 * before startSignedUp.
 */
package com.lorbevel.chancetalk;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorbevel.chancetalk.stubserver.ApiServer;
import com.lorbevel.chancetalk.stubserver.HeldAnswers;
import com.lorbevel.chancetalk.ui.activity.MultiNotesActivity;
import com.lorbevel.chancetalk.ui.activity.UserProfileActivity;
import com.lorbevel.chancetalk.ui.activity.mypage.FriendBlockActivity;
import com.lorbevel.chancetalk.ui.activity.mypage.NotiDetailActivity;
import com.lorbevel.chancetalk.ui.activity.mypage.NotiListActivity;
import com.lorbevel.chancetalk.ui.activity.mypage.SsumActivity;
import com.lorbevel.chancetalk.ui.fragment.BlockFragment;
import com.lorbevel.chancetalk.ui.fragment.FriendsFragment;
import com.lorbevel.chancetalk.ui.popup.LoadingDialog;
import com.lorbevel.chancetalk.ui.popup.SendNoteDialog;
import com.lorbevel.chancetalk.ui.popup.YesNoDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static com.lorbevel.chancetalk.PointJobsTest.text;
import static com.lorbevel.chancetalk.WithdrawTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Ssum, friends and blocks, notices and multi notes. */
public class SocialJobsTest extends AppTest {
    private String signup(String device, String name, int sex) throws Exception {
        // Every helper-made user has the same birthday; the id is returned as a String because
        // later api calls take String arguments.
        return api(device, "signup", "username", name, "sex", String.valueOf(sex), "birthday", "1996-05-05").getString("user_id");
    }

    /** The user names of a list's rows, as shown. */
    private List<String> names(RecyclerView rv) {
        // Settling first gets the rows bound; any unbound position gives a null view holder and
        // this loop throws a NullPointerException.
        device.settle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            names.add(((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    private View row(RecyclerView rv, int position, int id) {
        // A position without a bound view holder makes this throw a NullPointerException.
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Writes a note in the dialog open on top and sends it. */
    private void sendNote(String content) {
        device.waitForDialog(SendNoteDialog.class);
        ((TextView) device.find(R.id.et_content)).setText(content);
        device.click(R.id.tv_btn_confirm);
        // The sent toast confirms that the note went out before the caller checks the other
        // device's room.
        device.waitFor(() -> "쪽지가 전송 되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The content of the device's room with the user, or null. */
    private static String roomWith(String device, String user) throws Exception {
        // Goes through the device's room list and returns the last chat message of the first room
        // whose user name matches.
        JSONArray rooms = api(device, "note_list", "note_id", "-1").getJSONArray("list");
        for (int i = 0; i < rooms.length(); i++) {
            JSONObject room = rooms.getJSONObject(i);
            if (room.getString("user_username").equals(user)) return room.getString("last_chat_msg");
        }
        // null means the device has no room with that user; the multi-note test uses this to show
        // that a user was left out.
        return null;
    }

    /** 영희 visited my profile and 지수 bought my album; my ssum page is open on its first tab. */
    private SsumActivity openSsum() throws Exception {
        signup("device-b", "영희", 1);
        signup("device-c", "지수", 1);
        String me = api(token(), "signup", "username", "민수", "sex", "0", "birthday", "1995-03-01").getString("user_id");
        // device-b opens this user's profile as another user, which makes it a visitor.
        api("device-b", "user_detail", "user_id", me, "other_profile", "1");
        String photo = JobsTest.upload(token(), "user_photos_add", "photo1").getString("photo_id");
        String album = api(token(), "add_photo_album", "album_id", "0", "photo1", photo, "price", "10").getString("album_id");
        // device-c buys the album priced at 10, which makes it a buyer on the second tab.
        api("device-c", "album_purchase", "album_id", album);
        startApp();
        device.click(R.id.frm_tab_my_page);
        device.click(R.id.frm_menu_ssum);
        SsumActivity ssum = device.waitForScreen(SsumActivity.class);
        RecyclerView rv = ssum.findViewById(R.id.rv_list);
        // The first tab lists one row, the profile visitor, before the page is returned.
        device.waitFor(() -> rv.getAdapter().getItemCount() == 1);
        return ssum;
    }

    @Test
    public void ssumListsVisitorsAndAlbumBuyersWithProfileAndNote() throws Exception {
        SsumActivity ssum = openSsum();
        RecyclerView rv = ssum.findViewById(R.id.rv_list);
        assertEquals("[영희]", names(rv).toString());

        row(rv, 0, R.id.frm_body).performClick();
        device.settle();
        device.waitFor(() -> device.texts().contains("영희") && device.front() instanceof UserProfileActivity);
        device.waitForRequests(); // the profile's answers are in before the user leaves it
        device.click(R.id.iv_btn_back);
        device.waitForScreen(SsumActivity.class);
        // The point talk button on the visitor's row opens the send-note dialog that sendNote
        // fills in.
        row(rv, 0, R.id.frm_btn_point_talk).performClick();
        sendNote("프로필 보러 와주셔서 고마워요");
        assertEquals("프로필 보러 와주셔서 고마워요", roomWith("device-b", "민수"));

        device.click(R.id.tv_tab_visit_album);
        // The album tab has to list only the buyer.
        device.waitFor(() -> rv.getAdapter().getItemCount() == 1 && names(rv).toString().equals("[지수]"));
        assertTrue(ssum.findViewById(R.id.tv_tab_visit_album).isSelected());
    }

    @Test
    public void aTabTappedWhileTheListRefreshesShowsItsOwnUsers() throws Exception {
        SsumActivity ssum = openSsum();
        RecyclerView rv = ssum.findViewById(R.id.rv_list);

        JobsTest.pullDown(ssum.findViewById(R.id.swipeRefreshLayout));
        // The tab is switched while the visitor refresh is still unanswered.
        ssum.findViewById(R.id.tv_tab_visit_album).performClick(); // before the refresh is in
        device.waitForRequests();
        // The tab shown and its list agree: the refresh's answer gave way to the tab's.
        assertTrue(ssum.findViewById(R.id.tv_tab_visit_album).isSelected());
        // Only the buyer shows, even though the refresh for the visitor tab was started first.
        assertEquals("[지수]", names(rv).toString());
    }

    @Test
    public void friendsAndBlocksAreListedUnfriendedUnblockedAndWrittenTo() throws Exception {
        String b = signup("device-b", "영희", 1), c = signup("device-c", "지수", 1), d = signup("device-d", "철수", 0);
        startSignedUp("민수", 0);
        // earlier, in chat rooms' menus: two friends and one block
        api(token(), "user_friend", "other_id", b, "is_friend", "1");
        api(token(), "user_friend", "other_id", c, "is_friend", "1");
        api(token(), "user_block", "other_id", d, "is_block", "1");
        device.click(R.id.frm_tab_my_page);
        device.click(R.id.frm_menu_friend_block);
        AppCompatActivity screen = device.waitForScreen(FriendBlockActivity.class);
        // Both fragments live in the pager at once, so both lists are read without switching tabs.
        RecyclerView friends = list(screen, FriendsFragment.class), blocks = list(screen, BlockFragment.class);
        device.waitFor(() -> friends.getAdapter().getItemCount() == 2 && blocks.getAdapter().getItemCount() == 1);
        // Friends appear newest first: the one added later comes first.
        assertEquals("[지수, 영희]", names(friends).toString());

        // The first row's button removes that friend once the confirm dialog is accepted.
        row(friends, 0, R.id.tv_button).performClick();
        device.waitForDialog(YesNoDialog.class);
        device.click(R.id.tv_btn_confirm);
        device.waitFor(() -> "친구 삭제 되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[영희]", names(friends).toString());
        assertEquals(1, api(token(), "get_friend_list").getInt("count"));
        row(friends, 0, R.id.iv_btn_send_note).performClick();
        sendNote("친구야 안녕");
        assertEquals("친구야 안녕", roomWith("device-b", "민수"));

        device.click(R.id.frm_tab_block_list);
        assertEquals("[철수]", names(blocks).toString());
        String since = ((TextView) row(blocks, 0, R.id.tv_desc)).getText().toString();
        // The block time is shown relative to now, as just now or some seconds ago.
        assertTrue(since, since.matches("(방금 전|\\d+초 전) 차단"));
        row(blocks, 0, R.id.tv_button).performClick();
        device.waitForDialog(YesNoDialog.class);
        device.click(R.id.tv_btn_confirm);
        device.waitFor(() -> "차단 해제 되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, blocks.getAdapter().getItemCount());
        assertEquals(0, api(token(), "get_block_list").getInt("count"));
    }

    @Test
    public void pullWhileTheNextPageLoadsListsTheFirstPage() throws Exception {
        startSignedUp("민수", 0);
        // 21 friends and 21 blocks, each on a new device, so each list's second page holds one
        // row.
        for (int i = 1; i <= 21; i++) {
            api(token(), "user_friend", "other_id", signup("device-f" + i, "친구" + i, 1), "is_friend", "1");
            api(token(), "user_block", "other_id", signup("device-b" + i, "차단" + i, 1), "is_block", "1");
        }
        device.click(R.id.frm_tab_my_page);
        device.click(R.id.frm_menu_friend_block);
        AppCompatActivity screen = device.waitForScreen(FriendBlockActivity.class);
        RecyclerView friends = list(screen, FriendsFragment.class), blocks = list(screen, BlockFragment.class);
        // The first page holds 20 rows, one short of the 21 that were added.
        device.waitFor(() -> friends.getAdapter().getItemCount() == 20 && blocks.getAdapter().getItemCount() == 20);

        for (RecyclerView rv : new RecyclerView[]{friends, blocks}) {
            // The newest entry, the 21st, must head the refreshed first page.
            String last = rv == friends ? "친구21" : "차단21";
            // The block list's fragment is drawn only after its tab is selected.
            if (rv == blocks) device.click(R.id.frm_tab_block_list);
            device.waitForRequests();
            // The next page starts loading behind its loading dialog; the user closes it and pulls.
            HeldAnswers.during(server, () -> {
                rv.scrollToPosition(19);
                device.settle();
                device.dialog(LoadingDialog.class).onBackPressed();
                rv.scrollToPosition(0);
                device.settle();
                JobsTest.pull(device, (View) rv.getParent());
            });
            device.waitForRequests();
            // 20 rows, not 21, show that the refresh's first page replaced the list and that the
            // late next page was not added to it.
            assertEquals(20, rv.getAdapter().getItemCount());
            assertEquals(last, ((TextView) row(rv, 0, R.id.tv_name)).getText().toString());
        }
    }

    private static RecyclerView list(AppCompatActivity screen, Class<? extends Fragment> page) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // Returns the list of the first fragment of that class; the fragment's view must
            // already exist.
            if (page.isInstance(f)) return f.getView().findViewById(R.id.rv_list);
        }
        throw new AssertionError("no " + page.getSimpleName());
    }

    /** Restarts the server with 20 more notices, 22 in all: two pages. */
    private void serveNotices() throws Exception {
        // The running server is stopped first so that the new one can take port 80.
        server.stop();
        File data = File.createTempFile("api-server", ".properties");
        data.deleteOnExit();
        StringBuilder notices = new StringBuilder("\n");
        // Notices 3 to 22 are added; for i = 3 the key is notice.3, dated on day 03 of the month,
        // with title and content numbered 3.
        for (int i = 3; i <= 22; i++) notices.append(String.format("notice.%d=2024-03-%02d 10:00|공지 %d|공지 %d 내용\n", i, i, i, i));
        // The extra notices are appended to the full text of the original data file, so its two
        // notices stay and there are 22 in all.
        Files.write(data.toPath(), (new String(Files.readAllBytes(Paths.get(ApiServer.DATA_FILE)), StandardCharsets.UTF_8) + notices)
                .getBytes(StandardCharsets.UTF_8));
        // Replacing the server field makes later api calls reach the restarted server.
        server = ApiServer.start(80, data.getPath());
    }

    @Test
    public void noticesPageAndOpenTheirDetail() throws Exception {
        serveNotices();
        startSignedUp("민수", 0);
        device.click(R.id.frm_tab_my_page);
        device.click(R.id.frm_menu_notifications);
        RecyclerView rv = device.waitForScreen(NotiListActivity.class).findViewById(R.id.rv_list);
        device.waitFor(() -> rv.getAdapter().getItemCount() == 20);
        rv.scrollToPosition(19);
        // Scrolling to the last row of the first page loads the two remaining notices.
        device.waitFor(() -> rv.getAdapter().getItemCount() == 22);
        rv.scrollToPosition(21);
        device.settle();
        // The oldest notice, from the original data, is last because the list runs newest first;
        // its time is shown with dots instead of dashes.
        assertEquals("서비스 오픈 안내", ((TextView) row(rv, 21, R.id.tv_title)).getText().toString());
        assertEquals("2024.01.02 10:00", ((TextView) row(rv, 21, R.id.tv_time)).getText().toString());

        // Row 20 is the other original notice; tapping it opens its detail page.
        row(rv, 20, R.id.frm_body).performClick();
        NotiDetailActivity detail = device.waitForScreen(NotiDetailActivity.class);
        assertEquals("포인트 정책 안내", text(detail, R.id.tv_title));
        // The detail's title is shown at once, while its content arrives later from the server.
        device.waitFor(() -> text(detail, R.id.tv_content).equals("쪽지 발송 시 10포인트가 차감됩니다."));
    }

    @Test
    public void aRefreshWhileTheNextNoticesLoadKeepsThem() throws Exception {
        serveNotices();
        startSignedUp("민수", 0);
        device.click(R.id.frm_tab_my_page);
        device.click(R.id.frm_menu_notifications);
        NotiListActivity list = device.waitForScreen(NotiListActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv_list);
        device.waitFor(() -> rv.getAdapter().getItemCount() == 20);
        JobsTest.row(rv, 19); // the next page is asked for
        device.dialog(LoadingDialog.class).onBackPressed();
        JobsTest.row(rv, 0);
        JobsTest.pullDown(list.findViewById(R.id.swipeRefreshLayout)); // before that page is in
        device.waitForRequests();
        // All 22 are kept: the refresh and the next page together, newest first.
        assertEquals(22, rv.getAdapter().getItemCount());
        assertEquals("공지 22", ((TextView) JobsTest.row(rv, 0).findViewById(R.id.tv_title)).getText().toString());
        // The oldest original notice is still last, so the next page was not dropped.
        assertEquals("서비스 오픈 안내", ((TextView) JobsTest.row(rv, 21).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aNoticeStaysShownWhenTheScreenTurns() throws Exception {
        startSignedUp("민수", 0);
        device.click(R.id.frm_tab_my_page);
        device.click(R.id.frm_menu_notifications);
        RecyclerView rv = device.waitForScreen(NotiListActivity.class).findViewById(R.id.rv_list);
        device.waitFor(() -> rv.getAdapter().getItemCount() == 2);
        row(rv, 0, R.id.frm_body).performClick();
        NotiDetailActivity detail = device.waitForScreen(NotiDetailActivity.class);
        device.waitForRequests();
        detail.recreate(); // as a rotation does
        device.settle();
        NotiDetailActivity turned = device.waitForScreen(NotiDetailActivity.class);
        // The detail screen is a new instance, so its title and content have to be restored after
        // recreation.
        assertTrue(turned != detail);
        assertEquals("포인트 정책 안내", text(turned, R.id.tv_title));
        device.waitFor(() -> text(turned, R.id.tv_content).equals("쪽지 발송 시 10포인트가 차감됩니다."));
    }

    @Test
    public void multiNotesReachTheChosenUsersRooms() throws Exception {
        signup("device-b", "영희", 1);
        signup("device-c", "지수", 1);
        signup("device-d", "철수", 0);
        String me = api(token(), "signup", "username", "민수", "sex", "0", "birthday", "1995-03-01").getString("user_id");
        // device-d gives this user 100 points, and the screen then shows 200P.
        api("device-d", "point_present", "other_id", me, "points", "100");
        startApp();
        MultiNotesActivity multi = (MultiNotesActivity) device.start(new Intent(device.app, MultiNotesActivity.class));
        assertEquals("200P", text(multi, R.id.tv_points));
        // Each option costs 10P per user: 25 users cost 250P and 15 users cost 150P.
        assertEquals("근처 거리순 25명(250P)", text(multi, R.id.tv_option1));
        assertEquals("로그인 최신순 15명(150P)", text(multi, R.id.tv_option2));
        device.click(R.id.frm_option_woman);
        device.click(R.id.frm_option2);
        assertTrue(multi.findViewById(R.id.frm_option2).isSelected() && multi.findViewById(R.id.frm_option_woman).isSelected());

        device.click(R.id.tv_btn_send);
        // An empty note is refused before anything is sent.
        assertEquals("쪽지 내용을 입력해 주세요.", ShadowToast.getTextOfLatestToast());
        type(multi, R.id.et_content, "주말에 같이 산책하실 분");
        device.click(R.id.tv_btn_send);
        device.waitFor(() -> "쪽지가 전송되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
        device.wait(1000);
        // The screen finishes after a successful send.
        assertTrue(multi.isDestroyed());
        assertEquals("주말에 같이 산책하실 분", roomWith("device-b", "민수"));
        assertEquals("주말에 같이 산책하실 분", roomWith("device-c", "민수"));
        // device-d signed up as sex 0, so the women-only send skipped it.
        assertEquals(null, roomWith("device-d", "민수"));
        // 200P minus the 150P of the second option leaves 50.
        assertEquals(50, api(token(), "user_point").getInt("user_point"));
    }
}
