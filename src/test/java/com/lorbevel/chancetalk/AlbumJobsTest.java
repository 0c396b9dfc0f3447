/*
 * Drives the album screens end to end. Users, albums, purchases and likes are first set up through
 * api calls made with other devices' tokens. The app is then started signed up, and the test
 * clicks through the album tab, detail, viewer, writer, manager and purchased-album screens. Each
 * test checks both what the views show and the server state it reads back through api. Helpers at
 * the end settle the device before finding a RecyclerView row by adapter position, and look up the
 * album tab's own fragment view because tabs share view ids. They also read a holder's countdown
 * Timer by reflection and detect whether it was cancelled.
 */
package com.lorbevel.chancetalk;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;
import com.lorbevel.chancetalk.model.FmVideo;
import com.lorbevel.chancetalk.stubserver.ApiServer;
import com.lorbevel.chancetalk.stubserver.HeldAnswers;
import com.lorbevel.chancetalk.ui.activity.AlbumDetailActivity;
import com.lorbevel.chancetalk.ui.activity.AlbumManageActivity;
import com.lorbevel.chancetalk.ui.activity.AlbumViewActivity;
import com.lorbevel.chancetalk.ui.activity.AlbumWriteActivity;
import com.lorbevel.chancetalk.ui.activity.BlameActivity;
import com.lorbevel.chancetalk.ui.activity.ImageMgrActivity;
import com.lorbevel.chancetalk.ui.activity.MainActivity;
import com.lorbevel.chancetalk.ui.activity.UserProfileActivity;
import com.lorbevel.chancetalk.ui.activity.mypage.PurchasedAlbumActivity;
import com.lorbevel.chancetalk.ui.fragment.AlbumFragment;
import com.lorbevel.chancetalk.ui.popup.LoadingDialog;
import com.lorbevel.chancetalk.ui.popup.SearchOptionDialog;
import com.lorbevel.chancetalk.ui.popup.SendNoteDialog;
import com.lorbevel.chancetalk.ui.popup.YesNoDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AlbumJobsTest extends AppTest {

    @Test
    public void albumTabListsSortsFiltersAndOpensDetail() throws Exception {
        // Device b signs up with sex 1 and device c with sex 0. The woman option further down
        // keeps only b's album, so sex 1 is the value that filter keeps.
        signUp("device-b", "영희", 1);
        int priced = album("device-b", 50);
        signUp("device-c", "철수", 0);
        album("device-c", 0);
        // Device c likes the priced album, which is what moves it to the top under the popularity
        // sort.
        api("device-c", "album_like", "album_id", String.valueOf(priced));
        MainActivity main = startSignedUp("민수", 0);

        View tab = albumTab(main);
        RecyclerView grid = tab.findViewById(R.id.rv_list);
        // The default order lists the free album first and the 50-point album second, and the
        // priced row shows the lock icon.
        device.waitFor(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals("Free", rowText(grid, 0, R.id.tv_point));
        assertEquals("50P", rowText(grid, 1, R.id.tv_point));
        assertEquals(View.VISIBLE, row(grid, 1).findViewById(R.id.iv_lock).getVisibility());

        click(tab, R.id.tv_sort_popularity);
        device.waitFor(() -> "50P".equals(rowText(grid, 0, R.id.tv_point)));

        // The condition dialog's woman option narrows the grid from two albums to one.
        click(tab, R.id.tv_condition);
        device.waitForDialog(SearchOptionDialog.class);
        device.click(R.id.tv_opt_sex_woman);
        device.click(R.id.tv_btn_confirm);
        device.waitFor(() -> grid.getAdapter().getItemCount() == 1);

        // Tapping the remaining album's photo opens its detail, whose title carries the owner's
        // nickname.
        row(grid, 0).findViewById(R.id.iv_photo).performClick();
        AlbumDetailActivity detail = device.waitForScreen(AlbumDetailActivity.class);
        device.waitFor(() -> "영희님의 사진첩".equals(text(detail, R.id.tv_title)));
    }

    /** A sort tapped while the albums still load (a pull to refresh) is the one listed. */
    @Test
    public void sortTappedWhileTheAlbumsLoadIsListed() throws Exception {
        signUp("device-b", "영희", 1);
        int priced = album("device-b", 50);
        signUp("device-c", "철수", 0);
        album("device-c", 0);
        api("device-c", "album_like", "album_id", String.valueOf(priced));
        MainActivity main = startSignedUp("민수", 0);
        View tab = albumTab(main);
        RecyclerView grid = tab.findViewById(R.id.rv_list);
        device.waitFor(() -> grid.getAdapter().getItemCount() == 2);
        // Lets every load started by opening the tab finish, so the refresh pulled below is the
        // only load in flight when the sort is tapped.
        device.waitForRequests();
        assertEquals("Free", rowText(grid, 0, R.id.tv_point));

        // The pull and the sort tap both run inside HeldAnswers.during, so the tap lands while the
        // refresh is still outstanding.
        HeldAnswers.during(server, () -> {
            JobsTest.pull(device, tab.findViewById(R.id.swipeRefreshLayout));
            click(tab, R.id.tv_sort_popularity);
        });
        device.waitForRequests();
        // Once every request is done, the popularity order must be showing, with the liked
        // 50-point album first. The count must still be two, so the two loads did not stack their
        // rows.
        assertEquals("50P", rowText(grid, 0, R.id.tv_point));
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    @Test
    public void writeAlbumWithPickedPhotosThenBuyTopExposure() throws Exception {
        // Two photos are uploaded with this device's own token before the app starts, so the
        // picker has them to choose from.
        signUp(token(), "민수", 0);
        JobsTest.upload(token());
        JobsTest.upload(token());
        MainActivity main = (MainActivity) startApp();
        click(albumTab(main), R.id.tv_btn_album_write);
        AlbumWriteActivity write = device.waitForScreen(AlbumWriteActivity.class);
        RecyclerView slots = write.findViewById(R.id.rv_list);

        // The first slot's add button opens the photo picker. Settle lets the new screen start
        // before it is looked up.
        row(slots, 0).findViewById(R.id.iv_btn_add).performClick();
        device.settle();
        ImageMgrActivity picker = device.waitForScreen(ImageMgrActivity.class);
        RecyclerView photos = picker.findViewById(R.id.rv_list);
        device.waitFor(() -> photos.getAdapter().getItemCount() == 3);
        row(photos, 0).findViewById(R.id.iv_photo).performClick();
        row(photos, 1).findViewById(R.id.iv_photo).performClick();
        device.click(R.id.tv_btn_confirm);
        device.waitForScreen(AlbumWriteActivity.class);
        // Both picked photos fill slots, so the second slot no longer shows an add button.
        assertEquals(View.GONE, row(slots, 1).findViewById(R.id.iv_btn_add).getVisibility());

        ((EditText) write.findViewById(R.id.et_point)).setText("30");
        device.click(R.id.tv_btn_save);
        device.waitForDialog(YesNoDialog.class);
        // The album is read back while the follow-up dialog is still open. This proves the price
        // of 30 and both photos were saved before that dialog is confirmed.
        JSONObject album = api(token(), "get_user_album_list", "target_user_id", String.valueOf(myId())).getJSONArray("list").getJSONObject(0);
        assertEquals(30, album.getInt("price"));
        assertEquals(2, album.getJSONArray("photo_list").length());
        device.click(R.id.tv_btn_confirm);

        // Confirming leads to the top-exposure offers: 100 points for one hour, or 200 points for
        // three hours.
        assertEquals("100P를 사용하여 1시간 상위 노출", text(write, R.id.tv_display_option1));
        assertEquals("200P를 사용하여 3시간 상위 노출", text(write, R.id.tv_display_option2));
        device.click(R.id.frm_display_option1);
        device.waitFor(() -> "상위 노출이 설정되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
        // After the 100-point option the balance is 0, so the account started with 100 points. The
        // locked-album test below checks the same starting balance.
        assertEquals(0, api(token(), "user_point").getInt("user_point"));
        assertTrue(text(write, R.id.tv_album_display_state).contains("남아있습니다"));

        device.click(R.id.iv_btn_back);
        device.waitForScreen(MainActivity.class);
        assertEquals("사진첩이 성공적으로 등록 되었습니다.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailBuysAlbumThenCommentsAndLikes() throws Exception {
        signUp("device-b", "영희", 1);
        // Buying this 50-point album moves the points from buyer to owner. The buyer goes from 100
        // to 50 and the owner from 100 to 150, as checked below.
        int id = album("device-b", 50);
        AlbumDetailActivity detail = openDetail(startSignedUp("민수", 0));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_lock).getVisibility());

        device.click(R.id.iv_photo);
        device.waitForDialog(YesNoDialog.class);
        device.click(R.id.tv_btn_confirm);
        device.waitFor(() -> detail.findViewById(R.id.iv_lock).getVisibility() == View.GONE);
        // The access time left is shown as h:mm:ss, starting near 24 hours. It is matched as 23 or
        // 24 hours because the countdown may already have ticked.
        device.waitFor(() -> text(detail, R.id.tv_allowed_time).matches("2[34]:\\d\\d:\\d\\d"));
        assertEquals(50, api(token(), "user_point").getInt("user_point"));
        assertEquals(150, api("device-b", "user_point").getInt("user_point"));

        ((EditText) detail.findViewById(R.id.et_note)).setText("멋진 사진이네요");
        device.click(R.id.tv_btn_send_note);
        RecyclerView comments = detail.findViewById(R.id.rv_list);
        // The new comment appears in the top row under the buyer's nickname, and the owner can
        // read it back from the server.
        device.waitFor(() -> "멋진 사진이네요".equals(rowText(comments, 0, R.id.tv_content)));
        assertEquals("민수", rowText(comments, 0, R.id.tv_username));
        JSONObject stored = api("device-b", "album_comment_list", "album_id", String.valueOf(id));
        assertEquals("멋진 사진이네요", stored.getJSONArray("list").getJSONObject(0).getString("comment_content"));

        // Tapping the like frame marks it selected and raises the count to 1.
        device.click(R.id.frm_like_cnt);
        device.waitFor(() -> detail.findViewById(R.id.frm_like_cnt).isSelected());
        assertEquals("1", text(detail, R.id.tv_like_cnt));
    }

    @Test
    public void detailMenuSendsNoteOpensProfileReportsAndBackOffersOtherAlbums() throws Exception {
        signUp("device-b", "영희", 1);
        album("device-b", 0);
        MainActivity main = startSignedUp("민수", 0);
        openDetail(main);

        // The menu closes after each item, so it is opened again before every menu action.
        device.click(R.id.iv_btn_menu);
        device.click(R.id.frm_menu_send_note);
        device.waitForDialog(SendNoteDialog.class);
        ((EditText) device.find(R.id.et_content)).setText("안녕하세요");
        device.click(R.id.tv_btn_confirm);
        device.waitFor(() -> "쪽지가 전송 되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
        // The note reached device b, whose note list now holds one entry.
        assertEquals(1, api("device-b", "note_list").getJSONArray("list").length());

        device.click(R.id.iv_btn_menu);
        device.click(R.id.frm_menu_blame);
        BlameActivity blame = device.waitForScreen(BlameActivity.class);
        ((EditText) blame.findViewById(R.id.et_content)).setText("허락 없이 올린 사진입니다");
        device.click(R.id.tv_btn_send);
        device.waitFor(() -> "사진첩 신고가 접수되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
        // A fixed two-second wait lets the report screen finish, so the detail is in front again.
        device.wait(2000);
        device.waitForScreen(AlbumDetailActivity.class);

        device.click(R.id.iv_btn_menu);
        device.click(R.id.frm_menu_profile);
        device.waitForScreen(UserProfileActivity.class);
        device.click(R.id.iv_btn_back);

        openDetail(device.waitForScreen(MainActivity.class));
        // Backing out of a detail opened from the tab shows a snackbar that offers the owner's
        // profile. Its action opens that profile.
        device.front().onBackPressed();
        device.wait(500);
        View offer = device.find(R.id.snackbar_action);
        assertEquals("프로필 보기", ((TextView) offer).getText().toString());
        offer.performClick();
        device.settle();
        device.waitForScreen(UserProfileActivity.class);
    }

    @Test
    public void viewerPagesThroughPhotosAndPlaysVideo() throws Exception {
        signUp("device-b", "영희", 1);
        album("device-b", 0);
        openDetail(startSignedUp("민수", 0));
        device.click(R.id.iv_photo);
        AlbumViewActivity viewer = device.waitForScreen(AlbumViewActivity.class);
        // The page label is the 1-based current page over the total, here across the album's two
        // photos.
        assertEquals("1/2", text(viewer, R.id.tv_page_num));
        assertEquals("영희", text(viewer, R.id.tv_user_name));
        ((ViewPager) viewer.findViewById(R.id.vp_image)).setCurrentItem(1);
        device.settle();
        assertEquals("2/2", text(viewer, R.id.tv_page_num));

        // No album item carries a video yet; the viewer's player is driven as its page would drive it.
        FmVideo video = new FmVideo();
        video.mVideoFilePath = "http://" + ApiServer.HOST + "/files/clip.mp4";
        // The shadow player is told the clip lasts 3000 ms with a 100 ms preparation delay.
        // Playback is therefore running at 200 ms, and 3000 ms later the clip has ended and the
        // player view is gone.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.mVideoFilePath), new ShadowMediaPlayer.MediaInfo(3000, 100));
        SuperVideoPlayer player = viewer.findViewById(R.id.svv_preview);
        viewer.playVideo(player, video);
        device.wait(200);
        assertTrue(player.isPlaying());
        device.wait(3000);
        assertEquals(View.GONE, player.getVisibility());
    }

    @Test
    public void manageMyAlbumsDeletesSelectedEditsOneAndDeletesAll() throws Exception {
        // Three albums of this device fill the grid with position 0 taken by another cell, for
        // four items. Albums follow newest first, so rows 1 to 3 are the third, second and first
        // album made.
        signUp(token(), "민수", 0);
        album(token(), 50);
        album(token(), 50);
        int kept = album(token(), 50);
        startApp();
        device.click(R.id.frm_tab_my_page);
        device.click(R.id.frm_menu_album_manage);
        AlbumManageActivity manage = device.waitForScreen(AlbumManageActivity.class);
        RecyclerView grid = manage.findViewById(R.id.rv_list);
        device.waitFor(() -> grid.getAdapter().getItemCount() == 4);

        // Long clicks select rows 2 and 3, the first two albums made. Deleting them leaves one
        // album, the one kept, at row 1.
        row(grid, 2).findViewById(R.id.iv_photo).performLongClick();
        row(grid, 3).findViewById(R.id.iv_photo).performLongClick();
        device.click(R.id.tv_btn_delete_selected);
        device.click(R.id.tv_btn_confirm);
        device.waitFor(() -> grid.getAdapter().getItemCount() == 2);
        JSONObject mine = api(token(), "get_user_album_list", "target_user_id", String.valueOf(myId()));
        assertEquals(1, mine.getInt("count"));
        assertEquals(kept, mine.getJSONArray("list").getJSONObject(0).getInt("id"));

        row(grid, 1).findViewById(R.id.iv_photo).performClick();
        AlbumWriteActivity edit = device.waitForScreen(AlbumWriteActivity.class);
        idle();
        assertEquals("사진첩 수정", text(edit, R.id.tv_title));
        assertEquals("50", text(edit, R.id.et_point));
        device.click(R.id.frm_option_free);
        device.click(R.id.tv_btn_save);
        device.click(R.id.tv_btn_confirm);
        // Saving an edit brings up the dialog that suggests top exposure. Cancelling it returns to
        // the manager, where row 1 now shows the album as free.
        device.waitFor(() -> device.dialog(YesNoDialog.class) != null
                && "추가 옵션을 이용하여 사진첩을 상위에 노출시켜 보세요.".equals(text(device.dialog(YesNoDialog.class), R.id.tv_content)));
        device.click(R.id.tv_btn_cancel);
        device.waitForScreen(AlbumManageActivity.class);
        device.waitFor(() -> "Free".equals(rowText(grid, 1, R.id.tv_point)));

        device.click(R.id.tv_btn_delete_all);
        device.click(R.id.tv_btn_confirm);
        // Delete all leaves only the position-0 cell in the grid and no albums on the server.
        device.waitFor(() -> grid.getAdapter().getItemCount() == 1);
        assertEquals(0, api(token(), "get_user_album_list", "target_user_id", String.valueOf(myId())).getInt("count"));
    }

    /** Selecting and scrolling reuse the grid's rows: the create button stays off the album rows and they off it. */
    @Test
    public void manageGridKeepsTheCreateButtonAndTheAlbumsApart() throws Exception {
        signUp(token(), "민수", 0);
        // Nine albums plus the position-0 cell make ten items, so scrolling to the end and back
        // rebinds reused rows.
        for (int i = 0; i < 9; i++) album(token(), 50);
        startApp();
        device.click(R.id.frm_tab_my_page);
        device.click(R.id.frm_menu_album_manage);
        RecyclerView grid = device.waitForScreen(AlbumManageActivity.class).findViewById(R.id.rv_list);
        device.waitFor(() -> grid.getAdapter().getItemCount() == 10);

        // After an album is selected, row 0 still shows its own label. Row 1, rebound after the
        // scroll round trip, must not show the add button.
        row(grid, 1).findViewById(R.id.iv_photo).performLongClick();
        assertEquals("Free", rowText(grid, 0, R.id.tv_point));
        grid.scrollToPosition(9);
        device.settle();
        grid.scrollToPosition(0);
        assertEquals(View.GONE, row(grid, 1).findViewById(R.id.iv_btn_add).getVisibility());
    }

    @Test
    public void purchasedAlbumsOpenDetailAndGoToAlbumList() throws Exception {
        signUp("device-b", "영희", 1);
        int id = album("device-b", 50);
        signUp(token(), "민수", 0);
        // The purchase is made directly through api, so the purchased list has the album when the
        // screen opens.
        api(token(), "album_purchase", "album_id", String.valueOf(id));
        MainActivity main = (MainActivity) startApp();
        device.click(R.id.frm_tab_my_page);
        device.click(R.id.frm_menu_purchased_album);
        PurchasedAlbumActivity purchased = device.waitForScreen(PurchasedAlbumActivity.class);
        RecyclerView grid = purchased.findViewById(R.id.rv_list);
        device.waitFor(() -> grid.getAdapter().getItemCount() == 1);
        device.waitFor(() -> rowText(grid, 0, R.id.tv_allowed_time).matches("2[34]:\\d\\d:\\d\\d"));

        row(grid, 0).findViewById(R.id.iv_photo).performClick();
        AlbumDetailActivity detail = device.waitForScreen(AlbumDetailActivity.class);
        idle();
        assertEquals("영희님의 사진첩", text(detail, R.id.tv_title));
        assertEquals(View.GONE, detail.findViewById(R.id.iv_lock).getVisibility());
        // Two back presses take the app from the detail back to the purchased list.
        detail.onBackPressed();
        detail.onBackPressed();
        device.waitForScreen(PurchasedAlbumActivity.class);

        device.click(R.id.tv_go_album_list);
        device.waitForScreen(MainActivity.class);
        // The link to the album list returns to the main screen already paged to the album tab.
        assertEquals(MainActivity.PAGE_ALBUM, ((ViewPager) main.findViewById(R.id.vw_pager)).getCurrentItem());
    }

    /** Leaving my purchased albums stops the countdown of the album shown. */
    @Test
    public void purchasedAlbumCountdownStopsWithTheScreen() throws Exception {
        signUp("device-b", "영희", 1);
        int id = album("device-b", 50);
        signUp(token(), "민수", 0);
        api(token(), "album_purchase", "album_id", String.valueOf(id));
        startApp();
        device.click(R.id.frm_tab_my_page);
        device.click(R.id.frm_menu_purchased_album);
        RecyclerView grid = device.waitForScreen(PurchasedAlbumActivity.class).findViewById(R.id.rv_list);
        device.waitFor(() -> grid.getAdapter().getItemCount() == 1 && rowText(grid, 0, R.id.tv_allowed_time).matches("2[34]:\\d\\d:\\d\\d"));
        device.waitForRequests();
        // The row's timer is taken while the screen is up, so it can still be checked after the
        // screen is left.
        Timer countdown = countdown(grid, 0, "timer");
        device.click(R.id.iv_btn_back);
        device.waitForScreen(MainActivity.class);
        assertTrue(cancelled(countdown));
    }

    /** Leaving the album manager stops the countdown of an album's top exposure. */
    @Test
    public void manageCountdownStopsWithTheScreen() throws Exception {
        signUp(token(), "민수", 0);
        // A 100-point bonus gives the album top exposure for under an hour. Its row at position 1
        // therefore shows a 0:mm:ss countdown.
        api(token(), "set_album_bonus", "album_id", String.valueOf(album(token(), 50)), "points", "100");
        startApp();
        device.click(R.id.frm_tab_my_page);
        device.click(R.id.frm_menu_album_manage);
        RecyclerView grid = device.waitForScreen(AlbumManageActivity.class).findViewById(R.id.rv_list);
        device.waitFor(() -> grid.getAdapter().getItemCount() == 2 && rowText(grid, 1, R.id.tv_allowed_time).matches("0:\\d\\d:\\d\\d"));
        device.waitForRequests();
        Timer countdown = countdown(grid, 1, "timer");
        device.click(R.id.iv_btn_back);
        device.waitForScreen(MainActivity.class);
        assertTrue(cancelled(countdown));
    }

    @Test
    public void lockedAlbumAsksToBuyAndTooFewPointsAreRefusedLocally() throws Exception {
        signUp("device-b", "영희", 1);
        album("device-b", 500);
        AlbumDetailActivity detail = openDetail(startSignedUp("민수", 0));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_lock).getVisibility());

        device.click(R.id.iv_photo);
        device.waitForDialog(YesNoDialog.class);
        device.click(R.id.tv_btn_confirm);
        // The 500-point price exceeds the 100-point balance, and the refusal toast is already
        // there right after the click. The detail stays locked, nothing is bought and the balance
        // is still 100.
        assertEquals("포인트가 부족합니다.", ShadowToast.getTextOfLatestToast());
        assertTrue(device.front() instanceof AlbumDetailActivity);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_lock).getVisibility());
        assertEquals(0, api(token(), "get_purchased_album_list").getInt("count"));
        assertEquals(100, api(token(), "user_point").getInt("user_point"));
    }

    @Test
    public void emptyCommentIsRefusedAndLikeTogglesBack() throws Exception {
        signUp("device-b", "영희", 1);
        int id = album("device-b", 0);
        AlbumDetailActivity detail = openDetail(startSignedUp("민수", 0));

        // Sending with the comment field empty shows a refusal toast, and the server stores no
        // comment.
        device.click(R.id.tv_btn_send_note);
        assertEquals("댓글을 입력해 주세요.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, api(token(), "album_comment_list", "album_id", String.valueOf(id)).getInt("count"));

        device.click(R.id.frm_like_cnt);
        device.waitFor(() -> "1".equals(text(detail, R.id.tv_like_cnt)));
        device.click(R.id.frm_like_cnt);
        device.waitFor(() -> "0".equals(text(detail, R.id.tv_like_cnt)));
        assertTrue(!detail.findViewById(R.id.frm_like_cnt).isSelected());
        // A second tap undoes the like: the count reads 0 on screen, the frame is not selected and
        // the server's liked count is 0.
        assertEquals(0, api(token(), "album_detail", "album_id", String.valueOf(id)).getJSONObject("album").getInt("liked_count"));
    }

    @Test
    public void saveNeedsTwoPhotosAndAPhotoPickedTwiceIsAddedOnce() throws Exception {
        signUp(token(), "민수", 0);
        JobsTest.upload(token());
        MainActivity main = (MainActivity) startApp();
        click(albumTab(main), R.id.tv_btn_album_write);
        AlbumWriteActivity write = device.waitForScreen(AlbumWriteActivity.class);
        RecyclerView slots = write.findViewById(R.id.rv_list);
        // The same first photo is picked in both rounds. The second pick is refused as a
        // duplicate, so slot 1 keeps its add button.
        for (int round = 0; round < 2; round++) {
            row(slots, round).findViewById(R.id.iv_btn_add).performClick();
            device.settle();
            RecyclerView photos = device.waitForScreen(ImageMgrActivity.class).findViewById(R.id.rv_list);
            device.waitFor(() -> photos.getAdapter().getItemCount() == 2);
            row(photos, 0).findViewById(R.id.iv_photo).performClick();
            device.click(R.id.tv_btn_confirm);
            device.waitForScreen(AlbumWriteActivity.class);
        }
        assertEquals("사진이 이미 추가 되었습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, row(slots, 1).findViewById(R.id.iv_btn_add).getVisibility());

        device.click(R.id.tv_btn_save);
        // Save with a single photo is refused because an album needs at least two, and nothing
        // reaches the server.
        assertEquals("앨범에는 최소 2장 이상의 사진이 있어야 합니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, api(token(), "get_user_album_list", "target_user_id", String.valueOf(myId())).getInt("count"));
    }

    /** A photo slot rebound as an empty one keeps neither the photo's state label nor its click. */
    @Test
    public void writeSlotRecycledAsEmptyDropsThePhoto() throws Exception {
        signUp(token(), "민수", 0);
        JobsTest.upload(token());
        MainActivity main = (MainActivity) startApp();
        click(albumTab(main), R.id.tv_btn_album_write);
        RecyclerView slots = device.waitForScreen(AlbumWriteActivity.class).findViewById(R.id.rv_list);
        row(slots, 0).findViewById(R.id.iv_btn_add).performClick();
        device.settle();
        RecyclerView photos = device.waitForScreen(ImageMgrActivity.class).findViewById(R.id.rv_list);
        device.waitFor(() -> photos.getAdapter().getItemCount() == 2);
        row(photos, 0).findViewById(R.id.iv_photo).performClick();
        device.click(R.id.tv_btn_confirm);
        device.waitForScreen(AlbumWriteActivity.class);

        // Rebinds the holder showing the picked photo as position 8, an empty slot. The recycled
        // holder must then show no state label.
        RecyclerView.ViewHolder holder = slots.findViewHolderForAdapterPosition(0);
        slots.getAdapter().bindViewHolder(holder, 8);
        assertFalse(holder.itemView.findViewById(R.id.tv_photo_state).isShown());
        holder.itemView.findViewById(R.id.iv_photo).performClick();
        device.settle();
        // Clicking the rebound photo view must not open the picker, so the writer stays in front.
        assertTrue(device.front() instanceof AlbumWriteActivity);
    }

    // ---- helpers

    /** The countdown timer kept in the field named by the holder of the list's row at the position. */
    static Timer countdown(RecyclerView list, int position, String field) throws Exception {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // getDeclaredField searches only the holder's own class, so the named field has to be
        // declared there rather than inherited.
        Field timer = holder.getClass().getDeclaredField(field);
        timer.setAccessible(true);
        return (Timer) timer.get(holder);
    }

    /** Whether the timer was cancelled: a cancelled timer takes no more tasks. */
    static boolean cancelled(Timer timer) {
        try {
            // Timer.schedule throws IllegalStateException once the timer is cancelled. On a live
            // timer the empty task is simply queued a minute ahead and does nothing.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 60000);
            return false;
        } catch (IllegalStateException e) {
            return true;
        }
    }

    /** Opens the first album of the album tab. */
    private AlbumDetailActivity openDetail(MainActivity main) {
        RecyclerView grid = albumTab(main).findViewById(R.id.rv_list);
        // Waits until the detail has either shown its empty label or listed some comments, then
        // waits for loading to end.
        device.waitFor(() -> grid.getAdapter().getItemCount() > 0);
        row(grid, 0).findViewById(R.id.iv_photo).performClick();
        AlbumDetailActivity detail = device.waitForScreen(AlbumDetailActivity.class);
        device.waitFor(() -> detail.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE
                || ((RecyclerView) detail.findViewById(R.id.rv_list)).getAdapter().getItemCount() > 0);
        idle();
        return detail;
    }

    /** Waits until no request is in flight: the loading dialog is gone. */
    private void idle() {
        device.waitFor(() -> !(device.topDialog() instanceof LoadingDialog));
    }

    private int myId() throws Exception {
        // This device's user id comes from the login answer for its token.
        return api(token(), "login").getInt("user_id");
    }

    private static void signUp(String token, String name, int sex) throws Exception {
        api(token, "signup", "username", name, "sex", String.valueOf(sex), "birthday", "1996-05-05");
    }

    /** An album of two freshly uploaded photos, made by the device with the token. */
    private static int album(String token, int price) throws Exception {
        // An album_id of 0 asks for a new album. Each of its two photos is a fresh upload made
        // with the same token.
        JSONObject res = api(token, "add_photo_album", "album_id", "0", "price", String.valueOf(price),
                "photo1", String.valueOf(JobsTest.upload(token)), "photo2", String.valueOf(JobsTest.upload(token)));
        return res.getInt("album_id");
    }

    /** Selects the album tab and answers its view. */
    private View albumTab(MainActivity main) {
        device.click(R.id.frm_tab_album);
        // A fixed half-second wait lets the pager switch tabs before the fragments are searched.
        device.wait(500);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // The first AlbumFragment found supplies the root view, so clicks and lookups stay
            // within the album tab even though tabs share ids.
            if (fragment instanceof AlbumFragment) return fragment.getView();
        }
        throw new AssertionError("no album tab");
    }

    /** Clicks a view of a part of the screen (the tabs share ids). */
    private void click(View part, int id) {
        part.findViewById(id).performClick();
        device.settle();
    }

    private View row(RecyclerView list, int position) {
        // Settles first so pending layout has created the holder. Null when no holder is bound at
        // that position.
        device.settle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private String rowText(RecyclerView list, int position, int id) {
        View row = row(list, position);
        // A missing row yields null text, so waitFor conditions written as
        // literal.equals(rowText(...)) stay false instead of throwing.
        return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
