/*
 * Connects FriendBlockActivity's annotated fields and click handlers to views in a layout. The
 * constructor looks up the description text and the pager, then attaches click listeners to the
 * back button and the two tab frames, keeping each clicked view so unbind can detach its listener
 * later. unbind clears all these references and can succeed once; a second call throws.
 */
package com.lorbevel.chancetalk.ui.activity.mypage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.widget.BaseTextView;

public class FriendBlockActivity_ViewBinding implements Unbinder {
  private FriendBlockActivity target;

  private View view2131296551;

  private View view2131296519;

  private View view2131296517;

  @UiThread
  public FriendBlockActivity_ViewBinding(FriendBlockActivity target) {
    // This form binds against the activity's decor view, so each id is looked up in the whole
    // window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendBlockActivity_ViewBinding(final FriendBlockActivity target, View source) {
    this.target = target;

    View view;
    // The lookup fails if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.tvTabDesc = Utils.findRequiredViewAsType(source, R.id.tv_tab_desc, "field 'tvTabDesc'", BaseTextView.class);
    target.vwPager = Utils.findRequiredViewAsType(source, R.id.vw_pager, "field 'vwPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_btn_back, "method 'onBack'");
    view2131296551 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap does not call
    // onBack twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_tab_friend_list, "method 'onTabFriendList'");
    view2131296519 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabFriendList();
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_tab_block_list, "method 'onTabBlockList'");
    view2131296517 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabBlockList();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendBlockActivity target = this.target;
    // Clearing target before anything else makes a repeated unbind fail here instead of touching
    // already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTabDesc = null;
    target.vwPager = null;

    // The listeners are removed because each one references the activity through target, which
    // would otherwise stay reachable from the views.
    view2131296551.setOnClickListener(null);
    view2131296551 = null;
    view2131296519.setOnClickListener(null);
    view2131296519 = null;
    view2131296517.setOnClickListener(null);
    view2131296517 = null;
  }
}
