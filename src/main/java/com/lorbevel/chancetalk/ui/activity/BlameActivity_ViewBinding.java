/*
 * Wires BlameActivity to its layout by filling the etContent field and attaching debounced click
 * listeners that call onBtnBack and onBtnSend. The two clicked views are kept so that unbind can
 * detach their listeners. unbind may run only once, and a second call throws.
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

public class BlameActivity_ViewBinding implements Unbinder {
  private BlameActivity target;

  private View viewBtnBack;

  private View viewBtnSend;

  @UiThread
  public BlameActivity_ViewBinding(BlameActivity target) {
    // Searching from the decor view requires the content view to be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BlameActivity_ViewBinding(final BlameActivity target, View source) {
    this.target = target;

    View view;
    // A missing et_content view, or one of the wrong type, fails here with an exception naming the
    // field.
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", BaseEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_btn_back, "method 'onBtnBack'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_send, "method 'onBtnSend'");
    viewBtnSend = view;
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
    BlameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etContent = null;

    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnSend.setOnClickListener(null);
    viewBtnSend = null;
  }
}
