/*
 * Fills a list row holder's frmBody, tvTime and tvTitle fields from the row view, and clears them
 * again in unbind(). No listeners are attached here, because the holder sets the row's click
 * listener itself in bindItem.
 */
package com.lorbevel.chancetalk.ui.activity.mypage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.widget.BaseTextView;

public class NotiListActivity$ItemListAdapter$ListItemViewHolder_ViewBinding implements Unbinder {
    private NotiListActivity.ItemListAdapter.ListItemViewHolder target;

    @UiThread
    public NotiListActivity$ItemListAdapter$ListItemViewHolder_ViewBinding(NotiListActivity.ItemListAdapter.ListItemViewHolder target, View source) {
        this.target = target;

        // frmBody is kept as a plain View, so findRequiredView needs no cast. The other two views
        // are cast to BaseTextView.
        target.frmBody = Utils.findRequiredView(source, R.id.frm_body, "field 'frmBody'");
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", BaseTextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", BaseTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NotiListActivity.ItemListAdapter.ListItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.frmBody = null;
        target.tvTime = null;
        target.tvTitle = null;
    }
}
