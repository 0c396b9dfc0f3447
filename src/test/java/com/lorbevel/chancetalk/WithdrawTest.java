package com.lorbevel.chancetalk;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.lorbevel.chancetalk.model.FmBank;
import com.lorbevel.chancetalk.sqldatabase.BankDao;
import com.lorbevel.chancetalk.ui.activity.MainActivity;
import com.lorbevel.chancetalk.ui.activity.mypage.CashWithdraw2Activity;
import com.lorbevel.chancetalk.ui.activity.mypage.CashWithdrawActivity;
import com.lorbevel.chancetalk.ui.activity.mypage.PhoneAuthenticationActivity;
import com.lorbevel.chancetalk.ui.popup.YesNoDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.lorbevel.chancetalk.PointJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Cash withdrawal: agreement, the request form, its SMS confirmation and its cancel; the bank list it offers. */
public class WithdrawTest extends AppTest {
    /** Starts the app with 3,100 points, 3,000 of them gifts from 30 other members, and opens the withdrawal. */
    private void openWithdraw() throws Exception {
        // This device signs up first so that its user id can be the target of the gifts below; the
        // 30 others each use their own device token.
        String me = api(token(), "signup", "username", "민수", "sex", "0", "birthday", "1995-03-01").getString("user_id");
        // Thirty gifts of 100 points add 3,000 to the account, which the form later shows as 3,100
        // withdrawable.
        for (int i = 1; i <= 30; i++) {
            api("device-" + i, "signup", "username", "회원" + i, "sex", "1", "birthday", "1996-05-05");
            api("device-" + i, "point_present", "other_id", me, "points", "100");
        }
        startApp();
        device.click(R.id.frm_tab_my_page);
        device.click(R.id.frm_menu_withdraw);
        device.waitForScreen(CashWithdrawActivity.class);
    }

    private CashWithdraw2Activity agree() {
        // The consent box must be checked first; without it the request button only shows a toast,
        // as the second test checks.
        device.click(R.id.frm_check_license);
        device.click(R.id.tv_btn_req_withdraw);
        CashWithdraw2Activity form = device.waitForScreen(CashWithdraw2Activity.class);
        // The withdrawable amount is filled in after the screen opens, so the test waits for it
        // instead of reading it at once.
        device.waitFor(() -> text(form, R.id.tv_withdrawable_point).equals("3,100"));
        return form;
    }

