/*
 * Binds ReqPointChatDialog's point spinner and its four click targets under a root view, and
 * undoes this on `unbind`. Each click target forwards through a debouncing listener to the
 * matching dialog handler. The binding keeps the views it attached listeners to, because only the
 * spinner is stored on the dialog.
 */
package com.lorbevel.chancetalk.ui.popup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevel.chancetalk.R;

public class ReqPointChatDialog_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound, and `unbind` uses a null value to detect a second call.
   */
  private ReqPointChatDialog target;

  private View rlyBgView;
  private View llyBgView;
  private View btnCancelView;
  private View btnConfirmView;

  @UiThread
  public ReqPointChatDialog_ViewBinding(ReqPointChatDialog target) {
    // The decor view is the lookup root, so this constructor works only after the dialog's layout
    // has been inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReqPointChatDialog_ViewBinding(final ReqPointChatDialog target, View source) {
    this.target = target;

    // The dialog's `initUI` sets this spinner's adapter, so this assignment has to happen before
    // `initUI` runs.
    target.spPoints = Utils.findRequiredViewAsType(source, R.id.sp_points, "field 'spPoints'", Spinner.class);
    View view;
    // The same local is reused for each click target; only the copy in the matching field survives
    // for `unbind`.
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
    view = Utils.findRequiredView(source, R.id.tv_btn_cancel, "method 'onBtnCancel'");
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_confirm, "method 'onBtnConfirm'");
    btnConfirmView = view;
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
    ReqPointChatDialog target = this.target;
    // Clearing `target` before any other step makes a repeated `unbind` throw rather than null the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spPoints = null;

    // Detaching the listeners breaks the references from the views back to the dialog through the
    // anonymous handlers.
    rlyBgView.setOnClickListener(null);
    rlyBgView = null;
    llyBgView.setOnClickListener(null);
    llyBgView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
