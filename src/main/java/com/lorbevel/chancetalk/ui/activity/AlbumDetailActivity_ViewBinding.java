/*
 * Wires an AlbumDetailActivity's layout views into its fields, routes taps on five views to its
 * handler methods, and undoes both in unbind. The constructor looks up every view by resource id
 * under a root view. It stores fourteen of them in the activity's fields and keeps the five
 * clickable views in its own fields so their listeners can be detached later. The binding holds
 * the activity from construction until unbind, which may run only once; a second call throws.
 */
package com.lorbevel.chancetalk.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baoyz.widget.PullRefreshLayout;
import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.widget.BaseEditText;
import com.lorbevel.chancetalk.widget.BaseTextView;

public class AlbumDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null marks the bindings as already cleared.
   */
  private AlbumDetailActivity target;

  /**
   * Clickable views are kept only so unbind can remove their listeners; ivPhoto and frmLikeCnt are
   * also activity fields, while the other three are not.
   */
  private View ivPhotoView;

  private View frmLikeCntView;

  private View ivBtnBackView;

  private View tvBtnSendNoteView;

  private View ivBtnMenuView;

  @UiThread
  public AlbumDetailActivity_ViewBinding(AlbumDetailActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlbumDetailActivity_ViewBinding(final AlbumDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", BaseTextView.class);
    // One lookup serves both the ivPhoto field and the onPhoto click, so the view is fetched
    // untyped and cast separately; the quoted text only appears in the error thrown when the id is
    // absent.
    view = Utils.findRequiredView(source, R.id.iv_photo, "field 'ivPhoto' and method 'onPhoto'");
    target.ivPhoto = Utils.castView(view, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    ivPhotoView = view;
    // The debouncing listener ignores repeat taps that land before clicks are re-enabled on the
    // main thread, so a quick double tap reaches onPhoto once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoto();
      }
    });
    target.ivVideoMark = Utils.findRequiredViewAsType(source, R.id.iv_video_mark, "field 'ivVideoMark'", ImageView.class);
    target.ivLock = Utils.findRequiredViewAsType(source, R.id.iv_lock, "field 'ivLock'", ImageView.class);
    target.tvAllowedTime = Utils.findRequiredViewAsType(source, R.id.tv_allowed_time, "field 'tvAllowedTime'", BaseTextView.class);
    target.tvPoint = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'tvPoint'", BaseTextView.class);
    // frmLikeCnt is stored as a plain View, so no cast is needed before attaching the onBtnLikeCnt
    // listener.
    view = Utils.findRequiredView(source, R.id.frm_like_cnt, "field 'frmLikeCnt' and method 'onBtnLikeCnt'");
    target.frmLikeCnt = view;
    frmLikeCntView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnLikeCnt();
      }
    });
    target.tvLikeCnt = Utils.findRequiredViewAsType(source, R.id.tv_like_cnt, "field 'tvLikeCnt'", BaseTextView.class);
    target.tvPhotoCnt = Utils.findRequiredViewAsType(source, R.id.tv_photo_cnt, "field 'tvPhotoCnt'", BaseTextView.class);
    // frmSendNote gets no listener; only the separate tv_btn_send_note view triggers
    // onBtnSendNote.
    target.frmSendNote = Utils.findRequiredView(source, R.id.frm_send_note, "field 'frmSendNote'");
    target.etNote = Utils.findRequiredViewAsType(source, R.id.et_note, "field 'etNote'", BaseEditText.class);
    // The swipeRefreshLayout id is bound as a PullRefreshLayout; the lookup throws if the view in
    // the layout is of another type.
    target.rvLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'rvLayout'", PullRefreshLayout.class);
    target.rvComments = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvComments'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", BaseTextView.class);
    // This and the next two views have handlers but no activity field, so the binding's own fields
    // are the only references unbind can use to detach them.
    view = Utils.findRequiredView(source, R.id.iv_btn_back, "method 'onBack'");
    ivBtnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_send_note, "method 'onBtnSendNote'");
    tvBtnSendNoteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnSendNote();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_menu, "method 'onBtnMenu'");
    ivBtnMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnMenu();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies to a local and nulls this.target before clearing, so a repeated unbind hits the
    // exception rather than clearing twice.
    AlbumDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivPhoto = null;
    target.ivVideoMark = null;
    target.ivLock = null;
    target.tvAllowedTime = null;
    target.tvPoint = null;
    target.frmLikeCnt = null;
    target.tvLikeCnt = null;
    target.tvPhotoCnt = null;
    target.frmSendNote = null;
    target.etNote = null;
    target.rvLayout = null;
    target.rvComments = null;
    target.tvEmpty = null;

    // Listeners are removed, not just dereferenced, because each anonymous listener holds the
    // activity through the final target parameter.
    ivPhotoView.setOnClickListener(null);
    ivPhotoView = null;
    frmLikeCntView.setOnClickListener(null);
    frmLikeCntView = null;
    ivBtnBackView.setOnClickListener(null);
    ivBtnBackView = null;
    tvBtnSendNoteView.setOnClickListener(null);
    tvBtnSendNoteView = null;
    ivBtnMenuView.setOnClickListener(null);
    ivBtnMenuView = null;
  }
}
