/*
 * Shows a paged list of users for one of two tabs, picked by the intent extra and by tab clicks.
 * getMembers asks the server for PAGE_COUNT users starting at m_nPageNum * PAGE_COUNT. Its answer
 * replaces the list on page 0 or appends to it, then advances the page. Scrolling to the last row
 * loads the next page, while pull-to-refresh and tab changes reset to page 0. The scroll listener,
 * getMembers and its answer handlers share m_bLoading, m_bMore and m_nRequestCount: one next-page
 * request at a time, and only the newest success fills the list.
 */
package com.lorbevel.chancetalk.ui.activity.mypage;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.baoyz.widget.PullRefreshLayout;
import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.data.Constant;
import com.lorbevel.chancetalk.data.MyInfo;
import com.lorbevel.chancetalk.model.FmUser;
import com.lorbevel.chancetalk.network.HttpRequestHelper;
import com.lorbevel.chancetalk.network.JSONParser;
import com.lorbevel.chancetalk.ui.activity.BaseActivity;
import com.lorbevel.chancetalk.ui.adapter.SsumListAdapter;
import com.lorbevel.chancetalk.ui.popup.SendNoteDialog;
import com.lorbevel.chancetalk.util.Util;
import com.lorbevel.chancetalk.widget.BaseTextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SsumActivity extends BaseActivity {
    /**
     * Intent extra key for the starting tab. A missing extra gives PAGE_VISIT_PROFILE.
     */
    public static String PARAM_SELECT_PAGE = "select_page";
    public static final int PAGE_VISIT_PROFILE = 0;
    public static final int PAGE_PURCHASE_ALBUM = 1;

    @BindView(R.id.swipeRefreshLayout) PullRefreshLayout rvLayout;
    @BindView(R.id.rv_list) RecyclerView rvUsers;
    @BindView(R.id.tv_empty) BaseTextView tvEmptyList;
    /**
     * The adapter wraps m_lstUsers itself, so the answer handler edits that list in place and then
     * notifies the adapter.
     */
    SsumListAdapter mAdapterUsers;
    ArrayList<FmUser> m_lstUsers = new ArrayList<FmUser>();

    int m_nPage = 0;//View on Profile Tab: 0, Purchase Album Tab: 1
    private int m_nPageNum = 0;
    /**
     * Page size. It also serves as the cutoff: an answer whose count is below it ends paging.
     */
    private final int PAGE_COUNT = 20;
    /**
     * Turned false at the end of the list or after a failure. Only a page-0 success turns it back
     * on.
     */
    private boolean m_bMore = true;
    /**
     * True while a request is out. The scroll listener always checks it, but getMembers checks it
     * only for next pages.
     */
    private boolean m_bLoading = false;
    /** Counts the list requests sent. Only the answer to the latest one is listed. */
    private int m_nRequestCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ssum);

        m_nPage = getIntent().getIntExtra(PARAM_SELECT_PAGE, PAGE_VISIT_PROFILE);
        initUI();
        updateTabUI();

        // Page 0 makes the first answer replace the list rather than append to it.
        m_nPageNum = 0;
        // Load profile list in default tab
        getMembers();
    }

    private void initUI() {
        rvUsers.setLayoutManager(new LinearLayoutManager(this));
        mAdapterUsers = new SsumListAdapter(this, m_lstUsers);
        // Tapping a row opens that user's profile. The point-talk action opens a note dialog whose
        // send shows a toast and whose cancel does nothing.
        mAdapterUsers.setAdapterListener(new SsumListAdapter.AdapterListener() {
            @Override
            public void onSelected(FmUser user) {
                goToUserProfileActivity(user);
            }

            @Override
            public void onPointTalk(FmUser user) {
                (new SendNoteDialog(SsumActivity.this, user, new SendNoteDialog.DialogListener() {
                    @Override
                    public void onSent(int nCost) {
                        Util.showToast(mContext, "쪽지가 전송 되었습니다.");
                    }

                    @Override
                    public void onCancel() {

                    }
                })).show();
            }
        });
        rvUsers.setAdapter(mAdapterUsers);
        rvUsers.addOnScrollListener(m_listScrollListener);

        rvLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 0 lets this request through even during a load, and its answer
                // replaces the list.
                m_nPageNum = 0;
                getMembers(true);
            }
        });
    }

    private void updateTabUI() {
        // Exactly one tab is marked for the two known page values. Any other extra value marks
        // neither tab.
        findViewById(R.id.tv_tab_visit_profile).setSelected(m_nPage == PAGE_VISIT_PROFILE);
        findViewById(R.id.tv_tab_visit_album).setSelected(m_nPage == PAGE_PURCHASE_ALBUM);
    }

    @OnClick(R.id.iv_btn_back)
    void onBack() {
        goBack();
    }

    @OnClick(R.id.tv_tab_visit_profile)
    void onTabVisitProfile() {
        m_nPage = PAGE_VISIT_PROFILE;
        updateTabUI();

        // A tab change reloads from page 0, so the other tab's rows are replaced once the answer
        // arrives.
        m_nPageNum = 0;
        getMembers();
    }

    @OnClick(R.id.tv_tab_visit_album)
    void onTabVisitAlbum() {
        m_nPage = PAGE_PURCHASE_ALBUM;
        updateTabUI();

        m_nPageNum = 0;
        getMembers();
    }

    private void goBack() {
        finish();
    }

    private RecyclerView.OnScrollListener m_listScrollListener = new RecyclerView.OnScrollListener(){
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy){
            super.onScrolled(recyclerView, dx, dy);
            if(m_bMore && !m_bLoading) {
                LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                int itemTotalCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Loads the next page when the last item is visible. With 20 items and position 19
                // last visible, ++lastVisibleItem gives 20, and 20 <= 20 holds. Both item counts
                // must match and be nonzero, so an empty list never triggers this.
                if(itemTotalCount == mAdapterUsers.getItemCount() && itemTotalCount > 0 && itemTotalCount <= ++lastVisibleItem) {
                    getMembers();
                }
            }
        }
    };

    private void getMembers() {
        getMembers(false);
    }

    private void getMembers(final boolean byPullToRefresh) {
        // Only one next-page request at a time. A reload (page 0: a refresh or a tab change) is
        // sent even during a load, and the earlier request's answer is then ignored.
        if(m_bLoading && m_nPageNum > 0) {
            // A refused refresh still stops the pull indicator, which would otherwise keep
            // spinning.
            if(byPullToRefresh) rvLayout.setRefreshing(false);
            return;
        }
        m_bLoading = true;
        // Each call takes a new number, and the success handler compares it with the latest one.
        final int nRequest = ++m_nRequestCount;

        HttpRequestHelper httpHelper = HttpRequestHelper.getInstance();;
        HttpRequestHelper.OnParseResponseListener load_user_list = new HttpRequestHelper.OnParseResponseListener() {

            @Override
            public void onSuccessResponse(Constant.ApiName api, JSONObject body) throws JSONException {
                // The pull indicator is stopped even for an answer that is about to be dropped.
                if(byPullToRefresh) rvLayout.setRefreshing(false);
                // A reload sent after this request has replaced it.
                if(nRequest != m_nRequestCount) return;
                MyInfo.getInstance(mContext).setServerTime(mContext, body);

                // Example: a count of 20 leaves m_bMore as it is, while a count of 7 clears it.
                // The rows themselves come from the list array.
                int nCount = JSONParser.getInt(body, Constant.ApiResParamNm.count.value());
                final JSONArray lstData = body.getJSONArray(Constant.ApiResParamNm.list.value());

                // A page-0 answer replaces the old rows and re-enables paging.
                if(m_nPageNum == 0) {
                    m_lstUsers.clear();
                    m_bMore = true;
                }

                if(nCount < PAGE_COUNT) {
                    m_bMore = false;
                }

                for(int i=0; i<lstData.length(); i++) {
                    m_lstUsers.add(new FmUser(lstData.getJSONObject(i)));
                }

                tvEmptyList.setVisibility(m_lstUsers.size() == 0 ? View.VISIBLE : View.GONE);
                if(m_lstUsers.size() == 0) {
                    if(m_nPage == PAGE_PURCHASE_ALBUM) {
                        tvEmptyList.setText("내 사진첩을 구매한 유저가 없습니다");
                    } else if(m_nPage == PAGE_VISIT_PROFILE) {
                        tvEmptyList.setText("내 프로필을 방문한 유저가 없습니다");
                    }
                }
                // The page advances only after a success, so after two pages the next request
                // starts at offset 2 * 20 = 40.
                m_nPageNum++;
                mAdapterUsers.notifyDataSetChanged();
                // Cleared last, so the scroll listener cannot start a request before the rows and
                // page number are updated.
                m_bLoading = false;
            }

            @Override public void onFailResponse(Constant.ApiName api, JSONObject body) {
                if(byPullToRefresh) rvLayout.setRefreshing(false);
                // A failure stops further paging until a page-0 reload succeeds.
                m_bMore = false;
                m_bLoading = false;
            }
            @Override public boolean onError(Constant.ApiRes errCode, JSONObject body) {
                if(byPullToRefresh) rvLayout.setRefreshing(false);
                m_bMore = false;
                m_bLoading = false;
                return true;
            }
        };
        // The helper is shared, so init must bind this listener before the request. The last
        // argument is false only for pull-to-refresh.
        httpHelper.init(mContext, load_user_list, Constant.ApiName.concerned_user_list, !byPullToRefresh);
        // Offset and size come from the page: page 2 asks for 20 rows starting at offset 40.
        httpHelper.getFavouriteFriendList(m_nPage, m_nPageNum * PAGE_COUNT, PAGE_COUNT);
    }
}
