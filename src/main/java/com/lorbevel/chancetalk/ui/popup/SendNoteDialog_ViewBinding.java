/*
 * Connects SendNoteDialog's five view fields and four click handlers to its layout, and
 * disconnects them in unbind. The constructor assigns each typed view straight into the dialog's
 * package-visible fields. It then installs debouncing listeners on the two background areas and on
 * the cancel and confirm buttons. After unbind the dialog's view fields are null, so its handlers
 * and updateUI must not run again.
 */
package com.lorbevel.chancetalk.ui.popup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.widget.BaseEditText;
import com.lorbevel.chancetalk.widget.BaseTextView;

public class SendNoteDialog_ViewBinding implements Unbinder {
  private SendNoteDialog target;

  private View rlyBgView;

  private View llyBgView;

  private View tvBtnCancelView;

  private View tvBtnConfirmView;

  @UiThread
  public SendNoteDialog_ViewBinding(SendNoteDialog target) {
    // The decor view is the search root, so setContentView must already have run on the dialog.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendNoteDialog_ViewBinding(final SendNoteDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view is not a BaseTextView, and
    // names the field in the message.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", BaseTextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", BaseTextView.class);
    target.tvDesc1 = Utils.findRequiredViewAsType(source, R.id.tv_desc1, "field 'tvDesc1'", BaseTextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", BaseTextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", BaseEditText.class);
    view = Utils.findRequiredView(source, R.id.rly_bg, "method 'onBg'");
    rlyBgView = view;
    // DebouncingOnClickListener ignores a click while an earlier one from such a listener is still
    // pending, which cuts down on duplicate confirm taps.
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
    tvBtnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_confirm, "method 'onBtnConfirm'");
    tvBtnConfirmView = view;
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
    // Kept in a local so that this.target can be cleared first while the dialog's own fields are
    // still reachable for nulling.
    SendNoteDialog target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvAge = null;
    target.tvDesc1 = null;
    target.tvDistance = null;
    target.etContent = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // dialog.
    rlyBgView.setOnClickListener(null);
    rlyBgView = null;
    llyBgView.setOnClickListener(null);
    llyBgView = null;
    tvBtnCancelView.setOnClickListener(null);
    tvBtnCancelView = null;
    tvBtnConfirmView.setOnClickListener(null);
    tvBtnConfirmView = null;
  }
}
