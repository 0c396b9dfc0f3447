/*
 * Connects PurchasedAlbumActivity's refresh layout, list and empty-state view to its fields, and
 * routes debounced clicks on the back and album-list views to onBack and onAlbumList. The two
 * click views are kept only here so that unbind can remove their listeners. unbind clears the
 * activity fields and throws IllegalStateException if it is called a second time.
 */
package com.lorbevel.chancetalk.ui.activity.mypage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baoyz.widget.PullRefreshLayout;
import com.lorbevel.chancetalk.R;

public class PurchasedAlbumActivity_ViewBinding implements Unbinder {
  private PurchasedAlbumActivity target;

  private View ivBtnBackView;
  private View tvGoAlbumListView;

  @UiThread
  public PurchasedAlbumActivity_ViewBinding(PurchasedAlbumActivity target) {
    // Searches from the window's decor view, so views anywhere in the content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PurchasedAlbumActivity_ViewBinding(final PurchasedAlbumActivity target, View source) {
    this.target = target;

    View view;
    target.rvLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'rvLayout'", PullRefreshLayout.class);
    target.rvAlbums = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvAlbums'", RecyclerView.class);
    // Looked up without a type check because the field is a plain View.
    target.frmEmpty = Utils.findRequiredView(source, R.id.frm_empty, "field 'frmEmpty'");
    view = Utils.findRequiredView(source, R.id.iv_btn_back, "method 'onBack'");
    ivBtnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_go_album_list, "method 'onAlbumList'");
    tvGoAlbumListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlbumList();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PurchasedAlbumActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvLayout = null;
    target.rvAlbums = null;
    target.frmEmpty = null;

    // Detaches the listeners that capture the activity before the references are dropped.
    ivBtnBackView.setOnClickListener(null);
    ivBtnBackView = null;
    tvGoAlbumListView.setOnClickListener(null);
    tvGoAlbumListView = null;
  }
}
