/*
 * Shows the user's point history as a paged list with 20 entries per request. Page state lives in
 * the activity: m_nPageNum counts pages already loaded, m_bLoading blocks overlapping requests,
 * and m_bMore decides whether the last row shows a more button. The first load, pull-to-refresh
 * and the more button all go through getPointHistory. A response for page 0 replaces the list and
 * later pages are appended; the adapter reads the same list and flag.
 */
package com.lorbevel.chancetalk.ui.activity.mypage;

import android.os.Bundle;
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
import com.lorbevel.chancetalk.model.FmPointHistory;
import com.lorbevel.chancetalk.network.HttpRequestHelper;
import com.lorbevel.chancetalk.ui.activity.BaseActivity;
import com.lorbevel.chancetalk.util.Util;
import com.lorbevel.chancetalk.widget.BaseTextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PointHistoryActivity extends BaseActivity {

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    /**
     * Adapter for rvList; created in initUI and notified after each successful page.
     */
    ItemListAdapter mAdapter;
    @BindView(R.id.swipeRefreshLayout)
    PullRefreshLayout rvLayout;

    /**
     * Entries from all loaded pages in the order received; the adapter reads this list directly.
     */
    ArrayList<FmPointHistory> m_lstItems = new ArrayList<>();

    /**
     * Number of pages already appended; the next request starts at offset m_nPageNum times
     * PAGE_COUNT.
     */
    private int m_nPageNum = 0;
    private final int PAGE_COUNT = 20;
    /**
     * Cleared once a page returns fewer than PAGE_COUNT entries or a request fails, which hides
     * the more button.
     */
    private boolean m_bMore = true;
    /**
     * True while a request is in flight; each callback of the listener below clears it.
     */
    private boolean m_bLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_history);

        initUI();

        // Page 0 makes the first response fill an empty list.
        m_nPageNum = 0;
        getPointHistory();
    }

    private void initUI() {
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new ItemListAdapter();
        rvList.setAdapter(mAdapter);
        rvLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 0 makes the success handler replace the list rather than
                // append to it. A refresh made while a page loads is dropped, so the page then
                // keeps its number for that page's response.
                if (!m_bLoading)
                    m_nPageNum = 0;
                getPointHistory(true);
            }
        });
    }

    @OnClick(R.id.iv_btn_back)
    void onBack() {
        goBack();
    }

    /**
     * Loads the next page; called from the more button on the last row.
     */
    void onBtnMore() {
        getPointHistory();
    }

    private void goBack() {
        finish();
    }

    private void getPointHistory() {
        getPointHistory(false);
    }

    private void getPointHistory(final boolean byPullToRefresh) {
        // In loading..
        if (m_bLoading) {
            // When the call came from a pull, the spinner is stopped even though no new request is
            // made.
            if (byPullToRefresh)
                rvLayout.setRefreshing(false);
            return;
        }
        m_bLoading = true;

        HttpRequestHelper httpRequestHelper = HttpRequestHelper.getInstance();
        httpRequestHelper.init(this, new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public void onSuccessResponse(Constant.ApiName apiName, JSONObject jsonObject) throws JSONException {
                if (byPullToRefresh)
                    rvLayout.setRefreshing(false);

                // A missing list key makes getJSONArray throw JSONException, which this method
                // declares.
                JSONArray arr = jsonObject.getJSONArray(Constant.ApiResParamNm.list.value());


                int data_cnt = arr.length();

                // Page 0 replaces the list and resets the more flag before this response sets it
                // again.
                if (m_nPageNum == 0) {
                    m_lstItems.clear();
                    m_bMore = true;
                }

                // Example: with 20 per page, a page of 13 entries sets this false. A full page of
                // 20 keeps it true even when nothing is left, so the next tap can return 0 entries
                // and only then hide the button.
                if (data_cnt < PAGE_COUNT) {
                    m_bMore = false;
                }

                for (int i = 0; i < arr.length(); i++) {
                    m_lstItems.add(new FmPointHistory(arr.getJSONObject(i)));
                }
                m_nPageNum++;

                // Rebinds every row, so the more button moves off the old last row.
                mAdapter.notifyDataSetChanged();
                m_bLoading = false;
            }

            @Override
            public void onFailResponse(Constant.ApiName apiName, JSONObject jsonObject) {
                if (byPullToRefresh)
                    rvLayout.setRefreshing(false);

                // After a failure the more button stays hidden until a pull to refresh resets page
                // 0 and the flag.
                m_bMore = false;
                m_bLoading = false;
            }

            @Override
            public boolean onError(Constant.ApiRes apiRes, JSONObject jsonObject) {
                if (byPullToRefresh)
                    rvLayout.setRefreshing(false);

                m_bMore = false;
                m_bLoading = false;
                return true;
            }
        }, Constant.ApiName.get_point_history, true);
        // Example: with 2 pages loaded this asks for offset 40 and 20 entries; the -1 argument is
        // passed as it stands.
        httpRequestHelper.getPointHistory(m_nPageNum * PAGE_COUNT, PAGE_COUNT, -1);
    }

    public class ItemListAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_point_history, parent, false);

            return new ListItemViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Every holder made above is a ListItemViewHolder, so this check passes for all rows.
            if (holder instanceof ListItemViewHolder) {
                ((ListItemViewHolder) holder).bindItem(m_lstItems.get(position), position);
            }
        }

        @Override
        public int getItemCount() {
            return m_lstItems.size();
        }

        public class ListItemViewHolder extends RecyclerView.ViewHolder {
            View view;

            @BindView(R.id.tv_date)
            BaseTextView tvDate;
            @BindView(R.id.tv_history)
            BaseTextView tvHistory;
            @BindView(R.id.tv_delta)
            BaseTextView tvDelta;
            @BindView(R.id.tv_current)
            BaseTextView tvCurrent;
            @BindView(R.id.frm_btn_more)
            View frmBtnMore;

            FmPointHistory history;

            public ListItemViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
                this.view = view;
            }

            public void bindItem(FmPointHistory item, int position) {
                this.history = item;

                // The date is shown as month and day only.
                tvDate.setText(Util.getStringFromDate(history.history_register_time, "MM.dd"));
                tvHistory.setText(history.history_content);
                tvDelta.setText(Util.number_format(history.history_delta_points));
                tvCurrent.setText(Util.number_format(history.history_points));
                // Only the last row, and only while more pages may exist, shows the more button;
                // other rows hide it because holders are reused.
                if (position == m_lstItems.size() - 1 && m_bMore) {
                    frmBtnMore.setVisibility(View.VISIBLE);
                    frmBtnMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onBtnMore();
                        }
                    });
                } else {
                    frmBtnMore.setVisibility(View.GONE);
                }
            }

        }
    }
}
