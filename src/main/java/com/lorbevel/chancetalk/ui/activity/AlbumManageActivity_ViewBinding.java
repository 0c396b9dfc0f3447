/*
 * Binds AlbumManageActivity's album RecyclerView field and routes taps on its back,
 * delete-selected and delete-all views to the matching handlers, undoing both in unbind. The three
 * clickable views are kept here because none of them is an activity field, and unbind may run only
 * once.
 */
package com.lorbevel.chancetalk.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevel.chancetalk.R;

public class AlbumManageActivity_ViewBinding implements Unbinder {
  private AlbumManageActivity target;

  private View ivBtnBackView;

  private View tvBtnDeleteSelectedView;

  private View tvBtnDeleteAllView;

  @UiThread
  public AlbumManageActivity_ViewBinding(AlbumManageActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlbumManageActivity_ViewBinding(final AlbumManageActivity target, View source) {
    this.target = target;

    View view;
    // Throws if rv_list is absent or is not a RecyclerView; the quoted text goes into that error.
    target.rvAlbums = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvAlbums'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_btn_back, "method 'onBack'");
    ivBtnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_delete_selected, "method 'onBtnDeleteSelected'");
    tvBtnDeleteSelectedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnDeleteSelected();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_delete_all, "method 'onBtnDeleteAll'");
    tvBtnDeleteAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnDeleteAll();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumManageActivity target = this.target;
    // Nulling target first makes a second unbind throw instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAlbums = null;

    // Each listener captures the activity, so it is removed before the view reference is dropped.
    ivBtnBackView.setOnClickListener(null);
    ivBtnBackView = null;
    tvBtnDeleteSelectedView.setOnClickListener(null);
    tvBtnDeleteSelectedView = null;
    tvBtnDeleteAllView.setOnClickListener(null);
    tvBtnDeleteAllView = null;
  }
}
