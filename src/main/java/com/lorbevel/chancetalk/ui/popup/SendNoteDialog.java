/*
 * Shows a dialog for writing a note to another user, either inside an existing talk or to a user
 * directly, and sends it to the server. A constructor picks the recipient source, then initialize
 * sets up the window, the layout and a 200-character cap, and updateUI fills in the profile and
 * the point-cost text. On confirm the content is checked for emptiness, forbidden words and enough
 * points before note_write posts it. Success stores the new point balance and passes the returned
 * note id to the listener. Wherever both are read, mTalk takes priority over mUser.
 */
package com.lorbevel.chancetalk.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.data.Constant;
import com.lorbevel.chancetalk.data.MyInfo;
import com.lorbevel.chancetalk.model.FmTalk;
import com.lorbevel.chancetalk.model.FmUser;
import com.lorbevel.chancetalk.network.HttpRequestHelper;
import com.lorbevel.chancetalk.network.JSONParser;
import com.lorbevel.chancetalk.util.Util;
import com.lorbevel.chancetalk.widget.BaseEditText;
import com.lorbevel.chancetalk.widget.BaseTextView;

import java.util.Locale;

import org.json.JSONObject;

public class SendNoteDialog extends BaseDialog {

    /**
     * Receives the outcome; onSent gets the prev_note_id value read from the server response.
     */
    public interface DialogListener {
        void onCancel();
        void onSent(int cur_note_id);
    }

    @BindView(R.id.tv_name)         BaseTextView tvName;
    @BindView(R.id.tv_age)          BaseTextView tvAge;
    @BindView(R.id.tv_desc1)        BaseTextView tvDesc1;
    @BindView(R.id.tv_distance)     BaseTextView tvDistance;
    @BindView(R.id.et_content)      BaseEditText etContent;

    DialogListener      m_listener;
    /**
     * Each constructor sets only one of these two fields; the other stays null.
     */
    FmTalk              mTalk = null;
    FmUser              mUser = null;

    public SendNoteDialog(Context context, FmTalk talk, DialogListener listener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        m_listener = listener;
        mTalk = talk;
        initialize();
    }

    public SendNoteDialog(Context context, FmUser user, DialogListener listener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        m_listener = listener;
        mUser = user;
        initialize();
    }

