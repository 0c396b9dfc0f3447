/*
 * Fills BlockFragment's three view fields with views looked up by id in the inflated layout, and
 * clears them again on unbind.
 */
package com.lorbevel.chancetalk.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyz.widget.PullRefreshLayout;
import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.widget.BaseTextView;

public class BlockFragment_ViewBinding implements Unbinder {
  private BlockFragment target;

  @UiThread
  public BlockFragment_ViewBinding(BlockFragment target, View source) {
    this.target = target;

    // Each lookup requires the view to exist and to have the given type, and the quoted text names
    // the field.
    target.rvLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'rvLayout'", PullRefreshLayout.class);
    target.rvUsers = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvUsers'", RecyclerView.class);
    target.tvEmptyList = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmptyList'", BaseTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlockFragment target = this.target;
    // A second unbind throws, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvLayout = null;
    target.rvUsers = null;
    target.tvEmptyList = null;
  }
}
