package com.lorbevel.chancetalk.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.widget.BaseTextView;

/**
 * Connects the activity's annotated fields and click methods to views in its layout.
 */
public class ImageMgrActivity_ViewBinding implements Unbinder {
  private ImageMgrActivity target;

  private View viewBack;
  private View viewConfirm;
  private View viewGuideDetail;
  private View viewSave;

  @UiThread
  public ImageMgrActivity_ViewBinding(ImageMgrActivity target) {
    // Binds against the whole window, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageMgrActivity_ViewBinding(final ImageMgrActivity target, View source) {
    this.target = target;

    View view;
    // Throws if a view id is missing or has a different type, so layout changes fail at bind time.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", BaseTextView.class);
    target.rvPhotos = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvPhotos'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", BaseTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_btn_back, "method 'onBack'");
    viewBack = view;
    // The debouncing listener drops a second click that arrives right after the first, so confirm
    // cannot run twice from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_confirm, "method 'onConfirm'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_guide_detail, "method 'onBtnGuideDetail'");
    viewGuideDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnGuideDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_save, "method 'onBtnSave'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnSave();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageMgrActivity target = this.target;
    // A second unbind throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rvPhotos = null;
    target.tvEmpty = null;

    // Listeners are detached so the views stop holding references back to the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewGuideDetail.setOnClickListener(null);
    viewGuideDetail = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
  }
}
