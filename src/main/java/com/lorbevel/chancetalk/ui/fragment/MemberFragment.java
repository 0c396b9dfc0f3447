/*
 * Shows a paged list of members fetched from the server, filtered by saved sex, age and distance
 * options and ordered by one of three sort modes. Every reload path (tab appearing,
 * pull-to-refresh, option confirm, sort tap, view-mode tap) sets m_nPageNum to 0 and then calls
 * getMembers. The scroll listener asks for the next page once the last row is visible. getMembers
 * shares m_nPageNum, m_bMore, m_bLoading and m_nRequestCount with its response callbacks, which
 * append rows, advance the page and release the loading flag. Every tap handler except the album
 * bar first passes the activity's login check.
 */
package com.lorbevel.chancetalk.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.widget.PullRefreshLayout;
import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.data.Constant;
import com.lorbevel.chancetalk.data.MyInfo;
import com.lorbevel.chancetalk.model.FmUser;
import com.lorbevel.chancetalk.network.HttpRequestHelper;
import com.lorbevel.chancetalk.network.JSONParser;
import com.lorbevel.chancetalk.ui.activity.MainActivity;
import com.lorbevel.chancetalk.ui.adapter.MemberListAdapter;
import com.lorbevel.chancetalk.ui.popup.ImageDialog;
import com.lorbevel.chancetalk.ui.popup.SearchOptionDialog;
import com.lorbevel.chancetalk.ui.popup.SendNoteDialog;
import com.lorbevel.chancetalk.ui.popup.YesNoDialog;
import com.lorbevel.chancetalk.util.ActivityTask;
import com.lorbevel.chancetalk.util.Global;
import com.lorbevel.chancetalk.util.PrefMgr;
import com.lorbevel.chancetalk.util.Util;
import com.lorbevel.chancetalk.widget.BaseTextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be hosted by MainActivity, since several handlers cast getActivity() to it.
 */
public class MemberFragment extends BaseFragment {
    Context mContext;
    @BindView(R.id.tv_condition) BaseTextView tvCondition;
    @BindView(R.id.frm_banner_noti) View frmBannerNoti;
    @BindView(R.id.tv_banner_noti) BaseTextView tvBannerNoti;
    @BindView(R.id.swipeRefreshLayout) PullRefreshLayout rvLayout;
    @BindView(R.id.rv_list) RecyclerView rvUsers;
    @BindView(R.id.tv_empty) BaseTextView tvEmptyList;
    @BindView(R.id.frm_goto_album) View frmGotoAlbum;

    ArrayList<FmUser> m_lstUsers = new ArrayList<FmUser>();
    MemberListAdapter mAdapterUsers;

    /**
     * Also sent to the server with each list request.
     */
    int m_nViewMode = 0; // 0: list, 1: thumb
    /**
     * Starts at -2, which updateSearchOptionUI turns into an empty label; onDidAppear replaces it
     * with the saved value, or -1 when none is saved.
     */
    int m_nSex = -2;
    int m_nAgeFrom = 0;
    int m_nAgeTo = 0;
    int m_nDistance = 0;
    /**
     * Sort codes as the tap handlers set them: 0 distance, 1 recent, 2 popularity.
     */
    int m_nSort = 1;
    /**
     * Counts the pages already merged into m_lstUsers, so it is also the next page to request, at
     * offset m_nPageNum * PAGE_COUNT.
     */
    private int m_nPageNum = 0;
    /**
     * Page size; a response whose count is below it ends scroll paging.
     */
    private final int PAGE_COUNT = 20;
    /**
     * m_bMore gates scroll paging and m_bLoading keeps only one next-page request in flight. Every
     * response path of the latest request must clear m_bLoading, or no further loads happen.
     */
    private boolean m_bMore = true;
    private boolean m_bLoading = false;
    /** Counts the list requests sent. Only the answer to the latest one is listed. */
    private int m_nRequestCount = 0;

    /**
     * The arguments bundle stays empty; search options come from preferences instead.
     */
    public static MemberFragment newInstance() {
        Bundle args = new Bundle();
        MemberFragment fragment = new MemberFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_tab_member, container, false);
        ButterKnife.bind(this, view);
        mContext = getActivity();

        // initUI needs the bound views and mContext, so it must follow ButterKnife.bind and the
        // mContext assignment.
        initUI();

