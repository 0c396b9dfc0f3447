/*
 * Binds UserProfileActivity to its layout with Butter Knife. Six views are stored into the
 * activity's fields, and four clickable views forward debounced taps to onBack, onVoiceClose,
 * onVoiceReport and onVoiceAction. unbind clears the fields and listeners and may run only once.
 */
package com.lorbevel.chancetalk.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.widget.BaseTextView;

public class UserProfileActivity_ViewBinding implements Unbinder {
  private UserProfileActivity target;

  /**
   * Kept so unbind can detach the click listeners, which reference the activity.
   */
  private View ivBtnBack;

  private View ivVoiceClose;

  private View tvVoiceReport;

  private View ivVoiceActionBg;

  @UiThread
  public UserProfileActivity_ViewBinding(UserProfileActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserProfileActivity_ViewBinding(final UserProfileActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if an id is missing or of the wrong type, so the layout must contain
    // all six views. The fields are filled before any listener can fire.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", BaseTextView.class);
    target.rvAlbums = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvAlbums'", RecyclerView.class);
    target.lly_voice = Utils.findRequiredViewAsType(source, R.id.lly_voice, "field 'lly_voice'", LinearLayout.class);
    target.iv_voice_action = Utils.findRequiredViewAsType(source, R.id.iv_voice_action, "field 'iv_voice_action'", ImageView.class);
    target.tv_voice_time = Utils.findRequiredViewAsType(source, R.id.tv_voice_time, "field 'tv_voice_time'", TextView.class);
    target.iv_voice_anim = Utils.findRequiredViewAsType(source, R.id.iv_voice_anim, "field 'iv_voice_anim'", ImageView.class);
    // Each clickable view gets a debouncing listener, which drops further taps until the main
    // thread has handled the previous one.
    view = Utils.findRequiredView(source, R.id.iv_btn_back, "method 'onBack'");
    ivBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_voice_close, "method 'onVoiceClose'");
    ivVoiceClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVoiceClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_voice_report, "method 'onVoiceReport'");
    tvVoiceReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVoiceReport();
      }
    });
    // Only the background view is clickable; iv_voice_action itself gets no listener here.
    view = Utils.findRequiredView(source, R.id.iv_voice_action_bg, "method 'onVoiceAction'");
    ivVoiceActionBg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVoiceAction();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserProfileActivity target = this.target;
    // A second call throws instead of running on fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rvAlbums = null;
    target.lly_voice = null;
    target.iv_voice_action = null;
    target.tv_voice_time = null;
    target.iv_voice_anim = null;

    // Listeners are removed so the views stop pointing at the activity.
    ivBtnBack.setOnClickListener(null);
    ivBtnBack = null;
    ivVoiceClose.setOnClickListener(null);
    ivVoiceClose = null;
    tvVoiceReport.setOnClickListener(null);
    tvVoiceReport = null;
    ivVoiceActionBg.setOnClickListener(null);
    ivVoiceActionBg = null;
  }
}
