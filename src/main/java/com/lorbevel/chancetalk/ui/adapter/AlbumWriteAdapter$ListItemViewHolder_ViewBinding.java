/*
 * Binds the four view fields of an album list item's holder to child views looked up by ID under a
 * given root view, and sets them back to null on unbind.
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

public class AlbumWriteAdapter$ListItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept only until unbind; a null value marks the bindings as already cleared.
   */
  private AlbumWriteAdapter.ListItemViewHolder target;

  @UiThread
  public AlbumWriteAdapter$ListItemViewHolder_ViewBinding(AlbumWriteAdapter.ListItemViewHolder target,
      View source) {
    this.target = target;

    // Throws if the ID is missing under source or the view has the wrong type; the quoted text
    // names the field in that error.
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    target.ivPhotoDel = Utils.findRequiredViewAsType(source, R.id.iv_photo_del, "field 'ivPhotoDel'", ImageView.class);
    target.ivBtnAdd = Utils.findRequiredViewAsType(source, R.id.iv_btn_add, "field 'ivBtnAdd'", ImageView.class);
    target.tvPhotoState = Utils.findRequiredViewAsType(source, R.id.tv_photo_state, "field 'tvPhotoState'", BaseTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumWriteAdapter.ListItemViewHolder target = this.target;
    // A second unbind call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPhoto = null;
    target.ivPhotoDel = null;
    target.ivBtnAdd = null;
    target.tvPhotoState = null;
  }
}
