/*
 * Binds a present-check list row's holder to its description and point text views when
 * constructed, and clears them on unbind; findRequiredViewAsType fails the binding if either view
 * is missing or has the wrong type.
 */
package com.lorbevel.chancetalk.ui.activity.mypage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.widget.BaseTextView;

public class PresentCheckActivity$ItemListAdapter$ListItemViewHolder_ViewBinding implements Unbinder {
  private PresentCheckActivity.ItemListAdapter.ListItemViewHolder target;

  @UiThread
  public PresentCheckActivity$ItemListAdapter$ListItemViewHolder_ViewBinding(PresentCheckActivity.ItemListAdapter.ListItemViewHolder target,
      View source) {
    this.target = target;

    // Both fields are null until this constructor runs, so the holder may read them only after
    // binding.
    target.tvItemDesc = Utils.findRequiredViewAsType(source, R.id.tv_item_desc, "field 'tvItemDesc'", BaseTextView.class);
    target.tvItemPoint = Utils.findRequiredViewAsType(source, R.id.tv_item_point, "field 'tvItemPoint'", BaseTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PresentCheckActivity.ItemListAdapter.ListItemViewHolder target = this.target;
    // A second unbind call throws here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvItemDesc = null;
    target.tvItemPoint = null;
  }
}
