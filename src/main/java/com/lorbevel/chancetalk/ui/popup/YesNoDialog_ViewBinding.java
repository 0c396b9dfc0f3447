/*
 * Wires the dialog's title, content and two button views into its fields and hooks up four click
 * targets. Each click target runs a debounced listener that calls one dialog method: cancel,
 * confirm, background or dialog panel. The views with listeners are also kept in this object so
 * that unbind can detach them after the dialog's fields are cleared. A binding must be constructed
 * before unbind is called, and unbind can run only once.
 */
package com.lorbevel.chancetalk.ui.popup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.widget.BaseTextView;

public class YesNoDialog_ViewBinding implements Unbinder {
  private YesNoDialog target;

  private View tvBtnCancelView;

  private View tvBtnConfirmView;

  private View rlyBgView;

  private View llyBgView;

  @UiThread
  public YesNoDialog_ViewBinding(YesNoDialog target) {
    // Searches the dialog window's whole decor view, so the dialog's content must already be set
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YesNoDialog_ViewBinding(final YesNoDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", BaseTextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", BaseTextView.class);
    // The description string is only used in the exception Butter Knife throws when the id is not
    // found in the layout.
    view = Utils.findRequiredView(source, R.id.tv_btn_cancel, "field 'tvBtnCancel' and method 'onBtnCancel'");
    target.tvBtnCancel = Utils.castView(view, R.id.tv_btn_cancel, "field 'tvBtnCancel'", BaseTextView.class);
    // Kept here because unbind nulls the dialog's field but still needs this view to remove its
    // listener.
    tvBtnCancelView = view;
    // The debouncing listener drops a click that arrives before the previous one is handled, so a
    // double tap does not run onBtnCancel twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_confirm, "field 'tvBtnConfirm' and method 'onBtnConfirm'");
    target.tvBtnConfirm = Utils.castView(view, R.id.tv_btn_confirm, "field 'tvBtnConfirm'", BaseTextView.class);
    tvBtnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnConfirm();
      }
    });
    // This view has a listener but no dialog field, so rlyBgView is the only reference to it.
    view = Utils.findRequiredView(source, R.id.rly_bg, "method 'onBg'");
    rlyBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBg();
      }
    });
    view = Utils.findRequiredView(source, R.id.lly_bg, "method 'onDialogClick'");
    llyBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDialogClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    YesNoDialog target = this.target;
    // Clearing target first makes a second unbind throw instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;
    target.tvBtnCancel = null;
    target.tvBtnConfirm = null;

    // Removing the listeners stops later clicks from calling into a dialog whose fields are now
    // null.
    tvBtnCancelView.setOnClickListener(null);
    tvBtnCancelView = null;
    tvBtnConfirmView.setOnClickListener(null);
    tvBtnConfirmView = null;
    rlyBgView.setOnClickListener(null);
    rlyBgView = null;
    llyBgView.setOnClickListener(null);
    llyBgView = null;
  }
}
