/*
 * Runs a two-step phone check: the user enters a number and asks for a code, then enters the code
 * to finish. An int extra chooses the mode. A positive id sends both steps through the refund code
 * requests with that id; otherwise the SMS requests are used, and on success the verified flag is
 * stored and Gifticon2Activity is opened. After a code request succeeds and its dialog is
 * confirmed, a two-minute countdown locks the number field and the request button and reveals the
 * code entry; when the countdown ends, both unlock for a resend. Each request installs fresh
 * callbacks on the shared HttpRequestHelper before sending.
 */
package com.lorbevel.chancetalk.ui.activity.mypage;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.data.Constant;
import com.lorbevel.chancetalk.data.MyInfo;
import com.lorbevel.chancetalk.network.HttpRequestHelper;
import com.lorbevel.chancetalk.ui.activity.BaseActivity;
import com.lorbevel.chancetalk.util.IntentUtils;

import java.util.Locale;

import org.json.JSONObject;

public class PhoneAuthenticationActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.tv_authentication_request)
    TextView tv_authentication_request;

    @BindView(R.id.et_authentication_code)
    EditText et_authentication_code;
    @BindView(R.id.tv_authentication_finish)
    TextView tv_authentication_finish;

    @BindView(R.id.lly_certify_code)
    LinearLayout lly_certify_code;

    /**
     * Seconds left in the countdown; runTimer sets it and onTimer lowers it by one per tick.
     */
    private int allTime;
    /**
     * Countdown length in seconds: 120, first shown as 2 minutes and 0 seconds.
     */
    private final int TIME_COUNT = 2 * 60;
    /**
     * Set true when a countdown runs out and false on each tick while it runs.
     */
    private boolean m_isOverTime = false;
    /**
     * Id from the launch intent; it is 0 when the extra is absent, which selects the SMS requests.
     */
    private int mRefundId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        initView();
    }

    private void initView() {
        // Read once in onCreate; it also picks the title shown below.
        mRefundId = getIntent().getIntExtra(Constant.IntentParam.id.value(), 0);
        tv_title.setText(mRefundId != 0 ? R.string.refund_verify_title : R.string.verify_title);
    }

    private void runTimer() {
        // Each confirmed code request restarts the countdown from the full 120 seconds.
        allTime = TIME_COUNT;
        // The number and the request button stay locked until the countdown reaches 0.
        et_phone.setEnabled(false);
        tv_authentication_request.setEnabled(false);
        // Shows the start value at once, because the first tick only comes a second later; with
        // 120 seconds the format gets 2 and 0.
        tv_authentication_request.setText(String.format(Locale.getDefault(), getString(R.string.input_possible_time), allTime / 60, allTime % 60));
        // The code entry is revealed on the first confirmed request and is not hidden again here.
        lly_certify_code.setVisibility(View.VISIBLE);

        onTimer();
    }

    private void onTimer() {
        // Each tick posts one callback delayed by one second, and that callback calls onTimer
        // again until allTime reaches 0 or the screen is destroyed.
        final Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Ends the chain once the activity is destroyed, so no view is touched after that.
                if (isDestroyed()) {
                    return;
                }
                if (allTime > 0) {
                    m_isOverTime = false;
                    // Example: at 61 this tick leaves 60 and shows 1 minute 0 seconds; at 1 it
                    // shows 0 and 0, and the next tick takes the else branch.
                    allTime--;
                    int nMin = allTime / 60;
                    int nSec = allTime % 60;
                    tv_authentication_request.setText(String.format(Locale.getDefault(), getString(R.string.input_possible_time), nMin, nSec));
                    onTimer();
                } else {
                    // Unlocks the number and turns the button into a resend button, so onRequest
                    // can start a new request.
                    m_isOverTime = true;
                    et_phone.setEnabled(true);
                    tv_authentication_request.setText(getString(R.string.authentication_resend));
                    tv_authentication_request.setEnabled(true);
                }
            }
        }, 1000);
    }

    @OnClick(R.id.iv_btn_back)
    void onBack()
    {
        // Asks before leaving: the negative button only closes the dialog, and the positive one
        // finishes the activity in both modes.
        new AlertDialog.Builder(this)
                .setTitle(R.string.introduction)
                .setMessage(R.string.exit_authentication)
                .setNegativeButton(R.string.continue_input, null)
                .setPositiveButton(R.string.out, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialoginterface, int i) {
                        if (mRefundId > 0) {
                            finish();
                        } else {
                            finish();
                        }
                    }
                }).show(); // new alert
    }

    @OnClick(R.id.tv_authentication_request)
    void onRequest()
    {
        // An empty number sends nothing; no other check on its format is made here.
        if (et_phone.getText().toString().isEmpty())
            return;

        // A positive id sends the refund code request with that id; otherwise an SMS is requested
        // for the number.
        if (mRefundId > 0) {
            requestCode();
        } else {
            reqSMS();
        }
    }

    @OnClick(R.id.tv_authentication_finish)
    void onComplete()
    {
        // An empty code sends nothing.
        if (et_authentication_code.getText().toString().isEmpty())
            return;

        // Follows the same split as onRequest: the refund id sends a confirm request, otherwise
        // the code is checked as an SMS code.
        if (mRefundId > 0) {
            submitConfirm();
        } else {
            subVerifySMS();
        }
    }

    /**
     * Sends the refund id and the number; on success a dialog asks the user to confirm, and only
     * confirming starts the countdown.
     */
    private void requestCode() {
        HttpRequestHelper httpRequestHelper = HttpRequestHelper.getInstance();
        // init sets the listener and API name on the shared helper, so it must run before the
        // request call below.
        httpRequestHelper.init(this, new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public void onSuccessResponse(Constant.ApiName apiName, JSONObject jsonObject) {
                new AlertDialog.Builder(PhoneAuthenticationActivity.this)
                        .setTitle(R.string.refund_title)
                        .setMessage(R.string.desc_resend)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialoginterface, int i) {
                                runTimer();
                            }
                        }).show(); // new alert
            }

            // Fail responses do nothing here, so the screen stays as it was.
            @Override
            public void onFailResponse(Constant.ApiName apiName, JSONObject jsonObject) {

            }

            @Override
            public boolean onError(Constant.ApiRes apiRes, JSONObject jsonObject) {
                // Returns true for every error; what that value means is decided inside
                // HttpRequestHelper.
                return true;
            }
        }, Constant.ApiName.refund_request_code, true);
        httpRequestHelper.requestAuthenticationCode(mRefundId, et_phone.getText().toString());
    }

    /**
     * Sends the refund id and the entered code; on success the confirm button of the dialog closes
     * the screen.
     */
    private void submitConfirm() {
        HttpRequestHelper httpRequestHelper = HttpRequestHelper.getInstance();
        httpRequestHelper.init(this, new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public void onSuccessResponse(Constant.ApiName apiName, JSONObject jsonObject) {
                new AlertDialog.Builder(PhoneAuthenticationActivity.this)
                        .setTitle(R.string.requesting_finish)
                        .setMessage(R.string.desc_requesting_finish)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialoginterface, int i) {
                                finish();
                            }
                        }).show(); // new alert
            }

            @Override
            public void onFailResponse(Constant.ApiName apiName, JSONObject jsonObject) {

            }

            @Override
            public boolean onError(Constant.ApiRes apiRes, JSONObject jsonObject) {
                return true;
            }
        }, Constant.ApiName.refund_request_confirm, true);
        httpRequestHelper.certifyAuthenticationCode(mRefundId, et_authentication_code.getText().toString());
    }

    /**
     * Works like requestCode but sends only the number; confirming the success dialog starts the
     * countdown.
     */
    private void reqSMS() {
        HttpRequestHelper httpRequestHelper = HttpRequestHelper.getInstance();
        httpRequestHelper.init(this, new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public void onSuccessResponse(Constant.ApiName apiName, JSONObject jsonObject) {
                new AlertDialog.Builder(PhoneAuthenticationActivity.this)
                        .setTitle(R.string.refund_title)
                        .setMessage(R.string.desc_resend)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialoginterface, int i) {
                                runTimer();
                            }
                        }).show(); // new alert
            }

            @Override
            public void onFailResponse(Constant.ApiName apiName, JSONObject jsonObject) {

            }

            @Override
            public boolean onError(Constant.ApiRes apiRes, JSONObject jsonObject) {
                return true;
            }
        }, Constant.ApiName.user_request_sms, true);
        httpRequestHelper.requestSMS(et_phone.getText().toString());
    }

    /**
     * Sends only the code; on success the verified flag is saved in MyInfo and Gifticon2Activity
     * is opened through IntentUtils with true as its flag argument.
     */
    private void subVerifySMS() {
        HttpRequestHelper httpRequestHelper = HttpRequestHelper.getInstance();
        httpRequestHelper.init(this, new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public void onSuccessResponse(Constant.ApiName apiName, JSONObject jsonObject) {
                MyInfo.getInstance(PhoneAuthenticationActivity.this).saveVerifySMS(PhoneAuthenticationActivity.this, true);

                IntentUtils.goActivity(PhoneAuthenticationActivity.this, Gifticon2Activity.class, true);
            }

            @Override
            public void onFailResponse(Constant.ApiName apiName, JSONObject jsonObject) {

            }

            @Override
            public boolean onError(Constant.ApiRes apiRes, JSONObject jsonObject) {
                return true;
            }
        }, Constant.ApiName.user_verify_sms, true);
        httpRequestHelper.verifySMS(et_authentication_code.getText().toString());
    }
}
