package com.lorbevel.chancetalk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.data.Constant;
import com.lorbevel.chancetalk.data.MyInfo;
import com.lorbevel.chancetalk.model.FmAlbum;
import com.lorbevel.chancetalk.model.FmNote;
import com.lorbevel.chancetalk.model.MessageEvent;
import com.lorbevel.chancetalk.network.HttpRequestHelper;
import com.lorbevel.chancetalk.network.JSONParser;
import com.lorbevel.chancetalk.ui.activity.mypage.CashWithdraw2Activity;
import com.lorbevel.chancetalk.ui.activity.mypage.CashWithdrawActivity;
import com.lorbevel.chancetalk.ui.activity.mypage.ChargeActivity;
import com.lorbevel.chancetalk.ui.activity.mypage.CustomerCenterActivity;
import com.lorbevel.chancetalk.ui.activity.mypage.FriendBlockActivity;
import com.lorbevel.chancetalk.ui.activity.mypage.MyProfileActivity;
import com.lorbevel.chancetalk.ui.activity.mypage.NotiListActivity;
import com.lorbevel.chancetalk.ui.activity.mypage.PointHistoryActivity;
import com.lorbevel.chancetalk.ui.activity.mypage.PresentCheckActivity;
import com.lorbevel.chancetalk.ui.activity.mypage.PurchasedAlbumActivity;
import com.lorbevel.chancetalk.ui.activity.mypage.SsumActivity;
import com.lorbevel.chancetalk.ui.activity.mypage.TermsActivity;
import com.lorbevel.chancetalk.ui.fragment.AlbumFragment;
import com.lorbevel.chancetalk.ui.fragment.BaseFragment;
import com.lorbevel.chancetalk.ui.fragment.ChatRoomFragment;
import com.lorbevel.chancetalk.ui.fragment.MemberFragment;
import com.lorbevel.chancetalk.ui.fragment.MyPageFragment;
import com.lorbevel.chancetalk.ui.fragment.TalkFragment;
import com.lorbevel.chancetalk.util.Global;
import com.lorbevel.chancetalk.util.Util;
import com.lorbevel.chancetalk.widget.BaseTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Home screen: five tabs (talk, members, albums, chat rooms, my page) in a pager, a title bar with
 * notifications, charge and the own profile, and the unread-note badge. Guests may look around;
 * checkLoginAndMove sends them to sign up. Pages named by a push are opened from here.
 */
public class MainActivity extends BaseActivity {

    public final static int PAGE_TALK       = 0;
    public final static int PAGE_MEMBER     = 1;
    public final static int PAGE_ALBUM      = 2;
    public final static int PAGE_CHATROOM   = 3;
    public final static int PAGE_MYPAGE     = 4;

    /**
     * MyPageFragment starts PurchasedAlbumActivity from this activity with this code. RESULT_OK
     * there means "go to the album list".
     */
    public final static int REQ_PURCHASED_ALBUM = 10002;

    @BindView(R.id.vw_pager)        ViewPager vwPager;
    @BindView(R.id.iv_real_profile) ImageView ivRealProfile;
    @BindView(R.id.tv_unread_cnt)   BaseTextView tvUnreadCnt;

    /**
     * Set once a page has been shown. Until then the talk fragment loads itself when its view is
     * created, since no page change has called its onDidAppear.
     */
    public boolean isPageSelected = false;

    int m_nPage = PAGE_TALK;
    /**
     * A page selected before its fragment had a view. It appears once the pager has built it.
     */
    int m_nAppearPending = -1;
    /**
     * Set by goToPopularAlbum; applied to the album fragment when its page appears.
     */
    boolean m_bAlbumByPopular = false;

    MyPagerAdapter myPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setFinishAppWhenPressedBackKey(true);

        EventBus.getDefault().register(this);

        initUI();
        updateTabUI();
        updateUnreadCnt();

