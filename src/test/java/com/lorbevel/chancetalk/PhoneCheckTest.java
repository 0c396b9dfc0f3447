/*
 * Drives the SMS phone check that stands in front of the gifticon shop, from the My page menu
 * through to the shop's web page. requestCode captures the server's standard output while the code
 * is requested and pulls the texted code out of it with a regular expression. The tests then check
 * the two-minute countdown on the request button, a right or wrong code, a too-short number, and
 * the resend state when time runs out. A verified phone is checked both in the local MyInfo flag
 * and on the server, and after verification the menu opens the shop directly.
 */
package com.lorbevel.chancetalk;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.lorbevel.chancetalk.data.MyInfo;
import com.lorbevel.chancetalk.ui.activity.MainActivity;
import com.lorbevel.chancetalk.ui.activity.mypage.Gifticon2Activity;
import com.lorbevel.chancetalk.ui.activity.mypage.PhoneAuthenticationActivity;
import com.lorbevel.chancetalk.ui.popup.YesNoDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.lorbevel.chancetalk.PointJobsTest.text;
import static com.lorbevel.chancetalk.WithdrawTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The phone (SMS) check and the gifticon shop it opens. */
public class PhoneCheckTest extends AppTest {
    /**
     * Types the phone number on the phone check screen, asks for a code, confirms the notice
     * and returns the code the server texted (printed on its output).
     */
    static String requestCode(Device device, String phone) {
        type(device.front(), R.id.et_phone, phone);
        // The current System.out is kept so the finally block can put it back.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Auto-flush is on, so every printed line is in the buffer before it is parsed below.
        System.setOut(new PrintStream(printed, true));
        try {
            device.click(R.id.tv_authentication_request);
            // The request shows a notice first, and its positive button has to be pressed.
            device.waitForDialog(AlertDialog.class).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Settling lets the request finish while output is still captured, so the SMS line
            // lands in the buffer.
            device.settle();
        } finally {
            // Restoring in finally keeps a failed click from leaving later output redirected.
            System.setOut(out);
        }
        // Group 1 is the number the SMS went to and group 2 is the code. For "010-2345-6789" group
        // 1 must read "01023456789".
        Matcher m = Pattern.compile("\\[api-server SMS] to (\\d+): (\\d+)").matcher(printed.toString(StandardCharsets.UTF_8));
        // On a miss, the whole captured output becomes the failure message.
        assertTrue(printed.toString(), m.find());
        assertEquals(phone.replace("-", ""), m.group(1));
        return m.group(2);
    }

    /**
     * An unverified user who confirms the shop prompt is sent to the phone check screen.
     */
    private PhoneAuthenticationActivity openPhoneCheck() throws Exception {
        startSignedUp("민수", 0);
        device.click(R.id.frm_tab_my_page);
        device.click(R.id.frm_menu_gifticon_shop);
        device.waitForDialog(YesNoDialog.class);
        device.click(R.id.tv_btn_confirm);
        PhoneAuthenticationActivity auth = device.waitForScreen(PhoneAuthenticationActivity.class);
        assertEquals("휴대폰 인증", text(auth, R.id.tv_title));
        return auth;
    }

    @Test
    public void textedCodeVerifiesThePhoneAndOpensTheGifticonShop() throws Exception {
        PhoneAuthenticationActivity auth = openPhoneCheck();
        String code = requestCode(device, "010-2345-6789");
        // Once a code is sent, the request button turns into a countdown from 2:00, and one second
        // later it reads 1:59.
        assertEquals("2:00", text(auth, R.id.tv_authentication_request));
        device.wait(1000);
        assertEquals("1:59", text(auth, R.id.tv_authentication_request));
        // The number is locked while the countdown runs.
        assertFalse(auth.findViewById(R.id.et_phone).isEnabled());
        type(auth, R.id.et_authentication_code, code);
        device.click(R.id.tv_authentication_finish);

        Gifticon2Activity shop = device.waitForScreen(Gifticon2Activity.class);
        // Verification is checked both in the local flag and on the server's login data.
        assertTrue(MyInfo.getInstance(shop).user_verify_sms);
        assertEquals(1, api(token(), "login").getInt("user_verify_sms"));
        WebView page = shop.findViewById(R.id.wv_content);
        // The shop page loads with the session token and user id as query parameters.
        assertEquals("https://www.app-server.example/gift/gift_home?token=" + token() + "&user_id="
                + MyInfo.getInstance(shop).userInfo.userId, shadowOf(page).getLastLoadedUrl());
        // This stands in for the page's own JavaScript confirm. The app's WebChromeClient handles
        // it by showing the text in a YesNoDialog.
        boolean handled = shadowOf(page).getWebChromeClient().onJsConfirm(page, "", "스타벅스 아메리카노를 교환하시겠습니까?", new JsResult(result -> { }));
        assertTrue(handled);
        device.waitForDialog(YesNoDialog.class);
        assertTrue(device.texts().contains("스타벅스 아메리카노를 교환하시겠습니까?"));
        device.click(R.id.tv_btn_confirm);
        // Confirming calls back into the page through a javascript: URL.
        assertEquals("javascript:confirmOrder();", shadowOf(page).getLastLoadedUrl());

        // Back on the main screen, the menu opens the shop straight away because the phone is now
        // verified.
        device.click(R.id.iv_btn_back);
        device.waitForScreen(MainActivity.class);
        device.click(R.id.frm_menu_gifticon_shop);
        device.waitForScreen(Gifticon2Activity.class);
    }

    @Test
    public void wrongCodeAndShortNumberAreRefusedAndTheTimerEndsInAResend() throws Exception {
        PhoneAuthenticationActivity auth = openPhoneCheck();
        // A three-digit number is refused by a toast before any code is sent.
        type(auth, R.id.et_phone, "010");
        device.click(R.id.tv_authentication_request);
        device.waitFor(() -> "휴대폰 번호를 확인해 주세요.".equals(ShadowToast.getTextOfLatestToast()));

        String code = requestCode(device, "010-2345-6789");
        // This picks whichever of two fixed codes differs from the real one, so the entry is
        // always wrong.
        type(auth, R.id.et_authentication_code, code.equals("000000") ? "111111" : "000000");
        device.click(R.id.tv_authentication_finish);
        device.waitFor(() -> "인증번호가 일치하지 않습니다.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(device.front() instanceof PhoneAuthenticationActivity);
        assertFalse(MyInfo.getInstance(auth).user_verify_sms);
        assertEquals(0, api(token(), "login").getInt("user_verify_sms"));

        // Two full minutes bring the countdown to 0:00. One more second turns the button into
        // "재전송" and unlocks both the button and the number field.
        device.wait(120 * 1000);
        assertEquals("0:00", text(auth, R.id.tv_authentication_request));
        device.wait(1000);
        assertEquals("재전송", text(auth, R.id.tv_authentication_request));
        assertTrue(auth.findViewById(R.id.tv_authentication_request).isEnabled());
        assertTrue(auth.findViewById(R.id.et_phone).isEnabled());
    }
}
