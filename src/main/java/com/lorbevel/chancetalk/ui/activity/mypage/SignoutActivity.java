/*
 * Collects a reason for leaving and sends the sign-out request. initValues loads eight preset
 * reason strings and their option views, matched by index. updateReasonOptions then marks the
 * option whose text equals m_strReason, or the free-text misc option when none matches. Preset and
 * misc clicks change m_strReason and redraw the marks. The sign-out button takes the typed text
 * when misc is selected and refuses an empty reason. A successful answer resets the stored user,
 * notifications and the sign-up flag, then clears ActivityTask.INSTANCE.
 */
package com.lorbevel.chancetalk.ui.activity.mypage;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.data.Constant;
import com.lorbevel.chancetalk.data.MyInfo;
import com.lorbevel.chancetalk.model.FmUser;
import com.lorbevel.chancetalk.network.HttpRequestHelper;
import com.lorbevel.chancetalk.ui.activity.BaseActivity;
import com.lorbevel.chancetalk.util.ActivityTask;
import com.lorbevel.chancetalk.util.Util;
import com.lorbevel.chancetalk.widget.BaseEditText;

import org.json.JSONObject;

public class SignoutActivity extends BaseActivity {
    @BindView(R.id.et_content) BaseEditText etContent;
    @BindView(R.id.frm_option_misc) View frmReasonMisc;

    /**
     * Chosen reason text. It starts empty, and onBtnSignout refuses to send an empty one.
     */
    private String m_strReason = "";

    private String [] strGeneralReasons;

    private View [] frmOptionReasons;

    /**
     * Parallel arrays: option_reason_ids[i] is the view for str_reason_ids[i]. initValues walks
     * both with one counter sized by str_reason_ids, so both must keep the same length and order.
     */
    private int [] option_reason_ids = new int [] {R.id.frm_option1, R.id.frm_option2, R.id.frm_option3, R.id.frm_option4, R.id.frm_option5, R.id.frm_option6, R.id.frm_option7, R.id.frm_option8, };
    private int []str_reason_ids = new int [] { R.string.signout_reason1, R.string.signout_reason2, R.string.signout_reason3, R.string.signout_reason4,
            R.string.signout_reason5, R.string.signout_reason6, R.string.signout_reason7, R.string.signout_reason8};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signout);
        // initValues must run before initUI, because updateReasonOptions reads both arrays it
        // fills.
        initValues();
        initUI();
    }

    private void initUI() {
        updateReasonOptions();
    }

    private void initValues() {
        strGeneralReasons = new String[str_reason_ids.length];
        frmOptionReasons = new View[option_reason_ids.length];
        for(int i=0; i<str_reason_ids.length; i++) {
            // The option views are looked up after setContentView, and index i ties each view to
            // its reason string.
            strGeneralReasons[i] = getString(str_reason_ids[i]);
            frmOptionReasons[i] = findViewById(option_reason_ids[i]);
        }
    }

    @OnClick(R.id.iv_btn_back)
    void onBtnBack() {
        goBack();
    }

    @OnClick({R.id.frm_option1, R.id.frm_option2, R.id.frm_option3, R.id.frm_option4, R.id.frm_option5, R.id.frm_option6, R.id.frm_option7, R.id.frm_option8,})
    void onBtnReason(View view) {
        Util.hideKeyboard(etContent);
        // Finds the clicked option's index by comparing ids. A view not in the list leaves the
        // reason unchanged.
        for(int i=0; i<frmOptionReasons.length; i++) {
            if(view.getId() == frmOptionReasons[i].getId()) {
                m_strReason = strGeneralReasons[i];
                break;
            }
        }

        updateReasonOptions();
    }

    @OnClick(R.id.frm_option_misc)
    void onBtnReasonMisc() {
        // Picking misc copies the typed text as the reason. If that text equals a preset string,
        // updateReasonOptions marks that preset instead of misc.
        m_strReason = etContent.getText().toString();
        updateReasonOptions();

        // Moves focus to the text box so the user can type the custom reason.
        etContent.requestFocus();
    }

    @OnClick(R.id.tv_btn_signout)
    void onBtnSignout() {
        Util.hideKeyboard(etContent);
        // Text typed after misc was picked is read only here, so the latest edit is the one sent.
        if(frmReasonMisc.isSelected()) {
            m_strReason = etContent.getText().toString();
        }

        // Example: misc selected with an empty box gives an empty reason, so the hint string is
        // shown as a toast and no request is made.
        if(m_strReason.isEmpty()) {
            String msg = getString(R.string.signout_reason_misc_hint);
            Util.showToast(this, msg);
            return;
        }
        signout(m_strReason);
    }

    private void goBack() {
        finish();
    }

    private void updateReasonOptions() {
        boolean bSetMisc = false;
        // Matching uses exact string equality. Misc is marked exactly when no preset equals
        // m_strReason.
        for(int i=0; i<strGeneralReasons.length; i++) {
            if(m_strReason.equals(strGeneralReasons[i])) {
                frmOptionReasons[i].setSelected(true);
                bSetMisc = true;
            } else {
                frmOptionReasons[i].setSelected(false);
            }
        }

        if(!bSetMisc) {
            frmReasonMisc.setSelected(true);
        } else {
            frmReasonMisc.setSelected(false);
        }
    }

    private void signout(String reason) {
        // Only the success path acts. onFailResponse does nothing, and onError only returns true.
        HttpRequestHelper.OnParseResponseListener listener = new HttpRequestHelper.OnParseResponseListener() {
            @Override public void onSuccessResponse(Constant.ApiName api, JSONObject body) {
                // Clear My Info
                MyInfo.getInstance(SignoutActivity.this).initialInfo(SignoutActivity.this);
                ((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
                // After initialInfo resets the stored info, the user record is replaced with an
                // empty FmUser and saved.
                MyInfo.getInstance(mContext).userInfo = new FmUser();
                MyInfo.getInstance(mContext).save(SignoutActivity.this);
                prefMgr.put("is_signed_up", false);
                // Close all activity
                ActivityTask.INSTANCE.clear();
            }

            @Override public void onFailResponse(Constant.ApiName name, JSONObject body) {
            }

            @Override public boolean onError(Constant.ApiRes errCode, JSONObject body) {
                return true;
            }
        };

        HttpRequestHelper httpHelper = HttpRequestHelper.getInstance();
        // The helper is a shared instance, so init must bind this listener and the signout API
        // name before the request is sent.
        httpHelper.init(this, listener, Constant.ApiName.signout, true);
        httpHelper.signout(reason);
    }
}
