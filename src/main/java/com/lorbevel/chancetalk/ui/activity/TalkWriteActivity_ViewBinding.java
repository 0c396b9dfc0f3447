/*
 * Wires TalkWriteActivity to its layout with Butter Knife. Three views are looked up and stored
 * straight into the activity's fields. Seven more views get click handlers that call activity
 * methods, and the four photo views also get long-click handlers. The constructor must run after
 * the activity's content view is set, because every lookup is required. unbind reverses each step
 * and may be called only once.
 */
package com.lorbevel.chancetalk.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.widget.BaseEditText;

public class TalkWriteActivity_ViewBinding implements Unbinder {
  private TalkWriteActivity target;

  /**
   * Views that carry listeners are kept here rather than in the activity, so unbind can remove
   * those listeners later.
   */
  private View frmContainer;

  private View ivBtnBack;

  private View ivPhoto1;

  private View ivPhoto2;

  private View ivPhoto3;

  private View ivPhoto4;

  private View tvBtnSend;

  @UiThread
  public TalkWriteActivity_ViewBinding(TalkWriteActivity target) {
    // Uses the window's decor view as the search root, so every view in the activity's content can
    // be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TalkWriteActivity_ViewBinding(final TalkWriteActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view is not of the given type, and
    // the quoted text names the member in that error.
    target.etIntro = Utils.findRequiredViewAsType(source, R.id.et_intro, "field 'etIntro'", BaseEditText.class);
    target.spSentences = Utils.findRequiredViewAsType(source, R.id.sp_sentences, "field 'spSentences'", Spinner.class);
    target.spPoints = Utils.findRequiredViewAsType(source, R.id.sp_points, "field 'spPoints'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.frm_container, "method 'onContainerClick'");
    frmContainer = view;
    // The debouncing listener drops further taps until the main thread has handled the previous
    // one, so a fast double tap calls the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContainerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_back, "method 'onBtnBack'");
    ivBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnBack();
      }
    });
    // One view serves two methods: a tap calls onPhoto1 and a long press calls onDeletePhoto1.
    view = Utils.findRequiredView(source, R.id.iv_photo1, "method 'onPhoto1' and method 'onDeletePhoto1'");
    ivPhoto1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoto1();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        // The activity's return value is passed through. True consumes the long press, so no tap
        // is delivered when the finger lifts, and false lets the tap follow.
        return target.onDeletePhoto1();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_photo2, "method 'onPhoto2' and method 'onDeletePhoto2'");
    ivPhoto2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoto2();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onDeletePhoto2();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_photo3, "method 'onPhoto3' and method 'onDeletePhoto3'");
    ivPhoto3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoto3();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onDeletePhoto3();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_photo4, "method 'onPhoto4' and method 'onDeletePhoto4'");
    ivPhoto4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoto4();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onDeletePhoto4();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_send, "method 'onBtnSend'");
    tvBtnSend = view;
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
    TalkWriteActivity target = this.target;
    // A second unbind fails here instead of touching the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so this binding keeps no reference to the activity
    // afterwards.
    this.target = null;

    target.etIntro = null;
    target.spSentences = null;
    target.spPoints = null;

    // Removing the listeners detaches the anonymous classes, which hold the activity, from the
    // views.
    frmContainer.setOnClickListener(null);
    frmContainer = null;
    ivBtnBack.setOnClickListener(null);
    ivBtnBack = null;
    ivPhoto1.setOnClickListener(null);
    ivPhoto1.setOnLongClickListener(null);
    ivPhoto1 = null;
    ivPhoto2.setOnClickListener(null);
    ivPhoto2.setOnLongClickListener(null);
    ivPhoto2 = null;
    ivPhoto3.setOnClickListener(null);
    ivPhoto3.setOnLongClickListener(null);
    ivPhoto3 = null;
    ivPhoto4.setOnClickListener(null);
    ivPhoto4.setOnLongClickListener(null);
    ivPhoto4 = null;
    tvBtnSend.setOnClickListener(null);
    tvBtnSend = null;
  }
}
