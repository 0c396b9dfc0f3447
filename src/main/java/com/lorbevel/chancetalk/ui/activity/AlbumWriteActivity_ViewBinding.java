/*
 * Connects AlbumWriteActivity to its layout. The constructor looks up each required view in the
 * source tree and stores the title, scroll body, point input, photo list and save button in the
 * activity's fields. It then wires seven clickable views to the matching activity handlers. The
 * clicked views are also kept in this object's own fields so that unbind can later detach their
 * listeners, and unbind clears both the activity fields and those references.
 */
package com.lorbevel.chancetalk.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.widget.BaseTextView;

public class AlbumWriteActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null value marks the bindings as already cleared.
   */
  private AlbumWriteActivity target;

  /**
   * Held so that unbind can remove the save button's click listener; the same view is also stored
   * as target.tvBtnSave.
   */
  private View viewBtnSave;

  private View viewBtnBack;

  private View viewOptionFree;

  private View viewOptionCharge;

  private View viewDisplayOption1;

  private View viewDisplayOption2;

  private View viewDisplayOption3;

  @UiThread
  public AlbumWriteActivity_ViewBinding(AlbumWriteActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlbumWriteActivity_ViewBinding(final AlbumWriteActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field when the id is absent or the view
    // has another type, so a changed layout fails here at bind time.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", BaseTextView.class);
    target.svBody = Utils.findRequiredViewAsType(source, R.id.sv_body, "field 'svBody'", ScrollView.class);
    target.etPoint = Utils.findRequiredViewAsType(source, R.id.et_point, "field 'etPoint'", EditText.class);
    target.rvPhotos = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvPhotos'", RecyclerView.class);
    // The save button is both a field and a click target, so it is looked up once and then cast;
    // the description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.tv_btn_save, "field 'tvBtnSave' and method 'onBtnSave'");
    target.tvBtnSave = Utils.castView(view, R.id.tv_btn_save, "field 'tvBtnSave'", BaseTextView.class);
    viewBtnSave = view;
    // The debouncing listener drops a second click that arrives before the first one's reset is
    // posted back to the main thread, so a quick double tap calls onBtnSave once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnSave();
      }
    });
    // Views bound only for clicks, such as the back button, get no field on the activity and are
    // held only by this binding.
    view = Utils.findRequiredView(source, R.id.iv_btn_back, "method 'onBack'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_option_free, "method 'onOptionFree'");
    viewOptionFree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOptionFree();
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_option_charge, "method 'onOptionCharge'");
    viewOptionCharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOptionCharge();
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_display_option1, "method 'onDisplayOption1'");
    viewDisplayOption1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDisplayOption1();
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_display_option2, "method 'onDisplayOption2'");
    viewDisplayOption2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDisplayOption2();
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_display_option3, "method 'onDisplayOption3'");
    viewDisplayOption3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDisplayOption3();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumWriteActivity target = this.target;
    // A second unbind call fails here instead of dereferencing the view fields already nulled
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.svBody = null;
    target.etPoint = null;
    target.rvPhotos = null;
    target.tvBtnSave = null;

    // Removing each listener drops the anonymous listener that holds the activity, so the views no
    // longer reference it.
    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewOptionFree.setOnClickListener(null);
    viewOptionFree = null;
    viewOptionCharge.setOnClickListener(null);
    viewOptionCharge = null;
    viewDisplayOption1.setOnClickListener(null);
    viewDisplayOption1 = null;
    viewDisplayOption2.setOnClickListener(null);
    viewDisplayOption2 = null;
    viewDisplayOption3.setOnClickListener(null);
    viewDisplayOption3 = null;
  }
}
