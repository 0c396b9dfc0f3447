/*
 * Shows the cash refund screen and routes the user onward from it. The description line is built
 * by joining two string resources with a space, with the user's refund ratio inserted into the
 * second. The consent checkbox has no boolean of its own: its selected state is the flag. The
 * gifticon button checks SMS verification and either opens the gifticon screen or asks the user to
 * verify by phone. The withdraw button goes on to the next step only once consent is given.
 */
package com.lorbevel.chancetalk.ui.activity.mypage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.data.MyInfo;
import com.lorbevel.chancetalk.ui.activity.BaseActivity;
import com.lorbevel.chancetalk.ui.popup.YesNoDialog;
import com.lorbevel.chancetalk.util.IntentUtils;
import com.lorbevel.chancetalk.util.Util;
import com.lorbevel.chancetalk.widget.BaseTextView;

public class CashWithdrawActivity extends BaseActivity {
    @BindView(R.id.tv_desc1)
    BaseTextView tvDesc1;
    @BindView(R.id.frm_check_license)
    View chkLicense;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_withdraw);
        initUI();
    }

    private void initUI() {
        String strOrg = getString(R.string.cash_withdraw_item1);
        strOrg = strOrg + " ";
        // refund_ratio is read from the MyInfo singleton at creation time, so a change to it later
        // does not update the text already shown.
        strOrg = strOrg + String.format(getString(R.string.cash_withdraw_item1_2), MyInfo.getInstance(mContext).refund_ratio);
        tvDesc1.setText(strOrg);
    }

    @OnClick(R.id.iv_btn_back)
    void onBack() {
        goBack();
    }

    @OnClick(R.id.frm_check_license)
    void onChkLicense() {
        // Each tap flips the flag, so two taps leave consent unset again.
        chkLicense.setSelected(!chkLicense.isSelected());
    }

    @OnClick(R.id.frm_btn_gifticon)
    void onBtnGifticon() {
        if (MyInfo.getInstance(this).user_verify_sms) { // 휴대폰인증시 기프티콘 화면으로 이동.
            IntentUtils.goActivity(this, Gifticon2Activity.class);
            // Finishing here keeps this screen out of the back stack once the user has moved on.
            finish();
        } else {
            YesNoDialog dlg = new YesNoDialog(mContext, getString(R.string.introduction), getString(R.string.verify_sms), new YesNoDialog.DialogListener() {
                @Override
                public void onConfirm() {
                    IntentUtils.goActivity(CashWithdrawActivity.this, PhoneAuthenticationActivity.class);
                    finish();
                }

                @Override
                public void onCancel() {
                }
            });
            dlg.setYesNoText(getString(R.string.continue_), getString(R.string.cancel));
            dlg.setCenterTextAlign();
            dlg.show();
        }
    }

    @OnClick(R.id.tv_btn_req_withdraw)
    void onBtnReqWithdraw() {
        if (chkLicense.isSelected() == false) {
            // Without consent, the request stops here with a toast and the activity stays open.
            Util.showToast(mContext, "환급 신청에 필요한 개인정보 수집 및 활용에 동의하셔야 합니다.");
            return;
        }

        Intent intent = new Intent(CashWithdrawActivity.this, CashWithdraw2Activity.class);
        startActivity(intent);
        // Finished after the next step starts, as on the other paths that move forward.
        finish();
    }

    private void goBack() {
        finish();
    }
}