        // A guest gets popularity sort, and updateSortMode below highlights that button.
        if (!((MainActivity) getActivity()).isLogin())
            m_nSort = 2;
        updateSearchOptionUI();
        updateSortMode(view);
        mContext = getActivity();
        return view;
    }

    @Override
    public boolean onDidAppear() {
        // mContext is only set in onCreateView, so before the view exists this returns false and
        // loads nothing.
        if (mContext == null)
            return false;

        SharedPreferences pref = mContext.getSharedPreferences("QueenTalk_Prefs", Context.MODE_PRIVATE);
        PrefMgr mgr = new PrefMgr(pref);
        int nSex, nAgeFrom, nAgeTo, nDistance;
        // These defaults apply until the user first confirms the search dialog, which writes the
        // same keys.
        nSex = mgr.getInt("search_opt_sex", -1);
        nAgeFrom = mgr.getInt("search_opt_age_from", 0);
        nAgeTo = mgr.getInt("search_opt_age_to", 0);
        nDistance = mgr.getInt("search_opt_distance", 0);

        m_nSex = nSex;
        m_nAgeFrom = nAgeFrom;
        m_nAgeTo = nAgeTo;
        m_nDistance = nDistance;
        updateSearchOptionUI();

        // The album bar follows a global flag that is read again each time the tab appears.
        frmGotoAlbum.setVisibility(Global.getInstance().go_to_album_bar_visible ? View.VISIBLE : View.GONE);

        // Each appearance reloads from the first page, and a successful answer replaces the whole
        // list.
        m_nPageNum = 0;
        getMembers();
        return true;
    }

    private void initUI() {
        // The banner frame is shown only when the stored notice is non-empty.
        if (Util.isNullOrEmpty(MyInfo.getInstance(mContext).banner_notice))
            frmBannerNoti.setVisibility(View.GONE);
        else {
            frmBannerNoti.setVisibility(View.VISIBLE);
            tvBannerNoti.setText(MyInfo.getInstance(mContext).banner_notice);
        }

        // Starts in list mode, matching m_nViewMode 0 and setViewMode(0) below.
        rvUsers.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapterUsers = new MemberListAdapter(getActivity(), m_lstUsers);
        mAdapterUsers.setAdapterListener(new MemberListAdapter.AdapterListener() {
            @Override
            public void onPhotoSelected(String strPhotoUrl) {
                // Each adapter callback does nothing further when checkLoginAndMove returns false.
                if (!((MainActivity) getActivity()).checkLoginAndMove())
                    return;
                new ImageDialog(mContext, strPhotoUrl).show();
            }

            @Override
            public void onSelected(FmUser user) {
                if (!((MainActivity) getActivity()).checkLoginAndMove())
                    return;
                ((MainActivity) getActivity()).goToUserProfileActivity(user);
            }

            @Override
            public void onPointTalk(FmUser user) {
                if (!((MainActivity) getActivity()).checkLoginAndMove())
                    return;
                new SendNoteDialog(getActivity(), user, new SendNoteDialog.DialogListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onSent(int nNoteId) {
                        // Shows a fixed toast once the note is sent.
                        Util.showToast(mContext, "\uCABD\uC9C0\uAC00 \uC804\uC1A1 \uB418\uC5C8\uC2B5\uB2C8\uB2E4.");
                    }
                }).show();
            }
        });
        mAdapterUsers.setViewMode(0);
        rvUsers.setAdapter(mAdapterUsers);
        rvUsers.addOnScrollListener(m_listScrollListener);
        rvLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 0 and passes true, so whichever response path runs
                // stops the refresh indicator.
                m_nPageNum = 0;
                getMembers(true);
            }
        });
    }

    @OnClick(R.id.tv_condition)
    void onBtnCondition() {
        if (!((MainActivity) getActivity()).checkLoginAndMove())
            return;
        // On confirm, the options are saved under the keys onDidAppear reads, so they persist
        // across appearances.
        SearchOptionDialog dialog = new SearchOptionDialog(getActivity(), new SearchOptionDialog.DialogListener() {
            @Override
            public void onConfirm(int nSex, int nAgeFrom, int nAgeTo, int nDistance) {
                m_nSex = nSex;
                m_nAgeFrom = nAgeFrom;
                m_nAgeTo = nAgeTo;
                m_nDistance = nDistance;

                SharedPreferences pref = mContext.getSharedPreferences("QueenTalk_Prefs", Context.MODE_PRIVATE);
                PrefMgr mgr = new PrefMgr(pref);
                mgr.put("search_opt_sex", m_nSex);
                mgr.put("search_opt_age_from", m_nAgeFrom);
                mgr.put("search_opt_age_to", m_nAgeTo);
                mgr.put("search_opt_distance", m_nDistance);

                updateSearchOptionUI();

                // New filters invalidate the loaded pages, so the list restarts from page 0.
                m_nPageNum = 0;
                getMembers();
            }

            @Override
            public void onCancel() {
            }
        });
        // The dialog opens with the current options preselected.
        dialog.setSearchOptions(m_nSex, m_nAgeFrom, m_nAgeTo, m_nDistance);
        dialog.show();
    }

    @OnClick(R.id.tv_sort_distance)
    void onSortDistance() {
        if (!((MainActivity) getActivity()).checkLoginAndMove())
            return;
        m_nSort = 0;
        updateSortMode(getView());
        // Each sort tap moves the highlight, then reloads from page 0 with the new code.
        m_nPageNum = 0;
        getMembers();
    }

    @OnClick(R.id.tv_sort_popularity)
    void onSortPopularity() {
        if (!((MainActivity) getActivity()).checkLoginAndMove())
            return;
        m_nSort = 2;
        updateSortMode(getView());
        m_nPageNum = 0;
        getMembers();
    }

    @OnClick(R.id.tv_sort_recent)
    void onSortRecent() {
        if (!((MainActivity) getActivity()).checkLoginAndMove())
            return;
        m_nSort = 1;
        updateSortMode(getView());
        m_nPageNum = 0;
        getMembers();
    }

    @OnClick(R.id.iv_btn_view_mode)
    void onViewMode() {
        if (!((MainActivity) getActivity()).checkLoginAndMove())
            return;
        // Toggles between a single-column list and a three-column grid.
        if (m_nViewMode == 0) {
            m_nViewMode = 1;
            rvUsers.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        } else {
            m_nViewMode = 0;
            rvUsers.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        mAdapterUsers.setViewMode(m_nViewMode);
        // The list is emptied and the adapter notified before the reload, so the new layout starts
        // from no rows and the server is asked again with the new mode.
        m_lstUsers.clear();
        mAdapterUsers.notifyDataSetChanged();
        m_nPageNum = 0;
        getMembers();

        // The button appears selected only in thumb mode.
        getView().findViewById(R.id.iv_btn_view_mode).setSelected(m_nViewMode == 0 ? false : true);
    }

    @OnClick(R.id.frm_goto_album)
    void goToAlbum() {
        ((MainActivity) getActivity()).goToPopularAlbum();
    }

    private void updateSearchOptionUI() {
        // Sex
        String strSex = "";
        // Only -1, 0 and 1 get a label; any other value, such as the initial -2, leaves the sex
        // part empty.
        if (m_nSex == -1)
            strSex = "\uC804\uCCB4";
        else if (m_nSex == 0)
            strSex = "\uB0A8\uC790";
        else if (m_nSex == 1)
            strSex = "\uC5EC\uC790";

        // Distance
        String strDistance = "";
        // The distance option is a 1-based index into Constant.DISTANCES, so 3 shows DISTANCES[2]
        // as " <n>Km", and 0 shows no distance.
        if (m_nDistance != 0 && m_nDistance >= 1)
            strDistance = String.format(" %dKm", Constant.DISTANCES[m_nDistance - 1]);

        // Final
        String strText = strSex + strDistance;

        tvCondition.setText(strText);
    }

    private void updateSortMode(View view) {
        // For codes 0 to 2, exactly one sort button is selected.
        view.findViewById(R.id.tv_sort_distance).setSelected(m_nSort == 0);
        view.findViewById(R.id.tv_sort_popularity).setSelected(m_nSort == 2);
        view.findViewById(R.id.tv_sort_recent).setSelected(m_nSort == 1);
    }

    /**
     * Used by every reload path except pull-to-refresh.
     */
    private void getMembers() {
        getMembers(false);
    }

    /**
     * A next-page call made while a request is pending is dropped. A reload (page 0) is sent
     * anyway, and the pending request's answer is then ignored.
     */
    private void getMembers(final boolean byPullToRefresh) {
        // When the call is dropped, a pull-to-refresh caller still gets its indicator stopped.
        if (m_bLoading && m_nPageNum > 0) {
            if (byPullToRefresh)
                rvLayout.setRefreshing(false);
            return;
        }
        m_bLoading = true;
        // Captured per call, so the success callback can compare it with the counter after later
        // calls have raised it.
        final int nRequest = ++m_nRequestCount;

        HttpRequestHelper httpRequestHelper = HttpRequestHelper.getInstance();
        httpRequestHelper.init(getActivity(), new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public boolean onError(Constant.ApiRes res, JSONObject jsonObject) {
                if (byPullToRefresh)
                    rvLayout.setRefreshing(false);
                // Any error stops scroll paging until a page-0 success sets m_bMore again.
                m_bMore = false;
                m_bLoading = false;
                int nResultCode = JSONParser.getInt(jsonObject, Constant.ApiResParamNm.result_code.value());
                // A blocked result shows a dialog with the server's result_text, and confirming it
                // finishes the activity and clears ActivityTask. The callback returns false in
                // that case and true for any other error.
                if (nResultCode == Constant.ApiResErrCode.blocked.value()) {
                    final String strMsg = JSONParser.getString(jsonObject, Constant.ApiResParamNm.result_text.value());
                    new YesNoDialog(getActivity(), "\uD68C\uC6D0 \uCC28\uB2E8", strMsg, new YesNoDialog.DialogListener() {
                        @Override
                        public void onConfirm() {
                            getActivity().finish();
                            ActivityTask.INSTANCE.clear();
                            System.runFinalization();
                        }

                        @Override
                        public void onCancel() {
                        }
                    }, true).setCenterTextAlign().show();
                    return false;
                }
                return true;
            }

            @Override
            public void onFailResponse(Constant.ApiName apiName, JSONObject jsonObject) {
                if (byPullToRefresh)
                    rvLayout.setRefreshing(false);
                m_bMore = false;
                m_bLoading = false;
            }

            @Override
            public void onSuccessResponse(Constant.ApiName apiName, JSONObject jsonObject) throws JSONException {
                // The indicator is stopped before the stale check, so even an ignored answer ends
                // the refresh animation.
                if (byPullToRefresh)
                    rvLayout.setRefreshing(false);
                // A reload sent after this request has replaced it.
                if (nRequest != m_nRequestCount)
                    return;

                MyInfo.getInstance(mContext).setServerTime(getActivity(), jsonObject);
                int nCount = JSONParser.getInt(jsonObject, Constant.ApiResParamNm.count.value());
                JSONArray jsonArray = jsonObject.getJSONArray(Constant.ApiResParamNm.list.value());

                // Page 0 replaces the list and turns paging back on.
                if (m_nPageNum == 0) {
                    m_lstUsers.clear();
                    m_bMore = true;
                }
                // nCount is the server's count field, not jsonArray.length(); for example, count
                // 13 with a page size of 20 marks the last page.
                if (nCount < PAGE_COUNT)
                    m_bMore = false;
                for (int i = 0; i < jsonArray.length(); ++i)
                    m_lstUsers.add(new FmUser(jsonArray.getJSONObject(i)));
                // The empty text shows only when nothing is listed after the merge.
                tvEmptyList.setVisibility(m_lstUsers.size() == 0 ? View.VISIBLE : View.GONE);
                // The page advances only after its rows are added; after the first page,
                // m_nPageNum is 1 and the next offset is 20.
                ++m_nPageNum;
                mAdapterUsers.notifyDataSetChanged();

                // The flag is released last, after the list and adapter are updated.
                m_bLoading = false;
            }
        }, Constant.ApiName.user_list, !byPullToRefresh);
        // Sex is sent shifted by one, so -1 goes as 0, 0 as 1 and 1 as 2. The offset is m_nPageNum
        // * PAGE_COUNT: page 2 asks for 20 rows from offset 40. The search text is empty.
        httpRequestHelper.getMemberList(m_nDistance, m_nSex + 1, m_nAgeFrom, m_nAgeTo, m_nSort, m_nViewMode, "", m_nPageNum * PAGE_COUNT, PAGE_COUNT);
    }

    private RecyclerView.OnScrollListener m_listScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // No paging after the last page or while a request is pending.
            if (!m_bMore || m_bLoading)
                return;

            // The cast also holds in thumb mode, since GridLayoutManager extends
            // LinearLayoutManager.
            LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
            int totalItemCount = layoutManager.getItemCount();
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            // Waits until the layout manager's item count has caught up with the adapter after
            // notifyDataSetChanged.
            if (totalItemCount != mAdapterUsers.getItemCount())
                return;
            // With 20 rows and last visible position 19, 20 <= 20 loads the next page; an empty
            // list never triggers a load.
            if (totalItemCount > 0 && totalItemCount <= lastVisibleItem + 1)
                getMembers();
        }
    };
}
