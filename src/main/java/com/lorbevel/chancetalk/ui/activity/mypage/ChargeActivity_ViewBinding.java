/*
 * Attaches ChargeActivity's three fields to views in its layout and routes clicks on the back
 * button and the two free-charge frames to onBack, onBtnFreeCharge1 and onBtnFreeCharge2. The
 * clickable views are kept in fields so unbind can detach their listeners, and unbind also nulls
 * the activity's fields. Calling unbind twice throws.
 */
package com.lorbevel.chancetalk.ui.activity.mypage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.widget.BaseTextView;

public class ChargeActivity_ViewBinding implements Unbinder {
  private ChargeActivity target;

  private View ivBtnBackView;
  private View frmFreeCharge1View;
  private View frmFreeCharge2View;

  @UiThread
  public ChargeActivity_ViewBinding(ChargeActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChargeActivity_ViewBinding(final ChargeActivity target, View source) {
    this.target = target;

    View view;
    target.tvMyPoint = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'tvMyPoint'", BaseTextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.tvGuideDesc = Utils.findRequiredViewAsType(source, R.id.tv_guide_desc, "field 'tvGuideDesc'", BaseTextView.class);
    // Missing ids throw IllegalStateException here. DebouncingOnClickListener drops extra clicks
    // that arrive in quick succession, so a double tap calls the handler once.
    view = Utils.findRequiredView(source, R.id.iv_btn_back, "method 'onBack'");
    ivBtnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_free_charge_1, "method 'onBtnFreeCharge1'");
    frmFreeCharge1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnFreeCharge1();
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_free_charge_2, "method 'onBtnFreeCharge2'");
    frmFreeCharge2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnFreeCharge2();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeated unbind fails on the null check above instead of
    // touching already-cleared views.
    this.target = null;

    target.tvMyPoint = null;
    target.rvList = null;
    target.tvGuideDesc = null;

    // Removing the listeners drops their references to the activity as well as clearing the stored
    // views.
    ivBtnBackView.setOnClickListener(null);
    ivBtnBackView = null;
    frmFreeCharge1View.setOnClickListener(null);
    frmFreeCharge1View = null;
    frmFreeCharge2View.setOnClickListener(null);
    frmFreeCharge2View = null;
  }
}