    private void select(Activity activity, int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        // Settling after setSelection lets the selection be handled before the caller reads the
        // price text.
        device.settle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void fillAccount(Activity form) {
        type(form, R.id.et_account_num, "110-123-456789");
        type(form, R.id.et_account_name, "김민수");
        type(form, R.id.et_pin, "950301-1234567");
        type(form, R.id.et_address, "서울시 중구 세종대로 110");
    }

    @Test
    public void withdrawalIsConfirmedByTheTextedCodeAndCancelled() throws Exception {
        openWithdraw();
        CashWithdraw2Activity form = agree();
        select(form, R.id.sp_req_points, 1);
        // Position 1 is 2,000 points; the net 140 plus the 20 tax and the 500 fee add back to 660.
        assertEquals("140원\n(세금 : 20원, 송금수수료 : 500원을 제외한 실제 송금액)", text(form, R.id.tv_price));
        select(form, R.id.sp_bank, 2);
        String bank = (String) ((Spinner) form.findViewById(R.id.sp_bank)).getSelectedItem();
        assertEquals("KB국민은행", bank);
        fillAccount(form);
        device.click(R.id.tv_btn_req_withdraw);

        PhoneAuthenticationActivity auth = device.waitForScreen(PhoneAuthenticationActivity.class);
        assertEquals("환급 신청 본인 인증", text(auth, R.id.tv_title));
        String code = PhoneCheckTest.requestCode(device, "010-1234-5678");
        // Picks a code sure to differ from the texted one: 111111 when the real code is 000000,
        // else 000000.
        type(auth, R.id.et_authentication_code, code.equals("000000") ? "111111" : "000000");
        device.click(R.id.tv_authentication_finish);
        device.waitFor(() -> "인증번호가 일치하지 않습니다.".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code must leave the server's balance at 3,100.
        assertEquals(3100, api(token(), "user_point").getInt("user_point"));
        type(auth, R.id.et_authentication_code, code);
        device.click(R.id.tv_authentication_finish);
        device.waitForDialog(AlertDialog.class).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        device.waitForScreen(MainActivity.class);
        JSONObject info = api(token(), "refund_info");
        // The 2,000 requested leaves the balance: 3,100 minus 2,000 is 1,100.
        assertEquals(1100, info.getInt("user_point"));
        assertEquals(2000, info.getInt("refund_requesting_point"));
        assertEquals(bank, info.getString("user_bank"));
        assertEquals("김민수", info.getString("user_bank_name"));

        // pending: the menu opens the second step with the saved account, where the request is deleted
        device.click(R.id.frm_menu_withdraw);
        CashWithdraw2Activity pending = device.waitForScreen(CashWithdraw2Activity.class);
        // The saved account appears only once the pending request has loaded, so the test waits
        // for it.
        device.waitFor(() -> text(pending, R.id.tv_saved_data).contains("110-123-456789"));
        assertEquals("2,000", text(pending, R.id.tv_requesting_point));
        device.click(R.id.tv_btn_req_delete);
        device.waitForDialog(YesNoDialog.class);
        device.click(R.id.tv_btn_confirm);
        // Deleting the request brings back the registration form, and the 2,000 returns to the
        // balance of 3,100.
        device.waitFor(() -> pending.findViewById(R.id.lly_regist).getVisibility() == View.VISIBLE);
        assertEquals("0", text(pending, R.id.tv_requesting_point));
        info = api(token(), "refund_info");
        assertEquals(3100, info.getInt("user_point"));
        assertEquals(0, info.getInt("refund_requesting_point"));
    }

    @Test
    public void formRefusesWhatIsMissingAndTheServerMoreThanIsHeld() throws Exception {
        openWithdraw();
        device.click(R.id.tv_btn_req_withdraw);
        assertEquals("환급 신청에 필요한 개인정보 수집 및 활용에 동의하셔야 합니다.", ShadowToast.getTextOfLatestToast());
        CashWithdraw2Activity form = agree();

        Spinner amounts = form.findViewById(R.id.sp_req_points);
        // Nineteen entries: position 0 is the prompt that the request refuses, 1 is 2,000 and 18
        // is 100,000.
        assertEquals(19, amounts.getCount());
        assertEquals("2,000 포인트", amounts.getItemAtPosition(1));
        assertEquals("100,000 포인트", amounts.getItemAtPosition(18));
        select(form, R.id.sp_req_points, 18);
        // At 100,000 points the net 31,410 plus the 1,090 tax and the 500 fee add back to 33,000.
        assertEquals("31,410원\n(세금 : 1,090원, 송금수수료 : 500원을 제외한 실제 송금액)", text(form, R.id.tv_price));

        select(form, R.id.sp_req_points, 0);
        device.click(R.id.tv_btn_req_withdraw);
        assertEquals("신청할 포인트를 선택해 주세요.", ShadowToast.getTextOfLatestToast());
        select(form, R.id.sp_req_points, 4);
        String[][] steps = {{"계좌번호를 입력해 주세요.", "110-123-456789"}, {"예금주를 입력해 주세요.", "김민수"},
                {"주민등록번호를 입력해 주세요.", "950301-1234567"}, {"주소를 입력해 주세요.", "서울시 중구"}};
        int[] fields = {R.id.et_account_num, R.id.et_account_name, R.id.et_pin, R.id.et_address};
        // Each press names the first empty field in the form's order, and the loop then fills that
        // field, so steps and fields must stay in the same order.
        for (int i = 0; i < fields.length; i++) {
            device.click(R.id.tv_btn_req_withdraw);
            assertEquals(steps[i][0], ShadowToast.getTextOfLatestToast());
            type(form, fields[i], steps[i][1]);
        }
        // With every field filled the request reaches the server, which refuses more than the
        // 3,100 held; the screen stays and nothing is recorded as requesting.
        device.click(R.id.tv_btn_req_withdraw);
        device.waitFor(() -> "포인트가 부족합니다.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(device.front() instanceof CashWithdraw2Activity);
        assertEquals(0, api(token(), "refund_info").getInt("refund_requesting_point"));
    }

    @Test
    public void bankSavedOnTheFirstRunIsStillThereOnTheNext() {
        BankDao first = new BankDao(device.app);
        FmBank bank = new FmBank();
        bank.bank_name = "산림조합";
        bank.bank_use = "Y";
        first.insertData(bank);
        // The first DAO is closed before a second one opens, so the row the second finds must come
        // from storage and not from the first instance.
        first.onDestroy();
        // The app starts again: the bank list is opened anew.
        BankDao next = new BankDao(device.app);
        assertNotNull(next.getData("bank_name = ?", new String[]{"산림조합"}, null, null, null));
        next.onDestroy();
    }
}
