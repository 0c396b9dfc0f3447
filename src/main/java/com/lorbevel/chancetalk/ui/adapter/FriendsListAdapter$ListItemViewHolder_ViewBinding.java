/*
 * Finds the eight child views of a friend row and stores them in the ListItemViewHolder fields
 * that its bindItem fills and attaches listeners to. Each lookup is required, so a missing id
 * stops construction. Views that must be a specific class, such as ImageView or BaseTextView, are
 * also checked for that type. unbind sets every field back to null and can run once.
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

public class FriendsListAdapter$ListItemViewHolder_ViewBinding implements Unbinder {
  private FriendsListAdapter.ListItemViewHolder target;

  @UiThread
  public FriendsListAdapter$ListItemViewHolder_ViewBinding(
      FriendsListAdapter.ListItemViewHolder target, View source) {
    this.target = target;

    // The margin and body frames are only needed as plain Views, so no type check is done on them.
    target.frmFirstMargin = Utils.findRequiredView(source, R.id.frm_first_margin, "field 'frmFirstMargin'");
    target.frmBody = Utils.findRequiredView(source, R.id.frm_body, "field 'frmBody'");
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", BaseTextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", BaseTextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", BaseTextView.class);
    target.ivBtnSendNote = Utils.findRequiredViewAsType(source, R.id.iv_btn_send_note, "field 'ivBtnSendNote'", ImageView.class);
    // The field name differs from the layout id: the view with id tv_button is stored as
    // tvDeleteButton.
    target.tvDeleteButton = Utils.findRequiredViewAsType(source, R.id.tv_button, "field 'tvDeleteButton'", BaseTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the holder's fields can be cleared after this.target is reset. A repeat
    // call throws.
    FriendsListAdapter.ListItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frmFirstMargin = null;
    target.frmBody = null;
    target.ivPhoto = null;
    target.tvName = null;
    target.tvAge = null;
    target.tvDesc = null;
    target.ivBtnSendNote = null;
    target.tvDeleteButton = null;
  }
}
