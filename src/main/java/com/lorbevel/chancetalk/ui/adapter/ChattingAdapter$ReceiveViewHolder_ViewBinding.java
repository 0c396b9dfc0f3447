/*
 * Wires a ReceiveViewHolder to its inflated row. The constructor looks up each annotated view in
 * the source layout and stores it in the holder's field. It also attaches click listeners that
 * forward to the holder's handler methods. Every clickable view is kept in a field of this binding
 * so unbind can detach its listener. The constructor runs once per holder, before any bindItem
 * call; unbind may run at most once, after which the holder's view fields are null.
 */
package com.lorbevel.chancetalk.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevel.chancetalk.R;

public class ChattingAdapter$ReceiveViewHolder_ViewBinding implements Unbinder {
  private ChattingAdapter.ReceiveViewHolder target;

  /**
   * These references exist only so unbind can remove the listeners set below. The refuse and allow
   * button views live only here, as the holder has no field for them.
   */
  private View view2131296571;

  private View view2131296595;

  private View view2131296787;

  private View view2131296566;

  private View view2131296578;

  private View view2131296847;

  private View view2131296752;

  @UiThread
  public ChattingAdapter$ReceiveViewHolder_ViewBinding(final ChattingAdapter.ReceiveViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.tvCustomerCenter = Utils.findRequiredViewAsType(source, R.id.tv_customer_center, "field 'tvCustomerCenter'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    // findRequiredView throws with the quoted description if the layout lacks the view, so a row
    // layout missing any of these ids fails when the holder is built rather than at first use.
    view = Utils.findRequiredView(source, R.id.iv_photo, "field 'iv_photo' and method 'onUsesrImage'");
    target.iv_photo = Utils.castView(view, R.id.iv_photo, "field 'iv_photo'", ImageView.class);
    view2131296571 = view;
    // ButterKnife's debouncing listener ignores a second tap that follows the first too quickly,
    // so one tap calls the holder's handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUsesrImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_voice_mark, "field 'iv_voice_mark' and method 'onVoiceMark'");
    target.iv_voice_mark = Utils.castView(view, R.id.iv_voice_mark, "field 'iv_voice_mark'", ImageView.class);
    view2131296595 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVoiceMark();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_content, "field 'tv_content' and method 'onMessageClick'");
    target.tv_content = Utils.castView(view, R.id.tv_content, "field 'tv_content'", TextView.class);
    view2131296787 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMessageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_image, "field 'iv_image' and method 'onImageShow'");
    target.iv_image = Utils.castView(view, R.id.iv_image, "field 'iv_image'", ImageView.class);
    view2131296566 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageShow();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'iv_play' and method 'onVideoPlay'");
    target.iv_play = Utils.castView(view, R.id.iv_play, "field 'iv_play'", ImageView.class);
    view2131296578 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVideoPlay();
      }
    });
    target.rly_file = Utils.findRequiredViewAsType(source, R.id.rly_file, "field 'rly_file'", RelativeLayout.class);
    target.lly_bg = Utils.findRequiredViewAsType(source, R.id.lly_bg, "field 'lly_bg'", LinearLayout.class);
    target.lly_buttons = Utils.findRequiredViewAsType(source, R.id.lly_buttons, "field 'lly_buttons'", LinearLayout.class);
    // These two buttons are looked up only for their click handlers; the holder shows or hides
    // them through lly_buttons in its bindItem.
    view = Utils.findRequiredView(source, R.id.tv_refuse, "method 'onRefuse'");
    view2131296847 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefuse();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_allow, "method 'onAllow'");
    view2131296752 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAllow();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChattingAdapter.ReceiveViewHolder target = this.target;
    // Clearing target before the fields makes a repeated unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCustomerCenter = null;
    target.tv_date = null;
    target.iv_photo = null;
    target.iv_voice_mark = null;
    target.tv_content = null;
    target.iv_image = null;
    target.iv_play = null;
    target.rly_file = null;
    target.lly_bg = null;
    target.lly_buttons = null;

    // Removing each listener drops the anonymous class's reference to the holder, so a view that
    // outlives the binding no longer calls into it.
    view2131296571.setOnClickListener(null);
    view2131296571 = null;
    view2131296595.setOnClickListener(null);
    view2131296595 = null;
    view2131296787.setOnClickListener(null);
    view2131296787 = null;
    view2131296566.setOnClickListener(null);
    view2131296566 = null;
    view2131296578.setOnClickListener(null);
    view2131296578 = null;
    view2131296847.setOnClickListener(null);
    view2131296847 = null;
    view2131296752.setOnClickListener(null);
    view2131296752 = null;
  }
}
