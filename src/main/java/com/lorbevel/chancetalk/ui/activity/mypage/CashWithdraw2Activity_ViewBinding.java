/*
 * Wires the views of the withdrawal screen into the activity's fields and routes five clicks to
 * its handlers, in Butter Knife's binding style. The constructor looks up each required view by id
 * and type, keeps the clickable views, and gives each a debounced listener that calls the matching
 * method. unbind reverses this once: it clears the fields, removes the listeners and drops its own
 * references.
 */
package com.lorbevel.chancetalk.ui.activity.mypage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.widget.BaseEditText;
import com.lorbevel.chancetalk.widget.BaseTextView;

public class CashWithdraw2Activity_ViewBinding implements Unbinder
{
	/**
	 * Set in the constructor and nulled by unbind; a null here marks the binding as already
	 * cleared.
	 */
	private CashWithdraw2Activity target;

	/**
	 * Clickable views kept only so unbind can detach their listeners.
	 */
	private View manOptionView;
	private View womanOptionView;
	private View backView;
	private View reqWithdrawView;
	private View reqDeleteView;

	/**
	 * Binds against the window's decor view, so any view in the activity's layout can be found.
	 */
	@UiThread
	public CashWithdraw2Activity_ViewBinding(CashWithdraw2Activity target)
	{
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public CashWithdraw2Activity_ViewBinding(final CashWithdraw2Activity target, View source)
	{
		this.target = target;

		View view;

		// Each lookup fails at bind time if the id is absent from source or the view is not of the
		// given type.
		target.tvWithdrawablePoint = Utils.findRequiredViewAsType(source,
				R.id.tv_withdrawable_point, "field 'tvWithdrawablePoint'", BaseTextView.class);
		target.tvRequestingPoint = Utils.findRequiredViewAsType(source,
				R.id.tv_requesting_point, "field 'tvRequestingPoint'", BaseTextView.class);
		target.spReqPoints = Utils.findRequiredViewAsType(source,
				R.id.sp_req_points, "field 'spReqPoints'", Spinner.class);
		target.tvRealPrice = Utils.findRequiredViewAsType(source,
				R.id.tv_price, "field 'tvRealPrice'", BaseTextView.class);
		target.spBank = Utils.findRequiredViewAsType(source,
				R.id.sp_bank, "field 'spBank'", Spinner.class);
		target.etAccountNum = Utils.findRequiredViewAsType(source,
				R.id.et_account_num, "field 'etAccountNum'", BaseEditText.class);
		target.etAccountName = Utils.findRequiredViewAsType(source,
				R.id.et_account_name, "field 'etAccountName'", BaseEditText.class);
		target.etPin = Utils.findRequiredViewAsType(source,
				R.id.et_pin, "field 'etPin'", BaseEditText.class);
		// The two sex options are stored both in the activity's fields and here, since each also
		// takes a listener.
		view = Utils.findRequiredView(source,
				R.id.frm_option_man, "field 'frmOptionMan' and method 'onOptionMan'");
		target.frmOptionMan = view;
		manOptionView = view;
		// Butter Knife's debouncing listener drops a click that comes too soon after the last one,
		// so a double tap calls the handler once.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onOptionMan();
			}
		});

		view = Utils.findRequiredView(source,
				R.id.frm_option_woman, "field 'frmOptionWoman' and method 'onOptionWoman'");
		target.frmOptionWoman = view;
		womanOptionView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onOptionWoman();
			}
		});

		target.etAddress = Utils.findRequiredViewAsType(source,
				R.id.et_address, "field 'etAddress'", BaseEditText.class);
		target.lly_regist = Utils.findRequiredViewAsType(source,
				R.id.lly_regist, "field 'lly_regist'", LinearLayout.class);
		target.lly_restart = Utils.findRequiredViewAsType(source,
				R.id.lly_restart, "field 'lly_restart'", LinearLayout.class);
		target.tv_saved_data = Utils.findRequiredViewAsType(source,
				R.id.tv_saved_data, "field 'tv_saved_data'", TextView.class);

		// Back and the two request buttons are bound only for clicks, with no activity field.
		view = Utils.findRequiredView(source,
				R.id.iv_btn_back, "method 'onBack'");
		backView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onBack();
			}
		});

		view = Utils.findRequiredView(source,
				R.id.tv_btn_req_withdraw, "method 'onBtnReqWithdraw'");
		reqWithdrawView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onBtnReqWithdraw();
			}
		});

		view = Utils.findRequiredView(source,
				R.id.tv_btn_req_delete, "method 'onRefundInfoDelete'");
		reqDeleteView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onRefundInfoDelete();
			}
		});
	}

	/**
	 * Call once, on the UI thread; subclasses overriding it must call this version.
	 */
	@CallSuper
	@Override
	public void unbind()
	{
		CashWithdraw2Activity target = this.target;
		// A second call finds the target already null and throws.
		if(target == null)
			throw new IllegalStateException("Bindings already cleared.");

		// Cleared first so that a repeat call fails fast, even if a later step throws.
		this.target = null;

		target.tvWithdrawablePoint = null;
		target.tvRequestingPoint = null;
		target.spReqPoints = null;
		target.tvRealPrice = null;
		target.spBank = null;
		target.etAccountNum = null;
		target.etAccountName = null;
		target.etPin = null;
		target.frmOptionMan = null;
		target.frmOptionWoman = null;
		target.etAddress = null;
		target.lly_regist = null;
		target.lly_restart = null;
		target.tv_saved_data = null;

		// Detaching each listener stops a click from reaching the activity after unbinding.
		manOptionView.setOnClickListener(null);
		manOptionView = null;
		womanOptionView.setOnClickListener(null);
		womanOptionView = null;
		backView.setOnClickListener(null);
		backView = null;
		reqWithdrawView.setOnClickListener(null);
		reqWithdrawView = null;
		reqDeleteView.setOnClickListener(null);
		reqDeleteView = null;
	}
}
