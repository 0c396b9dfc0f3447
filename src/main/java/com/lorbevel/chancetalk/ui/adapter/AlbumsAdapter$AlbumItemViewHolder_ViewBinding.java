/*
 * Binds each view field of an AlbumsAdapter album row holder to the matching child of the row
 * view, and clears those fields again. The constructor looks up every id in the source view and
 * stores the result in the holder. unbind nulls the holder reference and each field it set, so a
 * second call throws.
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

public class AlbumsAdapter$AlbumItemViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled in. It is null once unbind has run, which is how a repeated unbind is
   * detected.
   */
  private AlbumsAdapter.AlbumItemViewHolder target;

  @UiThread
  public AlbumsAdapter$AlbumItemViewHolder_ViewBinding(AlbumsAdapter.AlbumItemViewHolder target,
      View source) {
    this.target = target;

    // findRequiredView fails when the id is absent from source, and the quoted field name
    // identifies the field in the error. The AsType variants also cast the found view to the given
    // class.
    target.frmItem = Utils.findRequiredView(source, R.id.frm_item, "field 'frmItem'");
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    target.ivLock = Utils.findRequiredViewAsType(source, R.id.iv_lock, "field 'ivLock'", ImageView.class);
    target.tvAllowedTime = Utils.findRequiredViewAsType(source, R.id.tv_allowed_time, "field 'tvAllowedTime'", BaseTextView.class);
    target.tvPoint = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'tvPoint'", BaseTextView.class);
    target.frmLikeCnt = Utils.findRequiredView(source, R.id.frm_like_cnt, "field 'frmLikeCnt'");
    target.tvLikeCnt = Utils.findRequiredViewAsType(source, R.id.tv_like_cnt, "field 'tvLikeCnt'", BaseTextView.class);
    target.tvPhotoCnt = Utils.findRequiredViewAsType(source, R.id.tv_photo_cnt, "field 'tvPhotoCnt'", BaseTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumsAdapter.AlbumItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the holder is marked unbound even though its
    // fields are nulled afterwards.
    this.target = null;

    target.frmItem = null;
    target.ivPhoto = null;
    target.ivLock = null;
    target.tvAllowedTime = null;
    target.tvPoint = null;
    target.frmLikeCnt = null;
    target.tvLikeCnt = null;
    target.tvPhotoCnt = null;
  }
}
