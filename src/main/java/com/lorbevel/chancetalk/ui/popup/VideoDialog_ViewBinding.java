/*
 * Binds VideoDialog's player and play-icon fields and its play and back clicks, and releases them
 * in unbind. iv_play is both a field and a click target, so a single lookup serves both.
 */
package com.lorbevel.chancetalk.ui.popup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;
import com.lorbevel.chancetalk.R;

public class VideoDialog_ViewBinding implements Unbinder {
  private VideoDialog target;

  private View ivPlayView;

  private View ivBackView;

  @UiThread
  public VideoDialog_ViewBinding(VideoDialog target) {
    // Searches from the decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoDialog_ViewBinding(final VideoDialog target, View source) {
    this.target = target;

    View view;
    target.video_player = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'video_player'", SuperVideoPlayer.class);
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'iv_play' and method 'onPlay'");
    // castView checks that the found view is an ImageView before storing it; the same view then
    // gets the onPlay listener.
    target.iv_play = Utils.castView(view, R.id.iv_play, "field 'iv_play'", ImageView.class);
    ivPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlay();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBack'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets this.target be cleared before the dialog's fields are nulled; a second
    // unbind throws.
    VideoDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.video_player = null;
    target.iv_play = null;

    // Removing listeners stops the views from holding the dialog.
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
