/*
 * Lets the user build a point amount to gift by adding steps of 100, 500 or 1000 or by resetting
 * to zero, then reports it through the listener. m_nPoint is the running total shared by the step
 * handlers, updatePointUI and onBtnConfirm. The description shows the current balance from MyInfo.
 * Confirm refuses a zero total; cancel and confirm both dismiss before calling back.
 */
package com.lorbevel.chancetalk.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.Window;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.data.MyInfo;
import com.lorbevel.chancetalk.model.FmUser;
import com.lorbevel.chancetalk.util.Util;
import com.lorbevel.chancetalk.widget.BaseTextView;

public class PointGiftDialog extends BaseDialog {

    public interface DialogListener {
        void onSend(int point);
        void        onCancel();
    }

    FmUser mUser;
    /**
     * Starts at 0 and changes only through the add and reset handlers.
     */
    int     m_nPoint = 0;
    DialogListener m_listener;

    @BindView(R.id.tv_point)    BaseTextView       tvPoint;
    @BindView(R.id.tv_desc)     BaseTextView       tvDesc;

    public PointGiftDialog(Context context, FmUser fmUser, DialogListener listener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_point_gift);
        this.mUser = fmUser;
        m_listener = listener;

        updateUI();
    }

    private void updateUI() {

        // With a null user, neither the description nor the amount is filled in.
        if(mUser == null)
            return;

        // The balance is formatted by Util.number_format, and Html.fromHtml renders the line break
        // and the coloured span around it.
        tvDesc.setText(Html.fromHtml(String.format("100P 이상 선물하기가 가능합니다.<br>현재 <font color='#ea725f'>%s</font>P를 보유하고 있습니다.", Util.number_format(MyInfo.getInstance(mContext).userInfo.userPoint))));

        updatePointUI();
    }

    @OnClick(R.id.lly_bg)
    void onDialogClick(){}

    @OnClick(R.id.rly_bg)
    void onBg() {

        dismiss();
    }

    @OnClick(R.id.tv_btn_add_100)
    void onBtnAdd100(){

        // Steps add up: 100, then 500, then 1000 gives a total of 1600.
        m_nPoint += 100;
        updatePointUI();
    }

    @OnClick(R.id.tv_btn_add_500)
    void onBtnAdd500(){

        m_nPoint += 500;
        updatePointUI();
    }

    @OnClick(R.id.tv_btn_add_1000)
    void onBtnAdd1000(){

        m_nPoint += 1000;
        updatePointUI();
    }

    @OnClick(R.id.tv_btn_reset)
    void onBtnReset(){

        // Reset returns the total to 0, which updatePointUI shows as empty text.
        m_nPoint = 0;
        updatePointUI();
    }

    @OnClick(R.id.tv_btn_cancel)
    void onBtnCancel() {

        // Closes first and then notifies the listener, which is optional.
        dismiss();

        if(m_listener != null)
            m_listener.onCancel();
    }

    @OnClick(R.id.tv_btn_confirm)
    void onBtnConfirm() {

        // A zero total means no step was pressed since opening or since reset; a toast is shown
        // and the dialog stays open.
        if(m_nPoint == 0) {

            Util.showToast(mContext,"포인트가 지정해주세요.");
            return;
        }

        // The listener receives the final total, for example 600 after a 100 step and a 500 step.
        dismiss();

        if(m_listener != null)
            m_listener.onSend(m_nPoint);
    }

    private void updatePointUI() {

        // Zero is shown as an empty field rather than "0"; other totals use Util.number_format.
        if(m_nPoint == 0) {
            tvPoint.setText("");
        } else {
            tvPoint.setText(Util.number_format(m_nPoint));
        }
    }


}
