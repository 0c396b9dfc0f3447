/*
 * Shows a translucent menu dialog with three actions. Each action closes the dialog and then
 * reports the choice to the listener passed at construction. A tap on the backdrop only closes it.
 */
package com.lorbevel.chancetalk.ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import butterknife.OnClick;

import com.lorbevel.chancetalk.R;

public class AlbumMenuDialog extends BaseDialog
{
	public interface DialogListener
	{
        void onSendNote();
		void onProfile();
		void onBlame();
	}

	/**
	 * May be null; every action checks it before calling.
	 */
	DialogListener m_listener;

	public AlbumMenuDialog(Context context, DialogListener dialogListener)
	{
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		// Must come before setContentView, which inflates the layout and, through BaseDialog,
		// binds the click handlers.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		setContentView(R.layout.dialog_album_menu);
		m_listener = dialogListener;
    }

	@OnClick(R.id.rly_bg)
	void onBg(){
		dismiss();
	}

	@OnClick(R.id.lly_bg)
	void onDialogClick(){

	}
	@OnClick(R.id.frm_menu_send_note)
	void onMenuSendNote(){
		// The dialog is dismissed before the listener runs, so the callback sees it already
		// closing.
		dismiss();
		if (m_listener != null)
			m_listener.onSendNote();
	}
	@OnClick(R.id.frm_menu_profile)
	void onMenuProfile(){
		dismiss();
		if (m_listener != null)
			m_listener.onProfile();
	}
	@OnClick(R.id.frm_menu_blame)
	void onMenuBlame(){
		dismiss();
		if (m_listener != null)
			m_listener.onBlame();
	}

}
