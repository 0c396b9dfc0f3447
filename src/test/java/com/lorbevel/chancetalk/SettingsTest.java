/*
 * Drives the settings screen, which open() reaches from the My page tab. The first test taps the
 * preview and sound switches and saves. It then checks the server's copy through a fresh login and
 * the device-side switches by reopening the screen. It also checks the version text and the store
 * intent sent by the version button. The second test turns message receiving off, checks that the
 * other four switches end up off and disabled, then saves and checks that the server has every
 * flag off.
 */
package com.lorbevel.chancetalk;

import android.content.Intent;
import android.widget.TextView;

import com.lorbevel.chancetalk.ui.activity.MainActivity;
import com.lorbevel.chancetalk.ui.activity.mypage.SettingsActivity;
import com.lorbevel.chancetalk.util.Util;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SettingsTest extends AppTest {
    @Test
    public void switchesAreSavedOnTheServerAndSoundAndVibrationOnTheDevice() throws Exception {
        startSignedUp("민수", 0);
        SettingsActivity settings = open();
        // The version line has to show the same value that Util.getVersion returns for this app.
        assertEquals("현재 버전 | " + Util.getVersion(settings), ((TextView) device.find(R.id.tv_version)).getText().toString());
        device.click(R.id.frm_item_msg_preview);
        device.click(R.id.frm_item_sound);
        device.click(R.id.tv_btn_save);
        device.waitFor(() -> "설정 정보가 저장 되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
        // After the save toast, the settings screen closes; MainActivity has to be in front again
        // because open() starts by tapping the My page tab.
        device.wait(2000);
        device.front(MainActivity.class);
        JSONObject me = api(token(), "login");
        assertEquals(1, me.getInt("user_noti"));
        assertEquals(1, me.getInt("user_noti_screen"));
        // Preview was on and one tap turned it off; the login answer has no sound flag, so sound
        // is checked on the reopened screen instead.
        assertEquals(0, me.getInt("user_noti_preview"));

        open();
        assertFalse(device.find(R.id.frm_item_msg_preview).isSelected());
        assertFalse(device.find(R.id.frm_item_sound).isSelected());
        // Vibration was never tapped, so it stays selected; this shows that one switch's tap does
        // not move the others.
        assertTrue(device.find(R.id.frm_item_vibration).isSelected());
        device.click(R.id.tv_btn_check_version);
        // The version button sends the store intent outside the app, so it is the newest entry in
        // device.external.
        Intent store = device.external.get(device.external.size() - 1);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + device.app.getPackageName(), store.getDataString());
    }

    @Test
    public void receivingOffTurnsTheOthersOffAndLocksThem() throws Exception {
        startSignedUp("민수", 0);
        open();
        device.click(R.id.frm_item_msg_recv);
        for (int id : new int[]{R.id.frm_item_screen_off, R.id.frm_item_msg_preview, R.id.frm_item_sound, R.id.frm_item_vibration}) {
            assertFalse(device.find(id).isSelected());
            // Each dependent switch is both cleared and disabled, so it cannot be turned back on
            // while receiving is off.
            assertFalse(device.find(id).isEnabled());
        }
        device.click(R.id.tv_btn_save);
        device.waitFor(() -> "설정 정보가 저장 되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject me = api(token(), "login");
        // The sum is zero when all three flags are zero, which is what turning receiving off must
        // have saved.
        assertEquals(0, me.getInt("user_noti") + me.getInt("user_noti_screen") + me.getInt("user_noti_preview"));
    }

    private SettingsActivity open() {
        device.click(R.id.frm_tab_my_page);
        device.click(R.id.frm_menu_setting);
        return device.waitForScreen(SettingsActivity.class);
    }
}
