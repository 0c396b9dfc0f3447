/*
 * Binds MemberFragment's views by id to its fields and routes clicks on six views to its handlers
 * through ButterKnife's debouncing click listener; unbind undoes both. The constructor runs on the
 * UI thread with the inflated layout as source, and unbind may be called once per binding.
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

public class MemberFragment_ViewBinding implements Unbinder {
  private MemberFragment target;

  /**
   * These six fields keep each view that received a click listener, so unbind can remove it again.
   */
  private View view2131296786;

  private View view2131296447;

  private View view2131296851;

  private View view2131296852;

  private View view2131296853;

  private View view2131296563;

  @UiThread
  public MemberFragment_ViewBinding(final MemberFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the layout lacks the id, and the string describes this binding
    // in that error.
    view = Utils.findRequiredView(source, R.id.tv_condition, "field 'tvCondition' and method 'onBtnCondition'");
    // tvCondition is both a field and a click target, so one lookup serves both, with a checked
    // cast to BaseTextView.
    target.tvCondition = Utils.castView(view, R.id.tv_condition, "field 'tvCondition'", BaseTextView.class);
    view2131296786 = view;
    // The debouncing listener ignores a click that arrives right after another, so a double tap
    // does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnCondition();
      }
    });
    target.frmBannerNoti = Utils.findRequiredView(source, R.id.frm_banner_noti, "field 'frmBannerNoti'");
    target.tvBannerNoti = Utils.findRequiredViewAsType(source, R.id.tv_banner_noti, "field 'tvBannerNoti'", BaseTextView.class);
    target.rvLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'rvLayout'", PullRefreshLayout.class);
    target.rvUsers = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvUsers'", RecyclerView.class);
    target.tvEmptyList = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmptyList'", BaseTextView.class);
    view = Utils.findRequiredView(source, R.id.frm_goto_album, "field 'frmGotoAlbum' and method 'goToAlbum'");
    target.frmGotoAlbum = view;
    view2131296447 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToAlbum();
      }
    });
    // The sort and view-mode views are not fragment fields, so only these holder fields keep them.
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
    view = Utils.findRequiredView(source, R.id.iv_btn_view_mode, "method 'onViewMode'");
    view2131296563 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewMode();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberFragment target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the old views be released while the fragment object lives on.
    target.tvCondition = null;
    target.frmBannerNoti = null;
    target.tvBannerNoti = null;
    target.rvLayout = null;
    target.rvUsers = null;
    target.tvEmptyList = null;
    target.frmGotoAlbum = null;

    // Removing the listeners stops the views from holding handlers that call into the fragment.
    view2131296786.setOnClickListener(null);
    view2131296786 = null;
    view2131296447.setOnClickListener(null);
    view2131296447 = null;
    view2131296851.setOnClickListener(null);
    view2131296851 = null;
    view2131296852.setOnClickListener(null);
    view2131296852 = null;
    view2131296853.setOnClickListener(null);
    view2131296853 = null;
    view2131296563.setOnClickListener(null);
    view2131296563 = null;
  }
}
