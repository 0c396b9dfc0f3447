/*
 * Binds SignupActivity's views to its fields and click handlers, and removes that binding again on
 * unbind. The constructor finds each required view by id under the source view, stores the typed
 * view in the activity's field, and attaches click listeners that call the activity's handler
 * methods; the photo view also gets a long-click listener. Every view that receives a listener is
 * also kept in a private field, so that unbind can detach the listeners. unbind may run only once
 * after construction: it clears target, and a second call throws.
 */
package com.lorbevel.chancetalk.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.widget.BaseEditText;
import com.lorbevel.chancetalk.widget.BaseTextView;

public class SignupActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value here is how unbind detects that the
   * bindings are already gone.
   */
  private SignupActivity target;

  /**
   * Views that carry listeners are held here separately from the activity's fields. The container,
   * auth and save views have no activity field, and unbind still has to reach them to remove their
   * listeners.
   */
  private View view2131296571;

  private View view2131296497;

  private View view2131296499;

  private View view2131296421;

  private View view2131296422;

  private View view2131296420;

  private View view2131296419;

  private View view2131296424;

  private View view2131296431;

  private View view2131296780;

  @UiThread
  public SignupActivity_ViewBinding(SignupActivity target) {
    // Uses the window's decor view as the source, so every id is searched across the activity's
    // whole view hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignupActivity_ViewBinding(final SignupActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and methods involved, and Utils uses it in the error
    // it raises when the id is not found in the layout.
    view = Utils.findRequiredView(source, R.id.iv_photo, "field 'ivPhoto', method 'onPhoto', and method 'onDeletePhoto'");
    target.ivPhoto = Utils.castView(view, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    view2131296571 = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap on the photo opens
    // onPhoto only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoto();
      }
    });
    // The activity's onDeletePhoto decides the return value. Returning true consumes the long
    // press, so no ordinary click follows it.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onDeletePhoto();
      }
    });
    // Views that have no handler are looked up and cast in one step, and no reference to them is
    // kept here.
    target.etNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'etNickname'", BaseEditText.class);
    view = Utils.findRequiredView(source, R.id.frm_option_man, "field 'frmOptionMan' and method 'onOptionMan'");
    target.frmOptionMan = view;
    view2131296497 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOptionMan();
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_option_woman, "field 'frmOptionWoman' and method 'onOptionWoman'");
    target.frmOptionWoman = view;
    view2131296499 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOptionWoman();
      }
    });
    target.spBirthyear = Utils.findRequiredViewAsType(source, R.id.sp_birthyear, "field 'spBirthyear'", Spinner.class);
    target.etIntro = Utils.findRequiredViewAsType(source, R.id.et_intro, "field 'etIntro'", BaseEditText.class);
    target.etInviteCode = Utils.findRequiredViewAsType(source, R.id.et_invite_code, "field 'etInviteCode'", BaseEditText.class);
    target.tvAuthedInviteCode = Utils.findRequiredViewAsType(source, R.id.tv_authed_invite_code, "field 'tvAuthedInviteCode'", BaseTextView.class);
    target.tvDesc2 = Utils.findRequiredViewAsType(source, R.id.tv_desc2, "field 'tvDesc2'", BaseTextView.class);
    // The field chkRegInvite receives the frm_check_reg_invite view as a plain View, not a
    // checkbox type.
    view = Utils.findRequiredView(source, R.id.frm_check_reg_invite, "field 'chkRegInvite' and method 'onChkRegInvite'");
    target.chkRegInvite = view;
    view2131296421 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChkRegInvite();
      }
    });
    target.frmRegInvite = Utils.findRequiredView(source, R.id.frm_reg_invite, "field 'frmRegInvite'");
    view = Utils.findRequiredView(source, R.id.frm_check_service, "field 'frmServiceLicense' and method 'onServiceLicense'");
    target.frmServiceLicense = view;
    view2131296422 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onServiceLicense();
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_check_privacy, "field 'frmPrivacyLicense' and method 'onPrivacyLicense'");
    target.frmPrivacyLicense = view;
    view2131296420 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyLicense();
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_check_location, "field 'frmLocationLicense' and method 'onLocationLicense'");
    target.frmLocationLicense = view;
    view2131296419 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocationLicense();
      }
    });
    // The container, auth and save views only get click listeners. They are stored solely so that
    // unbind can clear those listeners.
    view = Utils.findRequiredView(source, R.id.frm_container, "method 'onContainerClick'");
    view2131296424 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContainerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_do_auth, "method 'onDoAuth'");
    view2131296431 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoAuth();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_save, "method 'onBtnSave'");
    view2131296780 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnSave();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignupActivity target = this.target;
    // A second unbind call fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means that even if a later step throws, the binding counts as
    // released.
    this.target = null;

    // Nulling the activity's fields stops it from holding views after unbind.
    target.ivPhoto = null;
    target.etNickname = null;
    target.frmOptionMan = null;
    target.frmOptionWoman = null;
    target.spBirthyear = null;
    target.etIntro = null;
    target.etInviteCode = null;
    target.tvAuthedInviteCode = null;
    target.tvDesc2 = null;
    target.chkRegInvite = null;
    target.frmRegInvite = null;
    target.frmServiceLicense = null;
    target.frmPrivacyLicense = null;
    target.frmLocationLicense = null;

    // Each anonymous listener captures target, so removing the listeners breaks the views'
    // references back to the activity. The photo view needs both its click and its long-click
    // listener cleared.
    view2131296571.setOnClickListener(null);
    view2131296571.setOnLongClickListener(null);
    view2131296571 = null;
    view2131296497.setOnClickListener(null);
    view2131296497 = null;
    view2131296499.setOnClickListener(null);
    view2131296499 = null;
    view2131296421.setOnClickListener(null);
    view2131296421 = null;
    view2131296422.setOnClickListener(null);
    view2131296422 = null;
    view2131296420.setOnClickListener(null);
    view2131296420 = null;
    view2131296419.setOnClickListener(null);
    view2131296419 = null;
    view2131296424.setOnClickListener(null);
    view2131296424 = null;
    view2131296431.setOnClickListener(null);
    view2131296431 = null;
    view2131296780.setOnClickListener(null);
    view2131296780 = null;
  }
}
