/*
 * Binds SettingsActivity's views and click handlers. The two-argument constructor looks up each
 * required view under source and stores the five item frames and the version text in the
 * activity's fields. It also gives every clickable view a debounced listener that forwards to the
 * matching activity method. Each clicked view is kept in a private field here so unbind can later
 * detach its listener. unbind may run only once, after construction; it clears the activity's
 * fields, removes the listeners and drops its own references.
 */
package com.lorbevel.chancetalk.ui.activity.mypage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.widget.BaseTextView;

public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null and treats that null as the sign that bindings
   * are already gone.
   */
  private SettingsActivity target;

  /**
   * Each view field below is held only so unbind can remove that view's click listener; the
   * activity never reads them.
   */
  private View view2131296455;

  private View view2131296456;

  private View view2131296454;

  private View view2131296457;

  private View view2131296459;

  private View view2131296551;

  private View view2131296780;

  private View view2131296767;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // Uses the window's decor view as the search root, so ids are found anywhere in the activity
    // layout; the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent, and the text naming the field and method goes
    // into that error message.
    view = Utils.findRequiredView(source, R.id.frm_item_msg_recv, "field 'frmItemMsgRecv' and method 'onItemMsgRecv'");
    target.frmItemMsgRecv = view;
    view2131296455 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemMsgRecv();
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_item_screen_off, "field 'frmItemScreenOff' and method 'onItemScreenOff'");
    target.frmItemScreenOff = view;
    view2131296456 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemScreenOff();
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_item_msg_preview, "field 'frmItemMsgPreview' and method 'onItemMsgPreview'");
    target.frmItemMsgPreview = view;
    view2131296454 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemMsgPreview();
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_item_sound, "field 'frmItemSound' and method 'onItemMsgSound'");
    target.frmItemSound = view;
    view2131296457 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemMsgSound();
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_item_vibration, "field 'frmItemVibartion' and method 'onItemMsgVibration'");
    target.frmItemVibartion = view;
    view2131296459 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemMsgVibration();
      }
    });
    // tvVersion is bound with a type check and takes no clicks, so it gets no view field here.
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", BaseTextView.class);
    // The back, save and check-version buttons are bound for clicks only; the activity keeps no
    // field for them.
    view = Utils.findRequiredView(source, R.id.iv_btn_back, "method 'onBack'");
    view2131296551 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_save, "method 'onBtnSave'");
    view2131296780 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_check_version, "method 'onBtnCheckVersion'");
    view2131296767 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnCheckVersion();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity target = this.target;
    // A second unbind fails here instead of calling setOnClickListener on views already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Activity fields are cleared first so the activity does not keep views after unbinding.
    target.frmItemMsgRecv = null;
    target.frmItemScreenOff = null;
    target.frmItemMsgPreview = null;
    target.frmItemSound = null;
    target.frmItemVibartion = null;
    target.tvVersion = null;

    // Removing each listener cuts the path from the view back to the activity through the
    // anonymous listener.
    view2131296455.setOnClickListener(null);
    view2131296455 = null;
    view2131296456.setOnClickListener(null);
    view2131296456 = null;
    view2131296454.setOnClickListener(null);
    view2131296454 = null;
    view2131296457.setOnClickListener(null);
    view2131296457 = null;
    view2131296459.setOnClickListener(null);
    view2131296459 = null;
    view2131296551.setOnClickListener(null);
    view2131296551 = null;
    view2131296780.setOnClickListener(null);
    view2131296780 = null;
    view2131296767.setOnClickListener(null);
    view2131296767 = null;
  }
}
