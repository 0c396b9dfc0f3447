/*
 * Shows the attendance-check screen: the user's consecutive-day count from MyInfo, a list of
 * compensation entries loaded from the server, and a button that submits today's check. initUI
 * must run before getCompensations, because getCompensations calls notifyDataSetChanged on the
 * adapter that initUI creates. Loaded entries go into the shared compensations list, which the
 * inner adapter reads for both its count and its rows. Submitting a check stores the new day count
 * and point balance in MyInfo and reports any points issued in a toast.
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

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.data.Constant;
import com.lorbevel.chancetalk.data.MyInfo;
import com.lorbevel.chancetalk.model.FmCompensation;
import com.lorbevel.chancetalk.network.HttpRequestHelper;
import com.lorbevel.chancetalk.network.JSONParser;
import com.lorbevel.chancetalk.ui.activity.BaseActivity;
import com.lorbevel.chancetalk.util.Util;
import com.lorbevel.chancetalk.widget.BaseTextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 출석 체크.
 */
public class PresentCheckActivity extends BaseActivity {

    @BindView(R.id.rv_list)
    RecyclerView rvList;

    @BindView(R.id.tv_continuous_days)
    BaseTextView tvContinuousDays;

    /**
     * Created once in initUI and null before then, so nothing that notifies it may run earlier.
     */
    ItemListAdapter mAdapter;

    /**
     * Backing data for mAdapter; the adapter reads size and items straight from this list, so each
     * change must be followed by notifyDataSetChanged.
     */
    ArrayList<FmCompensation> compensations = new ArrayList<FmCompensation>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_present_check);
        initUI();
        updateUI();

        getCompensations();
    }

    private void initUI() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvList.setLayoutManager(layoutManager);
        mAdapter = new ItemListAdapter();
        rvList.setAdapter(mAdapter);
    }

    private void updateUI() {
        // Shows the cached day count before any request is made; submitCheck later overwrites this
        // text with the value the server returns.
        tvContinuousDays.setText(String.valueOf(MyInfo.getInstance(this).continue_days) + " 일");
    }

    @OnClick(R.id.iv_btn_back)
    void onBack() {
        goBack();
    }

    @OnClick(R.id.frm_btn_present_check)
    void onBtnPresentCheck() {
        submitCheck();
    }

    private void goBack() {
        finish();
    }

    /// API
    private void getCompensations() {
        // Clearing and notifying first empties the visible list, so a reload never shows old rows
        // next to new ones.
        compensations.clear();
        mAdapter.notifyDataSetChanged();

        HttpRequestHelper api = HttpRequestHelper.getInstance();
        // The response listener is registered with init before getCompensationList below sends the
        // request.
        api.init(this, new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public void onSuccessResponse(Constant.ApiName apiName, JSONObject result) throws JSONException {
                // The server's count field decides how many elements are read from list; with a
                // count of 3, elements 0 to 2 become FmCompensation rows in that order.
                int count = JSONParser.getInt(result, Constant.ApiResParamNm.count.value());
                JSONArray jsonArray = result.getJSONArray(Constant.ApiResParamNm.list.value());
                for (int i = 0; i < count; i++) {
                    compensations.add(new FmCompensation(jsonArray.getJSONObject(i)));
                }

                // Appending alone does not redraw the RecyclerView; this call makes the adapter
                // read compensations again.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailResponse(Constant.ApiName apiName, JSONObject result) {

            }

            @Override
            public boolean onError(Constant.ApiRes res, JSONObject result) {
                return true;
            }
        }, Constant.ApiName.compensation_list, false);
        api.getCompensationList();
    }

    /**
     * 출석 체크.
     */
    private void submitCheck() {
        HttpRequestHelper api = HttpRequestHelper.getInstance();
        api.init(this, new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public void onSuccessResponse(Constant.ApiName apiName, JSONObject resultData) {
                MyInfo myInfo = MyInfo.getInstance(PresentCheckActivity.this);
                // setContinueDays writes the new count from the response into MyInfo, and the
                // label is then refreshed from that field.
                myInfo.setContinueDays(PresentCheckActivity.this, resultData);
                tvContinuousDays.setText(myInfo.continue_days + " 일");

                // compensation_points is the number of points granted by this check; with 500 the
                // toast reports the formatted amount, while 0 or less shows only the attendance
                // confirmation.
                int issued_points = JSONParser.getInt(resultData, Constant.ApiResParamNm.compensation_points.value());
                myInfo.setUserPoint(PresentCheckActivity.this, resultData);
                if (issued_points > 0) {
                    Util.showToast(PresentCheckActivity.this
                            , Util.number_format(String.valueOf(issued_points)) + " 포인트가 지급 되었습니다."
                    );
                } else {
                    Util.showToast(PresentCheckActivity.this, "출석 체크 되었습니다.");
                }
            }

            @Override
            public void onFailResponse(Constant.ApiName apiName, JSONObject result) {

            }

            @Override
            public boolean onError(Constant.ApiRes res, JSONObject result) {
                return true;
            }
        }, Constant.ApiName.user_present_check, false);
        api.checkPresentDays();
    }


    /**
     * 출석 포인트 설명 리스트.
     */
    public class ItemListAdapter extends RecyclerView.Adapter {

        /**
         * Holds no data of its own; every row and the row count come from the enclosing activity's
         * compensations list.
         */
        public ItemListAdapter() {

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            // Inflating with attachToRoot false lets RecyclerView add the row itself while still
            // applying the parent's layout params.
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_present_check, viewGroup, false);
            return new ItemListAdapter.ListItemViewHolder(itemView);
        }

        /**
         * 리스트 항목 화면에 표시.
         *
         * @param viewHolder
         * @param position
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // onCreateViewHolder only ever returns ListItemViewHolder, so this check always passes
            // for holders from this adapter.
            if (viewHolder instanceof ItemListAdapter.ListItemViewHolder) {
                ((ItemListAdapter.ListItemViewHolder) viewHolder).bindItem(compensations.get(position), position);
            }
        }

        /**
         * 전체 항목 개수.
         *
         * @return
         */
        @Override
        public int getItemCount() {
            return compensations.size();
        }


        public class ListItemViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_item_desc)
            BaseTextView tvItemDesc;

            @BindView(R.id.tv_item_point)
            BaseTextView tvItemPoint;

            View view;


            FmCompensation compensation;

            public ListItemViewHolder(View itemView) {
                super(itemView);
                // bind fills tvItemDesc and tvItemPoint from itemView; both are null before this
                // call.
                ButterKnife.bind(this, itemView);
                view = itemView;
            }

            /**
             * 데이터를 화면에 반영.
             *
             * @param data
             */
            public void bindItem(FmCompensation data, int position) {
                // Holders are reused for other rows, so each bind overwrites both texts and the
                // held compensation.
                compensation = data;
                tvItemDesc.setText(compensation.compensation_desc);
                // A compensation worth 100 points is shown as 100P.
                tvItemPoint.setText(compensation.compensation_points + "P");
            }

        }
    }
}
