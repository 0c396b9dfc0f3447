/*
 * Connects the seven views of one charge-list row to the fields of a ListItemViewHolder, and later
 * releases them. The holder's constructor creates this binding through ButterKnife.bind with the
 * inflated row as the root view. unbind later nulls the same seven fields.
 */
package com.lorbevel.chancetalk.ui.activity.mypage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.widget.BaseTextView;

public class ChargeActivity$ItemListAdapter$ListItemViewHolder_ViewBinding implements Unbinder {
  private ChargeActivity.ItemListAdapter.ListItemViewHolder target;

  @UiThread
  public ChargeActivity$ItemListAdapter$ListItemViewHolder_ViewBinding(
      ChargeActivity.ItemListAdapter.ListItemViewHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the layout lacks the id or the view is not of
    // the requested class. The quoted field name is used in that error message, so a renamed id
    // fails when the row is created rather than later in bindItem.
    target.tvPointCnt = Utils.findRequiredViewAsType(source, R.id.tv_point_cnt, "field 'tvPointCnt'", BaseTextView.class);
    target.tvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tvOriginalPrice'", BaseTextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", BaseTextView.class);
    target.ivSalesMark = Utils.findRequiredViewAsType(source, R.id.iv_sales_mark, "field 'ivSalesMark'", ImageView.class);
    target.tvPercentSales = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tvPercentSales'", BaseTextView.class);
    target.tvSalesText = Utils.findRequiredViewAsType(source, R.id.tv_sales_text, "field 'tvSalesText'", BaseTextView.class);
    target.tvBtnPurchase = Utils.findRequiredViewAsType(source, R.id.tv_btn_purchase, "field 'tvBtnPurchase'", BaseTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargeActivity.ItemListAdapter.ListItemViewHolder target = this.target;
    // A second unbind throws instead of doing nothing silently. The target reference is cleared
    // before the fields, so any later unbind call hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPointCnt = null;
    target.tvOriginalPrice = null;
    target.tvPrice = null;
    target.ivSalesMark = null;
    target.tvPercentSales = null;
    target.tvSalesText = null;
    target.tvBtnPurchase = null;
  }
}
