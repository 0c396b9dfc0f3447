/*
 * Presents a recommended user with nickname, sex and age, and distance, together with the point
 * cost of a note and the current balance. Confirming sends a preset note through
 * HttpRequestHelper. The constructor stores its arguments before initialize sets up the window and
 * fills the views. A successful response updates the stored balance and reports the new note id. A
 * failure or error closes the dialog after a two-second delay.
 */
package com.lorbevel.chancetalk.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Html;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.data.Constant;
import com.lorbevel.chancetalk.data.MyInfo;
import com.lorbevel.chancetalk.model.FmUser;
import com.lorbevel.chancetalk.network.HttpRequestHelper;
import com.lorbevel.chancetalk.network.JSONParser;
import com.lorbevel.chancetalk.util.Util;
import com.lorbevel.chancetalk.widget.BaseTextView;

import java.util.Locale;

import org.json.JSONObject;

public class RecommendUserDialog extends BaseDialog {

    public interface DialogListener {
        void        onSent(int note_id);
        void        onCancel();
    }

    FmUser mUser;
    /**
     * Always overwritten by the constructor argument, even when that argument is null.
     */
    String  m_strDefaultToSend = "안녕하세요";

    DialogListener m_listener;

    @BindView(R.id.tv_name)         BaseTextView       tvName;
    @BindView(R.id.tv_age)          BaseTextView       tvAge;
    @BindView(R.id.tv_distance)     BaseTextView     tvDistance;
    @BindView(R.id.tv_desc1)        BaseTextView       tvDesc1;

    public RecommendUserDialog(Context context, FmUser user, String strDefaultToSend, DialogListener listener) {
        // Fields are assigned before initialize because updateUI reads mUser while the views are
        // being filled.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);

        m_strDefaultToSend = strDefaultToSend;
        m_listener = listener;
        mUser = user;

        initialize();
    }

    public void initialize(){

        // Resize mode lets the window shrink when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_recommend_user);

        updateUI();
    }

    private void updateUI() {

        if(mUser == null)
            return;

        tvName.setText(mUser.userNickname);
        // The selected state is true only for a man, so the view's appearance can differ by sex.
        tvName.setSelected(mUser.userSex == Constant.UserSex.man);

        // Locale.KOREA formats the age digits. A man whose birthday gives age 25 shows "남 25세",
        // and any other sex gets the "여" prefix.
        tvAge.setText(String.format(Locale.KOREA, "%s %d세", mUser.userSex == Constant.UserSex.man?"남":"여", Util.getAge(mUser.userBirthday)));

        // A negative distance means unknown and shows "?Km"; for example, 3 shows "3Km".
        tvDistance.setText(mUser.userDistance<0? "?Km" : mUser.userDistance + "Km");

        // Both the note cost and the balance are formatted with Util.number_format before being
        // put into the HTML.
        String desc = String.format("쪽지 발송시만 <b><font color='#ea725f'>%sP</font></b>가 차감되며 이후 대화는 포인트가 차감되지 않습니다. 현재 <b><font color='#ea725f'>%sP</font></b>를 보유하고 있습니다.",
                Util.number_format(MyInfo.getInstance(mContext).note_write_points),
                Util.number_format(MyInfo.getInstance(mContext).userInfo.userPoint));

        tvDesc1.setText(Html.fromHtml(desc));
    }


    /**
     * The price of one note, taken from MyInfo on each call.
     */
    private int getNeededPoints() {

        return MyInfo.getInstance(mContext).note_write_points;
    }

    @OnClick(R.id.lly_bg)
    void onDialogClick(){}

    /**
     * Empty body: background taps do not close this dialog.
     */
    @OnClick(R.id.rly_bg)
    void onBg() {
    }




    @OnClick(R.id.tv_btn_cancel)
    void onBtnCancel() {

        dismiss();

        if(m_listener != null)
            m_listener.onCancel();
    }

    @OnClick(R.id.tv_btn_confirm)
    void onBtnConfirm() {

        String strNoteToSend = m_strDefaultToSend;

        // Compares the note cost with the cached balance, for example cost 50 against balance 30,
        // which shows a toast and sends nothing; an equal balance is allowed.
        if (getNeededPoints() > MyInfo.getInstance(mContext).userInfo.userPoint) {
            Util.showToast(mContext, mContext.getString(R.string.point_leak));
            return;
        }

        note_write(strNoteToSend);
    }

    private void note_write(String text) {

        // The shared helper is initialised with this dialog's callbacks for note_write before
        // writeNote is called, so the response comes back to the handlers below.
        HttpRequestHelper httpRequestHelper = HttpRequestHelper.getInstance();
        httpRequestHelper.init(mContext, new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public void onSuccessResponse(Constant.ApiName apiName, JSONObject response) {

                dismiss();

                // Reads the note id and the new balance from the response; setUserPoint stores the
                // balance so later screens show the reduced amount.
                int note_id = JSONParser.getInt(response, Constant.ApiResParamNm.note_id.value());

                MyInfo.getInstance(mContext).setUserPoint( mContext,
                        JSONParser.getInt(response, Constant.ApiResParamNm.user_point.value()));

                if(m_listener != null)
                    m_listener.onSent(note_id);
            }

            @Override
            public void onFailResponse(Constant.ApiName apiName, JSONObject response) {

                // The Handler is created on the thread that runs this callback, and the dialog
                // stays visible for two seconds before closing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        dismiss();
                    }
                }, 2000);
            }

            @Override
            public boolean onError(Constant.ApiRes apiRes, JSONObject response) {

                // Error handling delays the dismissal in the same way, then returns true to the
                // helper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        dismiss();
                    }
                }, 2000);
                return true;
            }
        }, Constant.ApiName.note_write, true);

        // Sends the preset text to the recommended user's id.
        httpRequestHelper.writeNote(mUser.userId, text, 0);
    }
}
