/*
 * Base for the app's dialogs. It keeps the creating Context, applies a window animation style when
 * created, and binds annotated views and click handlers whenever a layout is set. Subclasses call
 * setContentView in their constructors and can use their bound fields right after that call.
 */
package com.lorbevel.chancetalk.ui.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;

import com.lorbevel.chancetalk.R;

public class BaseDialog extends Dialog {


	protected BaseDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener listener)
	{
		super(context, cancelable, listener);
		mContext = context;
    }

	public BaseDialog(@NonNull Context context, int themeResId)
	{
		super(context, themeResId);
		mContext = context;
    }

	public BaseDialog(@NonNull Context context)
	{
		super(context);
		mContext = context;
    }

	/**
	 * The Context passed to whichever constructor ran; it is never reassigned here.
	 */
	public Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Set before super.onCreate so the animation style is in place before the window first
		// shows.
		getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void setContentView(int layoutResID)
	{
		super.setContentView(layoutResID);
		// Binding runs only after the layout is inflated, because the lookups need the views to
		// exist.
		ButterKnife.bind(this);
	}
}
