/*
 * Wires LoadingDialog's outer background to onBg and its inner panel to onDialogClick with
 * debounced click listeners. Both views are kept so that unbind can remove the listeners. No
 * dialog fields are assigned here. unbind works once and throws if called again.
 */
package com.lorbevel.chancetalk.ui.popup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevel.chancetalk.R;

public class LoadingDialog_ViewBinding implements Unbinder {
  private LoadingDialog target;

  private View viewRlyBg;
  private View viewLlyBg;

  @UiThread
  public LoadingDialog_ViewBinding(LoadingDialog target) {
    // Looks views up in the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoadingDialog_ViewBinding(final LoadingDialog target, View source) {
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
  }

  @Override
  @CallSuper
  public void unbind() {
    LoadingDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the exception above.
    this.target = null;


    viewRlyBg.setOnClickListener(null);
    viewRlyBg = null;
    viewLlyBg.setOnClickListener(null);
    viewLlyBg = null;
  }
}