    public void initialize(){
        // Resize mode lets the layout shrink when the soft keyboard opens, so the input box stays
        // visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // requestFeature must come before setContentView; Android throws if a feature is requested
        // after content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_note_write);

        //최대 문자 200
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: a paste that reaches 205 characters keeps the first 200 and moves the
                // cursor to the end. setText fires this watcher again with 200 characters, which
                // fails the test, so it does not loop.
                if (s.toString().length() > 200) {
                    Util.showToast(mContext, String.format(Locale.KOREA, "%d자 이상 입력할 수 없습니다.", 200));
                    etContent.setText(s.toString().substring(0, 200));
                    etContent.setSelection(200);
                }
            }
        });

        updateUI();
    }

    private void updateUI() {
        FmUser user = null;
        if (mTalk != null)
            user = mTalk.talkUser;
        else
            user = mUser;
        // With no recipient the views keep their layout defaults.
        if (user == null) return;

        tvName.setText(user.userNickname);
        tvName.setSelected(user.userSex == Constant.UserSex.man);
        tvAge.setText(String.format(Locale.KOREA, "%s %d세",
                user.userSex == Constant.UserSex.man ? "남" : "여",
                Util.getAge(user.userBirthday)));
        // A negative distance is treated as unknown and shown as "?Km".
        tvDistance.setText(user.userDistance < 0 ? "?Km" : user.userDistance + "Km");

        int note_points = 0;
        if(mTalk != null) note_points = mTalk.talkPoint;

        String desc = "";
        // Zero talk points selects the text where only the one-time note_write_points cost is
        // charged. Otherwise talkPoint appears twice, as the send cost and as the per-message chat
        // cost. Both variants end with the current balance.
        if (note_points == 0)
            desc = String.format("쪽지 발송시만 <b><font color='#ea725f'>%sP</font></b>가 차감되며 이후 대화는 포인트가 차감되지 않습니다. 현재 <b><font color='#ea725f'>%sP</font></b>를 보유하고 있습니다.",
                    Util.number_format(MyInfo.getInstance(mContext).note_write_points),
                    Util.number_format(MyInfo.getInstance(mContext).userInfo.userPoint));
        else
            desc = String.format("쪽지 발송시 <b><font color='#ea725f'>%sP</font></b>가 차감되며 이후 채팅 메시지를 보낼 때마다 <b><font color='#ea725f'>%sP</font></b>가 차감됩니다. 현재 <b><font color='#ea725f'>%sP</font></b>를 보유하고 있습니다.",
                    Util.number_format(note_points),
                    Util.number_format(note_points),
                    Util.number_format(MyInfo.getInstance(mContext).userInfo.userPoint));
        // Html.fromHtml renders the bold, colored point amounts from the b and font tags.
        tvDesc1.setText(Html.fromHtml(desc));
    }

    private int getNeededPoints() {
        int talk_point = 0;
        if(mTalk != null) talk_point = mTalk.talkPoint;
        // Example: a talk with talkPoint 30 needs 30 points; with no talk, or talkPoint 0, the
        // cost falls back to note_write_points.
        return (talk_point > 0) ? talk_point : MyInfo.getInstance(mContext).note_write_points;
    }

    /**
     * Both background taps only hide the keyboard; neither closes the dialog.
     */
    @OnClick(R.id.rly_bg)   void onBg() {
        Util.hideKeyboard(etContent);
    }
    @OnClick(R.id.lly_bg)   void onDialogClick() {
        Util.hideKeyboard(etContent);
    }
    @OnClick(R.id.tv_btn_cancel)   void onBtnCancel() {
        dismiss();

        if (m_listener != null)
            m_listener.onCancel();
    }
    @OnClick(R.id.tv_btn_confirm)   void onBtnConfirm() {
        String content = etContent.getText().toString();
        // Each failing check shows a toast and returns, leaving the dialog open for editing; only
        // content that passes all three checks reaches note_write.
        if (content.isEmpty()) {
            Util.showToast(mContext, "쪽지내용을 입력해주세요.");
            etContent.requestFocus();
            return;
        }

        if (Util.checkForbiddenText(mContext, content)) {
            Util.showToast(mContext, mContext.getString(R.string.input_error_forbidden_word));
            return;
        }

        int needed_points = getNeededPoints();
        // Compares against the locally stored balance; the user_point in the server's success
        // response replaces it afterwards.
        if (needed_points > MyInfo.getInstance(mContext).userInfo.userPoint) {
            Util.showToast(mContext, mContext.getString(R.string.point_leak));
            return;
        }

        note_write(content);
    }

    private void note_write(String content) {
        HttpRequestHelper helper = HttpRequestHelper.getInstance();
        // init must run before writeNote below, so that this listener handles the note_write
        // response.
        helper.init(mContext, new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public void onSuccessResponse(Constant.ApiName apiName, JSONObject resultData) {
                dismiss();
                int note_id = JSONParser.getInt(resultData, Constant.ApiResParamNm.prev_note_id.value());
                // The balance is stored before the listener runs, so onSent already sees the new
                // value.
                MyInfo.getInstance(mContext).setUserPoint(mContext, JSONParser.getInt(resultData,  Constant.ApiResParamNm.user_point.value()));
                if (m_listener != null)
                    m_listener.onSent(note_id);
            }

            @Override
            public void onFailResponse(Constant.ApiName apiName, JSONObject errorData) {
                // On failure the dialog stays on screen for 2000 ms and then closes, without
                // calling either listener method.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 2000);
            }

            @Override
            public boolean onError(Constant.ApiRes resultCode, JSONObject errorData) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 2000);
                return true;
            }

        }, Constant.ApiName.note_write, true);

        FmUser user = null;
        if (mTalk != null)
            user = mTalk.talkUser;
        else
            user = mUser;

        int talk_id = 0;
        // talk_id stays 0 when the note goes directly to a user rather than within a talk.
        if (mTalk != null) talk_id = mTalk.talkId;
        helper.writeNote(user.userId, content, talk_id);
    }

}
