/*
 * Looks up the thirteen views of a TalkListAdapter list row by id in the inflated row and stores
 * them in that row holder's fields, then clears them on unbind. The constructor must run on the UI
 * thread with the row already inflated, and unbind may be called only once. Unlike the grid cell,
 * the row has both a frame and an icon for point-talk, and tv_button serves as the delete button.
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

public class TalkListAdapter$ListItemViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields get filled. It is nulled on unbind, and the repeat-call check relies
   * on that.
   */
  private TalkListAdapter.ListItemViewHolder target;

  @UiThread
  public TalkListAdapter$ListItemViewHolder_ViewBinding(TalkListAdapter.ListItemViewHolder target,
      View source) {
    this.target = target;

    // A required lookup fails at once if item_talk_list lacks this id. The field name in quotes
    // only labels that failure.
    target.frmBody = Utils.findRequiredView(source, R.id.frm_body, "field 'frmBody'");
    target.frmPhoto = Utils.findRequiredView(source, R.id.frm_photo, "field 'frmPhoto'");
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    target.tvPhotoCnt = Utils.findRequiredViewAsType(source, R.id.tv_photo_cnt, "field 'tvPhotoCnt'", BaseTextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", BaseTextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", BaseTextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", BaseTextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", BaseTextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", BaseTextView.class);
    // In the list row, the shared tv_button id is the delete button shown for the user's own
    // posts.
    target.tvBtnDelete = Utils.findRequiredViewAsType(source, R.id.tv_button, "field 'tvBtnDelete'", BaseTextView.class);
    // The frame takes the point-talk tap, while the icon inside it carries the sex-coloured
    // background and visibility.
    target.frmBtnPointTalk = Utils.findRequiredView(source, R.id.frm_btn_point_talk, "field 'frmBtnPointTalk'");
    target.ivBtnPointTalk = Utils.findRequiredViewAsType(source, R.id.iv_btn_point_talk, "field 'ivBtnPointTalk'", ImageView.class);
    target.tvBtnPointTalk = Utils.findRequiredViewAsType(source, R.id.tv_btn_point_talk, "field 'tvBtnPointTalk'", BaseTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TalkListAdapter.ListItemViewHolder target = this.target;
    // A second unbind throws because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The holder is released before its fields are reset.
    this.target = null;

    target.frmBody = null;
    target.frmPhoto = null;
    target.ivPhoto = null;
    target.tvPhotoCnt = null;
    target.tvTitle = null;
    target.tvName = null;
    target.tvAge = null;
    target.tvTime = null;
    target.tvDistance = null;
    target.tvBtnDelete = null;
    target.frmBtnPointTalk = null;
    target.ivBtnPointTalk = null;
    target.tvBtnPointTalk = null;
  }
}
