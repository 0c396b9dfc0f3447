/*
 * Wires a SendViewHolder to its inflated row the same way as the receive binding, but with no
 * profile photo, customer-center text or allow/refuse buttons. Four views carry click listeners
 * that forward to the holder's voice-mark, message, image and video handlers. Each of those views
 * is remembered here so unbind can detach its listener. The constructor runs once per holder, and
 * a second unbind throws.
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

public class ChattingAdapter$SendViewHolder_ViewBinding implements Unbinder {
  private ChattingAdapter.SendViewHolder target;

  /**
   * Kept only for unbind; each holds a view whose listener must be cleared there.
   */
  private View view2131296595;

  private View view2131296787;

  private View view2131296566;

  private View view2131296578;

  @UiThread
  public ChattingAdapter$SendViewHolder_ViewBinding(final ChattingAdapter.SendViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    // The description names both the field and the handler, and appears in the exception
    // ButterKnife throws when the layout has no such view.
    view = Utils.findRequiredView(source, R.id.iv_voice_mark, "field 'iv_voice_mark' and method 'onVoiceMark'");
    target.iv_voice_mark = Utils.castView(view, R.id.iv_voice_mark, "field 'iv_voice_mark'", ImageView.class);
    view2131296595 = view;
    // Each listener captures the final target, so it keeps the holder reachable until unbind
    // removes the listener.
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
    // Plain lookups with no listener: the holder shows or hides these containers and swaps the
    // background per message type.
    target.rly_file = Utils.findRequiredViewAsType(source, R.id.rly_file, "field 'rly_file'", RelativeLayout.class);
    target.lly_bg = Utils.findRequiredViewAsType(source, R.id.lly_bg, "field 'lly_bg'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChattingAdapter.SendViewHolder target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_date = null;
    target.iv_voice_mark = null;
    target.tv_content = null;
    target.iv_image = null;
    target.iv_play = null;
    target.rly_file = null;
    target.lly_bg = null;

    // Listeners are detached after the holder's fields are cleared; the view references here stay
    // valid until their own null assignments.
    view2131296595.setOnClickListener(null);
    view2131296595 = null;
    view2131296787.setOnClickListener(null);
    view2131296787 = null;
    view2131296566.setOnClickListener(null);
    view2131296566 = null;
    view2131296578.setOnClickListener(null);
    view2131296578 = null;
  }
}
