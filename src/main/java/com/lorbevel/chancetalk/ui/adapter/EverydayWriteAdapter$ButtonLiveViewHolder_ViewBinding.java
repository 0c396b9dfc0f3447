/*
 * Connects the write button in a ButtonLiveViewHolder row to the holder's onWrite through
 * ButterKnife's DebouncingOnClickListener, so rapid repeat taps are dropped. unbind removes that
 * listener and clears both references. The constructor must run first, and unbind succeeds only
 * once.
 */
package com.lorbevel.chancetalk.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevel.chancetalk.R;

public class EverydayWriteAdapter$ButtonLiveViewHolder_ViewBinding implements Unbinder {
  private EverydayWriteAdapter.ButtonLiveViewHolder target;

  /**
   * Holds the clicked view so that unbind can later remove the listener from exactly that view.
   */
  private View view2131296873;

  @UiThread
  public EverydayWriteAdapter$ButtonLiveViewHolder_ViewBinding(
      final EverydayWriteAdapter.ButtonLiveViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_write_click, "method 'onWrite'");
    view2131296873 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWrite();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first means any later unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296873.setOnClickListener(null);
    view2131296873 = null;
  }
}
