/*
 * Fills the view fields of an album row holder from its inflated row by resource id, and clears
 * them again on unbind. The constructor stores the target and then assigns all sixteen fields,
 * eight for each of the two slots. Unbind works only once per binding, because it nulls the target
 * before it clears the fields.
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

public class UserProfileAdapter$AlbumItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It is null once unbind has run, which is how a second unbind is detected.
   */
  private UserProfileAdapter.AlbumItemViewHolder target;

  @UiThread
  public UserProfileAdapter$AlbumItemViewHolder_ViewBinding(
      UserProfileAdapter.AlbumItemViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if source lacks the id, so the row
    // layout must contain all sixteen ids. The typed lookups also cast to the given class and fail
    // the same way on a mismatch.
    target.frmItem1 = Utils.findRequiredView(source, R.id.frm_item1, "field 'frmItem1'");
    target.ivPhoto1 = Utils.findRequiredViewAsType(source, R.id.iv_photo1, "field 'ivPhoto1'", ImageView.class);
    target.ivLock1 = Utils.findRequiredViewAsType(source, R.id.iv_lock1, "field 'ivLock1'", ImageView.class);
    target.tvAllowedTime1 = Utils.findRequiredViewAsType(source, R.id.tv_allowed_time1, "field 'tvAllowedTime1'", BaseTextView.class);
    target.tvPoint1 = Utils.findRequiredViewAsType(source, R.id.tv_point1, "field 'tvPoint1'", BaseTextView.class);
    target.frmLikeCnt1 = Utils.findRequiredView(source, R.id.frm_like_cnt1, "field 'frmLikeCnt1'");
    target.tvLikeCnt1 = Utils.findRequiredViewAsType(source, R.id.tv_like_cnt1, "field 'tvLikeCnt1'", BaseTextView.class);
    target.tvPhotoCnt1 = Utils.findRequiredViewAsType(source, R.id.tv_photo_cnt1, "field 'tvPhotoCnt1'", BaseTextView.class);
    // Second-slot views are found the same way even for a row that will show only one album.
    target.frmItem2 = Utils.findRequiredView(source, R.id.frm_item2, "field 'frmItem2'");
    target.ivPhoto2 = Utils.findRequiredViewAsType(source, R.id.iv_photo2, "field 'ivPhoto2'", ImageView.class);
    target.ivLock2 = Utils.findRequiredViewAsType(source, R.id.iv_lock2, "field 'ivLock2'", ImageView.class);
    target.tvAllowedTime2 = Utils.findRequiredViewAsType(source, R.id.tv_allowed_time2, "field 'tvAllowedTime2'", BaseTextView.class);
    target.tvPoint2 = Utils.findRequiredViewAsType(source, R.id.tv_point2, "field 'tvPoint2'", BaseTextView.class);
    target.frmLikeCnt2 = Utils.findRequiredView(source, R.id.frm_like_cnt2, "field 'frmLikeCnt2'");
    target.tvLikeCnt2 = Utils.findRequiredViewAsType(source, R.id.tv_like_cnt2, "field 'tvLikeCnt2'", BaseTextView.class);
    target.tvPhotoCnt2 = Utils.findRequiredViewAsType(source, R.id.tv_photo_cnt2, "field 'tvPhotoCnt2'", BaseTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserProfileAdapter.AlbumItemViewHolder target = this.target;
    // Because this.target is cleared just below, any later call lands here instead of touching a
    // released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the row's views.
    target.frmItem1 = null;
    target.ivPhoto1 = null;
    target.ivLock1 = null;
    target.tvAllowedTime1 = null;
    target.tvPoint1 = null;
    target.frmLikeCnt1 = null;
    target.tvLikeCnt1 = null;
    target.tvPhotoCnt1 = null;
    target.frmItem2 = null;
    target.ivPhoto2 = null;
    target.ivLock2 = null;
    target.tvAllowedTime2 = null;
    target.tvPoint2 = null;
    target.frmLikeCnt2 = null;
    target.tvLikeCnt2 = null;
    target.tvPhotoCnt2 = null;
  }
}
