/*
 * Connects the five clickable views of an AlbumMenuDialog to its handler methods. The one-argument
 * constructor searches from the dialog window's decor view, so lookups cover the whole dialog.
 * Each view found is kept only so unbind can remove its listener. unbind may run once.
 */
package com.lorbevel.chancetalk.ui.popup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevel.chancetalk.R;

public class AlbumMenuDialog_ViewBinding implements Unbinder {
  private AlbumMenuDialog target;

  private View rlyBgView;
  private View llyBgView;
  private View frmMenuSendNoteView;
  private View frmMenuProfileView;
  private View frmMenuBlameView;

  @UiThread
  public AlbumMenuDialog_ViewBinding(AlbumMenuDialog target) {
    // The decor view holds the content only after setContentView, so this constructor needs the
    // layout to be set first, as BaseDialog.setContentView ensures.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlbumMenuDialog_ViewBinding(final AlbumMenuDialog target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException, naming onBg in the message, if the layout has no rly_bg.
    view = Utils.findRequiredView(source, R.id.rly_bg, "method 'onBg'");
    rlyBgView = view;
    // The debounced listener drops a second tap that arrives while the first is still being
    // dispatched, so onBg does not run twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBg();
      }
    });
    // lly_bg is bound even though its handler is empty; the listener is what makes taps on it stop
    // here.
    view = Utils.findRequiredView(source, R.id.lly_bg, "method 'onDialogClick'");
    llyBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDialogClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_menu_send_note, "method 'onMenuSendNote'");
    frmMenuSendNoteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuSendNote();
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_menu_profile, "method 'onMenuProfile'");
    frmMenuProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_menu_blame, "method 'onMenuBlame'");
    frmMenuBlameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuBlame();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // This dialog has no bound fields, so there is nothing to clear on it. target is nulled
    // directly, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each anonymous listener captures the dialog. Removing the listeners drops those references
    // from the views.
    rlyBgView.setOnClickListener(null);
    rlyBgView = null;
    llyBgView.setOnClickListener(null);
    llyBgView = null;
    frmMenuSendNoteView.setOnClickListener(null);
    frmMenuSendNoteView = null;
    frmMenuProfileView.setOnClickListener(null);
    frmMenuProfileView = null;
    frmMenuBlameView.setOnClickListener(null);
    frmMenuBlameView = null;
  }
}
