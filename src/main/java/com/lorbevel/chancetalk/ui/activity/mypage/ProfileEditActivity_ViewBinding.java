/*
 * Binds ProfileEditActivity's views from a root view into the activity's fields and attaches
 * debounced click listeners that call the activity's handlers. The constructor looks up each
 * required view by id. It stores seven of them in the activity and keeps the six clickable views
 * in this object's own fields, so that unbind can detach their listeners. unbind is meant to run
 * once after construction: it nulls the activity fields and removes the listeners, and a second
 * call throws IllegalStateException.
 */
package com.lorbevel.chancetalk.ui.activity.mypage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.widget.BaseEditText;
import com.lorbevel.chancetalk.widget.BaseTextView;

public class ProfileEditActivity_ViewBinding implements Unbinder {
  private ProfileEditActivity target;

  /**
   * Every view with a click listener is kept here. Back, auth, save and signout are not stored in
   * the activity, so unbind could not reach them any other way.
   */
  private View frmOptionManView;
  private View frmOptionWomanView;
  private View ivBtnBackView;
  private View frmDoAuthView;
  private View tvBtnSaveView;
  private View tvBtnSignoutView;

  @UiThread
  public ProfileEditActivity_ViewBinding(ProfileEditActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileEditActivity_ViewBinding(final ProfileEditActivity target, View source) {
    this.target = target;

    View view;
    target.etNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'etNickname'", BaseEditText.class);
    // This view is both a field and a click target, and the description names both. ButterKnife
    // puts that description in the exception it throws when the id is absent.
    view = Utils.findRequiredView(source, R.id.frm_option_man, "field 'frmOptionMan' and method 'onOptionMan'");
    target.frmOptionMan = view;
    frmOptionManView = view;
    // ButterKnife's debouncing listener ignores a click that follows another one too quickly, so a
    // double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOptionMan();
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_option_woman, "field 'frmOptionWoman' and method 'onOptionWoman'");
    target.frmOptionWoman = view;
    frmOptionWomanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOptionWoman();
      }
    });
    target.spBirthyear = Utils.findRequiredViewAsType(source, R.id.sp_birthyear, "field 'spBirthyear'", Spinner.class);
    target.etIntro = Utils.findRequiredViewAsType(source, R.id.et_intro, "field 'etIntro'", BaseEditText.class);
    target.etInviteCode = Utils.findRequiredViewAsType(source, R.id.et_invite_code, "field 'etInviteCode'", BaseEditText.class);
    target.tvDesc2 = Utils.findRequiredViewAsType(source, R.id.tv_desc2, "field 'tvDesc2'", BaseTextView.class);
    // Bound only for its method, so this object holds the only reference that unbind uses.
    view = Utils.findRequiredView(source, R.id.iv_btn_back, "method 'onBtnBack'");
    ivBtnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_do_auth, "method 'onDoAuth'");
    frmDoAuthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoAuth();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_save, "method 'onBtnSave'");
    tvBtnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_signout, "method 'onBtnSignout'");
    tvBtnSignoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnSignout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileEditActivity target = this.target;
    // The target is cleared first, so a repeated unbind fails here before touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etNickname = null;
    target.frmOptionMan = null;
    target.frmOptionWoman = null;
    target.spBirthyear = null;
    target.etIntro = null;
    target.etInviteCode = null;
    target.tvDesc2 = null;

    // Removing the listeners drops the anonymous classes that capture the activity from these
    // views.
    frmOptionManView.setOnClickListener(null);
    frmOptionManView = null;
    frmOptionWomanView.setOnClickListener(null);
    frmOptionWomanView = null;
    ivBtnBackView.setOnClickListener(null);
    ivBtnBackView = null;
    frmDoAuthView.setOnClickListener(null);
    frmDoAuthView = null;
    tvBtnSaveView.setOnClickListener(null);
    tvBtnSaveView = null;
    tvBtnSignoutView.setOnClickListener(null);
    tvBtnSignoutView = null;
  }
}
