/*
 * Binds the header row. tv_write_day is stored into the HeaderViewHolder for bindItem to fill, and
 * taps on tv_receive_point go to the holder's onReceivePoint through a debouncing listener. unbind
 * reverses both steps. It clears the field and the listener and drops the references, and it may
 * run only once per binding.
 */
package com.lorbevel.chancetalk.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevel.chancetalk.R;

public class EverydayWriteAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private EverydayWriteAdapter.HeaderViewHolder target;

  /**
   * Only the clickable view is kept here, because unbind has to remove its listener. tv_write_day
   * is kept on the holder instead.
   */
  private View view2131296846;

  @UiThread
  public EverydayWriteAdapter$HeaderViewHolder_ViewBinding(
      final EverydayWriteAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    View view;
    target.tv_write_day = Utils.findRequiredViewAsType(source, R.id.tv_write_day, "field 'tv_write_day'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_receive_point, "method 'onReceivePoint'");
    view2131296846 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReceivePoint();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the holder reachable after this.target is nulled, so its field can be
    // cleared. A second call throws.
    EverydayWriteAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_write_day = null;

    view2131296846.setOnClickListener(null);
    view2131296846 = null;
  }
}
