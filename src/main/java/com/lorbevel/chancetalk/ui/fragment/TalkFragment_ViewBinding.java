/*
 * Wires a TalkFragment to its inflated layout. The constructor looks up each required child of the
 * given root by id, stores some of them in the fragment's fields, and attaches click handlers that
 * forward taps to the fragment's methods. The views that carry listeners are also kept in this
 * object so that unbind can detach those listeners later. The constructor must run before the
 * fragment reads any bound field, and unbind may run only once: a second call throws.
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

public class TalkFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  private TalkFragment target;

  /**
   * Kept only so unbind can remove the click listener set on this view; the same applies to the
   * six fields below.
   */
  private View tvConditionView;
  private View frmGotoAlbumView;
  private View tvSortDistanceView;
  private View tvSortPopularityView;
  private View tvSortRecentView;
  private View tvBtnTalkWriteView;
  private View ivBtnViewModeView;

  @UiThread
  public TalkFragment_ViewBinding(final TalkFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, quoting this description, if source has no
    // such id, so a layout missing the view fails at bind time. The view is both a field and a
    // click target, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.tv_condition, "field 'tvCondition' and method 'onBtnCondition'");
    target.tvCondition = Utils.castView(view, R.id.tv_condition, "field 'tvCondition'", BaseTextView.class);
    tvConditionView = view;
    // A debounced listener: a tap that arrives while an earlier tap is still being dispatched is
    // dropped, so one quick double tap runs onBtnCondition once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnCondition();
      }
    });
    // Stored as a plain View, so no cast is needed. The typed lookups that follow throw if the
    // view found is not of the given class.
    target.frmBannerNoti = Utils.findRequiredView(source, R.id.frm_banner_noti, "field 'frmBannerNoti'");
    target.tvBannerNoti = Utils.findRequiredViewAsType(source, R.id.tv_banner_noti, "field 'tvBannerNoti'", BaseTextView.class);
    target.rvTalks = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvTalks'", RecyclerView.class);
    target.tvEmptyList = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmptyList'", BaseTextView.class);
    target.rvLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'rvLayout'", PullRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.frm_goto_album, "field 'frmGotoAlbum' and method 'goToAlbum'");
    target.frmGotoAlbum = view;
    frmGotoAlbumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToAlbum();
      }
    });
    // The sort, write and view-mode ids are click targets only. The fragment has no field for
    // them, so only this binding keeps their views.
    view = Utils.findRequiredView(source, R.id.tv_sort_distance, "method 'onSortDistance'");
    tvSortDistanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortDistance();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sort_popularity, "method 'onSortPopularity'");
    tvSortPopularityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortPopularity();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sort_recent, "method 'onSortRecent'");
    tvSortRecentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortRecent();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_talk_write, "method 'onTalkWrite'");
    tvBtnTalkWriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTalkWrite();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_view_mode, "method 'onViewMode'");
    ivBtnViewModeView = view;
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
    // Copied to a local so the fragment's fields can still be cleared after this.target is set to
    // null.
    TalkFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Set to null first, so a second unbind hits the check above and throws.
    this.target = null;

    // Dropping these references lets the old view tree be collected while the fragment object
    // itself lives on.
    target.tvCondition = null;
    target.frmBannerNoti = null;
    target.tvBannerNoti = null;
    target.rvTalks = null;
    target.tvEmptyList = null;
    target.rvLayout = null;
    target.frmGotoAlbum = null;

    // Each anonymous listener captures the fragment. Removing it stops the views from holding the
    // fragment after unbinding.
    tvConditionView.setOnClickListener(null);
    tvConditionView = null;
    frmGotoAlbumView.setOnClickListener(null);
    frmGotoAlbumView = null;
    tvSortDistanceView.setOnClickListener(null);
    tvSortDistanceView = null;
    tvSortPopularityView.setOnClickListener(null);
    tvSortPopularityView = null;
    tvSortRecentView.setOnClickListener(null);
    tvSortRecentView = null;
    tvBtnTalkWriteView.setOnClickListener(null);
    tvBtnTalkWriteView = null;
    ivBtnViewModeView.setOnClickListener(null);
    ivBtnViewModeView = null;
  }
}
