/*
 * Fills the four view fields of an album-note row holder from its item layout and nulls them again
 * on unbind, which may run only once.
 */
package com.lorbevel.chancetalk.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.widget.BaseTextView;

public class AlbumNotesAdapter$ListItemViewHolder_ViewBinding implements Unbinder {
  private AlbumNotesAdapter.ListItemViewHolder target;

  @UiThread
  public AlbumNotesAdapter$ListItemViewHolder_ViewBinding(AlbumNotesAdapter.ListItemViewHolder target,
      View source) {
    this.target = target;

    // frmBody is looked up without a class check because the holder declares it as a plain View;
    // the other three must be BaseTextView.
    target.frmBody = Utils.findRequiredView(source, R.id.frm_body, "field 'frmBody'");
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", BaseTextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", BaseTextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", BaseTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumNotesAdapter.ListItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind throw at the check above.
    this.target = null;

    target.frmBody = null;
    target.tvUsername = null;
    target.tvContent = null;
    target.tvTime = null;
  }
}
