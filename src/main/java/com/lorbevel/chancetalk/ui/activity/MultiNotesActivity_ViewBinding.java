/*
 * Connects MultiNotesActivity to its layout. The constructor fills the points, content and two
 * option text fields, then finds six clickable views and routes each click to the matching handler
 * method on the activity. unbind undoes all of it. Each clickable view is kept in its own field
 * only so unbind can detach its listener. Construct once the content view exists, and unbind
 * exactly once.
 */
package com.lorbevel.chancetalk.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.widget.BaseEditText;
import com.lorbevel.chancetalk.widget.BaseTextView;

public class MultiNotesActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value here means the binding is already released.
   */
  private MultiNotesActivity target;

  private View view2131296551;

  private View view2131296487;

  private View view2131296488;

  private View view2131296497;

  private View view2131296499;

  private View view2131296781;

  @UiThread
  public MultiNotesActivity_ViewBinding(MultiNotesActivity target) {
    // Uses the decor view as the search root, so ids anywhere in the window are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MultiNotesActivity_ViewBinding(final MultiNotesActivity target, View source) {
    this.target = target;

    View view;
    // Throws if tv_points is missing or is not a BaseTextView, naming the field in the error.
    target.tvPoints = Utils.findRequiredViewAsType(source, R.id.tv_points, "field 'tvPoints'", BaseTextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", BaseEditText.class);
    target.tvOption1 = Utils.findRequiredViewAsType(source, R.id.tv_option1, "field 'tvOption1'", BaseTextView.class);
    target.tvOption2 = Utils.findRequiredViewAsType(source, R.id.tv_option2, "field 'tvOption2'", BaseTextView.class);
    // findRequiredView throws if the id is absent; the text names the handler method that needed
    // it.
    view = Utils.findRequiredView(source, R.id.iv_btn_back, "method 'onBtnBack'");
    view2131296551 = view;
    // The debouncing listener ignores further clicks on debounced views until the main thread runs
    // its next queued task, so a quick double tap on back calls onBtnBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_option1, "method 'onOption1'");
    view2131296487 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOption1();
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_option2, "method 'onOption2'");
    view2131296488 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOption2();
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_option_man, "method 'onOptionMan'");
    view2131296497 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOptionMan();
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_option_woman, "method 'onOptionWoman'");
    view2131296499 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOptionWoman();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_send, "method 'onBtnSend'");
    view2131296781 = view;
    // The same debouncing keeps a quick double tap on send from calling onBtnSend twice and
    // starting two note requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnSend();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiNotesActivity target = this.target;
    // A second unbind throws here instead of calling into released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPoints = null;
    target.etContent = null;
    target.tvOption1 = null;
    target.tvOption2 = null;

    // Removing listeners drops the anonymous classes that capture target, so views that live on no
    // longer reach the activity.
    view2131296551.setOnClickListener(null);
    view2131296551 = null;
    view2131296487.setOnClickListener(null);
    view2131296487 = null;
    view2131296488.setOnClickListener(null);
    view2131296488 = null;
    view2131296497.setOnClickListener(null);
    view2131296497 = null;
    view2131296499.setOnClickListener(null);
    view2131296499 = null;
    view2131296781.setOnClickListener(null);
    view2131296781 = null;
  }
}
