/*
 * Connects MyProfileActivity to its layout by looking up each view it needs under a source view,
 * storing some of them in the activity's fields, and attaching click handlers that forward taps to
 * the activity's on... methods. Every view that gets a click handler is also kept in one of the
 * view2131... fields, so unbind() can later detach each handler and drop the reference. Every
 * lookup is required, so the layout must already contain all these ids when the constructor runs.
 * unbind() may run only once, and a second call throws.
 */
package com.lorbevel.chancetalk.ui.activity.mypage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.widget.BaseTextView;

public class MyProfileActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind() sets it to null, and that is how a repeated unbind() is
     * detected.
     */
    private MyProfileActivity target;

    /**
     * Each view... field holds a view that received a click listener in the constructor, so
     * unbind() can remove that listener later. Views bound only as activity fields need no such
     * slot.
     */
    private View view2131296549;
    private View view2131296571;
    private View view2131296838;
    private View view2131296869;
    private View view2131296868;
    private View view2131296747;
    private View view2131296551;
    private View view2131296553;
    private View view2131296560;
    private View view2131296763;
    private View view2131296485;
    private View view2131296766;
    private View view2131296773;
    private View view2131296486;
    private View view2131296774;
    private View view2131296593;
    private View view2131296564;
    private View view2131296594;
    private View view2131296591;

    @UiThread
    public MyProfileActivity_ViewBinding(MyProfileActivity target) {
        // Uses the window's decor view as the search root, so an id anywhere in the activity's
        // window is found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyProfileActivity_ViewBinding(final MyProfileActivity target, View source) {
        this.target = target;

        View view;
        // A view that is both a field and a click target is found once with findRequiredView and
        // then cast to the field's type. The description string names both uses and appears in the
        // error raised if the id is missing or has the wrong type.
        view = Utils.findRequiredView(source, R.id.iv_banner, "field 'ivBanner' and method 'onBackPhotoEdit'");
        target.ivBanner = Utils.castView(view, R.id.iv_banner, "field 'ivBanner'", ImageView.class);
        view2131296549 = view;
        // DebouncingOnClickListener calls doClick and ignores a tap that follows another too
        // quickly. Each handler calls one no-argument method on the activity, so the tapped view
        // is not passed on.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackPhotoEdit();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_photo, "field 'ivPhoto' and method 'onPhotoEdit'");
        target.ivPhoto = Utils.castView(view, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
        view2131296571 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPhotoEdit();
            }
        });
        // These views are only shown by the activity and have no click handler, so they are looked
        // up and cast in one step and need no view... slot.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", BaseTextView.class);
        target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", BaseTextView.class);
        view = Utils.findRequiredView(source, R.id.tv_point, "field 'tvPoint' and method 'onPoint'");
        target.tvPoint = Utils.castView(view, R.id.tv_point, "field 'tvPoint'", BaseTextView.class);
        view2131296838 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPoint();
            }
        });


        // The voice views are bound as plain fields. Of the voice controls, only the regist,
        // delete and re-record text views below also get handlers on themselves.
        target.lly_voice = Utils.findRequiredViewAsType(source, R.id.lly_voice, "field 'lly_voice'", LinearLayout.class);
        target.iv_voice_action = Utils.findRequiredViewAsType(source, R.id.iv_voice_action, "field 'iv_voice_action'", ImageView.class);
        target.iv_voice_anim = Utils.findRequiredViewAsType(source, R.id.iv_voice_anim, "field 'iv_voice_anim'", ImageView.class);
        target.tv_voice_time = Utils.findRequiredViewAsType(source, R.id.tv_voice_time, "field 'tv_voice_time'", TextView.class);

        view = Utils.findRequiredView(source, R.id.tv_voice_regist, "field 'tv_voice_regist' and method 'onVoiceRegist'");
        target.tv_voice_regist = Utils.castView(view, R.id.tv_voice_regist, "field 'tv_voice_regist'", TextView.class);
        view2131296869 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVoiceRegist();
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_voice_delete, "field 'tv_voice_delete' and method 'onVoiceDelete'");
        target.tv_voice_delete = Utils.castView(view, R.id.tv_voice_delete, "field 'tv_voice_delete'", TextView.class);
        view2131296868 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVoiceDelete();
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_again_record, "field 'tv_again_record' and method 'onAgainRecord'");
        target.tv_again_record = Utils.castView(view, R.id.tv_again_record, "field 'tv_again_record'", TextView.class);
        view2131296747 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAgainRecord();
            }
        });


        // From here on, each view is wanted only for its click handler, so it is not stored on the
        // activity. Its view... field alone keeps it so unbind() can reach it.
        view = Utils.findRequiredView(source, R.id.iv_btn_back, "method 'onBack'");
        view2131296551 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_btn_camera, "method 'onBtnCamera'");
        view2131296553 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnCamera();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_btn_setting, "method 'onBtnSetting'");
        view2131296560 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnSetting();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_btn_album_manage, "method 'onBtnAlbumManage'");
        view2131296763 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnAlbumManage();
            }
        });
        view = Utils.findRequiredView(source, R.id.frm_my_activity, "method 'onMyActivity'");
        view2131296485 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMyActivity();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_btn_charge_point, "method 'onChargePoint'");
        view2131296766 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onChargePoint();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_btn_point_withdraw, "method 'onWithdrawPoint'");
        view2131296773 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onWithdrawPoint();
            }
        });
        view = Utils.findRequiredView(source, R.id.frm_my_invite_code, "method 'onMyInviteCode'");
        view2131296486 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMyInviteCode();
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_btn_profile_edit, "method 'onBtnProfileEdit'");
        view2131296774 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnProfileEdit();
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_voice_bg, "method 'onVoiceBG'");
        view2131296593 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVoiceBG();
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_btn_voice, "method 'onBtnVoice'");
        view2131296564 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnVoice();
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_voice_close, "method 'onVoiceClose'");
        view2131296594 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVoiceClose();
            }
        });

        // The tap target for onVoiceAction is iv_voice_action_bg, not the iv_voice_action field
        // bound above.
        view = Utils.findRequiredView(source, R.id.iv_voice_action_bg, "method 'onVoiceAction'");
        view2131296591 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVoiceAction();
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies target to a local before clearing the field, so the activity's fields can still
        // be nulled after this.target is null. A second call finds null and throws.
        MyProfileActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's view fields lets the views be released even if the activity
        // object itself stays reachable.
        target.ivBanner = null;
        target.ivPhoto = null;
        target.tvName = null;
        target.tvAge = null;
        target.tvPoint = null;

        target.lly_voice = null;
        target.iv_voice_action = null;
        target.iv_voice_anim = null;
        target.tv_voice_time = null;

        target.tv_voice_regist = null;
        target.tv_voice_delete = null;
        target.tv_again_record = null;

        // Removing each listener drops the anonymous listener, which captured the final target in
        // the constructor, so the views stop keeping the activity reachable. Every view... field
        // is set in the constructor, so none is null here unless unbind already ran, and the check
        // above rejects that case.
        view2131296549.setOnClickListener(null);
        view2131296549 = null;
        view2131296571.setOnClickListener(null);
        view2131296571 = null;
        view2131296838.setOnClickListener(null);
        view2131296838 = null;

        view2131296869.setOnClickListener(null);
        view2131296869 = null;

        view2131296868.setOnClickListener(null);
        view2131296868 = null;

        view2131296747.setOnClickListener(null);
        view2131296747 = null;

        view2131296551.setOnClickListener(null);
        view2131296551 = null;
        view2131296553.setOnClickListener(null);
        view2131296553 = null;
        view2131296560.setOnClickListener(null);
        view2131296560 = null;
        view2131296763.setOnClickListener(null);
        view2131296763 = null;
        view2131296485.setOnClickListener(null);
        view2131296485 = null;
        view2131296766.setOnClickListener(null);
        view2131296766 = null;
        view2131296773.setOnClickListener(null);
        view2131296773 = null;
        view2131296486.setOnClickListener(null);
        view2131296486 = null;
        view2131296774.setOnClickListener(null);
        view2131296774 = null;
        view2131296593.setOnClickListener(null);
        view2131296593 = null;
        view2131296564.setOnClickListener(null);
        view2131296564 = null;
        view2131296594.setOnClickListener(null);
        view2131296594 = null;
        view2131296591.setOnClickListener(null);
        view2131296591 = null;
    }
}
