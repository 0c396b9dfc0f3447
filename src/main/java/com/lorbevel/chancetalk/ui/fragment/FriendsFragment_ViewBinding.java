/*
 * Binds a friends fragment's refresh container, RecyclerView and empty-text view from an inflated
 * root view, and clears them again on unbind. Each lookup throws if its id is missing or the view
 * has another type. A second unbind throws because the first one nulls target.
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

public class FriendsFragment_ViewBinding implements Unbinder {
  private FriendsFragment target;

  @UiThread
  public FriendsFragment_ViewBinding(FriendsFragment target, View source) {
    this.target = target;

    target.rvLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'rvLayout'", PullRefreshLayout.class);
    target.rvUsers = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvUsers'", RecyclerView.class);
    target.tvEmptyList = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmptyList'", BaseTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields are cleared, as nothing here set a listener that would need detaching.
    target.rvLayout = null;
    target.rvUsers = null;
    target.tvEmptyList = null;
  }
}
