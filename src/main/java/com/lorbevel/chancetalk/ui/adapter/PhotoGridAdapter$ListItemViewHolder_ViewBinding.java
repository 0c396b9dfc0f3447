/*
 * Looks up the four views of a photo grid cell by id in its layout, checks that each has the
 * field's class, and assigns it into the holder. unbind clears the holder reference first, so a
 * second call throws, and then nulls each field so the holder stops holding the views.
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

public class PhotoGridAdapter$ListItemViewHolder_ViewBinding implements Unbinder {
  private PhotoGridAdapter.ListItemViewHolder target;

  @UiThread
  public PhotoGridAdapter$ListItemViewHolder_ViewBinding(PhotoGridAdapter.ListItemViewHolder target, View source) {
    this.target = target;

    // A missing id fails here, with the quoted field name in the message.
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    target.ivBtnAdd = Utils.findRequiredViewAsType(source, R.id.iv_btn_add, "field 'ivBtnAdd'", ImageView.class);
    target.tvPhotoState = Utils.findRequiredViewAsType(source, R.id.tv_photo_state, "field 'tvPhotoState'", BaseTextView.class);
    target.ivSelected = Utils.findRequiredViewAsType(source, R.id.iv_selected, "field 'ivSelected'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoGridAdapter.ListItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPhoto = null;
    target.ivBtnAdd = null;
    target.tvPhotoState = null;
    target.ivSelected = null;
  }
}
