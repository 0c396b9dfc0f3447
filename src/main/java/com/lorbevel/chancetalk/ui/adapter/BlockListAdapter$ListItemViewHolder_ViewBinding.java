/*
 * Binds each view field of a BlockListAdapter row holder to the matching child of the row view,
 * and clears those fields again. The constructor looks up every id in the source view and stores
 * the views in the holder. unbind nulls the holder reference and each field, and throws if the
 * bindings were already cleared.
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

public class BlockListAdapter$ListItemViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled in. It becomes null on unbind, so a second unbind can be detected.
   */
  private BlockListAdapter.ListItemViewHolder target;

  @UiThread
  public BlockListAdapter$ListItemViewHolder_ViewBinding(BlockListAdapter.ListItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails when its id is missing from source, naming the quoted field. The AsType
    // calls also cast to the given class.
    target.frmFirstMargin = Utils.findRequiredView(source, R.id.frm_first_margin, "field 'frmFirstMargin'");
    target.frmBody = Utils.findRequiredView(source, R.id.frm_body, "field 'frmBody'");
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", BaseTextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", BaseTextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", BaseTextView.class);
    // The delete-button field is bound to the view with id tv_button.
    target.tvDeleteButton = Utils.findRequiredViewAsType(source, R.id.tv_button, "field 'tvDeleteButton'", BaseTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlockListAdapter.ListItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frmFirstMargin = null;
    target.frmBody = null;
    target.ivPhoto = null;
    target.tvName = null;
    target.tvAge = null;
    target.tvDesc = null;
    target.tvDeleteButton = null;
  }
}
