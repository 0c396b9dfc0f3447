/*
 * Fills a point-history row's four text fields and its more-button frame from the row's item view.
 * No listeners are set here, because the row attaches the more button's listener itself when it
 * binds an item. unbind clears the five fields and throws if it is called twice.
 */
package com.lorbevel.chancetalk.ui.activity.mypage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.widget.BaseTextView;

public class PointHistoryActivity$ItemListAdapter$ListItemViewHolder_ViewBinding implements Unbinder {
  private PointHistoryActivity.ItemListAdapter.ListItemViewHolder target;

  @UiThread
  public PointHistoryActivity$ItemListAdapter$ListItemViewHolder_ViewBinding(
      PointHistoryActivity.ItemListAdapter.ListItemViewHolder target, View source) {
    // Takes the item view as root; unlike the activity bindings there is no constructor that
    // starts from a window.
    this.target = target;

    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", BaseTextView.class);
    target.tvHistory = Utils.findRequiredViewAsType(source, R.id.tv_history, "field 'tvHistory'", BaseTextView.class);
    target.tvDelta = Utils.findRequiredViewAsType(source, R.id.tv_delta, "field 'tvDelta'", BaseTextView.class);
    target.tvCurrent = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'tvCurrent'", BaseTextView.class);
    // Bound as a plain View, so no type check is made for it.
    target.frmBtnMore = Utils.findRequiredView(source, R.id.frm_btn_more, "field 'frmBtnMore'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PointHistoryActivity.ItemListAdapter.ListItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate = null;
    target.tvHistory = null;
    target.tvDelta = null;
    target.tvCurrent = null;
    target.frmBtnMore = null;
  }
}
