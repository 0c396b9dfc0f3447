/*
 * Builds the my-page tab. onCreateView inflates and binds the view, and each tap on a menu row
 * then reaches one of the @OnClick handlers. Most handlers only start an activity. Three of them
 * choose what to do from MyInfo state: withdrawal branches on the pending refund amount, the
 * gifticon shop on SMS verification, and the share action reads the user's invitation code.
 * mContext is copied from the host activity in onCreateView and is read by several handlers, so
 * they rely on the view having been created. The last three handlers cast the host to BaseActivity
 * to open fixed web pages.
 */
package com.lorbevel.chancetalk.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.data.MyInfo;
import com.lorbevel.chancetalk.ui.activity.AlbumManageActivity;
import com.lorbevel.chancetalk.ui.activity.BaseActivity;
import com.lorbevel.chancetalk.ui.activity.ImageMgrActivity;
import com.lorbevel.chancetalk.ui.activity.MainActivity;
import com.lorbevel.chancetalk.ui.activity.mypage.CashWithdraw2Activity;
import com.lorbevel.chancetalk.ui.activity.mypage.CashWithdrawActivity;
import com.lorbevel.chancetalk.ui.activity.mypage.ChargeActivity;
import com.lorbevel.chancetalk.ui.activity.mypage.CustomerCenterActivity;
import com.lorbevel.chancetalk.ui.activity.mypage.FriendBlockActivity;
import com.lorbevel.chancetalk.ui.activity.mypage.Gifticon2Activity;
import com.lorbevel.chancetalk.ui.activity.mypage.MyProfileActivity;
import com.lorbevel.chancetalk.ui.activity.mypage.NotiListActivity;
import com.lorbevel.chancetalk.ui.activity.mypage.PhoneAuthenticationActivity;
import com.lorbevel.chancetalk.ui.activity.mypage.PointHistoryActivity;
import com.lorbevel.chancetalk.ui.activity.mypage.PresentCheckActivity;
import com.lorbevel.chancetalk.ui.activity.mypage.PurchasedAlbumActivity;
import com.lorbevel.chancetalk.ui.activity.mypage.SettingsActivity;
import com.lorbevel.chancetalk.ui.activity.mypage.SsumActivity;
import com.lorbevel.chancetalk.ui.activity.mypage.TermsActivity;
import com.lorbevel.chancetalk.ui.popup.YesNoDialog;
import com.lorbevel.chancetalk.util.IntentUtils;
import com.lorbevel.chancetalk.util.Util;
import com.kakao.kakaolink.v2.KakaoLinkCallback;
import com.kakao.kakaolink.v2.KakaoLinkResponse;
import com.kakao.kakaolink.v2.KakaoLinkService;
import com.kakao.message.template.ButtonObject;
import com.kakao.message.template.ContentObject;
import com.kakao.message.template.FeedTemplate;
import com.kakao.message.template.LinkObject;
import com.kakao.network.ErrorResult;

public class MyPageFragment extends BaseFragment {

    /**
     * Host activity captured in onCreateView and null before then. It is the Context used for
     * MyInfo lookups, the dialog, the loading indicator and toasts.
     */
    Context mContext;

    /**
     * Attaches an empty arguments bundle so getArguments() returns a bundle rather than null; no
     * values are passed in.
     */
    public static MyPageFragment newInstance() {
        Bundle args = new Bundle();
        MyPageFragment fragment = new MyPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_tab_mypage, container, false);
        // Binding wires every @OnClick method below to its view, and a layout lacking one of those
        // ids fails at this call.
        ButterKnife.bind(this, view);

