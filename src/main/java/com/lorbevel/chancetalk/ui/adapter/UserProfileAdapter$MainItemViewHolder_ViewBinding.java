/*
 * Fills the eight view fields of the profile header holder from its row by resource id, and nulls
 * them again on unbind. Construction binds every field at once. Unbind works once, because it
 * clears its own target before it clears the views.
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

public class UserProfileAdapter$MainItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, which throws if it is already null.
   */
  private UserProfileAdapter.MainItemViewHolder target;

  @UiThread
  public UserProfileAdapter$MainItemViewHolder_ViewBinding(UserProfileAdapter.MainItemViewHolder target,
      View source) {
    this.target = target;

    // If source lacks the id, or the view is not of the class given, the lookup fails with an
    // exception naming the quoted field. The header layout must therefore hold all eight ids.
    target.ivBanner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'ivBanner'", ImageView.class);
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    target.ivProfileEditMark = Utils.findRequiredViewAsType(source, R.id.iv_profile_edit, "field 'ivProfileEditMark'", ImageView.class);
    target.tvTotalLikeCnt = Utils.findRequiredViewAsType(source, R.id.tv_total_like_cnt, "field 'tvTotalLikeCnt'", BaseTextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", BaseTextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", BaseTextView.class);
    target.ivBtnVoice = Utils.findRequiredViewAsType(source, R.id.iv_btn_voice, "field 'ivBtnVoice'", ImageView.class);
    target.tvNoAlbums = Utils.findRequiredViewAsType(source, R.id.tv_no_albums, "field 'tvNoAlbums'", BaseTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserProfileAdapter.MainItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBanner = null;
    target.ivPhoto = null;
    target.ivProfileEditMark = null;
    target.tvTotalLikeCnt = null;
    target.tvName = null;
    target.tvAge = null;
    target.ivBtnVoice = null;
    target.tvNoAlbums = null;
  }
}
