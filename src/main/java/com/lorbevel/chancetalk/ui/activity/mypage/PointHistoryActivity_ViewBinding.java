/*
 * Binds a PointHistoryActivity's list and pull-to-refresh layout from its window, and sends
 * back-button taps through a debouncing listener to onBack. unbind nulls both fields, detaches the
 * listener and throws if it is run again.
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

public class PointHistoryActivity_ViewBinding implements Unbinder {
  private PointHistoryActivity target;

  private View view7f0b025b;

  @UiThread
  public PointHistoryActivity_ViewBinding(PointHistoryActivity target) {
    // Needs setContentView to have run, since lookups start at the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PointHistoryActivity_ViewBinding(final PointHistoryActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the quoted field, when the layout lacks that view or it has
    // another type.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.rvLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'rvLayout'", PullRefreshLayout.class);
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
    PointHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.rvLayout = null;

    // Removing the listener stops the back button from calling into the activity after unbind.
    view7f0b025b.setOnClickListener(null);
    view7f0b025b = null;
  }
}
