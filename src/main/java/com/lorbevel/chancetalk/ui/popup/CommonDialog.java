/*
 * Shows a yes/no confirmation dialog titled with the app name. The caller supplies the message and
 * both button labels. A cancel label that Util.isNullOrEmpty accepts hides the cancel button and
 * its separator, leaving one button. Confirm reports onOk; cancel and a backdrop tap both report
 * onCancel, each after dismissing.
 */
package com.lorbevel.chancetalk.ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.util.Util;
import com.lorbevel.chancetalk.widget.BaseTextView;

public class CommonDialog extends BaseDialog
{
	public interface CommonDialogListener
	{
		void onOk();
		void onCancel();
	}

	@BindView(R.id.tv_title) BaseTextView tvTitle;
	@BindView(R.id.tv_content) BaseTextView tvContent;
	@BindView(R.id.tv_btn_cancel) BaseTextView tvBtnCancel;
	@BindView(R.id.tv_btn_confirm) BaseTextView tvBtnConfirm;
	/**
	 * May be null; each handler checks it before calling.
	 */
	CommonDialogListener m_listener;

	public CommonDialog(Context context, String contentText, String okText, String cancelText, CommonDialogListener dialogListener)
	{
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		setContentView(R.layout.dialog_yes_no);
		// mContext was set by BaseDialog's constructor, which has already run. The text views are
		// bound by the setContentView call above.
		tvTitle.setText(mContext.getString(R.string.app_name));
		tvContent.setText(contentText);
		tvBtnConfirm.setText(okText);
		tvBtnCancel.setText(cancelText);
		tvContent.setGravity(Gravity.CENTER);
		// For example, cancelText "" hides the cancel button and separator with GONE, so they take
		// no space and only confirm remains.
		if (Util.isNullOrEmpty(cancelText)){
			findViewById(R.id.tv_btn_cancel).setVisibility(View.GONE);
			findViewById(R.id.iv_separator).setVisibility(View.GONE);
        }
		m_listener = dialogListener;
    }

	@OnClick(R.id.rly_bg)
	void onBg(){
        // Unlike the menu dialogs, a tap on the backdrop here counts as a cancel and calls
        // onCancel.
        dismiss();
        if (m_listener != null)
			m_listener.onCancel();
    }

	@OnClick(R.id.lly_bg)
	void onDialogClick(){

	}
	@OnClick(R.id.tv_btn_confirm)
	void onBtnConfirm(){
		// Dismissed before the callback, so onOk runs after the dialog is already closing.
		dismiss();
		if (m_listener != null)
			m_listener.onOk();
	}

	@OnClick(R.id.tv_btn_cancel)
	void onBtnCancel(){
		dismiss();
		if (m_listener != null)
			m_listener.onCancel();
	}

}
