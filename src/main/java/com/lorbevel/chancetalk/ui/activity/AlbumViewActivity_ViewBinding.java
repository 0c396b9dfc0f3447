/*
 * Binds AlbumViewActivity's view fields to views found under a source view, hooks two debounced
 * click handlers to its methods, and undoes all of it in unbind. The one-argument constructor
 * searches the window's decor view, so the activity's content must already be set. Each lookup
 * throws with the field or method name if its view is missing. The two clickable views are kept in
 * fields so unbind can detach their listeners.
 */
package com.lorbevel.chancetalk.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;
import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.widget.BaseTextView;

public class AlbumViewActivity_ViewBinding implements Unbinder {
  /**
   * Cleared to null by unbind; a null here marks the binding as already released.
   */
  private AlbumViewActivity target;

  /**
   * Back button view, retained only so unbind can remove its click listener.
   */
  private View view7f090127;

  /**
   * Page-number close button view, retained for the same reason as the back button.
   */
  private View view7f09012a;

  @UiThread
  public AlbumViewActivity_ViewBinding(AlbumViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlbumViewActivity_ViewBinding(final AlbumViewActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", BaseTextView.class);
    target.frmPageNum = Utils.findRequiredView(source, R.id.frm_pagenum, "field 'frmPageNum'");
    target.tvPageNum = Utils.findRequiredViewAsType(source, R.id.tv_page_num, "field 'tvPageNum'", BaseTextView.class);
    target.vwPager = Utils.findRequiredViewAsType(source, R.id.vp_image, "field 'vwPager'", ViewPager.class);
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.svv_preview, "field 'videoPlayer'", SuperVideoPlayer.class);
    target.frmBottom = Utils.findRequiredView(source, R.id.frm_bottom, "field 'frmBottom'");
    target.ivUserPhoto = Utils.findRequiredViewAsType(source, R.id.iv_user_photo, "field 'ivUserPhoto'", ImageView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUsername'", BaseTextView.class);
    target.tvUserAge = Utils.findRequiredViewAsType(source, R.id.tv_user_age, "field 'tvUserAge'", BaseTextView.class);
    target.frmLikeCnt = Utils.findRequiredView(source, R.id.frm_like_cnt, "field 'frmLikeCnt'");
    target.tvLikeCnt = Utils.findRequiredViewAsType(source, R.id.tv_like_cnt, "field 'tvLikeCnt'", BaseTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_btn_back, "method 'onBack'");
    view7f090127 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // reaches onBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_close_pagenum, "method 'onBtnClosePageNum'");
    view7f09012a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClosePageNum();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumViewActivity target = this.target;
    // A second unbind throws here instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.frmPageNum = null;
    target.tvPageNum = null;
    target.vwPager = null;
    target.videoPlayer = null;
    target.frmBottom = null;
    target.ivUserPhoto = null;
    target.tvUsername = null;
    target.tvUserAge = null;
    target.frmLikeCnt = null;
    target.tvLikeCnt = null;

    // Removing the listeners lets go of the anonymous classes, which capture the activity, so the
    // views no longer keep it alive.
    view7f090127.setOnClickListener(null);
    view7f090127 = null;
    view7f09012a.setOnClickListener(null);
    view7f09012a = null;
  }
}
