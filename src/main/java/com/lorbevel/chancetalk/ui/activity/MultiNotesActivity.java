/*
 * Lets the user send one note to many members: they pick a recipient sex and one of two recipient
 * options, type text, and send. The two choices live in sex and m_nOption. Click handlers change
 * these fields and then mirror them onto the option frames' selected state. Sending goes through
 * HttpRequestHelper; on success the stored point balance is replaced from the reply and the screen
 * closes a second later.
 */
package com.lorbevel.chancetalk.ui.activity;

import android.os.Bundle;
import android.os.Handler;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.data.Constant;
import com.lorbevel.chancetalk.data.MyInfo;
import com.lorbevel.chancetalk.network.HttpRequestHelper;
import com.lorbevel.chancetalk.network.JSONParser;
import com.lorbevel.chancetalk.util.Util;
import com.lorbevel.chancetalk.widget.BaseEditText;
import com.lorbevel.chancetalk.widget.BaseTextView;

import java.util.Locale;

import org.json.JSONObject;

public class MultiNotesActivity extends BaseActivity {
    @BindView(R.id.tv_points)                   BaseTextView tvPoints;
    @BindView(R.id.et_content)                  BaseEditText etContent;

    @BindView(R.id.tv_option1)                  BaseTextView tvOption1;
    @BindView(R.id.tv_option2)                  BaseTextView tvOption2;

    /**
     * These integers are passed unchanged to sendMultiNote as the option, so their values 0 and 1
     * are what the request carries.
     */
    private final int OPTION_NEARBY_25 = 0;
    private final int OPTION_RECENT_15 = 1;

    /**
     * Defaults shown when the screen opens: man and the first option.
     */
    Constant.UserSex sex = Constant.UserSex.man;
    int m_nOption = OPTION_NEARBY_25;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initUI, which reads views with findViewById.
        setContentView(R.layout.activity_multi_note_send);
        initUI();
        updateUI();
    }

    private void updateUI(){
        // Shows the stored balance formatted by Util.number_format with a P suffix. It is read
        // from MyInfo only in onCreate and is not refreshed after a send.
        tvPoints.setText(Util.number_format( MyInfo.getInstance(mContext).userInfo.userPoint) + "P");
    }

    private void initUI(){
        // Each label embeds that option's point cost, read from MyInfo and formatted with
        // Util.number_format.
        tvOption1.setText(String.format(Locale.KOREA, "근처 거리순 25명(%sP)",
                Util.number_format(MyInfo.getInstance(mContext).send_multi_notes1_point)));

        tvOption2.setText(String.format(Locale.KOREA, "로그인 최신순 15명(%sP)",
                Util.number_format(MyInfo.getInstance(mContext).send_multi_notes2_point)));

        updateSexUI();
        updateOptionUI();
    }

    @OnClick(R.id.iv_btn_back)
    void onBtnBack() {
        goBack();
    }

    @OnClick(R.id.frm_option1)
    void onOption1(){
        m_nOption = OPTION_NEARBY_25;
        updateOptionUI();
    }

    @OnClick(R.id.frm_option2)
    void onOption2(){
        m_nOption = OPTION_RECENT_15;
        updateOptionUI();
    }

    @OnClick(R.id.frm_option_man)
    void onOptionMan()
    {
        sex = Constant.UserSex.man;
        updateSexUI();
    }

    @OnClick(R.id.frm_option_woman)
    void onOptionWoman()
    {
        sex = Constant.UserSex.woman;
        updateSexUI();
    }

    @OnClick(R.id.tv_btn_send)
    void onBtnSend(){
        String content = etContent.getText().toString();
        // Only zero-length text is refused; text made only of spaces passes and is sent.
        if(content.isEmpty()){
            Util.showToast(mContext, getString(R.string.multi_notes_edit_hint));
            return;
        }

        note_multi_write(content);
    }

    private void goBack(){
        finish();
    }

    private void updateSexUI()
    {
        // Both frames are set on every call, so exactly one is selected while sex is man or woman.
        findViewById(R.id.frm_option_man).setSelected(sex == Constant.UserSex.man);
        findViewById(R.id.frm_option_woman).setSelected(sex == Constant.UserSex.woman);
    }
    private void updateOptionUI() {
        findViewById(R.id.frm_option1).setSelected(m_nOption == OPTION_NEARBY_25);
        findViewById(R.id.frm_option2).setSelected(m_nOption == OPTION_RECENT_15);
    }

    private void note_multi_write(String content){
        HttpRequestHelper request = HttpRequestHelper.getInstance();

        // init attaches this listener for the note_multi_write call before sendMultiNote issues
        // the request.
        request.init( mContext, new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public void onSuccessResponse(Constant.ApiName id, JSONObject jobRes) {
                // The reply carries the new balance under user_point, and that value replaces the
                // stored one.
                MyInfo.getInstance(mContext).setUserPoint( mContext, JSONParser.getInt( jobRes, Constant.ApiResParamNm.user_point.value()));

                Util.showToast( mContext, "쪽지가 전송되었습니다.");
                // Closing after 1000 ms leaves the toast on screen before the activity finishes.
                new Handler().postDelayed( new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
            }

            @Override
            public void onFailResponse(Constant.ApiName id, JSONObject jobRes) {

            }

            @Override
            public boolean onError(Constant.ApiRes res, JSONObject jobRes) {
                return true;
            }
        }, Constant.ApiName.note_multi_write, true);

        request.sendMultiNote( sex.value(), m_nOption, content);
    }
}
