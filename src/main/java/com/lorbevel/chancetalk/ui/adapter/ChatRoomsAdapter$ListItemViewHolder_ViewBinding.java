/*
 * Copies the row views of a chat-room list holder into its fields when the binder is constructed,
 * and clears those fields again on unbind. The binder keeps a reference to the holder it filled
 * until unbind runs, and a second unbind is detected through that reference.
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

/**
 * Fills every holder field from the row view. A missing id throws at bind time, and so does a view
 * of the wrong type in a typed lookup. frmBody is taken as a plain View.
 */
public class ChatRoomsAdapter$ListItemViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder that was filled. Unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private ChatRoomsAdapter.ListItemViewHolder target;

  @UiThread
  public ChatRoomsAdapter$ListItemViewHolder_ViewBinding(ChatRoomsAdapter.ListItemViewHolder target,
      View source) {
    this.target = target;

    // Each string names the field, so the exception raised when an id is missing from source
    // points at the holder member that could not be bound.
    target.frmBody = Utils.findRequiredView(source, R.id.frm_body, "field 'frmBody'");
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", BaseTextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", BaseTextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", BaseTextView.class);
    target.tvUnreadCnt = Utils.findRequiredViewAsType(source, R.id.tv_unread_cnt, "field 'tvUnreadCnt'", BaseTextView.class);
    target.tvBtnRead = Utils.findRequiredViewAsType(source, R.id.tv_btn_read, "field 'tvBtnRead'", BaseTextView.class);
    target.tvBtnDelete = Utils.findRequiredViewAsType(source, R.id.tv_btn_delete, "field 'tvBtnDelete'", BaseTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatRoomsAdapter.ListItemViewHolder target = this.target;
    // Unbind works only once: a second call finds target already null and throws instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the row views, so the views are no
    // longer reachable through the holder.
    target.frmBody = null;
    target.ivPhoto = null;
    target.tvName = null;
    target.tvContent = null;
    target.tvTime = null;
    target.tvUnreadCnt = null;
    target.tvBtnRead = null;
    target.tvBtnDelete = null;
  }
}
