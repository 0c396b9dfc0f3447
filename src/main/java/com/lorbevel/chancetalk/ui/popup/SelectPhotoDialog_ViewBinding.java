/*
 * Wires the photo-choice dialog's five views to its click handlers and later releases them. The
 * constructor looks up each view in the source tree, keeps a reference to it, and installs a
 * debouncing listener that forwards the click to the matching method on the target dialog. unbind
 * removes those listeners and drops the references. Binding must finish before any click arrives,
 * and unbind may run only once.
 */
package com.lorbevel.chancetalk.ui.popup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevel.chancetalk.R;

public class SelectPhotoDialog_ViewBinding implements Unbinder {
  private SelectPhotoDialog target;

  private View rlyBgView;

  private View llyBgView;

  private View frmBtnMyPhotoView;

  private View frmBtnGalleryView;

  private View frmBtnCameraView;

  @UiThread
  public SelectPhotoDialog_ViewBinding(SelectPhotoDialog target) {
    // Uses the window's decor view as the search root, so the dialog's content view must already
    // be set or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectPhotoDialog_ViewBinding(final SelectPhotoDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the tree; the quoted text names the
    // handler in that error message.
    view = Utils.findRequiredView(source, R.id.rly_bg, "method 'onBg'");
    rlyBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBg();
      }
    });
    view = Utils.findRequiredView(source, R.id.lly_bg, "method 'onDialogClick'");
    llyBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDialogClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_btn_my_photo, "method 'onBtnMyPhoto'");
    frmBtnMyPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnMyPhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_btn_gallery, "method 'onBtnGallery'");
    frmBtnGalleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnGallery();
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_btn_camera, "method 'onBtnCamera'");
    frmBtnCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnCamera();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call throws instead of doing nothing, because every view field is already null by
    // then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener drops the anonymous class's hold on the target dialog, so the views
    // no longer reach it.
    rlyBgView.setOnClickListener(null);
    rlyBgView = null;
    llyBgView.setOnClickListener(null);
    llyBgView = null;
    frmBtnMyPhotoView.setOnClickListener(null);
    frmBtnMyPhotoView = null;
    frmBtnGalleryView.setOnClickListener(null);
    frmBtnGalleryView = null;
    frmBtnCameraView.setOnClickListener(null);
    frmBtnCameraView = null;
  }
}
