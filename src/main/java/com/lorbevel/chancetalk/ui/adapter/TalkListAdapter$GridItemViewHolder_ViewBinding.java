/*
 * Looks up the twelve views of a TalkListAdapter grid cell by id in the inflated cell and stores
 * them in that cell holder's fields, then clears them on unbind. The constructor must run on the
 * UI thread with the cell already inflated, and unbind may be called only once. The same ids are
 * also bound by the list-row binding. Here tv_button fills the talk-request field and
 * iv_btn_point_talk is kept as a plain View.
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

public class TalkListAdapter$GridItemViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields get filled. It is nulled on unbind, and the repeat-call check relies
   * on that.
   */
  private TalkListAdapter.GridItemViewHolder target;

  @UiThread
  public TalkListAdapter$GridItemViewHolder_ViewBinding(TalkListAdapter.GridItemViewHolder target,
      View source) {
    this.target = target;

    // A required lookup fails at once if item_talk_grid lacks this id. The field name in quotes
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
    // The generic tv_button id is taken as the talk-request button in the grid cell. The list row
    // binds the same id as its delete button.
    target.tvBtnTalkReq = Utils.findRequiredViewAsType(source, R.id.tv_button, "field 'tvBtnTalkReq'", BaseTextView.class);
    // Untyped lookup, so any view class is accepted for the point-talk control here.
    target.iv_btn_point_talk = Utils.findRequiredView(source, R.id.iv_btn_point_talk, "field 'iv_btn_point_talk'");
    target.tvBtnPointTalk = Utils.findRequiredViewAsType(source, R.id.tv_btn_point_talk, "field 'tvBtnPointTalk'", BaseTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TalkListAdapter.GridItemViewHolder target = this.target;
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
    target.tvBtnTalkReq = null;
    target.iv_btn_point_talk = null;
    target.tvBtnPointTalk = null;
  }
}
