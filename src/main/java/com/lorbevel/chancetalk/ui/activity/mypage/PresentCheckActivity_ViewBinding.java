/*
 * Connects a PresentCheckActivity to its views: it looks up the list and day-count views, and
 * attaches debouncing click listeners that send the back button to onBack and the check button to
 * onBtnPresentCheck. The two button views are kept in fields so that unbind can remove their
 * listeners later. unbind works only once: it clears the activity's view fields and listeners, and
 * a second call throws.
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
import com.lorbevel.chancetalk.widget.BaseTextView;

public class PresentCheckActivity_ViewBinding implements Unbinder {
  private PresentCheckActivity target;

  private View view2131296551;

  private View view2131296415;

  @UiThread
  public PresentCheckActivity_ViewBinding(PresentCheckActivity target) {
    // With no root view given, the lookups search the activity window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PresentCheckActivity_ViewBinding(final PresentCheckActivity target, View source) {
    this.target = target;

    View view;
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.tvContinuousDays = Utils.findRequiredViewAsType(source, R.id.tv_continuous_days, "field 'tvContinuousDays'", BaseTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_btn_back, "method 'onBack'");
    view2131296551 = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not call onBack
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_btn_present_check, "method 'onBtnPresentCheck'");
    view2131296415 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnPresentCheck();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PresentCheckActivity target = this.target;
    // Reaching here with target already null means unbind ran before.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.tvContinuousDays = null;

    // Removing the listeners stops the buttons from calling into the activity after it has been
    // unbound.
    view2131296551.setOnClickListener(null);
    view2131296551 = null;
    view2131296415.setOnClickListener(null);
    view2131296415 = null;
  }
}
