/*
 * Binds an ImageDialog's zoomable image view to its ivImage field and forwards taps on the close
 * icon and the backdrop to onClose and onBg. Given only the dialog, lookups start from its
 * window's decor view. unbind clears the field and both listeners, and throws on a second call.
 */
package com.lorbevel.chancetalk.ui.popup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevel.chancetalk.R;
import com.ortiz.touchview.TouchImageView;

public class ImageDialog_ViewBinding implements Unbinder {
  private ImageDialog target;

  private View ivCloseView;
  private View rlyBgView;

  @UiThread
  public ImageDialog_ViewBinding(ImageDialog target) {
    // The decor view holds the dialog's content only once a layout has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageDialog_ViewBinding(final ImageDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing or is not a TouchImageView.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", TouchImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClose'");
    ivCloseView = view;
    // Debounced: a second tap arriving while the first is still being dispatched is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.rly_bg, "method 'onBg'");
    rlyBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBg();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so ivImage can be cleared after this.target is set to null, which makes
    // any later unbind throw.
    ImageDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;

    // Each listener captures the dialog. Removing both stops the views from holding it after
    // unbinding.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    rlyBgView.setOnClickListener(null);
    rlyBgView = null;
  }
}
