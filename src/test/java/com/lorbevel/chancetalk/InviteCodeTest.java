/*
 * Tests the invite code. A friend signs up on a second device. My code is shown and copied to the
 * clipboard, entering my own code is refused, and the friend's code is accepted. Both accounts
 * then gain invite_gift_points, and the field stays locked to the friend's code afterwards.
 */
package com.lorbevel.chancetalk;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.lorbevel.chancetalk.ui.activity.mypage.MyProfileActivity;
import com.lorbevel.chancetalk.ui.activity.mypage.ProfileEditActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class InviteCodeTest extends AppTest {
    @Test
    public void myCodeIsShownAndCopiedAndAFriendsCodeCreditsBoth() throws Exception {
        // The friend signs up through the API with its own token, which yields its invite key and
        // starting points.
        JSONObject friend = api("device-b", "signup", "username", "영희", "sex", "1", "birthday", "1996-05-05");
        startSignedUp("민수", 0);
        String mine = api(token(), "login").getString("user_invite_key");
        device.click(R.id.frm_btn_title_profile);
        device.waitForScreen(MyProfileActivity.class);
        device.click(R.id.tv_btn_cancel);
        device.click(R.id.frm_my_invite_code);
        assertEquals(mine, ((TextView) device.find(R.id.tv_invite_code)).getText().toString());
        device.click(R.id.frm_invite_code_copy);
        ClipboardManager clipboard = (ClipboardManager) device.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(mine, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // A tap on the background closes the code popup.
        device.click(R.id.rly_bg);

        device.click(R.id.tv_btn_profile_edit);
        device.waitForScreen(ProfileEditActivity.class);
        ((EditText) device.find(R.id.et_invite_code)).setText(mine);
        device.click(R.id.frm_do_auth);
        // My own code is refused as nonexistent.
        device.waitFor(() -> "존재하지 않는 초대코드입니다.".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) device.find(R.id.et_invite_code)).setText(friend.getString("user_invite_key"));
        device.click(R.id.frm_do_auth);
        // An accepted code disables the check button.
        device.waitFor(() -> !device.find(R.id.frm_do_auth).isEnabled());
        ((EditText) device.find(R.id.et_intro)).setText("반가워요");
        device.click(R.id.tv_btn_save);
        // Saving shows a dialog with the registration message, and confirm closes it.
        device.waitFor(() -> device.topDialog() != null && device.texts().toString().contains("초대코드가 등록 되었습니다."));
        device.click(R.id.tv_btn_confirm);
        device.waitForScreen(MyProfileActivity.class);

        int points = api(token(), "chancetalk_info").getInt("invite_gift_points");
        // The friend gains exactly invite_gift_points over its points at signup.
        assertEquals(friend.getInt("user_point") + points, api("device-b", "user_point").getInt("user_point"));
        // The test expects my balance to start at 100, so it should now be 100 plus the gift.
        assertEquals(100 + points, api(token(), "user_point").getInt("user_point"));
        // Registered once: the field then shows the code and takes no other.
        device.click(R.id.tv_btn_profile_edit);
        device.waitForScreen(ProfileEditActivity.class);
        assertEquals(friend.getString("user_invite_key"), ((TextView) device.find(R.id.et_invite_code)).getText().toString());
        assertFalse(device.find(R.id.frm_do_auth).isEnabled());
    }
}
