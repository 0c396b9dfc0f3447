/*
 * Opens each entry of the my-page tab and checks that it leads to its screen and back to the main
 * screen, all through the private back helper. The gifticon entry first shows a prompt because the
 * member is not phone-verified, and confirming it opens the phone check. The share entry and the
 * three outside links do not open screens in the app; they are checked as the last intent recorded
 * in device.external. The test ends with the main screen in front, which shows that the external
 * intents left the app untouched.
 */
package com.lorbevel.chancetalk;

import android.app.Activity;
import android.content.Intent;

import com.lorbevel.chancetalk.ui.activity.AlbumManageActivity;
import com.lorbevel.chancetalk.ui.activity.ImageMgrActivity;
import com.lorbevel.chancetalk.ui.activity.MainActivity;
import com.lorbevel.chancetalk.ui.activity.mypage.CashWithdrawActivity;
import com.lorbevel.chancetalk.ui.activity.mypage.ChargeActivity;
import com.lorbevel.chancetalk.ui.activity.mypage.CustomerCenterActivity;
import com.lorbevel.chancetalk.ui.activity.mypage.FriendBlockActivity;
import com.lorbevel.chancetalk.ui.activity.mypage.MyProfileActivity;
import com.lorbevel.chancetalk.ui.activity.mypage.NotiListActivity;
import com.lorbevel.chancetalk.ui.activity.mypage.PhoneAuthenticationActivity;
import com.lorbevel.chancetalk.ui.activity.mypage.PointHistoryActivity;
import com.lorbevel.chancetalk.ui.activity.mypage.PresentCheckActivity;
import com.lorbevel.chancetalk.ui.activity.mypage.PurchasedAlbumActivity;
import com.lorbevel.chancetalk.ui.activity.mypage.SettingsActivity;
import com.lorbevel.chancetalk.ui.activity.mypage.SsumActivity;
import com.lorbevel.chancetalk.ui.activity.mypage.TermsActivity;
import com.lorbevel.chancetalk.ui.popup.LoadingDialog;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MyPageTest extends AppTest {
    @Test
    public void eachEntryOpensItsScreenAndTheLinksLeaveTheApp() throws Exception {
        startSignedUp("민수", 0);
        device.click(R.id.frm_tab_my_page);
        // Each pair is a menu view id and the screen class its click must open.
        Object[][] entries = {
                {R.id.frm_menu_profile, MyProfileActivity.class}, {R.id.frm_menu_setting, SettingsActivity.class},
                {R.id.frm_menu_present_check, PresentCheckActivity.class}, {R.id.frm_menu_friend_block, FriendBlockActivity.class},
                {R.id.frm_menu_ssum, SsumActivity.class}, {R.id.frm_menu_point_purchase, ChargeActivity.class},
                {R.id.frm_menu_photo_upload, ImageMgrActivity.class}, {R.id.frm_menu_withdraw, CashWithdrawActivity.class},
                {R.id.frm_menu_point_history, PointHistoryActivity.class}, {R.id.frm_menu_purchased_album, PurchasedAlbumActivity.class},
                {R.id.frm_menu_album_manage, AlbumManageActivity.class}, {R.id.frm_menu_terms, TermsActivity.class},
                {R.id.frm_menu_notifications, NotiListActivity.class}, {R.id.frm_menu_customer_center, CustomerCenterActivity.class}};
        for (Object[] entry : entries) {
            device.click((Integer) entry[0]);
            back(device.waitForScreen(((Class<?>) entry[1]).asSubclass(Activity.class)));
        }
        // Not SMS-verified: the gifticon shop first offers the phone check.
        device.click(R.id.frm_menu_gifticon_shop);
        // Confirming the prompt leads to the phone check screen instead of the shop.
        device.click(R.id.tv_btn_confirm);
        back(device.waitForScreen(PhoneAuthenticationActivity.class));

        device.click(R.id.frm_share_kakao);
        // The share entry's intent is the latest one in device.external.
        Intent share = device.external.get(device.external.size() - 1);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must contain the store link built from this app's package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + device.app.getPackageName()));
        int[] links = {R.id.frm_cyber_1388, R.id.frm_cyber_police, R.id.frm_fishing_caution};
        // Hosts line up with links by index, so links[i] must open hosts[i].
        String[] hosts = {"www.cyber1388.kr", "www.police.go.kr", "m.blog.naver.com"};
        for (int i = 0; i < links.length; i++) {
            device.click(links[i]);
            Intent view = device.external.get(device.external.size() - 1);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(hosts[i], view.getData().getHost());
        }
        device.front(MainActivity.class);
    }

    /** Lets the screen load, then leaves it with the back key. */
    private void back(Activity screen) {
        // The one-second wait lets the screen start its loading before the loading dialog's
        // absence is awaited.
        device.wait(1000);
        device.waitFor(() -> device.dialog(LoadingDialog.class) == null);
        // onBackPressed is called on the screen object itself, so the press goes to that exact
        // activity.
        screen.onBackPressed();
        device.settle();
        // Every entry must return to the main screen before the next one is clicked.
        device.waitForScreen(MainActivity.class);
    }
}
