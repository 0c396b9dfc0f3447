/*
 * Reaches the signout screen through openSignout, which goes from the profile screen to profile
 * editing and then to signout. The first test picks a preset reason and expects every screen to
 * close, the saved user info to become invalid and the server to refuse the token's login. The
 * second test chooses the typed reason and leaves it empty. It expects the hint toast, the signout
 * screen still in front and the account still able to log in.
 */
package com.lorbevel.chancetalk;

import android.widget.EditText;

import com.lorbevel.chancetalk.data.MyInfo;
import com.lorbevel.chancetalk.ui.activity.mypage.MyProfileActivity;
import com.lorbevel.chancetalk.ui.activity.mypage.ProfileEditActivity;
import com.lorbevel.chancetalk.ui.activity.mypage.SignoutActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SignoutTest extends AppTest {
    @Test
    public void presetReasonSignsOutClearsTheDeviceAndClosesEveryScreen() throws Exception {
        startSignedUp("민수", 0);
        openSignout();
        device.click(R.id.frm_option3);
        assertTrue(device.find(R.id.frm_option3).isSelected());
        // Picking a preset option leaves the typed-reason option unselected, so the two kinds of
        // reason are exclusive.
        assertFalse(device.find(R.id.frm_option_misc).isSelected());
        device.click(R.id.tv_btn_signout);
        // No screen in front means that every activity has been finished.
        device.waitFor(() -> device.front() == null);
        assertFalse(MyInfo.getInstance(device.app).isValid());
        assertEquals("error", api(token(), "login").getString("result"));
    }

    @Test
    public void emptyTypedReasonIsRefused() throws Exception {
        startSignedUp("민수", 0);
        openSignout();
        device.click(R.id.frm_option2);
        // Switching to the typed reason after a preset one makes the text field required.
        device.click(R.id.frm_option_misc);
        ((EditText) device.find(R.id.et_content)).setText("");
        device.click(R.id.tv_btn_signout);
        assertEquals(device.app.getString(R.string.signout_reason_misc_hint), ShadowToast.getTextOfLatestToast());
        device.front(SignoutActivity.class);
        // The refused attempt sent nothing, so the server still accepts the login.
        assertEquals("ok", api(token(), "login").getString("result"));
    }

    private void openSignout() {
        device.click(R.id.frm_btn_title_profile);
        device.waitForScreen(MyProfileActivity.class);
        device.click(R.id.tv_btn_cancel);
        device.click(R.id.tv_btn_profile_edit);
        device.waitForScreen(ProfileEditActivity.class);
        device.click(R.id.tv_btn_signout);
        device.waitForScreen(SignoutActivity.class);
    }
}
