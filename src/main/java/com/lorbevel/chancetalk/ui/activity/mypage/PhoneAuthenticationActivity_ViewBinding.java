/*
 * Wires a PhoneAuthenticationActivity to its layout. It fills the six annotated view fields from a
 * root view and sends taps on the request, finish and back views to onRequest, onComplete and
 * onBack. Each clickable view is also kept in a field so unbind can remove its listener; unbind
 * then nulls every field and may run only once.
 */
package com.lorbevel.chancetalk.ui.activity.mypage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevel.chancetalk.R;

public class PhoneAuthenticationActivity_ViewBinding implements Unbinder {
  private PhoneAuthenticationActivity target;

  private View view7f0b06ce;

  private View view7f0b06d5;

  private View view7f0b025b;

  @UiThread
  public PhoneAuthenticationActivity_ViewBinding(PhoneAuthenticationActivity target) {
    // Uses the window's decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneAuthenticationActivity_ViewBinding(final PhoneAuthenticationActivity target,
      View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    // Looked up once and used both as the field and as the click target; castView then throws if
    // the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_authentication_request, "field 'tv_authentication_request' and method 'onRequest'");
    target.tv_authentication_request = Utils.castView(view, R.id.tv_authentication_request, "field 'tv_authentication_request'", TextView.class);
    view7f0b06ce = view;
    // The debouncing listener drops further taps until the main thread runs the reset it posts
    // after a tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRequest();
      }
    });
    target.et_authentication_code = Utils.findRequiredViewAsType(source, R.id.et_authentication_code, "field 'et_authentication_code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_authentication_finish, "field 'tv_authentication_finish' and method 'onComplete'");
    target.tv_authentication_finish = Utils.castView(view, R.id.tv_authentication_finish, "field 'tv_authentication_finish'", TextView.class);
    view7f0b06d5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onComplete();
      }
    });
    target.lly_certify_code = Utils.findRequiredViewAsType(source, R.id.lly_certify_code, "field 'lly_certify_code'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_btn_back, "method 'onBack'");
    view7f0b025b = view;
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
    PhoneAuthenticationActivity target = this.target;
    // Throws on a second call instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.et_phone = null;
    target.tv_authentication_request = null;
    target.et_authentication_code = null;
    target.tv_authentication_finish = null;
    target.lly_certify_code = null;

    // Listeners are removed before the references are dropped, so these views no longer call into
    // the cleared activity.
    view7f0b06ce.setOnClickListener(null);
    view7f0b06ce = null;
    view7f0b06d5.setOnClickListener(null);
    view7f0b06d5 = null;
    view7f0b025b.setOnClickListener(null);
    view7f0b025b = null;
  }
}
