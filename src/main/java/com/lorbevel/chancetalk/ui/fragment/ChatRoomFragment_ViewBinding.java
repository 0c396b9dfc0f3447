/*
 * Binds a chat-room fragment to its inflated views. The constructor copies three views into the
 * fragment's fields and wires four clickable views to fragment methods, keeping each of those four
 * so it can be detached later. unbind reverses this and works once per binding.
 */
package com.lorbevel.chancetalk.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baoyz.widget.PullRefreshLayout;
import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.widget.BaseTextView;

public class ChatRoomFragment_ViewBinding implements Unbinder {
  private ChatRoomFragment target;

  /**
   * Kept only so unbind can remove its listener, since the fragment has no field for this view.
   */
  private View viewAllChat;

  private View viewFriendChat;

  private View viewBtnReadAll;

  private View viewBtnDeleteAll;

  @UiThread
  public ChatRoomFragment_ViewBinding(final ChatRoomFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if source lacks the id or the view has another type, so the layout must
    // contain every id bound here.
    target.rvLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'rvLayout'", PullRefreshLayout.class);
    target.rvRooms = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvRooms'", RecyclerView.class);
    target.tvEmptyList = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmptyList'", BaseTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_all_chat, "method 'onAllChat'");
    viewAllChat = view;
    // The debouncing listener drops further clicks on bound views until the main thread runs its
    // next posted task, so a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAllChat();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_friend_chat, "method 'onFriendChat'");
    viewFriendChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFriendChat();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_read_all, "method 'onBtnReadAll'");
    viewBtnReadAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnReadAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_delete_all, "method 'onBtnDeleteAll'");
    viewBtnDeleteAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnDeleteAll();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatRoomFragment target = this.target;
    // target is nulled on the first call, so a second unbind fails here instead of touching views
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvLayout = null;
    target.rvRooms = null;
    target.tvEmptyList = null;

    // Each anonymous listener holds the fragment, so clearing it stops these views from keeping
    // the fragment reachable.
    viewAllChat.setOnClickListener(null);
    viewAllChat = null;
    viewFriendChat.setOnClickListener(null);
    viewFriendChat = null;
    viewBtnReadAll.setOnClickListener(null);
    viewBtnReadAll = null;
    viewBtnDeleteAll.setOnClickListener(null);
    viewBtnDeleteAll = null;
  }
}