        // Assigned after binding but before the view is returned, so it is set before any tap can
        // reach a handler that reads it.
        mContext = getActivity();
        return view;
    }

    @OnClick(R.id.frm_menu_profile)
    void onMenuProfile() {
        // Like the other handlers, this dereferences getActivity(), so it needs the fragment to be
        // attached when the tap arrives.
        Intent intent = new Intent(getActivity(), MyProfileActivity.class);
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.frm_menu_setting)
    void onMenuSetting() {
        Intent intent = new Intent(getActivity(), SettingsActivity.class);
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.frm_menu_present_check)
    void onMenuPresentCheck() {
        Intent intent = new Intent(getActivity(), PresentCheckActivity.class);
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.frm_menu_friend_block)
    void onMenuFriendBlock() {
        Intent intent = new Intent(getActivity(), FriendBlockActivity.class);
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.frm_menu_ssum)
    void onMenuSsum() {
        Intent intent = new Intent(getActivity(), SsumActivity.class);
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.frm_menu_point_purchase)
    void onMenuPointPurchase() {
        Intent intent = new Intent(getActivity(), ChargeActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * Opens the photo manager: this handler starts ImageMgrActivity
     * with "max_cnt" set to 0, and what that value means is left to that activity.
     */
    @OnClick(R.id.frm_menu_photo_upload)
    void onMenuPhotoUpload() {
        Intent intent = new Intent(getActivity(), ImageMgrActivity.class);
        intent.putExtra("max_cnt", 0);
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.frm_menu_withdraw)
    void onMenuWithdraw() {
        // A pending refund above zero opens CashWithdraw2Activity; for example, 5000 pending
        // selects the second screen. A value of 0 or less opens CashWithdrawActivity.
        if(MyInfo.getInstance(mContext).refund_requesting_point > 0) {
            Intent intent = new Intent(getActivity(), CashWithdraw2Activity.class);
            getActivity().startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), CashWithdrawActivity.class);
            getActivity().startActivity(intent);
        }
    }

    @OnClick(R.id.frm_menu_point_history)
    void onMenuPointHistory() {
        Intent intent = new Intent(getActivity(), PointHistoryActivity.class);
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.frm_menu_gifticon_shop) void onMenuGifticonShop() {
        // Verified users go straight to the shop. Others get a confirm dialog whose confirm action
        // opens PhoneAuthenticationActivity and whose cancel does nothing, so the shop stays
        // closed until verification is done.
        if(MyInfo.getInstance(getActivity()).user_verify_sms) {
            IntentUtils.goActivity(getActivity(), Gifticon2Activity.class);
        } else {
            // The dialog's title and message come from the introduction and verify_sms strings.
            YesNoDialog dlg = new YesNoDialog(mContext, getString(R.string.introduction), getString(R.string.verify_sms), new YesNoDialog.DialogListener() {
                @Override
                public void onConfirm() {
                    IntentUtils.goActivity(getActivity(), PhoneAuthenticationActivity.class);
                }

                @Override
                public void onCancel() {

                }
            });
            // The button labels come from the continue_ and cancel strings, and the message text
            // is centered before the dialog is shown.
            dlg.setYesNoText(getString(R.string.continue_), getString(R.string.cancel));
            dlg.setCenterTextAlign();
            dlg.show();
        }
    }

    @OnClick(R.id.frm_menu_purchased_album)
    void onMenuPurchasedAlbum() {
        Intent intent = new Intent(getActivity(), PurchasedAlbumActivity.class);
        // The activity starts this screen, so the result for REQ_PURCHASED_ALBUM goes to the host
        // activity's onActivityResult, not to this fragment.
        getActivity().startActivityForResult(intent, MainActivity.REQ_PURCHASED_ALBUM);
    }

    @OnClick(R.id.frm_menu_album_manage)
    void onMenuAlbumManage() {
        Intent intent = new Intent(getActivity(), AlbumManageActivity.class);
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.frm_menu_terms)
    void onMenuTerms() {
        Intent intent = new Intent(getActivity(), TermsActivity.class);
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.frm_menu_notifications)
    void onMenuNotifications() {
        Intent intent = new Intent(getActivity(), NotiListActivity.class);
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.frm_menu_customer_center)
    void onMenuCustomerCenter() {
        Intent intent = new Intent(getActivity(), CustomerCenterActivity.class);
        getActivity().startActivity(intent);
    }


    @OnClick(R.id.frm_share_kakao)
    void onShareKakao() {
        // Both links point at this app's store page, built from the running package name, so a
        // build with another application id shares its own listing.
        String url = "https://play.google.com/store/apps/details?id=" + mContext.getPackageName();
        // The feed has one content card with an image and a link, plus one button. The button link
        // also carries Android execution params that hold a referrer of the form
        // referrer=kakao_<invitation>; for example, invitation ABC12 gives referrer=kakao_ABC12.
        FeedTemplate params = FeedTemplate
                .newBuilder(ContentObject.newBuilder("",
                        "http://media.example/banner.png",
                        LinkObject.newBuilder().setWebUrl(url)
                                .setMobileWebUrl(url)
                                .build())
                        .setDescrption("")
                        .build())
                .addButton(
                        new ButtonObject(getString(R.string.app_name)+ " 시작하기",
                                    LinkObject.newBuilder()
                                            .setWebUrl(url)
                                            .setMobileWebUrl(url)
                                            .setAndroidExecutionParams("referrer=kakao_"+MyInfo.getInstance(mContext).userInfo.userInvitation)
                                            .build()
                            ))
                .build();

        // The loading indicator is shown before the asynchronous send and hidden in both
        // callbacks, so either outcome the library reports clears it.
        Util.showLoading(mContext);
        KakaoLinkService.getInstance().sendDefault(getActivity(), params, new KakaoLinkCallback() {
            @Override
            public void onSuccess(final KakaoLinkResponse result) {
                Util.hideLoading();
                super.onSuccess(result);
            }

            @Override
            public void onFailure(final ErrorResult errorResult) {
                Util.hideLoading();

                // The library's error message is appended only when an ErrorResult is supplied; a
                // null one gives the bare failure toast.
                if(errorResult != null) {
                    Util.showToast(mContext, "공유 실패 " + errorResult.getErrorMessage());
                } else {
                    Util.showToast(mContext, "공유 실패");
                }

                // The super call comes after the local handling, so the callback's own default
                // behaviour still runs.
                super.onFailure(errorResult);
            }
        });

    }

    /**
     * Each of these three handlers casts the host to BaseActivity, so the fragment must sit in a
     * BaseActivity subclass or the tap throws ClassCastException. The target address is fixed.
     */
    @OnClick(R.id.frm_cyber_1388)
    void onMenuCyber1388() {
        ((BaseActivity)getActivity()).showActionViewIntent("http://www.cyber1388.kr");
    }

    @OnClick(R.id.frm_cyber_police)
    void onMenuCyberPolice() {
        ((BaseActivity)getActivity()).showActionViewIntent("http://www.police.go.kr");
    }
    @OnClick(R.id.frm_fishing_caution)
    void onMenuFishingCaution() {
        ((BaseActivity)getActivity()).showActionViewIntent("https://m.blog.naver.com/PostList.nhn?blogId=sample_blog&categoryNo=1&logCode=0");
    }
}
