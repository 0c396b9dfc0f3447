/*
 * Binds the date row's one text view into a DateViewHolder when constructed and clears it again in
 * unbind. The stored target also marks whether the binding is live, so a second unbind throws.
 */
package com.lorbevel.chancetalk.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorbevel.chancetalk.R;

public class ChattingAdapter$DateViewHolder_ViewBinding implements Unbinder {
  private ChattingAdapter.DateViewHolder target;

  @UiThread
  public ChattingAdapter$DateViewHolder_ViewBinding(ChattingAdapter.DateViewHolder target,
      View source) {
    this.target = target;

    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChattingAdapter.DateViewHolder target = this.target;
    // Nulling target first makes a repeated unbind fail at once instead of clearing an already
    // released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_date = null;
  }
}