        goToPushPage(getIntent());
    }

    /**
     * Every start goes through BaseActivity.startActivity with SINGLE_TOP | CLEAR_TOP, so a push
     * tapped while this screen exists arrives here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        goToPushPage(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The profile photo may have been changed on another screen.
        Glide.with(this)
                .load(MyInfo.getInstance(mContext).userInfo.userImage)
                .apply(new RequestOptions().centerCrop())
                .into(ivRealProfile);

        getNoteUnreadCount();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * super passes the results of requests started by the fragments on to them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQ_PURCHASED_ALBUM && resultCode == RESULT_OK) {
            vwPager.setCurrentItem(PAGE_ALBUM, true);
        }
    }

    /**
     * Event 20001 is posted by the push service with the note id of a new chat message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (event.what == 20001) {
            int noteId = (Integer) event.obj;
            // The room open in ChatActivity reads the message there, so only other rooms count it.
            ChatRoomFragment chatRoom = (ChatRoomFragment) myPagerAdapter.getFragment(PAGE_CHATROOM);
            if (chatRoom != null && noteId != MyInfo.getInstance(mContext).gNoteId)
                chatRoom.updateUnreadCnt(noteId);
            getNoteUnreadCount();
        }
    }

    private void initUI() {
        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        vwPager.setAdapter(myPagerAdapter);

        vwPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                m_nPage = i;
                updateTabUI();
                onPageAppear(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void updateTabUI() {
        findViewById(R.id.frm_tab_talk).setSelected(m_nPage == PAGE_TALK);
        findViewById(R.id.frm_tab_member).setSelected(m_nPage == PAGE_MEMBER);
        findViewById(R.id.frm_tab_album).setSelected(m_nPage == PAGE_ALBUM);
        findViewById(R.id.frm_tab_chatroom).setSelected(m_nPage == PAGE_CHATROOM);
        findViewById(R.id.frm_tab_my_page).setSelected(m_nPage == PAGE_MYPAGE);
    }

    /**
     * Shows the stored unread count on the chat-room tab, or hides the badge at 0.
     */
    private void updateUnreadCnt() {
        int nCount = MyInfo.getInstance(mContext).note_unread_count;
        tvUnreadCnt.setText(String.valueOf(nCount));
        tvUnreadCnt.setVisibility(nCount > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Lets the fragment of the page just selected load itself.
     */
    void onPageAppear(int page) {
        isPageSelected = true;

        BaseFragment fragment = myPagerAdapter.getFragment(page);
        if (fragment == null || fragment.getView() == null) {
            m_nAppearPending = page;
            return;
        }
        m_nAppearPending = -1;

        if (page == PAGE_ALBUM && m_bAlbumByPopular) {
            m_bAlbumByPopular = false;
            ((AlbumFragment) fragment).setSortByPopular();
        }
        fragment.onDidAppear();
    }

    public boolean isLogin() {
        return MyInfo.getInstance(mContext).isValid();
    }

    /**
     * True for a logged-in user. A guest is sent to sign up and the caller stops.
     */
    public boolean checkLoginAndMove() {
        if (isLogin())
            return true;

        Intent intent = new Intent(this, SignupActivity.class);
        startActivity(intent);
        return false;
    }

    public void goToAlbumDetailActivity(FmAlbum paramAlbum) {
        Intent intent = new Intent(this, AlbumDetailActivity.class);
        // The album goes through the Global singleton, not the intent.
        Global.getInstance().paramAlbum = paramAlbum;
        startActivity(intent);
    }

    /**
     * The "go to album" bar of the talk and member tabs: the album tab sorted by popularity. The
     * bar is not offered again in this run.
     */
    public void goToPopularAlbum() {
        Global.getInstance().go_to_album_bar_visible = false;
        m_bAlbumByPopular = true;

        if (vwPager.getCurrentItem() == PAGE_ALBUM)
            onPageAppear(PAGE_ALBUM);
        else
            vwPager.setCurrentItem(PAGE_ALBUM, true);
    }

    public void goToChatActivity(FmNote paramNote) {
        Intent intent = new Intent(this, ChatActivity.class);
        // ChatActivity receives the room through the Global singleton, not through extras.
        Global.getInstance().paramNote = paramNote;
        startActivity(intent);
    }

    /**
     * Asks the server for the number of unread notes, stores it in MyInfo and updates the badge.
     * Nothing is asked for a guest.
     */
    public void getNoteUnreadCount() {
        HttpRequestHelper helper = HttpRequestHelper.getInstance();
        helper.init(mContext, new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public void onSuccessResponse(Constant.ApiName apiName, JSONObject data) {
                MyInfo.getInstance(mContext).note_unread_count = JSONParser.getInt(data, Constant.ApiResParamNm.note_unread_count.value());
                updateUnreadCnt();
            }

            @Override
            public void onFailResponse(Constant.ApiName apiName, JSONObject data) {

            }

            // false keeps this background refresh silent, and an error answer from being read as
            // a count.
            @Override
            public boolean onError(Constant.ApiRes res, JSONObject data) {
                return false;
            }
        }, Constant.ApiName.note_unread_count, false);
        helper.getNoteUnreadCount();
    }

    /**
     * Opens the page a push names: extras push_type (a PageId name) and push_param (its id, or "")
     * as _SplashActivity forwards them. Tab pages select their tab; the others open their screen
     * above this one. The extras are removed so that the page opens only once.
     */
    private void goToPushPage(Intent intent) {
        String pageId = intent.getStringExtra(_SplashActivity.PUSH_TYPE);
        String param = intent.getStringExtra(_SplashActivity.PUSH_PARAM);
        if (Util.isNullOrEmpty(pageId))
            return;
        intent.removeExtra(_SplashActivity.PUSH_TYPE);
        intent.removeExtra(_SplashActivity.PUSH_PARAM);

        PageId page;
        try {
            page = PageId.valueOf(pageId);
        } catch (IllegalArgumentException e) {
            return;
        }
        int id = 0;
        try {
            id = Integer.parseInt(param);
        } catch (Exception e) {
        }

        Intent next = null;
        switch (page) {
            case talk_list:
                vwPager.setCurrentItem(PAGE_TALK, true);
                break;
            case user_list:
                vwPager.setCurrentItem(PAGE_MEMBER, true);
                break;
            case album_list:
                vwPager.setCurrentItem(PAGE_ALBUM, true);
                break;
            case chatroom_list:
                vwPager.setCurrentItem(PAGE_CHATROOM, true);
                break;
            case mypage:
                vwPager.setCurrentItem(PAGE_MYPAGE, true);
                break;
            case talk_write:
                next = new Intent(this, TalkWriteActivity.class);
                break;
            case user_page:
                // The profile screen loads a user from this id alone.
                if (id > 0) {
                    next = new Intent(this, UserProfileActivity.class);
                    next.putExtra(IntentParam.id.value(), id);
                }
                break;
            case ssum_visit_profile:
            case ssum_purchase_album:
                next = new Intent(this, SsumActivity.class);
                next.putExtra(SsumActivity.PARAM_SELECT_PAGE, page == PageId.ssum_visit_profile ? SsumActivity.PAGE_VISIT_PROFILE : SsumActivity.PAGE_PURCHASE_ALBUM);
                break;
            case attendance:
                next = new Intent(this, PresentCheckActivity.class);
                break;
            case friend_list:
            case block_list:
                next = new Intent(this, FriendBlockActivity.class);
                next.putExtra(FriendBlockActivity.PARAM_SELECT_PAGE,
                        page == PageId.friend_list ? FriendBlockActivity.PAGE_FRIEND_LIST : FriendBlockActivity.PAGE_BLOCK_LIST);
                break;
            case charge:
                next = new Intent(this, ChargeActivity.class);
                break;
            case my_photos:
                // As the photo menu of my page opens it.
                next = new Intent(this, ImageMgrActivity.class);
                next.putExtra(ImageMgrActivity.PARAM_MAX_SELECT_CNT, 0);
                break;
            case point_withdraw:
                next = new Intent(this, CashWithdrawActivity.class);
                break;
            case point_withdraw1:
                next = new Intent(this, CashWithdraw2Activity.class);
                break;
            case point_history:
                next = new Intent(this, PointHistoryActivity.class);
                break;
            case purchased_albums:
                // Like my page, so that "go to album list" there selects the album tab.
                startActivityForResult(new Intent(this, PurchasedAlbumActivity.class), REQ_PURCHASED_ALBUM);
                break;
            case my_albums:
                next = new Intent(this, AlbumManageActivity.class);
                break;
            case license:
                next = new Intent(this, TermsActivity.class);
                break;
            case notification:
                next = new Intent(this, NotiListActivity.class);
                break;
            case customer_center:
                next = new Intent(this, CustomerCenterActivity.class);
                break;
            case chat:
                // The parameter is the note id. ChatActivity fetches the room when the other user
                // is unknown.
                if (id > 0) {
                    FmNote note = new FmNote();
                    note.noteId = id;
                    goToChatActivity(note);
                }
                break;
            case album_detail:
                if (id > 0) {
                    next = new Intent(this, AlbumDetailActivity.class);
                    next.putExtra(IntentParam.id.value(), id);
                }
                break;
        }

        if (next != null)
            startActivity(next);
    }

    @OnClick(R.id.iv_btn_title_noti)
    void onBtnTitleNoti() {
        if (!checkLoginAndMove())
            return;
        startActivity(new Intent(this, NotiListActivity.class));
    }

    @OnClick(R.id.iv_btn_title_charge)
    void onBtnTitleCharge() {
        if (!checkLoginAndMove())
            return;
        startActivity(new Intent(this, ChargeActivity.class));
    }

    @OnClick(R.id.frm_btn_title_profile)
    void onBtnTitleProfile() {
        if (!checkLoginAndMove())
            return;
        startActivity(new Intent(this, MyProfileActivity.class));
    }

    @OnClick(R.id.frm_tab_talk)
    void onBtnTabTalk() {
        vwPager.setCurrentItem(PAGE_TALK, true);
    }

    @OnClick(R.id.frm_tab_member)
    void onBtnTabMember() {
        vwPager.setCurrentItem(PAGE_MEMBER, true);
    }

    @OnClick(R.id.frm_tab_album)
    void onBtnTabAlbum() {
        vwPager.setCurrentItem(PAGE_ALBUM, true);
    }

    @OnClick(R.id.frm_tab_chatroom)
    void onBtnTabChatroom() {
        vwPager.setCurrentItem(PAGE_CHATROOM, true);
    }

    @OnClick(R.id.frm_tab_my_page)
    void onBtnTabMypage() {
        vwPager.setCurrentItem(PAGE_MYPAGE, true);
    }

    /**
     * The five tab pages. It keeps the fragment shown at each position (also one the fragment
     * manager restored), so that the activity can reach it.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        static final int NUM_ITEMS = 5;

        private BaseFragment[] m_fragments = new BaseFragment[NUM_ITEMS];

        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case PAGE_TALK:
                    return TalkFragment.newInstance();
                case PAGE_MEMBER:
                    return MemberFragment.newInstance();
                case PAGE_ALBUM:
                    return AlbumFragment.newInstance();
                case PAGE_CHATROOM:
                    return ChatRoomFragment.newInstance();
                case PAGE_MYPAGE:
                    return MyPageFragment.newInstance();
                default:
                    return null;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
            m_fragments[position] = fragment;
            return fragment;
        }

        /**
         * The fragments this update added have their views now, so a page selected before that
         * appears here.
         */
        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
            if (m_nAppearPending >= 0)
                onPageAppear(m_nAppearPending);
        }

        public BaseFragment getFragment(int position) {
            return m_fragments[position];
        }
    }
}
