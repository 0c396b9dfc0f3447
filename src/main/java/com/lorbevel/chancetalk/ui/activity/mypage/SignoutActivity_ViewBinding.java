/*
 * Wires SignoutActivity's layout to its fields and click handlers. The constructor finds each
 * required view under source, fills etContent and frmReasonMisc, and gives each clickable view a
 * debounced listener that calls into the activity. All eight option frames forward to onBtnReason
 * with the clicked view, and the activity tells them apart by id. Every view that has a listener
 * is also kept here, so unbind, which may run once only, can remove those listeners and clear the
 * activity's fields.
 */
package com.lorbevel.chancetalk.ui.activity.mypage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.widget.BaseEditText;

public class SignoutActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, which makes any later unbind call fail.
   */
  private SignoutActivity target;

  /**
   * frmReasonMisc is both an activity field and a click source, so it is also held here for
   * unbind.
   */
  private View view2131296498;

  /**
   * The remaining view fields are held only so unbind can detach their click listeners.
   */
  private View view2131296551;

  private View view2131296487;

  private View view2131296488;

  private View view2131296489;

  private View view2131296490;

  private View view2131296491;

  private View view2131296492;

  private View view2131296493;

  private View view2131296494;

  private View view2131296783;

  @UiThread
  public SignoutActivity_ViewBinding(SignoutActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignoutActivity_ViewBinding(final SignoutActivity target, View source) {
    this.target = target;

    View view;
    // etContent is looked up with a type check and takes no clicks, so it has no view field here.
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", BaseEditText.class);
    // The description text names the field and method in the error that findRequiredView raises
    // when the id is missing.
    view = Utils.findRequiredView(source, R.id.frm_option_misc, "field 'frmReasonMisc' and method 'onBtnReasonMisc'");
    target.frmReasonMisc = view;
    view2131296498 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnReasonMisc();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_back, "method 'onBtnBack'");
    view2131296551 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnBack();
      }
    });
    // Each option passes the clicked view p0 rather than a fixed id, so onBtnReason can match it
    // against its own list of option views.
    view = Utils.findRequiredView(source, R.id.frm_option1, "method 'onBtnReason'");
    view2131296487 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnReason(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_option2, "method 'onBtnReason'");
    view2131296488 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnReason(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_option3, "method 'onBtnReason'");
    view2131296489 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnReason(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_option4, "method 'onBtnReason'");
    view2131296490 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnReason(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_option5, "method 'onBtnReason'");
    view2131296491 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnReason(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_option6, "method 'onBtnReason'");
    view2131296492 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnReason(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_option7, "method 'onBtnReason'");
    view2131296493 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnReason(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_option8, "method 'onBtnReason'");
    view2131296494 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnReason(p0);
      }
    });
    // The sign-out button is bound for clicks only; the activity holds no field for it.
    view = Utils.findRequiredView(source, R.id.tv_btn_signout, "method 'onBtnSignout'");
    view2131296783 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnSignout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignoutActivity target = this.target;
    // A repeated unbind throws here before it can touch views already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Activity fields are cleared before the listeners, so the activity drops its view references
    // even though this object still holds them for the next steps.
    target.etContent = null;
    target.frmReasonMisc = null;

    // Each of the eleven listener-holding views is detached and then dropped, so no view keeps a
    // listener that calls the cleared target.
    view2131296498.setOnClickListener(null);
    view2131296498 = null;
    view2131296551.setOnClickListener(null);
    view2131296551 = null;
    view2131296487.setOnClickListener(null);
    view2131296487 = null;
    view2131296488.setOnClickListener(null);
    view2131296488 = null;
    view2131296489.setOnClickListener(null);
    view2131296489 = null;
    view2131296490.setOnClickListener(null);
    view2131296490 = null;
    view2131296491.setOnClickListener(null);
    view2131296491 = null;
    view2131296492.setOnClickListener(null);
    view2131296492 = null;
    view2131296493.setOnClickListener(null);
    view2131296493 = null;
    view2131296494.setOnClickListener(null);
    view2131296494 = null;
    view2131296783.setOnClickListener(null);
    view2131296783 = null;
  }
}
