/*
 * Three separate checks on an app with a signed-up user. The first restarts the process and opens
 * MainActivity directly, then reads the album bonus tier labels. The second makes a voice report
 * from another user's profile and checks that the report names that user. The third starts the
 * intent built for a block-list push and checks that the block tab is shown. loaded() waits for
 * the loading dialog to go away. text, fragment and field are small helpers that read a TextView,
 * find a fragment by its class and read private fields by reflection.
 */
package com.lorbevel.chancetalk;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorbevel.chancetalk.ui.activity.AlbumWriteActivity;
import com.lorbevel.chancetalk.ui.activity.MainActivity;
import com.lorbevel.chancetalk.ui.activity.UserProfileActivity;
import com.lorbevel.chancetalk.ui.activity.mypage.FriendBlockActivity;
import com.lorbevel.chancetalk.ui.fragment.BlockFragment;
import com.lorbevel.chancetalk.ui.fragment.MemberFragment;
import com.lorbevel.chancetalk.ui.popup.LoadingDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Values kept across a restart, the voice report's user and the page a block-list push opens. */
public class SavedBonusReportAndBlockPageTest extends AppTest {
    @Test
    public void albumBonusTiersShowTheirHoursAfterARestart() throws Exception {
        startSignedUp("민수", 0);
        // The first start's requests must have finished before the process ends, so no answer can
        // land in the reset state.
        loaded();
        // The process ends; Android brings the main screen back without the splash's login.
        device.close();
        Device.resetProcess();
        // MainActivity starts with no login in between, so the tier labels can only come from
        // values the first run kept.
        device.start(new Intent(device.app, MainActivity.class));
        device.click(R.id.frm_tab_album);
        device.click(R.id.tv_btn_album_write);
        AlbumWriteActivity write = device.waitForScreen(AlbumWriteActivity.class);
        // stubs/api-server.properties: album_bonus.N=points|hours
        assertEquals("100P를 사용하여 1시간 상위 노출", text(write.findViewById(R.id.tv_display_option1)));
        assertEquals("200P를 사용하여 3시간 상위 노출", text(write.findViewById(R.id.tv_display_option2)));
        assertEquals("500P를 사용하여 12시간 상위 노출", text(write.findViewById(R.id.tv_display_option3)));
    }

    @Test
    public void voiceReportNamesTheShownUser() throws Exception {
        int other = api("device-b", "signup", "username", "영희", "sex", "1", "birthday", "1996-05-05").getInt("user_id");
        // device-b uploads a voice with a duration of 5; the answer gives the voice's source
        // string.
        String voice = JobsTest.upload("device-b", "set_user_voice", "user_voice", "voice_during_time", "5").getString("user_voice");
        // This registers that source with ShadowMediaPlayer with a length of 5000 ms; without it,
        // Robolectric has no media info for the voice that the profile plays.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(5000, 0));
        MainActivity main = startSignedUp("민수", 0);
        device.click(R.id.frm_tab_member);
        RecyclerView users = fragment(main.getSupportFragmentManager().getFragments(), MemberFragment.class).getView().findViewById(R.id.rv_list);
        // The wait requires the first row to be bound, not just counted, because its views are
        // read next.
        device.waitFor(() -> users.getAdapter().getItemCount() > 0 && users.findViewHolderForAdapterPosition(0) != null);
        // The only other user who signed up has to be the first member row.
        assertEquals("영희", text(users.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name)));
        users.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.frm_body).performClick();
        device.settle();

        UserProfileActivity profile = device.waitForScreen(UserProfileActivity.class);
        RecyclerView rows = profile.findViewById(R.id.rv_list);
        // The voice button counts only once it is shown, which happens after the profile's data
        // has arrived.
        device.waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null
                && rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_btn_voice).isShown());
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_btn_voice).performClick();
        // A short pause after playback starts, before the report button is tapped.
        device.wait(300);
        device.click(R.id.tv_voice_report);
        String reported = device.app.getString(R.string.reported_voice);
        device.waitFor(() -> reported.equals(ShadowToast.getTextOfLatestToast()));
        // Two reflective reads: first the server's store, then its reports list.
        List<Map<String, Object>> reports = field(field(server, "store"), "reports");
        assertEquals(1, reports.size());
        // With exactly one report, its target has to be the profile's owner, not the viewer.
        assertEquals(other, reports.get(0).get("target_id"));
    }

    @Test
    public void blockListPushOpensTheBlockPage() throws Exception {
        startSignedUp("민수", 0);
        // The intent is built with page id "block_list" and empty values for the other arguments,
        // then started directly without a notification.
        device.start(((MyApplication) device.app).getIntentFromPush(device.app, "", "block_list", ""));
        device.wait(1000);
        FriendBlockActivity page = device.waitForScreen(FriendBlockActivity.class);
        assertTrue(page.findViewById(R.id.frm_tab_block_list).isSelected());
        // Page 1 of the pager is its second page; the selected tab, the pager's position and the
        // BlockFragment's visible hint all have to agree.
        assertEquals(1, ((ViewPager) page.findViewById(R.id.vw_pager)).getCurrentItem());
        assertTrue(fragment(page.getSupportFragmentManager().getFragments(), BlockFragment.class).getUserVisibleHint());
        // Waits for the block list's request before the test ends.
        loaded();
    }

    /** Waits until the lists' requests have been answered (each shows a loading dialog until then). */
    private void loaded() {
        device.waitFor(() -> device.dialog(LoadingDialog.class) == null);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static <T extends Fragment> T fragment(List<Fragment> fragments, Class<T> cls) {
        // Returns the first fragment of the given class; if there is none, it throws an
        // AssertionError that lists every fragment it saw.
        for (Fragment f : fragments) if (cls.isInstance(f)) return cls.cast(f);
        throw new AssertionError("no " + cls.getSimpleName() + " in " + fragments);
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        // The cast is unchecked, so a wrong type fails only where the caller uses the value.
        return (T) f.get(owner);
    }
}
