/*
 * Binds SearchOptionDialog's two age spinners and eleven click targets under a root view, and
 * detaches them all on `unbind`. The cancel and confirm views are both stored on the dialog and
 * given click handlers, so they are looked up once and then cast. Every other click target
 * forwards to one option or dismissal handler through a debouncing listener. Each view that gets a
 * listener is also kept here so that `unbind` can remove it.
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
import com.lorbevel.chancetalk.widget.BaseTextView;

public class SearchOptionDialog_ViewBinding implements Unbinder {
  /**
   * This stays non-null while bound; once `unbind` sets it to null, any further `unbind` throws.
   */
  private SearchOptionDialog target;

  /**
   * One field exists for each view given a listener, eleven in all. `unbind` must clear each one,
   * so adding a handler means adding a field and its cleanup.
   */
  private View btnCancelView;
  private View btnConfirmView;
  private View rlyBgView;
  private View llyBgView;
  private View optSexAllView;
  private View optSexManView;
  private View optSexWomanView;
  private View optDistanceAllView;
  private View optDistance10View;
  private View optDistance20View;
  private View optDistance50View;

  @UiThread
  public SearchOptionDialog_ViewBinding(SearchOptionDialog target) {
    // The decor view serves as the root, so the dialog's content view must be set before this
    // binding is made.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchOptionDialog_ViewBinding(final SearchOptionDialog target, View source) {
    this.target = target;

    // The dialog's age-update methods call `setAdapter` on these spinners, so both must be bound
    // before the dialog's constructor reaches those calls.
    target.spAgeFrom = Utils.findRequiredViewAsType(source, R.id.sp_age_from, "field 'spAgeFrom'", Spinner.class);
    target.spAgeTo = Utils.findRequiredViewAsType(source, R.id.sp_age_to, "field 'spAgeTo'", Spinner.class);
    View view;
    // One lookup serves both the field and the click handler, and the quoted text names both in
    // the error raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.tv_btn_cancel, "field 'tvBtnCancel' and method 'onBtnCancel'");
    // `castView` checks the type of the view already found and throws if it is not a
    // `BaseTextView`, so this field never holds a view of another type.
    target.tvBtnCancel = Utils.castView(view, R.id.tv_btn_cancel, "field 'tvBtnCancel'", BaseTextView.class);
    btnCancelView = view;
    // The debouncing listener ignores a click that arrives while a click on any such listener is
    // still pending, so a quick double tap on confirm calls `onBtnConfirm` only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_confirm, "field 'tvBtnConfirm' and method 'onBtnConfirm'");
    target.tvBtnConfirm = Utils.castView(view, R.id.tv_btn_confirm, "field 'tvBtnConfirm'", BaseTextView.class);
    btnConfirmView = view;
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
    // This panel gets a listener even though `onDialogClick` does nothing, so that it consumes
    // taps instead of letting them reach the dismissing background.
    view = Utils.findRequiredView(source, R.id.lly_bg, "method 'onDialogClick'");
    llyBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDialogClick();
      }
    });
    // Each sex and distance option forwards to its own handler, and that handler both sets the
    // value and redraws the selected state of the group.
    view = Utils.findRequiredView(source, R.id.tv_opt_sex_all, "method 'onOptSexAll'");
    optSexAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOptSexAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_opt_sex_man, "method 'onOptSexMan'");
    optSexManView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOptSexMan();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_opt_sex_woman, "method 'onOptSexWoman'");
    optSexWomanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOptSexWoman();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_opt_distance_all, "method 'onOptDistanceAll'");
    optDistanceAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOptDistanceAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_opt_distance_10, "method 'onOptDistance10'");
    optDistance10View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOptDistance10();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_opt_distance_20, "method 'onOptDistance20'");
    optDistance20View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOptDistance20();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_opt_distance_50, "method 'onOptDistance50'");
    optDistance50View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOptDistance50();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchOptionDialog target = this.target;
    // Reading and clearing `target` before any other work makes a second call fail at once, before
    // any view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Both age spinners are nulled along with the two buttons, so the dialog's update methods must
    // not run after unbinding.
    target.spAgeFrom = null;
    target.spAgeTo = null;
    target.tvBtnCancel = null;
    target.tvBtnConfirm = null;

    // Removing every stored listener releases the views' references to the dialog, which the
    // anonymous handlers would otherwise keep.
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    rlyBgView.setOnClickListener(null);
    rlyBgView = null;
    llyBgView.setOnClickListener(null);
    llyBgView = null;
    optSexAllView.setOnClickListener(null);
    optSexAllView = null;
    optSexManView.setOnClickListener(null);
    optSexManView = null;
    optSexWomanView.setOnClickListener(null);
    optSexWomanView = null;
    optDistanceAllView.setOnClickListener(null);
    optDistanceAllView = null;
    optDistance10View.setOnClickListener(null);
    optDistance10View = null;
    optDistance20View.setOnClickListener(null);
    optDistance20View = null;
    optDistance50View.setOnClickListener(null);
    optDistance50View = null;
  }
}
