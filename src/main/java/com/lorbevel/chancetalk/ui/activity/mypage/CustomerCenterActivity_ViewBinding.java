/*
 * Connects CustomerCenterActivity to its views: it finds the list and input views by id, sets them
 * on the activity's fields, and routes clicks on the back and send buttons to onBack and
 * onBtnChatSend through debouncing listeners.
 */
package com.lorbevel.chancetalk.ui.activity.mypage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.widget.BaseEditText;

public class CustomerCenterActivity_ViewBinding implements Unbinder {
  private CustomerCenterActivity target;

  private View viewBack;

  private View viewChatSend;

  @UiThread
  public CustomerCenterActivity_ViewBinding(CustomerCenterActivity target) {
    // This form binds against the window's decor view, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomerCenterActivity_ViewBinding(final CustomerCenterActivity target, View source) {
    this.target = target;

    View view;
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", BaseEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_btn_back, "method 'onBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_btn_chat_send, "method 'onBtnChatSend'");
    viewChatSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnChatSend();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerCenterActivity target = this.target;
    // unbind works once; a second call throws because target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.etContent = null;

    // The listeners are removed so the released views no longer call into the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewChatSend.setOnClickListener(null);
    viewChatSend = null;
  }
}
