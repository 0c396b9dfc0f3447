/*
 * Looks up the eight views of a SsumListAdapter row by id in the inflated row and stores them in
 * that row holder's fields, then clears them again on unbind. The constructor must run on the UI
 * thread with the row already inflated. Unbind works only once per binding.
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

public class SsumListAdapter$ListItemViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields get filled. It is nulled on unbind, and the second-call check relies
   * on that.
   */
  private SsumListAdapter.ListItemViewHolder target;

  @UiThread
  public SsumListAdapter$ListItemViewHolder_ViewBinding(SsumListAdapter.ListItemViewHolder target,
      View source) {
    this.target = target;

    // A required lookup fails at once if the row layout lacks this id. The quoted field name only
    // labels that failure, so a layout and holder that drift apart show up when the row is
    // created, not later when it is bound.
    target.frmBody = Utils.findRequiredView(source, R.id.frm_body, "field 'frmBody'");
    // The typed lookup also casts the view. A view of another class under iv_photo would fail here
    // rather than on first use.
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", BaseTextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", BaseTextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", BaseTextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", BaseTextView.class);
    target.frmBtnPointTalk = Utils.findRequiredView(source, R.id.frm_btn_point_talk, "field 'frmBtnPointTalk'");
    target.ivBtnPointTalk = Utils.findRequiredViewAsType(source, R.id.iv_btn_point_talk, "field 'ivBtnPointTalk'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SsumListAdapter.ListItemViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this object no longer holds the
    // holder even while the field resets run.
    this.target = null;

    target.frmBody = null;
    target.ivPhoto = null;
    target.tvTitle = null;
    target.tvName = null;
    target.tvAge = null;
    target.tvDistance = null;
    target.frmBtnPointTalk = null;
    target.ivBtnPointTalk = null;
  }
}
