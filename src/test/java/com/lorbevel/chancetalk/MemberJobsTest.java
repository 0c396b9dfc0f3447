/*
 * Exercises the member tab and member profiles against the stub server. Other members are first
 * created through direct API calls, and then this device signs up and starts the app. The list
 * tests check paging, distance and popularity sorting, and the photo, body and note buttons of a
 * row. Another list test checks that a filter confirmed during a pull to refresh decides the rows
 * shown. The profile tests check the photo viewer, voice playback, album locks and the album
 * countdown timer. MediaPlayer and Choreographer shadows stand in for the device's playback and
 * display frames. openTheOnlyMember is the shared way into a profile, and it needs exactly one
 * other member in the list.
 */
package com.lorbevel.chancetalk;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorbevel.chancetalk.data.MyInfo;
import com.lorbevel.chancetalk.stubserver.HeldAnswers;
import com.lorbevel.chancetalk.ui.activity.AlbumDetailActivity;
import com.lorbevel.chancetalk.ui.activity.MainActivity;
import com.lorbevel.chancetalk.ui.activity.UserProfileActivity;
import com.lorbevel.chancetalk.ui.fragment.MemberFragment;
import com.lorbevel.chancetalk.ui.fragment.TalkFragment;
import com.lorbevel.chancetalk.ui.popup.ImageDialog;
import com.lorbevel.chancetalk.ui.popup.SendNoteDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MemberJobsTest extends JobsTest {
    /** Job 6: the member list pages and sorts; a row opens the profile, its photo the viewer, its button a note. */
    @Test
    public void memberTab() throws Exception {
        signUp("device-b", "영희", 1);
        api("device-b", "set_user_photo", "photo_id", String.valueOf(upload("device-b")));
        // With the 19 members created here, device-b's member and the nearby member, 21 others
        // exist, one more than the first page of 20 rows.
        for (int i = 1; i <= 19; i++) signUp("device-" + i, "회원" + i, 1);
        signUp("device-near", "이웃", 1);
        // This member's position equals the device location set below, so the distance sort lists
        // this member first.
        api("device-near", "user_point", "lat", "37.5", "lng", "127.0");
        // The popularity check further down expects device-b's member first after this single
        // profile view of user 2.
        api("device-1", "user_detail", "user_id", "2", "other_profile", "1");
        device.setLocation(37.5, 127.0);
        MainActivity main = startSignedUp("민수", 0);
        device.click(R.id.frm_tab_member);
        View tab = tab(main, MemberFragment.class);
        RecyclerView rv = tab.findViewById(R.id.rv_list);
        device.waitFor(() -> rv.getAdapter().getItemCount() == 20);
        rv.scrollToPosition(19);
        // Scrolling to the last row loads the next page, which holds the one remaining member.
        device.waitFor(() -> rv.getAdapter().getItemCount() == 21);

        tap(tab.findViewById(R.id.tv_sort_distance));
        device.waitFor(() -> "이웃".equals(text(row(rv, 0), R.id.tv_name)));
        tap(tab.findViewById(R.id.tv_sort_popularity));
        device.waitFor(() -> "영희".equals(text(row(rv, 0), R.id.tv_name)));

        tap(row(rv, 0).findViewById(R.id.iv_photo));
        // Tapping the row's photo opens the image viewer, and closing it is needed before the row
        // can be tapped again.
        device.waitForDialog(ImageDialog.class);
        device.click(R.id.iv_close);
        tap(row(rv, 0).findViewById(R.id.frm_body));
        device.waitForScreen(UserProfileActivity.class);
        // waitLoaded lets the profile finish loading before back is pressed, so no request is left
        // pending.
        waitLoaded();
        device.click(R.id.iv_btn_back);
        tap(row(rv, 0).findViewById(R.id.frm_btn_point_talk));
        SendNoteDialog dialog = device.waitForDialog(SendNoteDialog.class);
        ((TextView) dialog.findViewById(R.id.et_content)).setText("반가워요");
        device.click(R.id.tv_btn_confirm);
        device.waitFor(() -> !dialog.isShowing());
        assertEquals("쪽지가 전송 되었습니다.", ShadowToast.getTextOfLatestToast());
        // The test expects 90 points to remain on this member's balance after one note is sent.
        assertEquals(90, MyInfo.getInstance(main).userInfo.userPoint);
        // The server's note list for this device must show the recipient's nickname first, which
        // confirms that the note was really sent.
        assertEquals("영희", api(token(), "note_list").getJSONArray("list").getJSONObject(0).getString("other_username"));

        tap(tab.findViewById(R.id.iv_btn_view_mode));
        device.waitFor(() -> rv.getAdapter().getItemCount() == 20);
        // Switching the view mode reloads the first page of 20 members and swaps the list to a
        // grid layout.
        assertTrue(rv.getLayoutManager() instanceof GridLayoutManager);
    }

    /** Job 6: a filter confirmed while the list still loads (a pull to refresh) is the one listed. */
    @Test
    public void filterConfirmedWhileTheListLoadsIsListed() throws Exception {
        signUp("device-b", "영희", 1);
        signUp("device-c", "철수", 0);
        MainActivity main = startSignedUp("민수", 0);
        device.click(R.id.frm_tab_member);
        View tab = tab(main, MemberFragment.class);
        RecyclerView rv = tab.findViewById(R.id.rv_list);
        // Both other members are listed before filtering; of the two, only the one signed up with
        // 1 is expected to pass the woman filter.
        device.waitFor(() -> rv.getAdapter().getItemCount() == 2);
        // The first load must be finished, so that only the refresh and the filter are in flight
        // inside the held section.
        device.waitForRequests();

        // The pull to refresh and the filter confirmation both happen inside HeldAnswers.during,
        // so the refresh is still loading when the filter is confirmed.
        HeldAnswers.during(server, () -> {
            pull(device, tab.findViewById(R.id.swipeRefreshLayout));
            tap(tab.findViewById(R.id.tv_condition));
            device.click(R.id.tv_opt_sex_woman);
            device.click(R.id.tv_btn_confirm);
        });
        device.waitForRequests();
        // The filtered answer must win over the refresh answer: one row, device-b's member.
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("영희", text(row(rv, 0), R.id.tv_name));
    }

    /** Job 13: a member's profile with photos, voice and albums; my own profile shows my paid album open. */
    @Test
    public void userProfile() throws Exception {
        signUp("device-b", "영희", 1);
        api("device-b", "set_user_photo", "photo_id", String.valueOf(upload("device-b")));
        api("device-b", "set_user_back_photo", "photo_id", String.valueOf(upload("device-b")));
        String voice = upload("device-b", "set_user_voice", "user_voice", "voice_during_time", "3").getString("user_voice");
        // ShadowMediaPlayer can only prepare data sources that were registered with media info, so
        // the uploaded voice URL gets a 3000 ms clip.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(3000, 0));
        api("device-b", "add_photo_album", "photo1", String.valueOf(upload("device-b")));
        // With one free album and one priced at 50 points, the album row must show its first lock
        // and hide its second.
        api("device-b", "add_photo_album", "photo1", String.valueOf(upload("device-b")), "price", "50");
        // This device's own member is signed up over the API, then gets a paid album and a talk
        // post, so startApp opens straight into the main screen.
        signUp(token(), "민수", 0);
        api(token(), "add_photo_album", "photo1", String.valueOf(upload(token())), "price", "50");
        api(token(), "talk_write", "content", "내 톡");
        MainActivity main = (MainActivity) startApp();

        UserProfileActivity profile = openTheOnlyMember(main);
        RecyclerView rv = profile.findViewById(R.id.rv_list);
        // Two rows are expected: the profile header at position 0 and the album row at position 1.
        device.waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("영희님의 프로필", text(profile.getWindow().getDecorView(), R.id.tv_title));
        View albums = row(rv, 1);
        assertTrue(albums.findViewById(R.id.iv_lock1).isShown());
        assertFalse(albums.findViewById(R.id.iv_lock2).isShown());

        for (int photo : new int[]{R.id.iv_photo, R.id.iv_banner}) {
            tap(row(rv, 0).findViewById(photo));
            device.waitForDialog(ImageDialog.class);
            device.click(R.id.iv_close);
        }
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Each MediaPlayer created from here on is recorded, so the first entry is the one the
        // voice button creates.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        tap(row(rv, 0).findViewById(R.id.iv_btn_voice));
        // The host's clock runs on with the spinning animation: the 3 s intro plays through.
        device.wait(300);
        assertEquals(DataSource.toDataSource(voice), players.get(0).getDataSource());
        // END is the state after release, so the whole 3 s clip played and the player was freed.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertTrue(profile.findViewById(R.id.lly_voice).isShown());
        device.click(R.id.iv_voice_close);
        // The voice close button hides the voice panel again.
        assertFalse(profile.findViewById(R.id.lly_voice).isShown());

        tap(row(rv, 1).findViewById(R.id.iv_photo2));
        device.waitForScreen(AlbumDetailActivity.class);
        waitLoaded();
        device.click(R.id.iv_btn_back);
        device.waitForScreen(UserProfileActivity.class);
        // Two back presses, one from the album screen and one from the profile, return to the main
        // screen for the talk-tab part.
        device.click(R.id.iv_btn_back);

        device.click(R.id.frm_tab_talk);
        RecyclerView talks = tab(main, TalkFragment.class).findViewById(R.id.rv_list);
        device.waitFor(() -> talks.getAdapter().getItemCount() == 1);
        tap(row(talks, 0).findViewById(R.id.frm_body));
        UserProfileActivity mine = device.waitForScreen(UserProfileActivity.class);
        RecyclerView myAlbums = mine.findViewById(R.id.rv_list);
        // Tapping the device's own talk post opens its own profile, where the own paid album must
        // not show a lock.
        device.waitFor(() -> myAlbums.getAdapter().getItemCount() == 2);
        assertEquals("민수님의 프로필", text(mine.getWindow().getDecorView(), R.id.tv_title));
        assertFalse(row(myAlbums, 1).findViewById(R.id.iv_lock1).isShown());
    }

    @Test
    public void voiceStopsWhenTheProfileScreenEnds() throws Exception {
        signUp("device-b", "영희", 1);
        String voice = upload("device-b", "set_user_voice", "user_voice", "voice_during_time", "3").getString("user_voice");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(3000, 0));
        MainActivity main = startSignedUp("민수", 0);
        UserProfileActivity profile = openTheOnlyMember(main);
        RecyclerView rv = profile.findViewById(R.id.rv_list);
        waitLoaded();

        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // The spinning mark runs on display frames, which come as the clock goes, as on a device.
        ShadowChoreographer.setPaused(true);
        tap(row(rv, 0).findViewById(R.id.iv_btn_voice));
        device.wait(1000);
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        profile.finish();
        // Finishing the activity and settling must release the player, moving it from STARTED to
        // END before the clip would end.
        device.settle();
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    /** Leaving a profile stops the countdown of an album bought from it. */
    @Test
    public void profileCountdownStopsWithTheScreen() throws Exception {
        signUp("device-b", "영희", 1);
        // Only device-b's album id is kept, so that this device can buy it over the API.
        int id = api("device-b", "add_photo_album", "photo1", String.valueOf(upload("device-b")), "price", "50").getInt("album_id");
        signUp(token(), "민수", 0);
        api(token(), "album_purchase", "album_id", String.valueOf(id));
        MainActivity main = (MainActivity) startApp();
        RecyclerView rv = openTheOnlyMember(main).findViewById(R.id.rv_list);
        // Right after purchase, the first album slot shows remaining time as hh:mm:ss starting
        // with 23 or 24, e.g. "23:59:58", which shows the countdown is running.
        device.waitFor(() -> rv.getAdapter().getItemCount() == 2 && text(row(rv, 1), R.id.tv_allowed_time1).matches("2[34]:\\d\\d:\\d\\d"));
        device.waitForRequests();
        // Reads the Timer behind the first slot's countdown in row 1, so its cancellation can be
        // checked after the screen closes.
        Timer countdown = AlbumJobsTest.countdown(rv, 1, "timer1");
        device.click(R.id.iv_btn_back);
        device.waitForScreen(MainActivity.class);
        assertTrue(AlbumJobsTest.cancelled(countdown));
    }

    /** Opens, from the member tab, the profile of the one member it lists. */
    private UserProfileActivity openTheOnlyMember(MainActivity main) throws Exception {
        device.click(R.id.frm_tab_member);
        RecyclerView members = tab(main, MemberFragment.class).findViewById(R.id.rv_list);
        // Waiting for exactly one row makes row 0 the single other member.
        device.waitFor(() -> members.getAdapter().getItemCount() == 1);
        tap(row(members, 0).findViewById(R.id.frm_body));
        return device.waitForScreen(UserProfileActivity.class);
    }
}
