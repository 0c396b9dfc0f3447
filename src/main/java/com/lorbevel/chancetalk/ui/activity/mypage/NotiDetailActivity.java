/*
 * Shows a single notice. It takes the notice handed over through Global.paramNoti, or the one
 * saved in the instance state after recreation, and fills the time, title and content fields from
 * it right away. It then asks the server for the notice's detail and replaces the content text
 * when the reply arrives.
 */
package com.lorbevel.chancetalk.ui.activity.mypage;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.data.Constant;
import com.lorbevel.chancetalk.model.FmNotification;
import com.lorbevel.chancetalk.network.HttpRequestHelper;
import com.lorbevel.chancetalk.network.JSONParser;
import com.lorbevel.chancetalk.ui.activity.BaseActivity;
import com.lorbevel.chancetalk.util.Global;
import com.lorbevel.chancetalk.util.Util;
import com.lorbevel.chancetalk.widget.BaseTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class NotiDetailActivity extends BaseActivity{

    @BindView(R.id.tv_time)
    BaseTextView tvTime;
    @BindView(R.id.tv_title)
    BaseTextView tvTitle;
    @BindView(R.id.tv_content)
    BaseTextView tvContent;

    /**
     * The notice on display. It must be non-null after onCreate, because initUI and the detail
     * request both read it directly.
     */
    FmNotification mNoti;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noti_detail);
        // paramNoti must be set before this activity starts. It is cleared at once, so each
        // hand-off is read only once; a recreated screen (after a rotation) reads the notice it
        // saved instead.
        mNoti = savedInstanceState == null ? Global.getInstance().paramNoti : (FmNotification) savedInstanceState.getSerializable("noti");
        Global.getInstance().paramNoti = null;

        // initUI runs before the request, so the title and content that were handed over are
        // visible while the detail is fetched.
        initUI();

        getNoticeDetail();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("noti", mNoti);
    }

    private void initUI() {

        // The pattern gives a four-digit year, two-digit month and day, and 24-hour time.
        tvTime.setText(Util.getStringFromDate(mNoti.regDate, "yyyy.MM.dd HH:mm"));
        tvTitle.setText(mNoti.title);
        tvContent.setText(mNoti.content);

    }

    @OnClick(R.id.iv_btn_back)
    void onBack() {
        goBack();
    }

    private void goBack() {
        finish();
    }

    private void getNoticeDetail(){

        HttpRequestHelper httpRequestHelper = HttpRequestHelper.getInstance();
        // HttpRequestHelper is a shared instance. init sets this screen's listener and API name,
        // so it must be called before the request call below.
        httpRequestHelper.init(mContext, new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public void onSuccessResponse(Constant.ApiName apiName, JSONObject dataObj) throws JSONException {

                // mNoti is the object the list handed over (unless the screen was recreated), so
                // this also changes the content of that list entry.
                mNoti.content = JSONParser.getString(dataObj, Constant.ApiResParamNm.noti_content.value());

                tvContent.setText(mNoti.content);
            }

            @Override
            public void onFailResponse(Constant.ApiName apiName, JSONObject error) {

            }

            @Override
            public boolean onError(Constant.ApiRes apiRes, JSONObject error) {

                return true;
            }
        }, Constant.ApiName.notice_detail, true);

        // Sends the request keyed by notificationId. Only the content field is taken from the
        // reply.
        httpRequestHelper.getNoticeDetail(mNoti.notificationId);

    }
}
