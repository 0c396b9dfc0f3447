/*
 * Connects the gift button in a ButtonGiftViewHolder row to the holder's onGiftGo through
 * ButterKnife's DebouncingOnClickListener, which drops repeat taps that arrive before it
 * re-enables itself. unbind undoes this wiring. The constructor must run first, and unbind can
 * succeed only once.
 */
package com.lorbevel.chancetalk.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevel.chancetalk.R;

public class EverydayWriteAdapter$ButtonGiftViewHolder_ViewBinding implements Unbinder {
  private EverydayWriteAdapter.ButtonGiftViewHolder target;

  /**
   * Kept so that unbind can detach the listener from the same view it was set on.
   */
  private View view2131296804;

  @UiThread
  public EverydayWriteAdapter$ButtonGiftViewHolder_ViewBinding(
      final EverydayWriteAdapter.ButtonGiftViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_gift_go, "method 'onGiftGo'");
    view2131296804 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGiftGo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind finds target already null and throws, so a holder cannot be unbound twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296804.setOnClickListener(null);
    view2131296804 = null;
  }
}
