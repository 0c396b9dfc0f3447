/*
 * Connects CashWithdrawActivity's fields and click methods to views in its layout. The constructor
 * looks up each view by id in a source view, stores the text view and the consent frame in the
 * activity's fields, and attaches debounced click listeners that call the matching activity
 * methods. It keeps every view that has a listener so that unbind can detach them again. unbind
 * clears all of this and may be called only once.
 */
package com.lorbevel.chancetalk.ui.activity.mypage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.widget.BaseTextView;

public class CashWithdrawActivity_ViewBinding implements Unbinder {
  private CashWithdrawActivity target;

  /**
   * The four view fields hold the clickable views for the sole purpose of removing their listeners
   * in unbind.
   */
  private View view7f090143;

  private View view7f090196;

  private View view7f09019a;

  private View view7f090362;

  @UiThread
  public CashWithdrawActivity_ViewBinding(CashWithdrawActivity target) {
    // The decor view is used as the search root, so setContentView must run before binding, or the
    // lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CashWithdrawActivity_ViewBinding(final CashWithdrawActivity target, View source) {
    this.target = target;

    View view;
    target.tvDesc1 = Utils.findRequiredViewAsType(source, R.id.tv_desc1, "field 'tvDesc1'", BaseTextView.class);
    // findRequiredView throws if the id is absent; the quoted text names the field and method in
    // that error.
    view = Utils.findRequiredView(source, R.id.frm_check_license, "field 'chkLicense' and method 'onChkLicense'");
    target.chkLicense = view;
    view7f09019a = view;
    // The debouncing listener ignores further taps that arrive before a pending click is handled,
    // which guards against double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChkLicense();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_back, "method 'onBack'");
    view7f090143 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_btn_gifticon, "method 'onBtnGifticon'");
    view7f090196 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnGifticon();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_req_withdraw, "method 'onBtnReqWithdraw'");
    view7f090362 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnReqWithdraw();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CashWithdrawActivity target = this.target;
    // A second call fails at this point rather than clearing the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDesc1 = null;
    target.chkLicense = null;

    // Removing the listeners drops the anonymous classes that hold a reference to the activity.
    view7f09019a.setOnClickListener(null);
    view7f09019a = null;
    view7f090143.setOnClickListener(null);
    view7f090143 = null;
    view7f090196.setOnClickListener(null);
    view7f090196 = null;
    view7f090362.setOnClickListener(null);
    view7f090362 = null;
  }
}
