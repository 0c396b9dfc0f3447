/*
 * Binds a RecommendUserDialog's views and click handlers: the constructor looks up four text
 * fields and four clickable views by id under a root view, and `unbind` reverses that work. Each
 * clickable view gets a debouncing listener that forwards to one handler on the dialog (`onBg`,
 * `onDialogClick`, `onBtnCancel`, `onBtnConfirm`). The binding keeps the dialog and the clickable
 * views so that `unbind` can null the dialog's fields and detach every listener. `unbind` may run
 * only once per binding.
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

public class RecommendUserDialog_ViewBinding implements Unbinder {
  /**
   * The bound dialog; it is non-null from construction until `unbind`, and null afterwards marks
   * the binding as cleared.
   */
  private RecommendUserDialog target;

  /**
   * These four views are kept only so `unbind` can remove their listeners, because none of them is
   * stored on the dialog.
   */
  private View rlyBgView;
  private View llyBgView;
  private View btnCancelView;
  private View btnConfirmView;

  @UiThread
  public RecommendUserDialog_ViewBinding(RecommendUserDialog target) {
    // With no root given, the whole window decor view is searched, so the dialog must already have
    // its content view set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecommendUserDialog_ViewBinding(final RecommendUserDialog target, View source) {
    this.target = target;

    // `findRequiredViewAsType` throws if the id is missing or the view has the wrong type, and the
    // quoted text names the field in that error message.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", BaseTextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", BaseTextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", BaseTextView.class);
    target.tvDesc1 = Utils.findRequiredViewAsType(source, R.id.tv_desc1, "field 'tvDesc1'", BaseTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rly_bg, "method 'onBg'");
    rlyBgView = view;
    // A debouncing listener drops a click that arrives while a click on any such listener is still
    // pending, so a double tap reaches `onBg` only once.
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
    RecommendUserDialog target = this.target;
    // Checking and clearing `target` first makes a second `unbind` fail at once instead of
    // touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvAge = null;
    target.tvDistance = null;
    target.tvDesc1 = null;

    // Removing each listener drops the anonymous class's reference to the dialog, so the views no
    // longer keep it alive.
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
