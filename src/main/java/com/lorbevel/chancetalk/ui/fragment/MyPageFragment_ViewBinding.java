/*
 * Connects MyPageFragment's click handlers to its layout. The constructor looks up each required
 * view in the inflated root, keeps a reference to it, and sets a debouncing listener that forwards
 * the tap to the matching handler method. unbind reverses this by clearing the target and every
 * listener and view reference, and it may be called only once. There is one view field and one
 * listener for each of the 19 handlers, and unbind repeats the constructor's order.
 */
package com.lorbevel.chancetalk.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevel.chancetalk.R;

public class MyPageFragment_ViewBinding implements Unbinder {
  /**
   * The fragment that receives the clicks. It is set in the constructor and nulled by unbind,
   * where null marks the bindings as already cleared.
   */
  private MyPageFragment target;

  /**
   * Holds the profile row. Like each view field below, it is kept only so unbind can detach its
   * listener.
   */
  private View view2131296477;

  private View view2131296480;

  private View view2131296476;

  private View view2131296470;

  private View view2131296481;

  private View view2131296475;

  private View view2131296473;

  private View view2131296483;

  private View view2131296474;

  private View view2131296471;

  private View view2131296478;

  private View view2131296464;

  private View view2131296482;

  private View view2131296472;

  private View view2131296467;

  private View view2131296514;

  private View view2131296425;

  private View view2131296426;

  private View view2131296434;

  /**
   * Must run on the main thread. source is the root inflated from the fragment's layout, and every
   * listener captures target, so taps go to the fragment instance passed here.
   */
  @UiThread
  public MyPageFragment_ViewBinding(final MyPageFragment target, View source) {
    this.target = target;

    // One local is reused for every lookup and then stored in its own field.
    View view;
    // findRequiredView throws, with a message built from the description naming the method, when
    // the id is absent from source. Every id below must therefore exist in the inflated layout.
    view = Utils.findRequiredView(source, R.id.frm_menu_profile, "method 'onMenuProfile'");
    view2131296477 = view;
    // The debouncing listener ignores taps that arrive right after an accepted one across
    // debounced views, so a fast double tap starts one screen rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_menu_setting, "method 'onMenuSetting'");
    view2131296480 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_menu_present_check, "method 'onMenuPresentCheck'");
    view2131296476 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuPresentCheck();
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_menu_friend_block, "method 'onMenuFriendBlock'");
    view2131296470 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuFriendBlock();
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_menu_ssum, "method 'onMenuSsum'");
    view2131296481 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuSsum();
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_menu_point_purchase, "method 'onMenuPointPurchase'");
    view2131296475 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuPointPurchase();
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_menu_photo_upload, "method 'onMenuPhotoUpload'");
    view2131296473 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuPhotoUpload();
      }
    });
    // Withdrawal row. The handler decides between the two withdrawal screens when it is tapped, so
    // the binding itself never reads MyInfo.
    view = Utils.findRequiredView(source, R.id.frm_menu_withdraw, "method 'onMenuWithdraw'");
    view2131296483 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuWithdraw();
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_menu_point_history, "method 'onMenuPointHistory'");
    view2131296474 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuPointHistory();
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_menu_gifticon_shop, "method 'onMenuGifticonShop'");
    view2131296471 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuGifticonShop();
      }
    });
    // The handler starts its screen for a result through the host activity, so nothing bound here
    // receives that result.
    view = Utils.findRequiredView(source, R.id.frm_menu_purchased_album, "method 'onMenuPurchasedAlbum'");
    view2131296478 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuPurchasedAlbum();
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_menu_album_manage, "method 'onMenuAlbumManage'");
    view2131296464 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuAlbumManage();
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_menu_terms, "method 'onMenuTerms'");
    view2131296482 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuTerms();
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_menu_notifications, "method 'onMenuNotifications'");
    view2131296472 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuNotifications();
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_menu_customer_center, "method 'onMenuCustomerCenter'");
    view2131296467 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuCustomerCenter();
      }
    });
    // Share row. The binding only forwards the tap; the loading indicator and the asynchronous
    // send stay inside onShareKakao.
    view = Utils.findRequiredView(source, R.id.frm_share_kakao, "method 'onShareKakao'");
    view2131296514 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareKakao();
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_cyber_1388, "method 'onMenuCyber1388'");
    view2131296425 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuCyber1388();
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_cyber_police, "method 'onMenuCyberPolice'");
    view2131296426 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuCyberPolice();
      }
    });
    // Last binding. unbind clears the same views in the same order as the constructor.
    view = Utils.findRequiredView(source, R.id.frm_fishing_caution, "method 'onMenuFishingCaution'");
    view2131296434 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuFishingCaution();
      }
    });
  }

  /**
   * CallSuper requires any override of unbind to call this version, so these listeners are still
   * removed.
   */
  @Override
  @CallSuper
  public void unbind() {
    // A second call finds target already null and throws, so the owner must keep the Unbinder and
    // call it only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping target releases the fragment from this binder. The listener objects still capture
    // it until they are removed below.
    target = null;

    // Each listener is removed before its field is nulled, so the views stop calling into the
    // fragment and the binder stops holding the views.
    view2131296477.setOnClickListener(null);
    view2131296477 = null;
    view2131296480.setOnClickListener(null);
    view2131296480 = null;
    view2131296476.setOnClickListener(null);
    view2131296476 = null;
    view2131296470.setOnClickListener(null);
    view2131296470 = null;
    view2131296481.setOnClickListener(null);
    view2131296481 = null;
    view2131296475.setOnClickListener(null);
    view2131296475 = null;
    view2131296473.setOnClickListener(null);
    view2131296473 = null;
    view2131296483.setOnClickListener(null);
    view2131296483 = null;
    view2131296474.setOnClickListener(null);
    view2131296474 = null;
    view2131296471.setOnClickListener(null);
    view2131296471 = null;
    view2131296478.setOnClickListener(null);
    view2131296478 = null;
    view2131296464.setOnClickListener(null);
    view2131296464 = null;
    view2131296482.setOnClickListener(null);
    view2131296482 = null;
    view2131296472.setOnClickListener(null);
    view2131296472 = null;
    view2131296467.setOnClickListener(null);
    view2131296467 = null;
    view2131296514.setOnClickListener(null);
    view2131296514 = null;
    view2131296425.setOnClickListener(null);
    view2131296425 = null;
    view2131296426.setOnClickListener(null);
    view2131296426 = null;
    // Last pair. Once these are cleared, this binder holds neither views nor the fragment.
    view2131296434.setOnClickListener(null);
    view2131296434 = null;
  }
}
