/*
 * Binds each view field of an AlbumsManageAdapter album row holder to the matching child of the
 * row view, and clears them again. The constructor looks up every id in the source view, including
 * the selection mark and the create button, and stores the views in the holder. unbind nulls the
 * holder reference and each of those fields, and throws if called a second time.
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

public class AlbumsManageAdapter$AlbumItemViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled in. unbind sets it to null, which lets a repeated call be detected.
   */
  private AlbumsManageAdapter.AlbumItemViewHolder target;

  @UiThread
  public AlbumsManageAdapter$AlbumItemViewHolder_ViewBinding(AlbumsManageAdapter.AlbumItemViewHolder target,
      View source) {
    this.target = target;

    // A required lookup fails when the id is missing from source, naming the quoted field. The
    // AsType calls also cast the view to the given class.
    target.frmItem = Utils.findRequiredView(source, R.id.frm_item, "field 'frmItem'");
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", BaseTextView.class);
    target.tvAllowedTime = Utils.findRequiredViewAsType(source, R.id.tv_allowed_time, "field 'tvAllowedTime'", BaseTextView.class);
    target.tvPoint = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'tvPoint'", BaseTextView.class);
    target.frmLikeCnt = Utils.findRequiredView(source, R.id.frm_like_cnt, "field 'frmLikeCnt'");
    target.tvLikeCnt = Utils.findRequiredViewAsType(source, R.id.tv_like_cnt, "field 'tvLikeCnt'", BaseTextView.class);
    target.tvPhotoCnt = Utils.findRequiredViewAsType(source, R.id.tv_photo_cnt, "field 'tvPhotoCnt'", BaseTextView.class);
    // Both the selection mark and the add button are looked up for every row. This means the
    // create row and the album rows must be inflated from one layout that contains all of these
    // ids.
    target.ivAlbumSelected = Utils.findRequiredViewAsType(source, R.id.iv_album_selected, "field 'ivAlbumSelected'", ImageView.class);
    target.ivBtnAdd = Utils.findRequiredViewAsType(source, R.id.iv_btn_add, "field 'ivBtnAdd'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumsManageAdapter.AlbumItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding counts as released from this point on.
    this.target = null;

    target.frmItem = null;
    target.ivPhoto = null;
    target.tvState = null;
    target.tvAllowedTime = null;
    target.tvPoint = null;
    target.frmLikeCnt = null;
    target.tvLikeCnt = null;
    target.tvPhotoCnt = null;
    target.ivAlbumSelected = null;
    target.ivBtnAdd = null;
  }
}
