/*
 * Wires PermissionGuideDialog's background, inner panel and confirm control to onBg, onDialogClick
 * and onBtnConfirm through debounced listeners. The constructor keeps each view so that unbind can
 * remove its listener. No dialog fields are assigned. The one-argument form needs the dialog's
 * content view to be set already, and unbind throws on a second call.
 */
package com.lorbevel.chancetalk.ui.popup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevel.chancetalk.R;

public class PermissionGuideDialog_ViewBinding implements Unbinder {
  private PermissionGuideDialog target;

  private View viewRlyBg;
  private View viewLlyBg;
  private View viewTvBtnConfirm;

  @UiThread
  public PermissionGuideDialog_ViewBinding(PermissionGuideDialog target) {
    // Uses the decor view of the dialog's window as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PermissionGuideDialog_ViewBinding(final PermissionGuideDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rly_bg, "method 'onBg'");
    viewRlyBg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBg();
      }
    });
    view = Utils.findRequiredView(source, R.id.lly_bg, "method 'onDialogClick'");
    viewLlyBg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDialogClick();
      }
    });
    // Throws if the layout lacks this id, naming onBtnConfirm in the message.
    view = Utils.findRequiredView(source, R.id.tv_btn_confirm, "method 'onBtnConfirm'");
    viewTvBtnConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnConfirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionGuideDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this, target is null, which marks the bindings as released.
    this.target = null;


    viewRlyBg.setOnClickListener(null);
    viewRlyBg = null;
    viewLlyBg.setOnClickListener(null);
    viewLlyBg = null;
    viewTvBtnConfirm.setOnClickListener(null);
    viewTvBtnConfirm = null;
  }
}
