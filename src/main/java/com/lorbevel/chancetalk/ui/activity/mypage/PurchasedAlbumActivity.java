/*
 * Shows the user's purchased albums in a two-column grid, loading them from the server in pages of
 * 20 and appending each page as the user scrolls to the end. The scroll listener, the
 * pull-to-refresh listener and the response callbacks share m_nPageNum, m_bMore and m_bLoading.
 * m_bLoading lets only one request run at a time, and m_bMore stops paging after a short page or a
 * failed request. Page 0 makes the next successful response replace the list instead of extending
 * it. Tapping an album hands it to AlbumDetailActivity through the Global singleton.
 */
package com.lorbevel.chancetalk.ui.activity.mypage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.baoyz.widget.PullRefreshLayout;
import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.data.Constant;
import com.lorbevel.chancetalk.data.MyInfo;
import com.lorbevel.chancetalk.model.FmAlbum;
import com.lorbevel.chancetalk.network.HttpRequestHelper;
import com.lorbevel.chancetalk.ui.activity.AlbumDetailActivity;
import com.lorbevel.chancetalk.ui.activity.BaseActivity;
import com.lorbevel.chancetalk.ui.adapter.AlbumsAdapter;
import com.lorbevel.chancetalk.util.Global;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchasedAlbumActivity extends BaseActivity {
    @BindView(R.id.rv_list)
    RecyclerView rvAlbums;
    @BindView(R.id.frm_empty)
    View frmEmpty;
    @BindView(R.id.swipeRefreshLayout)
    PullRefreshLayout rvLayout;

    ArrayList<FmAlbum> albums = new ArrayList<>();

    AlbumsAdapter mAdapterAlbums;

    /**
     * Number of the next page to request. The request offset is m_nPageNum * PAGE_COUNT, so page 2
     * asks for 20 items starting at offset 40.
     */
    private int m_nPageNum = 0;
    private final int PAGE_COUNT = 20;
    /**
     * Cleared by a short page or by any failure. Only a successful page-0 response sets it again.
     */
    private boolean m_bMore = true;
    private boolean m_bLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchased_album);

        initUI();

        m_nPageNum = 0;
        getAlbums();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Redraws every bound row each time the activity resumes, for example after coming back
        // from the detail screen.
        mAdapterAlbums.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the adapter recycles the rows, which stops their countdowns.
        rvAlbums.setAdapter(null);
    }

    private void initUI() {
        // GridLayoutManager extends LinearLayoutManager, which the scroll listener's cast depends
        // on.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        rvAlbums.setLayoutManager(layoutManager);

        mAdapterAlbums = new AlbumsAdapter(mContext, albums);
        mAdapterAlbums.setAdapterListener(new AlbumsAdapter.AdapterListener() {
            @Override
            public void onAlbumSelected(FmAlbum album) {
                goToAlbumDetailActivity(album);
            }
        });
        rvAlbums.setAdapter(mAdapterAlbums);
        rvAlbums.addOnScrollListener(m_listScrollListener);

        rvLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page 0 makes the success handler clear the list before it adds the fresh first
                // page. A refresh made while a page loads is dropped, so the page then keeps its
                // number for that page's response.
                if (!m_bLoading)
                    m_nPageNum = 0;
                getAlbums(true);
            }
        });
    }

    @OnClick(R.id.iv_btn_back)
    void onBack() {
        goBack();
    }

    @OnClick(R.id.tv_go_album_list)
    void onAlbumList() {
        setResult(RESULT_OK);
        goBack();
    }

    private void goBack() {
        finish();
    }

    public void goToAlbumDetailActivity(FmAlbum paramAlbum) {
        Intent intent = new Intent(this, AlbumDetailActivity.class);
        // The album is passed through the Global singleton rather than the intent, so it must be
        // set before startActivity.
        Global.getInstance().paramAlbum = paramAlbum;

        startActivity(intent);
    }

    // Loads the next page once the last item becomes visible
    private final RecyclerView.OnScrollListener m_listScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if (!m_bMore || m_bLoading)
                return;

            int totalItemCount = 0, lastVisibleItem = 0;
            // This cast works because the layout manager set in initUI is a GridLayoutManager.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            totalItemCount = layoutManager.getItemCount();
            // Adding 1 turns the last visible index into a count. With 20 items and index 19
            // visible, this gives 20, and 20 <= 20 requests the next page.
            lastVisibleItem = layoutManager.findLastVisibleItemPosition() + 1;

            // Skips the check while the layout's item count still differs from the adapter's, that
            // is, before the layout has caught up with a data change.
            if (totalItemCount != mAdapterAlbums.getItemCount())
                return;

            // An empty list never pages from scrolling. The first page comes from onCreate or from
            // a refresh.
            if (totalItemCount > 0 && totalItemCount <= lastVisibleItem) {
                getAlbums();
            }
        }
    };

    private void getAlbums() {
        getAlbums(false);
    }
    private void getAlbums(final boolean byPullToRefresh) {
        // While a request is running, any new one is dropped. A pull refresh stops its spinner
        // here because no response will come for it.
        if (m_bLoading) {
            if (byPullToRefresh)
                rvLayout.setRefreshing(false);
            return;
        }
        m_bLoading = true;

        HttpRequestHelper requestHelper = HttpRequestHelper.getInstance();
        requestHelper.init(mContext, new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public void onSuccessResponse(Constant.ApiName apiName, JSONObject jsonObj) throws JSONException {
                if (byPullToRefresh)
                    rvLayout.setRefreshing(false);

                MyInfo.getInstance(mContext).setServerTime(mContext, jsonObj);

                JSONArray array = jsonObj.getJSONArray(Constant.ApiResParamNm.list.value());
                int count = array.length();
                // A first page resets both the list and the end-of-data flag before the new items
                // are added.
                if (m_nPageNum == 0) {
                    albums.clear();
                    m_bMore = true;
                }
                // A page of 7 items ends paging. A full page of 20 keeps paging, and an empty next
                // page then settles it because 0 < 20.
                if (count < PAGE_COUNT)
                    m_bMore = false;

                for (int i = 0; i < array.length(); i++) {
                    albums.add(new FmAlbum(array.getJSONObject(i)));
                }

                if (albums.size() == 0)
                    frmEmpty.setVisibility(View.VISIBLE);
                else
                    frmEmpty.setVisibility(View.GONE);

                // The page only advances on success, so after a failure the same page number is
                // requested again.
                m_nPageNum++;
                mAdapterAlbums.notifyDataSetChanged();

                m_bLoading = false;
            }

            @Override
            public void onFailResponse(Constant.ApiName apiName, JSONObject jsonObj) {
                if (byPullToRefresh)
                    rvLayout.setRefreshing(false);

                // After a failure the scroll listener stops loading. Only a successful refresh
                // from page 0 turns paging back on.
                m_bMore = false;
                m_bLoading = false;
            }

            @Override
            public boolean onError(Constant.ApiRes apiRes, JSONObject jsonObj) {
                if (byPullToRefresh)
                    rvLayout.setRefreshing(false);

                m_bMore = false;
                m_bLoading = false;
                return true;
            }
        }, Constant.ApiName.get_purchased_album_list, !byPullToRefresh);
        // Asks for PAGE_COUNT items starting at this page's offset, for example offset 0 and then
        // offset 20.
        requestHelper.getPurchasedAlbumList(m_nPageNum * PAGE_COUNT, PAGE_COUNT);
    }
}
