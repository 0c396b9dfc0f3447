/*
 * Finds a TermsActivity's title text and WebView by id, stores them in its fields, and wires five
 * clickable views to the activity's matching handlers: the back button and four policy entries.
 * unbind reverses all of this. Each clickable view is held here only so its listener can be
 * removed later. The activity's layout must already be set when this is constructed, and unbind
 * may run only once.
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

public class TermsActivity_ViewBinding implements Unbinder {
  private TermsActivity target;

  private View view2131296551;

  private View view2131296525;

  private View view2131296526;

  private View view2131296527;

  private View view2131296528;

  @UiThread
  public TermsActivity_ViewBinding(TermsActivity target) {
    // Uses the decor view as the search root, which covers everything shown in the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TermsActivity_ViewBinding(final TermsActivity target, View source) {
    this.target = target;

    View view;
    // A missing id, or a view of another class, throws here with the field named in the message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", BaseTextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.iv_btn_back, "method 'onBack'");
    view2131296551 = view;
    // Clicks go through a debouncing listener, which drops a click that follows another too
    // closely, and then call the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_terms_guide, "method 'onTermsGuide'");
    view2131296525 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTermsGuide();
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_terms_license, "method 'onTermsLicense'");
    view2131296526 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTermsLicense();
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_terms_location, "method 'onTermsLocation'");
    view2131296527 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTermsLocation();
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_terms_privacy, "method 'onTermsPrivacy'");
    view2131296528 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTermsPrivacy();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TermsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call fail at the check above.
    this.target = null;

    target.tvTitle = null;
    target.webView = null;

    // Detaching each listener drops the anonymous listeners' references to the activity, so the
    // views no longer keep it reachable.
    view2131296551.setOnClickListener(null);
    view2131296551 = null;
    view2131296525.setOnClickListener(null);
    view2131296525 = null;
    view2131296526.setOnClickListener(null);
    view2131296526 = null;
    view2131296527.setOnClickListener(null);
    view2131296527 = null;
    view2131296528.setOnClickListener(null);
    view2131296528 = null;
  }
}
