/*
 * Shows the signed-in user's block list as a paged list with pull-to-refresh, and lets each row be
 * unblocked after a confirm dialog. onCreateView binds the views, wires the adapter, the scroll
 * listener and the refresh listener, then asks for the first page. getBlocks sends one page
 * request through the shared HttpRequestHelper and, in its callbacks, fills m_lstUsers and updates
 * the paging state (m_nPageNum, m_bMore, m_bLoading, m_nRequestCount) that the scroll listener
 * reads to decide on the next page. unblock sends a single request and removes the row once the
 * server accepts it.
 */
package com.lorbevel.chancetalk.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baoyz.widget.PullRefreshLayout;
import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.data.Constant;
import com.lorbevel.chancetalk.data.MyInfo;
import com.lorbevel.chancetalk.model.FmUser;
import com.lorbevel.chancetalk.network.HttpRequestHelper;
import com.lorbevel.chancetalk.network.JSONParser;
import com.lorbevel.chancetalk.ui.adapter.BlockListAdapter;
import com.lorbevel.chancetalk.ui.popup.YesNoDialog;
import com.lorbevel.chancetalk.util.ActivityTask;
import com.lorbevel.chancetalk.util.Util;
import com.lorbevel.chancetalk.widget.BaseTextView;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlockFragment extends BaseFragment {

    /**
     * Set to the hosting activity in onCreateView and used as the context for later requests and
     * toasts.
     */
    Context mContext;

    /**
     * The same list object is handed to the adapter in initUI, so rows added or removed here show
     * up after notifyDataSetChanged.
     */
    ArrayList<FmUser> m_lstUsers = new ArrayList<>();

    /**
     * Pages received since the last reset to 0. Only the difference between 0 (replace the list)
     * and above 0 (append) is used.
     */
    private int m_nPageNum = 0;
    /**
     * Page size sent with each request. A reply whose count is below this ends paging.
     */
    private final int PAGE_COUNT = 20;
    /**
     * Cleared by a short page or by any failed request. Only a successful page-0 reply sets it
     * back to true.
     */
    private boolean m_bMore = true;
    /**
     * True from sending a list request until its reply is handled. The scroll listener sends
     * nothing while it is set.
     */
    private boolean m_bLoading = false;
    /** Counts the list requests sent. Only the answer to the latest one is listed. */
    private int m_nRequestCount = 0;


    @BindView(R.id.swipeRefreshLayout)
    PullRefreshLayout rvLayout;
    @BindView(R.id.rv_list)
    RecyclerView rvUsers;
    @BindView(R.id.tv_empty)
    BaseTextView tvEmptyList;

    BlockListAdapter mAdapterUsers;

    public static BlockFragment newInstance() {
        Bundle args = new Bundle();

        BlockFragment fragment = new BlockFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_blocks, container, false);
        ButterKnife.bind(this, rootView);
        mContext = getActivity();

        initUI();
        // Each new view starts from the first page; the request replaces whatever the list held.
        m_nPageNum = 0;
        getBlocks();


        return rootView;
    }

    private void initUI() {
        rvUsers.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapterUsers = new BlockListAdapter(getActivity(), m_lstUsers);
        mAdapterUsers.setAdapterListener(new BlockListAdapter.AdapterListener() {
            @Override
            public void unblock(FmUser user) {
                // The nickname is put into the confirm text, and the server request is sent only
                // from onConfirm.
                String msg = String.format(Locale.KOREA, "%s님에 대한 차단을 해제 하시겠습니까?", user.userNickname);
                YesNoDialog dlg = new YesNoDialog(getActivity(), "차단 해제", msg, new YesNoDialog.DialogListener() {
                    @Override
                    public void onConfirm() {
                        BlockFragment.this.unblock(user);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                dlg.setCenterTextAlign();
                dlg.show();
            }
        });

        rvUsers.setAdapter(mAdapterUsers);
        rvUsers.addOnScrollListener(m_listScrollListener);

        rvLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Setting page 0 before the call makes getBlocks treat this as a reload, so it
                // passes the in-flight guard and clears the list on success.
                m_nPageNum = 0;
                getBlocks(true);
            }
        });
    }

    private void getBlocks() {
        getBlocks(false);
    }

    private void getBlocks(final boolean byPullToRefresh) {
        // Only one next-page request runs at a time. A pull-to-refresh (page 0) is sent even
        // during a load, and the earlier request's answer is then ignored.
        if (m_bLoading && m_nPageNum > 0) {
            if (byPullToRefresh)
                rvLayout.setRefreshing(false);
            return;
        }

        m_bLoading = true;
        // Each request keeps its own number so its callback can tell whether a later request has
        // been sent since.
        final int nRequest = ++m_nRequestCount;
        HttpRequestHelper helper = HttpRequestHelper.getInstance();
        helper.init(getActivity(), new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public void onSuccessResponse(Constant.ApiName api, JSONObject data) throws JSONException {
                // The spinner is stopped before the staleness check, so an out-of-date answer
                // still ends its own pull-to-refresh animation.
                if (byPullToRefresh)
                    rvLayout.setRefreshing(false);
                // A pull-to-refresh sent after this request has replaced it.
                if (nRequest != m_nRequestCount)
                    return;

                MyInfo.getInstance(mContext).setServerTime(getActivity(), data);

                // The page size is read from the reply's count field, not from the array length.
                // For example, count 20 keeps paging on, while count 7 turns it off after these
                // rows are added.
                int nCount = JSONParser.getInt(data, Constant.ApiResParamNm.count.value());
                JSONArray list = data.getJSONArray(Constant.ApiResParamNm.list.value());

                // On the first page old rows are dropped and paging is turned back on; later pages
                // append.
                if (m_nPageNum == 0) {
                    m_lstUsers.clear();
                    m_bMore = true;
                }

                if (nCount < PAGE_COUNT)
                    m_bMore = false;

                for (int i = 0; i < list.length(); i++) {
                    m_lstUsers.add(new FmUser(list.getJSONObject(i)));
                }
                m_nPageNum++;

                mAdapterUsers.notifyDataSetChanged();
                // The empty-state text shows only when no rows remain after this page.
                tvEmptyList.setVisibility(m_lstUsers.size() == 0 ? View.VISIBLE : View.GONE);
                m_bLoading = false;

            }

            @Override
            public void onFailResponse(Constant.ApiName apiName, JSONObject data) {
                if (byPullToRefresh)
                    rvLayout.setRefreshing(false);

                // Paging stops after a failure, so scrolling sends no more requests until a reload
                // succeeds.
                m_bMore = false;
                m_bLoading = false;
            }

            @Override
            public boolean onError(Constant.ApiRes res, JSONObject data) {
                if (byPullToRefresh)
                    rvLayout.setRefreshing(false);

                m_bMore = false;
                m_bLoading = false;

                // 블록 에러 여부
                int nErr = JSONParser.getInt(data, Constant.ApiResParamNm.result_code.value());
                // A blocked-member result code gets its own dialog with the server's text, and
                // this callback then returns false. Any other error returns true.
                if (nErr == Constant.ApiResErrCode.blocked.value()) { // 블록된 회원이면
                    String sMsg = JSONParser.getString(data, Constant.ApiResParamNm.result_text.value());
                    YesNoDialog dlg = new YesNoDialog(getActivity(), "회원 차단", sMsg, new YesNoDialog.DialogListener() {
                        @Override
                        public void onConfirm() {
                            // Confirming finishes the hosting activity and then clears
                            // ActivityTask.
                            getActivity().finish();
                            ActivityTask.INSTANCE.clear();
                            System.runFinalization();
                        }

                        @Override
                        public void onCancel() {

                        }
                    }, true);
                    dlg.setCenterTextAlign().show();
                    return false;
                }
                return true;
            }
        }, Constant.ApiName.get_block_list, !byPullToRefresh);
        // A next page starts after the rows listed, fewer once a user is unblocked. For example,
        // 40 rows listed request rows 40 to 59.
        helper.getBlockList(m_nPageNum == 0 ? 0 : m_lstUsers.size(), PAGE_COUNT);
    }

    /**
     * Sends the unblock request for one user. The row stays until the server reports success, and
     * nothing changes on failure or error.
     */
    private void unblock(final FmUser user) {
        HttpRequestHelper helper = HttpRequestHelper.getInstance();
        helper.init(mContext, new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public void onSuccessResponse(Constant.ApiName api, JSONObject data) {
                Util.showToast(mContext, "차단 해제 되었습니다.");
                // ArrayList.remove(Object) drops the first element equal to this user, which is
                // the same object the adapter passed in.
                m_lstUsers.remove(user);
                mAdapterUsers.notifyDataSetChanged();
                tvEmptyList.setVisibility(m_lstUsers.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailResponse(Constant.ApiName apiName, JSONObject data) {

            }

            @Override
            public boolean onError(Constant.ApiRes res, JSONObject data) {
                return true;
            }
        }, Constant.ApiName.user_block, true);
        helper.userBlock(user.userId, 0);
    }

    /**
     * Asks for the next page when the last row is on screen, unless paging has ended or a request
     * is already running.
     */
    private RecyclerView.OnScrollListener m_listScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (m_bMore == false || m_bLoading)
                return;

            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int totalCount = layoutManager.getItemCount();
            int lastVisiblePos = layoutManager.findLastVisibleItemPosition();

            // The layout and adapter counts must agree and be non-zero. For example, with 20 rows
            // and the last visible position at 19, 20 <= 20 holds and a next page is requested.
            if (totalCount == mAdapterUsers.getItemCount() && totalCount > 0 && totalCount <= lastVisiblePos + 1) {
                getBlocks();
            }
        }
    };
}
