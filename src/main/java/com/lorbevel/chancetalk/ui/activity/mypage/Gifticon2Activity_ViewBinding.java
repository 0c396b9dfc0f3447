/*
 * Connects Gifticon2Activity's title text, WebView and back-button handler to views found in a
 * layout, and unbind undoes those links. unbind can succeed once per binding; a second call throws
 * IllegalStateException.
 */
package com.lorbevel.chancetalk.ui.activity.mypage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.widget.BaseTextView;

public class Gifticon2Activity_ViewBinding implements Unbinder {
  private Gifticon2Activity target;

  private View view2131296551;

  @UiThread
  public Gifticon2Activity_ViewBinding(Gifticon2Activity target) {
    // Binds against the decor view, so the ids are looked up in the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Gifticon2Activity_ViewBinding(final Gifticon2Activity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", BaseTextView.class);
    target.wv_content = Utils.findRequiredViewAsType(source, R.id.wv_content, "field 'wv_content'", WebView.class);
    view = Utils.findRequiredView(source, R.id.iv_btn_back, "method 'onBack'");
    view2131296551 = view;
    // A debounced click on the back arrow calls onBack, which first tries WebView history.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Gifticon2Activity target = this.target;
    // Clearing target first makes a repeated unbind fail here instead of touching already-cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.wv_content = null;

    view2131296551.setOnClickListener(null);
    view2131296551 = null;
  }
}
