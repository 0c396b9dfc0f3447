/*
 * Shows a title and message with confirm and cancel buttons and reports the choice to a listener.
 * Both constructors go through initialize, which has to run before any setter because the setters
 * use the bound views. hide_btns leaves only the confirm button. A tap outside the dialog closes
 * it without calling the listener.
 */
package com.lorbevel.chancetalk.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.widget.BaseTextView;

public class YesNoDialog extends BaseDialog {

    public interface DialogListener {
        void onConfirm();
        void onCancel();
    }

    @BindView(R.id.tv_title)            BaseTextView tvTitle;
    @BindView(R.id.tv_content)          BaseTextView tvContent;
    @BindView(R.id.tv_btn_confirm)      BaseTextView tvBtnConfirm;
    @BindView(R.id.tv_btn_cancel)       BaseTextView tvBtnCancel;

    DialogListener      m_listener;
    boolean             m_bIgnoreBg;

    public YesNoDialog(Context context, String title, String content, DialogListener listener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        initialize(context, title, content, listener, false);
    }

    public YesNoDialog(Context context, String title, String content, DialogListener listener, boolean hide_btns) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        initialize(context, title, content, listener, hide_btns);
    }

    private void initialize(Context context, String title, String content, DialogListener listener, boolean hide_btns) {
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The views are used right after this call, so they must be bound by the time
        // setContentView returns.
        setContentView(R.layout.dialog_yes_no);

        tvTitle.setText(title);
        tvContent.setText(content);
        if (hide_btns) {//show the confirm button only
            findViewById(R.id.tv_btn_cancel).setVisibility(View.GONE);
            findViewById(R.id.iv_separator).setVisibility(View.GONE);
        }
        m_listener = listener;
    }

    /**
     * Returns this so it can be chained onto the constructor; the other setters return nothing.
     */
    public YesNoDialog setCenterTextAlign() {
        tvContent.setGravity(Gravity.CENTER);
        return this;
    }

    /**
     * This still changes the cancel label when hide_btns has made the button gone; the text stays
     * hidden.
     */
    public void setYesNoText(String confirm, String cancel){
        tvBtnConfirm.setText(confirm);
        tvBtnCancel.setText(cancel);
    }

    public void setIgnoreBg(boolean bIgnoreBg) {
        m_bIgnoreBg = bIgnoreBg;
    }

    /**
     * Replaces the plain text set in initialize with HTML-rendered content.
     */
    public void setContentHtml(String html) {
        tvContent.setText(Html.fromHtml(html));
    }

    public void setBgRes(int confirm, int cancel) {
        tvBtnConfirm.setBackgroundResource(confirm);
        tvBtnCancel.setBackgroundResource(cancel);
    }

    /**
     * Neither onConfirm nor onCancel is called on this path.
     */
    @OnClick(R.id.rly_bg)   void onBg() {
        dismiss();
    }
    /**
     * The handler is empty, but registering it makes lly_bg clickable, so taps on it are consumed
     * there.
     */
    @OnClick(R.id.lly_bg)   void onDialogClick() {

    }
    @OnClick(R.id.tv_btn_cancel)   void onBtnCancel() {
        // The dialog is dismissed before the listener runs, so a listener that opens another
        // dialog does not find this one still showing.
        dismiss();

        if (m_listener != null)
            m_listener.onCancel();
    }
    @OnClick(R.id.tv_btn_confirm)   void onBtnConfirm() {
        dismiss();

        if (m_listener != null)
            m_listener.onConfirm();
    }

}
