/*
 * Copies views out of a member grid item's layout into the fields of a GridItemViewHolder and
 * clears them again on unbind. The constructor looks up each view by id in source and assigns it
 * straight into the holder. unbind then drops the holder reference and nulls every field, so it
 * works once per binding.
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

public class MemberListAdapter$GridItemViewHolder_ViewBinding implements Unbinder {
  private MemberListAdapter.GridItemViewHolder target;

  @UiThread
  public MemberListAdapter$GridItemViewHolder_ViewBinding(MemberListAdapter.GridItemViewHolder target, View source) {
    this.target = target;

    // The quoted text names the field in the error ButterKnife raises when this id is missing from
    // the layout.
    target.frmBody = Utils.findRequiredView(source, R.id.frm_body, "field 'frmBody'");
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", BaseTextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", BaseTextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", BaseTextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", BaseTextView.class);
    // Bound as a plain View with no type check, unlike the list holder, where this id must be an
    // ImageView.
    target.iv_btn_point_talk = Utils.findRequiredView(source, R.id.iv_btn_point_talk, "field 'iv_btn_point_talk'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberListAdapter.GridItemViewHolder target = this.target;
    // The first call clears target before nulling the fields, so any later call lands here and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frmBody = null;
    target.ivPhoto = null;
    target.tvTitle = null;
    target.tvName = null;
    target.tvAge = null;
    target.tvDistance = null;
    target.iv_btn_point_talk = null;
  }
}
