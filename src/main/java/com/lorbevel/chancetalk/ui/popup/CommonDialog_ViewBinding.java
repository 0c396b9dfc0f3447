/*
 * Connects a CommonDialog to its layout. The title, content and both buttons are stored in the
 * dialog's fields, and the two buttons, the backdrop and the panel get listeners that forward to
 * the dialog's handlers. Given only the dialog, lookups start from its window's decor view. unbind
 * clears the fields and listeners, and a second call throws.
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

public class CommonDialog_ViewBinding implements Unbinder {
  private CommonDialog target;

  private View tvBtnCancelView;
  private View tvBtnConfirmView;
  private View rlyBgView;
  private View llyBgView;

  @UiThread
  public CommonDialog_ViewBinding(CommonDialog target) {
    // Requires the layout to be set already, since the decor view is empty before setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonDialog_ViewBinding(final CommonDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing or is not a BaseTextView. CommonDialog sets the text of these
    // fields right after binding.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", BaseTextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", BaseTextView.class);
    // The cancel button is both a field and a click target, so it is found once, cast, and kept
    // for unbind. The cancel button is bound even when CommonDialog later hides it.
    view = Utils.findRequiredView(source, R.id.tv_btn_cancel, "field 'tvBtnCancel' and method 'onBtnCancel'");
    target.tvBtnCancel = Utils.castView(view, R.id.tv_btn_cancel, "field 'tvBtnCancel'", BaseTextView.class);
    tvBtnCancelView = view;
    // Debounced: a tap arriving while a previous one is still being dispatched is dropped, so one
    // double tap does not call onBtnCancel twice.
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
    // Copied to a local so the dialog's fields can be cleared after this.target is set to null.
    CommonDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting this to null first makes any later unbind fail the check above.
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;
    target.tvBtnCancel = null;
    target.tvBtnConfirm = null;

    // Each anonymous listener captures the dialog. Removing all four listeners drops those
    // references from the views.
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
