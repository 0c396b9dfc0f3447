/*
 * Shows a chat menu for one user. At construction, the friend and block items take their labels
 * from the user's flags. Each of the four actions dismisses the dialog before notifying the
 * listener, and a tap on the backdrop only closes it.
 */
package com.lorbevel.chancetalk.ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.model.FmUser;
import com.lorbevel.chancetalk.widget.BaseTextView;

public class ChatMenuDialog extends BaseDialog
{
	public interface DialogListener
	{
		void onFriend();
		void onBlock();
		void onDeleteRoom();
		void onBlame();
	}
	@BindView(R.id.tv_menu_friend) BaseTextView tvMenuFriend;
	@BindView(R.id.tv_menu_block) BaseTextView tvMenuBlock;
	/**
	 * Must be non-null, since updateUI reads its flags during construction.
	 */
	FmUser mUser;
	DialogListener m_listener;

	public ChatMenuDialog(Context context, FmUser user, DialogListener dialogListener)
	{
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		// Must come before updateUI: tvMenuFriend and tvMenuBlock are bound only during this call.
		setContentView(R.layout.dialog_chat_menu);
		mUser = user;
		updateUI();

		// Assigned after updateUI, which does not use the listener.
		m_listener = dialogListener;
    }

	private void updateUI(){
		// Each label picks the first string when its flag is true and the second when it is false.
		// The labels show the state at construction only; a later change to the flags appears only
		// if updateUI runs again.
		tvMenuFriend.setText(mUser.isFriend ? "친구삭제" : "친구등록");
		tvMenuBlock.setText(mUser.isBlock ? "차단해제" : "차단하기");
	}

	@OnClick(R.id.rly_bg)
	void onBg(){
		dismiss();
	}

	@OnClick(R.id.lly_bg)
	void onDialogClick(){

	}

	@OnClick(R.id.frm_menu_friend)
	void onMenuFriend(){
		// Dismissed first, so the listener acts after the menu is already closing.
		dismiss();
		if (m_listener != null)
			m_listener.onFriend();
	}

	@OnClick(R.id.frm_menu_block)
	void onMenuBlock(){
		dismiss();
		if (m_listener != null)
			m_listener.onBlock();
	}

	@OnClick(R.id.frm_menu_delete_room)
	void onMenuDeleteRoom(){
		dismiss();
		if (m_listener != null)
			m_listener.onDeleteRoom();
	}

	@OnClick(R.id.frm_menu_blame)
	void onMenuBlame(){
		dismiss();
		if (m_listener != null)
			m_listener.onBlame();
	}

}
