/*
 * Connects AlbumFragment to its inflated layout. The constructor looks up each required view,
 * stores four of them in the fragment's fields and gives five views debouncing click listeners
 * that call the matching fragment handlers. It keeps each clicked view in its own field so unbind
 * can detach every listener and clear the fragment's fields. The constructor must run once per
 * view before unbind, and unbind may run only once.
 */
package com.lorbevel.chancetalk.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baoyz.widget.PullRefreshLayout;
import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.widget.BaseTextView;

public class AlbumFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null here marks the bindings as released.
   */
  private AlbumFragment target;

  private View view2131296786;

  private View view2131296851;

  private View view2131296852;

  private View view2131296853;

  private View view2131296764;

  @UiThread
  public AlbumFragment_ViewBinding(final AlbumFragment target, View source) {
    this.target = target;

    View view;
    // tv_condition is both a bound field and a click target, so the same view is stored in
    // tvCondition and kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_condition, "field 'tvCondition' and method 'onBtnCondition'");
    target.tvCondition = Utils.castView(view, R.id.tv_condition, "field 'tvCondition'", BaseTextView.class);
    view2131296786 = view;
    // DebouncingOnClickListener is from ButterKnife and filters rapid repeated clicks before
    // doClick calls the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnCondition();
      }
    });
    // These three views only fill fields and get no listener.
    target.rvLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'rvLayout'", PullRefreshLayout.class);
    target.rvAlbums = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvAlbums'", RecyclerView.class);
    target.tvEmptyList = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmptyList'", BaseTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_sort_distance, "method 'onSortDistance'");
    view2131296851 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortDistance();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sort_popularity, "method 'onSortPopularity'");
    view2131296852 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortPopularity();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sort_recent, "method 'onSortRecent'");
    view2131296853 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortRecent();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_album_write, "method 'onAlbumWrite'");
    view2131296764 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlbumWrite();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumFragment target = this.target;
    // A second unbind throws instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCondition = null;
    target.rvLayout = null;
    target.rvAlbums = null;
    target.tvEmptyList = null;

    // Each listener is removed before its view reference is dropped, so the views no longer call
    // into the fragment.
    view2131296786.setOnClickListener(null);
    view2131296786 = null;
    view2131296851.setOnClickListener(null);
    view2131296851 = null;
    view2131296852.setOnClickListener(null);
    view2131296852 = null;
    view2131296853.setOnClickListener(null);
    view2131296853 = null;
    view2131296764.setOnClickListener(null);
    view2131296764 = null;
  }
}
