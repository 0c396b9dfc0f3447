/*
 * Lists notices page by page. Each request asks the server for PAGE_COUNT notices starting at
 * m_nPageNum * PAGE_COUNT, appends them to m_lstItems and advances the page. Scrolling to the end
 * of the list or pulling to refresh triggers the next request. m_bLoading lets only one request
 * run at a time, and m_bMore stops scroll loading after a short or failed reply. A tapped row
 * hands its notice to NotiDetailActivity through Global.paramNoti, as the same object that
 * m_lstItems holds.
 */
package com.lorbevel.chancetalk.ui.activity.mypage;

import android.content.Intent;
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
import com.lorbevel.chancetalk.data.MyInfo;
import com.lorbevel.chancetalk.model.FmNotification;
import com.lorbevel.chancetalk.network.HttpRequestHelper;
import com.lorbevel.chancetalk.network.JSONParser;
import com.lorbevel.chancetalk.ui.activity.BaseActivity;
import com.lorbevel.chancetalk.util.Global;
import com.lorbevel.chancetalk.util.Util;
import com.lorbevel.chancetalk.widget.BaseTextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotiListActivity extends BaseActivity {

    @BindView(R.id.swipeRefreshLayout)
    PullRefreshLayout rvLayout;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    /**
     * The adapter's backing list. A page 0 reply replaces its contents, and any other reply
     * appends to it.
     */
    ArrayList<FmNotification> m_lstItems = new ArrayList<>();
    /**
     * The number of pages loaded so far, which is also the next page to request. Setting it to 0
     * makes the next reply clear the list first.
     */
    private int m_nPageNum = 0;
    private final int PAGE_COUNT = 20;
    /**
     * Turns false when a reply's count is below PAGE_COUNT or a request fails. Scroll loading then
     * stays off until a page 0 reply sets it again.
     */
    private boolean m_bMore = true;
    /**
     * True from the start of a request until its success, fail or error callback runs. This keeps
     * two requests from being sent with the same offset.
     */
    private boolean m_bLoading = false;
    ItemListAdapter mAdapter;

    private RecyclerView.OnScrollListener m_listScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (m_bMore && !m_bLoading) {
                int visibles, total;
                LinearLayoutManager mLayoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                // findLastVisibleItemPosition is zero-based, so adding one gives the number of
                // rows up to the last visible one. With 20 rows loaded and row 19 visible,
                // visibles is 20 and total 20 <= 20, so page 1 is fetched at offset 20. The total
                // > 0 check keeps an empty list from triggering a load.
                total = mLayoutManager.getItemCount();
                visibles = mLayoutManager.findLastVisibleItemPosition();
                visibles++;
                if (total == mAdapter.getItemCount() && total > 0 && total <= visibles) {
                    getNotices();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noti_list);

        initUI();

        // Page 0 makes the first reply start from an empty list, the same state a refresh starts
        // from.
        m_nPageNum = 0;
        getNotices();
    }

    private void initUI() {

        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new ItemListAdapter();
        rvList.setAdapter(mAdapter);
        rvList.setAdapter(mAdapter);
        rvList.addOnScrollListener(m_listScrollListener);
        rvLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset to page 0 so the response replaces the list. That response also turns
                // m_bMore back on. A refresh made while a page loads is dropped, so the page then
                // keeps its number for that page's response.
                if (!m_bLoading) {
                    m_nPageNum = 0;
                }
                getNotices(true);
            }
        });

    }

    @OnClick(R.id.iv_btn_back)
    void onBack() {

        goBack();
    }

    private void goBack() {
        finish();
    }


    private void goToNotiDetailActivit(FmNotification notification) {
        // NotiDetailActivity reads paramNoti and clears it in its onCreate, so the field must be
        // set before startActivity.
        Global.getInstance().paramNoti = notification;
        startActivity(new Intent(NotiListActivity.this, NotiDetailActivity.class));
    }

    private void getNotices(){
        getNotices(false);

    }

    private void getNotices(final boolean byPullToRefresh){

        // A refresh made during a load is dropped, but its spinner is stopped here so it does not
        // keep spinning.
        if (m_bLoading) {
            if (byPullToRefresh) {
                rvLayout.setRefreshing(false);
            }
            return;
        }
        m_bLoading = true;

        HttpRequestHelper httpRequestHelper = HttpRequestHelper.getInstance();
        httpRequestHelper.init(mContext, new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public void onSuccessResponse(Constant.ApiName apiName, JSONObject dataObj) throws JSONException {

                if (byPullToRefresh) {
                    rvLayout.setRefreshing(false);
                }
                MyInfo.getInstance(mContext).setServerTime(mContext, dataObj);

                // count is read as its own field of the reply, while the rows come from list. A
                // count below PAGE_COUNT, for example 7, ends scroll loading, yet every row in
                // list is still added.
                int count = JSONParser.getInt(dataObj, Constant.ApiResParamNm.count.value());
                JSONArray lstResult = dataObj.getJSONArray(Constant.ApiResParamNm.list.value());
                // A page 0 reply, from the first load or a refresh, clears the old rows and
                // re-enables loading before the new rows are added.
                if (m_nPageNum == 0) {
                    m_lstItems.clear();
                    m_bMore = true;
                }
                if (count < PAGE_COUNT) {
                    m_bMore = false;
                }
                for (int i = 0; i < lstResult.length(); i++) {
                    JSONObject object = lstResult.getJSONObject(i);
                    m_lstItems.add(new FmNotification(object));
                }

                // The page advances before m_bLoading is cleared, so the next scroll trigger asks
                // for the following offset, for example 40 after two pages.
                m_nPageNum++;
                mAdapter.notifyDataSetChanged();
                m_bLoading = false;
            }

            @Override
            public void onFailResponse(Constant.ApiName apiName, JSONObject error) {
                if (byPullToRefresh) {
                    rvLayout.setRefreshing(false);
                }
                // A failure stops scroll loading and leaves the page number unchanged. Only a
                // refresh, whose page 0 reply sets m_bMore again, resumes loading.
                m_bMore = false;
                m_bLoading = false;
            }

            @Override
            public boolean onError(Constant.ApiRes apiRes, JSONObject error) {
                if (byPullToRefresh) {
                    rvLayout.setRefreshing(false);
                }
                m_bMore = false;
                m_bLoading = false;
                return true;
            }
        }, Constant.ApiName.notice_list,  !byPullToRefresh);

        // The request gives an offset and a size: page 2 asks for 20 notices starting at offset
        // 40.
        httpRequestHelper.getNoticeList(m_nPageNum * PAGE_COUNT, PAGE_COUNT);

    }





    /*********************************************************************************************************************
     **************************** Recycler Adapter Class ********************************/
    public class ItemListAdapter extends RecyclerView.Adapter {

        public ItemListAdapter(){

        }

        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        public class ListItemViewHolder extends RecyclerView.ViewHolder {
            View view;
            FmNotification noti;

            @BindView(R.id.frm_body)
            View frmBody;

            @BindView(R.id.tv_time)
            BaseTextView tvTime;
            @BindView(R.id.tv_title)
            BaseTextView tvTitle;

            public ListItemViewHolder(View itemView) {
                super(itemView);

                ButterKnife.bind(this, itemView);
                view = itemView;
            }

            /**
             * The click listener is replaced on every bind and reads noti, the holder's current
             * notice, so a recycled row opens the notice it now shows.
             */
            public void bindItem(FmNotification notification, final int position){
                noti = notification;

                tvTime.setText(Util.getStringFromDate(noti.regDate, "yyyy.MM.dd HH:mm"));
                tvTitle.setText(noti.title);

                frmBody.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        goToNotiDetailActivit(noti);

                    }
                });
            }

        }

        // Create new views (invoked by the layout manager)
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

            View view = layoutInflater.inflate(R.layout.item_noti_list, parent, false);

            ListItemViewHolder vh = new ListItemViewHolder(view);

            return vh;
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ListItemViewHolder) {
                // Get element from your dataset at this position
                // - replace the contents of the view with that element
                ((ListItemViewHolder) holder).bindItem(m_lstItems.get(position), position);
            }
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            // The row count comes straight from m_lstItems, so every change to that list must be
            // followed by notifyDataSetChanged, as the success callback does.
            return m_lstItems.size();
        }

    }


}
