/*
 * Finds an SsumActivity's views by id, stores them in its fields, and wires three clickable views
 * to its onBack, onTabVisitProfile and onTabVisitAlbum methods; unbind reverses all of it. Each
 * clickable view is also kept in a field here so that unbind can detach its listener. The
 * activity's layout must already exist when this is constructed, and unbind may be called only
 * once.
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
import com.lorbevel.chancetalk.widget.BaseTextView;

public class SsumActivity_ViewBinding implements Unbinder {
  private SsumActivity target;

  private View view2131296551;

  private View view2131296857;

  private View view2131296856;

  @UiThread
  public SsumActivity_ViewBinding(SsumActivity target) {
    // Searches the whole window through its decor view, so the activity's content view must
    // already be set or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SsumActivity_ViewBinding(final SsumActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from source or the view is not of the given class; the quoted
    // text names the field in that error.
    target.rvLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'rvLayout'", PullRefreshLayout.class);
    target.rvUsers = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvUsers'", RecyclerView.class);
    target.tvEmptyList = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmptyList'", BaseTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_btn_back, "method 'onBack'");
    view2131296551 = view;
    // A debouncing listener ignores a click that follows another too closely, so a quick double
    // tap does not reach the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tab_visit_profile, "method 'onTabVisitProfile'");
    view2131296857 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabVisitProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tab_visit_album, "method 'onTabVisitAlbum'");
    view2131296856 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabVisitAlbum();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SsumActivity target = this.target;
    // Guards against a second unbind, which would otherwise hit the view fields already nulled
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvLayout = null;
    target.rvUsers = null;
    target.tvEmptyList = null;

    view2131296551.setOnClickListener(null);
    view2131296551 = null;
    view2131296857.setOnClickListener(null);
    view2131296857 = null;
    view2131296856.setOnClickListener(null);
    view2131296856 = null;
  }
}
