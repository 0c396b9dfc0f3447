/*
 * Connects a ChatMenuDialog to its layout. Two text views go into the dialog's fields, and six
 * clickable views get listeners that forward to the dialog's handlers. Given only the dialog,
 * lookups start from its window's decor view. unbind clears the dialog's fields and all listeners,
 * and throws if it runs a second time.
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

public class ChatMenuDialog_ViewBinding implements Unbinder {
  private ChatMenuDialog target;

  private View rlyBgView;
  private View llyBgView;
  private View frmMenuFriendView;
  private View frmMenuBlockView;
  private View frmMenuDeleteRoomView;
  private View frmMenuBlameView;

  @UiThread
  public ChatMenuDialog_ViewBinding(ChatMenuDialog target) {
    // The decor view holds the content only after setContentView, so this must run after the
    // layout is set, as BaseDialog does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatMenuDialog_ViewBinding(final ChatMenuDialog target, View source) {
    this.target = target;

    View view;
    // The typed lookup throws if the view is missing or is not a BaseTextView. Both fields must be
    // set before ChatMenuDialog.updateUI uses them in its constructor.
    target.tvMenuFriend = Utils.findRequiredViewAsType(source, R.id.tv_menu_friend, "field 'tvMenuFriend'", BaseTextView.class);
    target.tvMenuBlock = Utils.findRequiredViewAsType(source, R.id.tv_menu_block, "field 'tvMenuBlock'", BaseTextView.class);
    // Throws IllegalStateException, naming onBg, if the layout lacks rly_bg.
    view = Utils.findRequiredView(source, R.id.rly_bg, "method 'onBg'");
    rlyBgView = view;
    // Debounced: a tap arriving while an earlier one is still being dispatched is dropped, so the
    // same handler does not run twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBg();
      }
    });
    view = Utils.findRequiredView(source, R.id.lly_bg, "method 'onDialogClick'");
    llyBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDialogClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_menu_friend, "method 'onMenuFriend'");
    frmMenuFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuFriend();
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_menu_block, "method 'onMenuBlock'");
    frmMenuBlockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuBlock();
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_menu_delete_room, "method 'onMenuDeleteRoom'");
    frmMenuDeleteRoomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuDeleteRoom();
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_menu_blame, "method 'onMenuBlame'");
    frmMenuBlameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuBlame();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the dialog's fields can be cleared after this.target is set to null.
    ChatMenuDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting this to null first makes any later unbind fail the check above.
    this.target = null;

    // Releases the dialog's references to the bound text views.
    target.tvMenuFriend = null;
    target.tvMenuBlock = null;

    // Each anonymous listener captures the dialog. Removing all six detaches it from the views.
    rlyBgView.setOnClickListener(null);
    rlyBgView = null;
    llyBgView.setOnClickListener(null);
    llyBgView = null;
    frmMenuFriendView.setOnClickListener(null);
    frmMenuFriendView = null;
    frmMenuBlockView.setOnClickListener(null);
    frmMenuBlockView = null;
    frmMenuDeleteRoomView.setOnClickListener(null);
    frmMenuDeleteRoomView = null;
    frmMenuBlameView.setOnClickListener(null);
    frmMenuBlameView = null;
  }
}
