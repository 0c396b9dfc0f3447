/*
 * Connects InviteCodeDialog's code text view and its three click handlers to views in the dialog's
 * layout, and later detaches them. The one-argument constructor searches the window's decor view,
 * so it can only work after setContentView has run. The two-argument constructor assigns
 * tvInviteCode and attaches a debounced listener to each clickable view, keeping those views so
 * that unbind can remove the listeners. unbind may succeed only once.
 */
package com.lorbevel.chancetalk.ui.popup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.widget.BaseTextView;

public class InviteCodeDialog_ViewBinding implements Unbinder {
  private InviteCodeDialog target;

  private View viewRlyBg;
  private View viewLlyBg;
  private View viewFrmInviteCodeCopy;

  @UiThread
  public InviteCodeDialog_ViewBinding(InviteCodeDialog target) {
    // The decor view holds the content set by setContentView; if the layout is not set yet, the
    // required-view lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteCodeDialog_ViewBinding(final InviteCodeDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not a BaseTextView; the quoted description names
    // the field in the error.
    target.tvInviteCode = Utils.findRequiredViewAsType(source, R.id.tv_invite_code, "field 'tvInviteCode'", BaseTextView.class);
    view = Utils.findRequiredView(source, R.id.rly_bg, "method 'onBg'");
    viewRlyBg = view;
    // ButterKnife's debouncing listener drops further clicks until the main thread re-enables it,
    // so a double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBg();
      }
    });
    view = Utils.findRequiredView(source, R.id.lly_bg, "method 'onDialogClick'");
    viewLlyBg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDialogClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_invite_code_copy, "method 'onBtnInviteCodeCopy'");
    viewFrmInviteCodeCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnInviteCodeCopy();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteCodeDialog target = this.target;
    // A null target marks bindings already released, so a second unbind fails here instead of
    // touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvInviteCode = null;

    // Removing the listeners breaks the views' references to the dialog via the anonymous classes.
    viewRlyBg.setOnClickListener(null);
    viewRlyBg = null;
    viewLlyBg.setOnClickListener(null);
    viewLlyBg = null;
    viewFrmInviteCodeCopy.setOnClickListener(null);
    viewFrmInviteCodeCopy = null;
  }
}
