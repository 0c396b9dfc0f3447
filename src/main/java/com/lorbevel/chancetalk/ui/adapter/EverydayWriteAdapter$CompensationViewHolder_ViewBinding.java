/*
 * Finds the two TextViews of a compensation row under the row's root view and stores them directly
 * into the CompensationViewHolder fields that its bindItem writes to. findRequiredViewAsType fails
 * at construction if an id is missing or the view is not a TextView.
 */
package com.lorbevel.chancetalk.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorbevel.chancetalk.R;

public class EverydayWriteAdapter$CompensationViewHolder_ViewBinding implements Unbinder {
  private EverydayWriteAdapter.CompensationViewHolder target;

  @UiThread
  public EverydayWriteAdapter$CompensationViewHolder_ViewBinding(
      EverydayWriteAdapter.CompensationViewHolder target, View source) {
    this.target = target;

    target.tv_present_day = Utils.findRequiredViewAsType(source, R.id.tv_present_day, "field 'tv_present_day'", TextView.class);
    target.tv_point = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'tv_point'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before this.target is cleared, so its fields can still be
    // nulled below. A repeat call throws.
    EverydayWriteAdapter.CompensationViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_present_day = null;
    target.tv_point = null;
  }
}
