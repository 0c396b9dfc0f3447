/*
 * Binds the pull-to-refresh layout and the list of a NotiListActivity to views found under a root
 * view, and sends taps on the back button to its onBack method. The one-argument constructor uses
 * the window's decor view as that root. unbind clears the fields and the click listener, and may
 * run only once.
 */
package com.lorbevel.chancetalk.ui.activity.mypage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baoyz.widget.PullRefreshLayout;
import com.lorbevel.chancetalk.R;

public class NotiListActivity_ViewBinding implements Unbinder {
  private NotiListActivity target;

  /**
   * Kept so unbind can detach the back button's click listener.
   */
  private View view7f0b025b;

  @UiThread
  public NotiListActivity_ViewBinding(NotiListActivity target) {
    // Lookups start at the decor view, so the activity must already have set its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotiListActivity_ViewBinding(final NotiListActivity target, View source) {
    this.target = target;

    View view;
    // Throws, naming the quoted field, when the view is missing or has another type.
    target.rvLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'rvLayout'", PullRefreshLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_btn_back, "method 'onBack'");
    view7f0b025b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NotiListActivity target = this.target;
    // A second unbind throws here rather than touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvLayout = null;
    target.rvList = null;

    view7f0b025b.setOnClickListener(null);
    view7f0b025b = null;
  }
}
