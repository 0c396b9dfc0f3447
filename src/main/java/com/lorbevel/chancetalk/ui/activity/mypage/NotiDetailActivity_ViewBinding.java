/*
 * Binds NotiDetailActivity's three text views and routes taps on the back button to onBack(). The
 * back button is kept only in view2131296551, so unbind() can remove its listener. unbind() clears
 * the text-view fields, detaches that listener and throws if called twice.
 */
package com.lorbevel.chancetalk.ui.activity.mypage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.widget.BaseTextView;

public class NotiDetailActivity_ViewBinding implements Unbinder {
    private NotiDetailActivity target;

    private View view2131296551;

    @UiThread
    public NotiDetailActivity_ViewBinding(NotiDetailActivity target) {
        // Searches from the window's decor view, so the activity's layout must already be set when
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NotiDetailActivity_ViewBinding(final NotiDetailActivity target, View source) {
        this.target = target;

        View view;
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", BaseTextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", BaseTextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", BaseTextView.class);
        view = Utils.findRequiredView(source, R.id.iv_btn_back, "method 'onBack'");
        view2131296551 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NotiDetailActivity target = this.target;
        // target doubles as the bound flag: null means unbind() has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTime = null;
        target.tvTitle = null;
        target.tvContent = null;

        view2131296551.setOnClickListener(null);
        view2131296551 = null;
    }
}
