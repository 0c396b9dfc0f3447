/*
 * Fills the view fields of a member list row holder from its inflated layout and clears them on
 * unbind. Each view is found by id in source. Typed lookups also check the found view's class, so
 * a layout whose view has another type fails here at bind time rather than at first use. unbind
 * nulls the holder reference and then every field, so the holder stops holding the row's views.
 */
package com.lorbevel.chancetalk.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.widget.BaseTextView;

public class MemberListAdapter$ListItemViewHolder_ViewBinding implements Unbinder {
  private MemberListAdapter.ListItemViewHolder target;

  @UiThread
  public MemberListAdapter$ListItemViewHolder_ViewBinding(MemberListAdapter.ListItemViewHolder target, View source) {
    this.target = target;

    target.frmBody = Utils.findRequiredView(source, R.id.frm_body, "field 'frmBody'");
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", BaseTextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", BaseTextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", BaseTextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", BaseTextView.class);
    target.ivBtnPointTalk = Utils.findRequiredViewAsType(source, R.id.iv_btn_point_talk, "field 'ivBtnPointTalk'", ImageView.class);
    // The point-talk frame is bound separately from its icon, because the adapter puts the click
    // on this frame and not on the ImageView.
    target.frmBtnPointTalk = Utils.findRequiredView(source, R.id.frm_btn_point_talk, "field 'frmBtnPointTalk'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberListAdapter.ListItemViewHolder target = this.target;
    // Nulling target before the fields makes any further unbind throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frmBody = null;
    target.ivPhoto = null;
    target.tvTitle = null;
    target.tvName = null;
    target.tvAge = null;
    target.tvDistance = null;
    target.ivBtnPointTalk = null;
    target.frmBtnPointTalk = null;
  }
}
