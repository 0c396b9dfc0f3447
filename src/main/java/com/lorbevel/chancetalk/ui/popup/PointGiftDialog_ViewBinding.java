/*
 * Connects PointGiftDialog's two text views and eight click handlers to its layout, and detaches
 * them again. The two-argument constructor first assigns tvPoint and tvDesc, then finds each
 * clickable view, keeps it in its own field, and attaches a debounced listener that calls the
 * matching dialog method. unbind clears both text fields on the dialog, removes every listener,
 * and throws if the bindings were already released.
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

public class PointGiftDialog_ViewBinding implements Unbinder {
  private PointGiftDialog target;

  private View viewRlyBg;
  private View viewLlyBg;
  private View viewTvBtnAdd100;
  private View viewTvBtnAdd500;
  private View viewTvBtnAdd1000;
  private View viewTvBtnReset;
  private View viewTvBtnCancel;
  private View viewTvBtnConfirm;

  @UiThread
  public PointGiftDialog_ViewBinding(PointGiftDialog target) {
    // The root is the window's decor view, so the dialog's layout must already be set for the
    // lookups to succeed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PointGiftDialog_ViewBinding(final PointGiftDialog target, View source) {
    this.target = target;

    View view;
    // Each text view is checked for both presence and type; a missing id or a different class
    // throws, with the field named in the message.
    target.tvPoint = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'tvPoint'", BaseTextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", BaseTextView.class);
    // A click target that is missing throws with the handler named; views that exist but are
    // unused cause no error.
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
    // Each add button gets its own listener, so a double tap on one step is debounced but taps on
    // different steps run one after the other.
    view = Utils.findRequiredView(source, R.id.tv_btn_add_100, "method 'onBtnAdd100'");
    viewTvBtnAdd100 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnAdd100();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_add_500, "method 'onBtnAdd500'");
    viewTvBtnAdd500 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnAdd500();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_add_1000, "method 'onBtnAdd1000'");
    viewTvBtnAdd1000 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnAdd1000();
      }
    });
    // Bound like the add buttons; it resets the running total in the dialog.
    view = Utils.findRequiredView(source, R.id.tv_btn_reset, "method 'onBtnReset'");
    viewTvBtnReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnReset();
      }
    });
    // Cancel and confirm are bound last; both call into the dialog, which dismisses and then
    // notifies its listener.
    view = Utils.findRequiredView(source, R.id.tv_btn_cancel, "method 'onBtnCancel'");
    viewTvBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnCancel();
      }
    });
    // Only confirm passes a value on: the dialog's onBtnConfirm checks the total before calling
    // onSend.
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
    PointGiftDialog target = this.target;
    // A null target shows the bindings were already cleared, so a repeated unbind fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the dialog's text view fields; after this, any code that touches tvPoint or tvDesc
    // would throw NullPointerException.
    target.tvPoint = null;
    target.tvDesc = null;

    // Each kept view loses its listener, so it no longer refers to the dialog.
    viewRlyBg.setOnClickListener(null);
    viewRlyBg = null;
    viewLlyBg.setOnClickListener(null);
    viewLlyBg = null;
    viewTvBtnAdd100.setOnClickListener(null);
    viewTvBtnAdd100 = null;
    viewTvBtnAdd500.setOnClickListener(null);
    viewTvBtnAdd500 = null;
    viewTvBtnAdd1000.setOnClickListener(null);
    viewTvBtnAdd1000 = null;
    viewTvBtnReset.setOnClickListener(null);
    viewTvBtnReset = null;
    viewTvBtnCancel.setOnClickListener(null);
    viewTvBtnCancel = null;
    viewTvBtnConfirm.setOnClickListener(null);
    viewTvBtnConfirm = null;
  }
}
