/*
 * Connects MainActivity to its layout. The two-argument constructor looks up the pager, profile
 * image and unread-count text and stores them in the activity's fields. It then finds eight
 * clickable views and routes each click to one handler method on the activity. Each clickable view
 * is also kept here so unbind can later detach its listener. Construct only after the activity's
 * content view is set, and unbind only once.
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

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.widget.BaseTextView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives views and clicks. unbind sets it to null, which is how a second
   * unbind call is detected.
   */
  private MainActivity target;

  /**
   * Each of these eight fields holds one clickable view found in the constructor, kept only so
   * unbind can remove its listener and drop the reference.
   */
  private View view2131296562;

  private View view2131296521;

  private View view2131296561;

  private View view2131296416;

  private View view2131296522;

  private View view2131296520;

  private View view2131296516;

  private View view2131296518;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so every required id must exist somewhere
    // in that window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class;
    // the quoted text names the field in that error.
    target.vwPager = Utils.findRequiredViewAsType(source, R.id.vw_pager, "field 'vwPager'", ViewPager.class);
    target.ivRealProfile = Utils.findRequiredViewAsType(source, R.id.iv_real_profile, "field 'ivRealProfile'", ImageView.class);
    target.tvUnreadCnt = Utils.findRequiredViewAsType(source, R.id.tv_unread_cnt, "field 'tvUnreadCnt'", BaseTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_btn_title_noti, "method 'onBtnTitleNoti'");
    view2131296562 = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // runs its next queued task, so a quick double tap calls onBtnTitleNoti once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnTitleNoti();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_title_charge, "method 'onBtnTitleCharge'");
    view2131296561 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnTitleCharge();
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_btn_title_profile, "method 'onBtnTitleProfile'");
    view2131296416 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnTitleProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_tab_talk, "method 'onBtnTabTalk'");
    view2131296522 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnTabTalk();
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_tab_member, "method 'onBtnTabMember'");
    view2131296520 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnTabMember();
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_tab_album, "method 'onBtnTabAlbum'");
    view2131296516 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnTabAlbum();
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_tab_chatroom, "method 'onBtnTabChatroom'");
    view2131296518 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnTabChatroom();
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_tab_my_page, "method 'onBtnTabMypage'");
    view2131296521 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnTabMypage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Reading target into a local and then clearing the field makes a second unbind throw instead
    // of touching already-released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vwPager = null;
    target.ivRealProfile = null;
    target.tvUnreadCnt = null;

    // The anonymous listeners capture target, so removing them keeps a view that outlives the
    // binding from calling into the activity.
    view2131296562.setOnClickListener(null);
    view2131296562 = null;
    view2131296561.setOnClickListener(null);
    view2131296561 = null;
    view2131296416.setOnClickListener(null);
    view2131296416 = null;
    view2131296522.setOnClickListener(null);
    view2131296522 = null;
    view2131296520.setOnClickListener(null);
    view2131296520 = null;
    view2131296516.setOnClickListener(null);
    view2131296516 = null;
    view2131296518.setOnClickListener(null);
    view2131296518 = null;
    view2131296521.setOnClickListener(null);
    view2131296521 = null;
  }
}
