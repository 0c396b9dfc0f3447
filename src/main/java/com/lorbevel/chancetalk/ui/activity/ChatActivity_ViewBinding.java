/*
 * Wires ChatActivity's view fields to views found under a root view and attaches a click listener
 * to nineteen of those views, each forwarding a tap to one handler method on the activity.
 * Construction must happen on the UI thread after the activity's layout exists, since every lookup
 * is required and fails if an id is absent. The views that received listeners are also kept in
 * private fields so that unbind can detach every listener, including those on views that have no
 * matching activity field. Construct once and unbind once; a second unbind throws.
 */
package com.lorbevel.chancetalk.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.widget.BaseEditText;
import com.lorbevel.chancetalk.widget.BaseTextView;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

/**
 * Holds the bound activity plus one reference per clicked view, and implements Unbinder so the
 * owner can release all of it in one call.
 */
public class ChatActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and doubles as the marker that bindings are still
   * live.
   */
  private ChatActivity target;

  /**
   * Each of these View fields mirrors a view that got a click listener; several, such as the back
   * or plus buttons, exist only here and not on the activity, so these references are the only way
   * unbind can reach them.
   */
  private View ivBtnFriendView;

  private View ivBtnBlockView;

  private View vwMenusBgView;

  private View ivPlayView;

  private View ivPhotoView;

  private View tvVoiceRegistView;

  private View tvAgainRecordView;

  private View ivBtnBackView;

  private View ivBtnMenuView;

  private View ivBtnPlusView;

  private View actionPointChatReqView;

  private View actionPointGiftView;

  private View actionSendImageView;

  private View actionVoiceMsgView;

  private View frmBtnChatSendView;

  private View ivCloseView;

  private View ivVoiceCloseView;

  private View ivVoiceBgView;

  private View ivVoiceActionBgView;

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run or
    // the first required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    this.target = target;

    // Reused for every clickable view so the same found instance can be cast into the activity
    // field, stored privately and given its listener.
    View view;
    // Finds the view by id and casts it to the requested class; the description string only names
    // the field in the failure message if the id is missing or of another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", BaseTextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", BaseTextView.class);
    target.ivUserPhoto = Utils.findRequiredViewAsType(source, R.id.iv_user_photo, "field 'ivUserPhoto'", ImageView.class);
    // For views that have both a field and a handler, the raw view is looked up once, cast
    // separately for the typed field, and kept uncast for the listener.
    view = Utils.findRequiredView(source, R.id.iv_btn_friend, "field 'ivBtnFriend' and method 'onBtnFriend'");
    target.ivBtnFriend = Utils.castView(view, R.id.iv_btn_friend, "field 'ivBtnFriend'", ImageView.class);
    ivBtnFriendView = view;
    // The debouncing listener drops a tap that arrives while an earlier tap is still pending, so
    // two quick taps on the friend button in the same frame lead to a single onBtnFriend call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnFriend();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_block, "field 'ivBtnBlock' and method 'onBtnBlock'");
    target.ivBtnBlock = Utils.castView(view, R.id.iv_btn_block, "field 'ivBtnBlock'", ImageView.class);
    ivBtnBlockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnBlock();
      }
    });
    // Stored as a plain View, so no cast is involved and any view type under this id is accepted.
    target.frmPointRoomDesc = Utils.findRequiredView(source, R.id.frm_point_room_desc, "field 'frmPointRoomDesc'");
    target.tvPointRoomDesc = Utils.findRequiredViewAsType(source, R.id.tv_point_room_desc, "field 'tvPointRoomDesc'", BaseTextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", BaseEditText.class);
    // The activity field is a plain View here, so the found view is assigned directly without
    // castView.
    view = Utils.findRequiredView(source, R.id.vw_menus_bg, "field 'vwMenusBg' and method 'onBtnBgMenus'");
    target.vwMenusBg = view;
    vwMenusBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnBgMenus();
      }
    });
    // Found by its type from the floating action button library; the four action views bound
    // further down are looked up separately by their own ids.
    target.menus = Utils.findRequiredViewAsType(source, R.id.menus, "field 'menus'", FloatingActionsMenu.class);
    target.frmAddedFile = Utils.findRequiredView(source, R.id.frm_added_file, "field 'frmAddedFile'");
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onPlay'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    ivPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlay();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_photo, "field 'ivPhoto' and method 'onPhoto'");
    target.ivPhoto = Utils.castView(view, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    ivPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoto();
      }
    });
    // These voice-panel views are bound without listeners, so unbind only nulls their fields and
    // has nothing to detach.
    target.lly_voice = Utils.findRequiredViewAsType(source, R.id.lly_voice, "field 'lly_voice'", LinearLayout.class);
    target.progressBarVoice = Utils.findRequiredViewAsType(source, R.id.progressbar_voice, "field 'progressBarVoice'", ProgressBar.class);
    target.iv_voice_action = Utils.findRequiredViewAsType(source, R.id.iv_voice_action, "field 'iv_voice_action'", ImageView.class);
    target.iv_voice_anim = Utils.findRequiredViewAsType(source, R.id.iv_voice_anim, "field 'iv_voice_anim'", ImageView.class);
    target.tv_voice_time = Utils.findRequiredViewAsType(source, R.id.tv_voice_time, "field 'tv_voice_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_voice_regist, "field 'tv_voice_regist' and method 'onVoiceRegist'");
    target.tv_voice_regist = Utils.castView(view, R.id.tv_voice_regist, "field 'tv_voice_regist'", TextView.class);
    tvVoiceRegistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVoiceRegist();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_again_record, "field 'tv_again_record' and method 'onAgainRecord'");
    target.tv_again_record = Utils.castView(view, R.id.tv_again_record, "field 'tv_again_record'", TextView.class);
    tvAgainRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAgainRecord();
      }
    });
    // From here on, each view has only a handler and no activity field, which is why the
    // description string names just the method.
    view = Utils.findRequiredView(source, R.id.iv_btn_back, "method 'onBack'");
    ivBtnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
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
    view = Utils.findRequiredView(source, R.id.iv_btn_plus, "method 'onBtnPlus'");
    ivBtnPlusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnPlus();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_point_chat_req, "method 'onActionChatRequest'");
    actionPointChatReqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionChatRequest();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_point_gift, "method 'onActionPointGift'");
    actionPointGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionPointGift();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_send_image, "method 'onActionSendImage'");
    actionSendImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionSendImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_voice_msg, "method 'onActionVoiceMsg'");
    actionVoiceMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionVoiceMsg();
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_btn_chat_send, "method 'onBtnChatSend'");
    frmBtnChatSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnChatSend();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onFileClose'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFileClose();
      }
    });
    // This and the next binding both forward to onVoiceClose, so a tap on either view leads to the
    // same handler call.
    view = Utils.findRequiredView(source, R.id.iv_voice_close, "method 'onVoiceClose'");
    ivVoiceCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVoiceClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_voice_bg, "method 'onVoiceClose'");
    ivVoiceBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVoiceClose();
      }
    });
    // Last binding; after this line all nineteen private view references are non-null, and unbind
    // relies on that.
    view = Utils.findRequiredView(source, R.id.iv_voice_action_bg, "method 'onVoiceAction'");
    ivVoiceActionBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVoiceAction();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local first because the field is cleared next; clearing before any other work
    // means a repeated call hits the null check and throws instead of running twice.
    ChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every activity field set in the constructor, so code that reads them after unbind sees
    // null rather than views from the released layout.
    target.tvTitle = null;
    target.tvDesc = null;
    target.ivUserPhoto = null;
    target.ivBtnFriend = null;
    target.ivBtnBlock = null;
    target.frmPointRoomDesc = null;
    target.tvPointRoomDesc = null;
    target.rvList = null;
    target.etContent = null;
    target.vwMenusBg = null;
    target.menus = null;
    target.frmAddedFile = null;
    target.ivPlay = null;
    target.ivPhoto = null;
    target.lly_voice = null;
    target.progressBarVoice = null;
    target.iv_voice_action = null;
    target.iv_voice_anim = null;
    target.tv_voice_time = null;
    target.tv_voice_regist = null;
    target.tv_again_record = null;

    // Each listener is an inner class holding the final target, so detaching it stops the view
    // from keeping the activity reachable; the reference is dropped only after its listener is
    // cleared, and none can be null here because the constructor set all of them and the guard
    // above blocks a second pass.
    ivBtnFriendView.setOnClickListener(null);
    ivBtnFriendView = null;
    ivBtnBlockView.setOnClickListener(null);
    ivBtnBlockView = null;
    vwMenusBgView.setOnClickListener(null);
    vwMenusBgView = null;
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    ivPhotoView.setOnClickListener(null);
    ivPhotoView = null;
    tvVoiceRegistView.setOnClickListener(null);
    tvVoiceRegistView = null;
    tvAgainRecordView.setOnClickListener(null);
    tvAgainRecordView = null;
    ivBtnBackView.setOnClickListener(null);
    ivBtnBackView = null;
    ivBtnMenuView.setOnClickListener(null);
    ivBtnMenuView = null;
    ivBtnPlusView.setOnClickListener(null);
    ivBtnPlusView = null;
    actionPointChatReqView.setOnClickListener(null);
    actionPointChatReqView = null;
    actionPointGiftView.setOnClickListener(null);
    actionPointGiftView = null;
    actionSendImageView.setOnClickListener(null);
    actionSendImageView = null;
    actionVoiceMsgView.setOnClickListener(null);
    actionVoiceMsgView = null;
    frmBtnChatSendView.setOnClickListener(null);
    frmBtnChatSendView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    ivVoiceCloseView.setOnClickListener(null);
    ivVoiceCloseView = null;
    // The background view shares onVoiceClose with the close button but has its own listener
    // object, so it has to be cleared separately.
    ivVoiceBgView.setOnClickListener(null);
    ivVoiceBgView = null;
    // Final release; after this the binding holds no views and no activity, and unbind is the only
    // operation that can be called on it, and only once.
    ivVoiceActionBgView.setOnClickListener(null);
    ivVoiceActionBgView = null;
  }
}
