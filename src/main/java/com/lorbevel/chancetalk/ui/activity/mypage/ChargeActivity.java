/*
 * Screen where the user buys points or opens one of two free-charge offer walls. onCreate loads
 * the product list from the server; only when it holds at least one item is a BillingManager
 * created, and its setup callback then fetches SKU details into skuItems, indexed to match
 * m_lstItems. A tap on a row's purchase button starts the billing flow for the SKU at that
 * position, and each updated purchase is sent to the server by submitIAB, which credits points and
 * then consumes the purchase. The free-charge buttons first check runtime permissions, keeping the
 * pending choice in mPermFlag so onResume can retry after a permission prompt or a trip to app
 * settings.
 */
package com.lorbevel.chancetalk.ui.activity.mypage;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.billing.BillingManager;
import com.lorbevel.chancetalk.data.Constant;
import com.lorbevel.chancetalk.data.MyInfo;
import com.lorbevel.chancetalk.model.FmPoint;
import com.lorbevel.chancetalk.network.HttpRequestHelper;
import com.lorbevel.chancetalk.network.JSONParser;
import com.lorbevel.chancetalk.ui.activity.BaseActivity;
import com.lorbevel.chancetalk.ui.popup.YesNoDialog;
import com.lorbevel.chancetalk.util.Util;
import com.lorbevel.chancetalk.widget.BaseTextView;
import com.igaworks.adpopcorn.IgawAdpopcorn;
import com.igaworks.adpopcorn.IgawAdpopcornExtension;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornEventListener;
import com.tnkfactory.ad.TnkSession;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChargeActivity extends BaseActivity {
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.tv_point)
    BaseTextView tvMyPoint;
    @BindView(R.id.tv_guide_desc)
    BaseTextView tvGuideDesc;

    /**
     * Backing list for the adapter. It is filled once from the charge item list response, and row
     * position i here is the same index used in skuItems.
     */
    ArrayList<FmPoint> m_lstItems = new ArrayList<>();
    ItemListAdapter mAdapter;

    private BillingManager mBillingManager;
    /**
     * Order id of the purchase currently being sent to the server. It is reset on success, failure
     * or error so the same order can be submitted again.
     */
    String requested_order_id = "";

    /**
     * These values double as the request codes passed to requestPermissions and select which
     * permission array and offer wall checkPermission uses.
     */
    private static final int PERM_NONE = 0;
    private static final int PERM_IGA = 1;
    private static final int PERM_TNK = 2;

    private String[] Permission_IGA = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.GET_ACCOUNTS
    };
    private String[] Permission_TNK = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.RECEIVE_BOOT_COMPLETED,
            "com.android.launcher.permission.INSTALL_SHORTCUT"
    };
    /**
     * Offer-wall type still waiting to be launched. onResume retries it without prompting. callIGA
     * and callTNK reset it once the wall opens.
     */
    private int mPermFlag = PERM_NONE;

    /**
     * Null until the SKU query succeeds. Slot i holds the details whose SKU matches m_lstItems[i],
     * and it stays null when the store returned no match for that product.
     */
    SkuDetails[] skuItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);

        initUI();
        updateUI();

        // Only the product list is requested here; billing is set up later, from its response,
        // because the SKU query needs the product ids.
        requestPointList();
    }

    @Override
    protected void onDestroy() {
        // mBillingManager is null when the product list never loaded or came back empty, so there
        // may be nothing to destroy.
        if (mBillingManager != null) {

            mBillingManager.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // requestCode is the PERM_ value that checkPermission passed to requestPermissions.
        switch (requestCode){
            case PERM_IGA:
                // An empty result array is handled like a denial and leads to the settings dialog.
                if(grantResults.length == 0){
                    showPermission(requestCode);
                }else{
                    for(int i = 0; i < grantResults.length ; i++){
                        // One denied permission is enough to send the user to settings.
                        if(grantResults[i] != PackageManager.PERMISSION_GRANTED){
                            showPermission(requestCode);
                            return;
                        }
                    }
                    // Every requested permission was granted. With bAsk false this call either
                    // opens the offer wall or does nothing, so it never prompts again.
                    checkPermission(PERM_IGA, false);
                }
                break;

            case PERM_TNK:
                //tnk
                if(grantResults.length == 0){
                    showPermission(requestCode);
                }else{
                    for(int i = 0; i < grantResults.length ; i++){
                        if(grantResults[i] != PackageManager.PERMISSION_GRANTED){
                            showPermission(requestCode);
                            return;
                        }
                    }
                    checkPermission(PERM_TNK, false);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Covers the return from the permission prompt or from app settings. If everything is
        // granted now, the offer wall opens; otherwise nothing is asked. Either way the flag is
        // cleared, so the retry happens once per arming.
        if(mPermFlag != PERM_NONE){
            checkPermission(mPermFlag, false);
            mPermFlag = PERM_NONE;
        }

        // The point balance is refreshed on every resume, including the first one after onCreate.
        requestPoint();

        // Purchases are re-queried only once the billing client reported OK. Before the product
        // list loads there is no manager, so this step is skipped.
        if (mBillingManager != null
                && mBillingManager.getBillingClientResponseCode() == BillingClient.BillingResponse.OK) {
            mBillingManager.queryPurchases();
        }
    }

    private void initUI() {
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new ItemListAdapter();
        rvList.setAdapter(mAdapter);
    }

    private void updateUI() {
        // Shows the balance cached in MyInfo. It is called again after requestPoint or a
        // successful charge updates that cache.
        tvMyPoint.setText(Util.number_format(MyInfo.getInstance(mContext).userInfo.userPoint));
    }

    @OnClick(R.id.iv_btn_back)
    void onBack(){
        goBack();
    }

    @OnClick(R.id.frm_free_charge_1)
    void onBtnFreeCharge1(){
        // The flag is set before checking so that, if a permission prompt appears, onResume can
        // still finish the launch afterwards.
        mPermFlag = PERM_IGA;
        checkPermission(PERM_IGA, true);
    }

    @OnClick(R.id.frm_free_charge_2)
    void onBtnFreeCharge2(){
        mPermFlag = PERM_TNK;
        checkPermission(PERM_TNK, true);
    }


    /**
     * Adapter with one row type per FmPoint in m_lstItems. It refreshes when the product list
     * arrives and again when skuItems is filled.
     */
    public class ItemListAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_charge_list, parent, false);
            return new ListItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Only ListItemViewHolder is ever created by onCreateViewHolder; the instanceof check
            // guards the cast.
            if (holder instanceof ListItemViewHolder) {
                ((ListItemViewHolder)holder).bindItem(m_lstItems.get(position), position);
            }
        }

        @Override
        public int getItemCount() {
            return m_lstItems.size();
        }

        public class ListItemViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.tv_point_cnt)
            BaseTextView tvPointCnt;
            @BindView(R.id.tv_original_price)
            BaseTextView tvOriginalPrice;
            @BindView(R.id.tv_price)
            BaseTextView tvPrice;
            @BindView(R.id.iv_sales_mark)
            ImageView ivSalesMark;
            @BindView(R.id.tv_percent)
            BaseTextView tvPercentSales;
            @BindView(R.id.tv_sales_text)
            BaseTextView tvSalesText;
            @BindView(R.id.tv_btn_purchase)
            BaseTextView tvBtnPurchase;
            
            View view;
            FmPoint point;

            public ListItemViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);

                this.view = view;
            }

            /**
             * point keeps the last bound item for this recycled holder. The purchase listener
             * captures item and position from this bind.
             */
            public void bindItem(final FmPoint item, final int position) {
                point = item;

                tvPointCnt.setText(Util.number_format(point.product_points) + "P");

                // Equal prices hide all sale decorations. For example, product_price 9900 with
                // product_price_org 11000 shows the original price struck through, plus the sale
                // mark and the product_sale text.
                if(point.product_price == point.product_price_org){
                    tvOriginalPrice.setVisibility(View.GONE);
                    ivSalesMark.setVisibility(View.GONE);
                    tvPercentSales.setVisibility(View.GONE);
                    tvSalesText.setVisibility(View.GONE);
                }else{
                    tvOriginalPrice.setVisibility(View.VISIBLE);
                    tvOriginalPrice.setText(Util.number_format(point.product_price_org) + "원");
                    // The strike flag is only ever added, never removed. This is harmless on
                    // recycled rows because tvOriginalPrice is GONE whenever the prices match.
                    tvOriginalPrice.setPaintFlags(tvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    ivSalesMark.setVisibility(View.VISIBLE);
                    tvPercentSales.setVisibility(View.VISIBLE);
                    tvSalesText.setVisibility(View.VISIBLE);
                    // type 9: first-purchase special offer
                    if(point.product_type == 9){
                        tvPercentSales.setText("첫 구매 " + point.product_sale);
                    }else {
                        tvPercentSales.setText(point.product_sale);
                    }
                }
                tvPrice.setText(Util.number_format(point.product_price) + "원");

                tvBtnPurchase.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The bind-time position is the index into skuItems, so it must match the
                        // m_lstItems order.
                        onItemPurchase(item, position);
                    }
                });
            }
        }
    }

    void onItemPurchase(FmPoint item, int position){
        // Nothing happens until SKU details have loaded with one slot per product. For example,
        // with three products, skuItems must have length 3, and tapping row 1 launches
        // skuItems[1].
        if(skuItems == null || skuItems.length != m_lstItems.size()){
            return;
        }

        // A negative client response code means billing cannot be used yet, so the tap is ignored.
        if(mBillingManager != null && mBillingManager.getBillingClientResponseCode() > -1) {

            mBillingManager.initiatePurchaseFlow(skuItems[position]);
            return;
        }
    }

    void callIGA(){
        mPermFlag = PERM_NONE;
        // The device id serves as the offer-wall user id, and callTNK uses the same value as its
        // user name.
        IgawAdpopcornExtension.setCashRewardAppFlag(mContext, true);
        IgawAdpopcorn.setUserId(mContext, Util.getDeviceId(mContext));
        IgawAdpopcorn.openOfferWall(mContext);
        IgawAdpopcorn.setEventListener(mContext, new IAdPOPcornEventListener() {
            @Override
            public void OnClosedOfferWallPage() {    //Offer wall 페이지 종료

            }
        });
    }

    void callTNK(){
        mPermFlag = PERM_NONE;
        TnkSession.setUserName(mContext, Util.getDeviceId(mContext));
        // The string argument is passed through as the ad list's title text.
        TnkSession.showAdList(this, "무료충전소2");
    }

    private void goBack() {
       finish();
    }

    private void checkPermission(int type, boolean bAsk){

        List<String> needPermission = new ArrayList<>();

        // Recorded first, so a permission prompt or a later settings trip can be retried from
        // onResume with the same type.
        mPermFlag = type;

        String[] checkPermissionArr;

        // Any type other than PERM_IGA selects the longer Permission_TNK list.
        if(mPermFlag == PERM_IGA){
            checkPermissionArr = Permission_IGA;
        }else{
            checkPermissionArr = Permission_TNK;
        }

        for (String permission : checkPermissionArr) {

            int result = ActivityCompat.checkSelfPermission(this, permission);

            if (result != PackageManager.PERMISSION_GRANTED) {
                needPermission.add(permission);

            }
        }

        // The offer wall opens only when every permission in the selected array is already
        // granted.
        if(needPermission.isEmpty()){
            if(mPermFlag == PERM_IGA){
                callIGA();
            }else if(mPermFlag == PERM_TNK){
                callTNK();
            }
        }else{
            // With bAsk false, missing permissions lead to no prompt and no launch, which lets
            // onResume and onRequestPermissionsResult recheck without looping back into the system
            // prompt.
            if(bAsk){
                // Only the missing permissions are requested, and type is sent back as requestCode
                // to onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, needPermission.toArray(new String[needPermission.size()]), type);
            }

        }
    }


    /**
     * Offered after a denial. Confirming opens this app's settings page and re-arms mPermFlag so
     * the offer wall can open on return; cancelling leaves the flag as it is.
     */
    private void showPermission(final int flag){

        YesNoDialog popup = new YesNoDialog(mContext, "무료 충전", getString(R.string.pms_des), new YesNoDialog.DialogListener() {
            @Override
            public void onConfirm() {
                Util.goToAppSettings(ChargeActivity.this);
                mPermFlag = flag;
            }

            @Override
            public void onCancel() {

            }
        });
        popup.setYesNoText(getString(R.string.setting), getString(R.string.cancel));
        popup.show();
    }


    /* In-app purchase */

    public FmPoint getProduct(String sku){

        // Linear search that returns the first product whose id equals the SKU, or null when none
        // matches; submitIAB drops the purchase in that case.
        for(int i = 0; i < m_lstItems.size(); i++){
            if(m_lstItems.get(i).product_product_id.equals(sku)){
                return m_lstItems.get(i);
            }
        }
        return null;
    }

    private void initAppPurchase(){
        // The listener connects billing events to this screen: setup leads to the SKU query, and
        // each updated purchase goes to submitIAB. Consume results are ignored.
        mBillingManager = new BillingManager(ChargeActivity.this, new BillingManager.BillingUpdatesListener() {

            @Override
            public void onBillingClientSetupFinished() {
                querySkuDetails();
            }

            @Override
            public void onConsumeFinished(String token, @BillingClient.BillingResponse int result) {
            }

            @Override
            public void onPurchasesUpdated(List<Purchase> purchases) {
                for (Purchase purchase : purchases) {
                    submitIAB(purchase);
                }
            }
        });
    }


    private void querySkuDetails(){
        // The loading indicator stays up until the asynchronous response below arrives, whatever
        // its result.
        Util.showLoading(mContext, getString(R.string.app_name), "결제 정보를 불러오는 중입니다.");

        List<String> skuList = new ArrayList<>();

        for(int i = 0; i < m_lstItems.size(); i++){
            skuList.add(m_lstItems.get(i).product_product_id);
        }

        mBillingManager.querySkuDetailsAsync(BillingClient.SkuType.INAPP, skuList, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {

                Util.hideLoading();

                if(responseCode == BillingClient.BillingResponse.OK && skuDetailsList != null){

                    // A fresh array is sized to the product list so onItemPurchase's length check
                    // passes. Slots with no matching SKU stay null.
                    skuItems = new SkuDetails[m_lstItems.size()];

                    for(SkuDetails details : skuDetailsList){
                        String sku = details.getSku();
                        String price = details.getPrice();

                        // The inner loop assigns every product with that id, so duplicate product
                        // ids would share one SkuDetails.
                        for(int i = 0; i < m_lstItems.size(); i++){
                            if(m_lstItems.get(i).product_product_id.equals(sku)){
                                skuItems[i] = details;
                            }
                        }
                    }

                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    private void requestPointList(){
        HttpRequestHelper helper = HttpRequestHelper.getInstance();
        helper.init(mContext, new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public void onSuccessResponse(Constant.ApiName apiName, JSONObject jobjData) throws JSONException {

                // The loop reads exactly count entries from list. A count larger than the array
                // makes getJSONObject throw JSONException out of this callback.
                int nCount = JSONParser.getInt(jobjData, Constant.ApiResParamNm.count.value());

                JSONArray jarrList = jobjData.getJSONArray(Constant.ApiResParamNm.list.value());
                for (int i = 0; i < nCount; i++) {
                    JSONObject item = jarrList.getJSONObject(i);
                    FmPoint point = new FmPoint(item);
                    m_lstItems.add(point);

                }
                // Billing is set up only when there is at least one product, because
                // querySkuDetails builds its SKU list from m_lstItems.
                if(m_lstItems.size() > 0){
                    initAppPurchase();
                }

                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailResponse(Constant.ApiName apiName, JSONObject jobjData) {

            }

            @Override
            public boolean onError(Constant.ApiRes apiRes, JSONObject jobjData) {
                return true;
            }

        }, Constant.ApiName.charge_item_list, true);
        helper.getChargeItemList();
    }

    /**
     * Sends one store purchase to the server so points are credited; the purchase is consumed only
     * after the server succeeds.
     */
    private void submitIAB(Purchase purchase){
        if(purchase == null){
            return;
        }

        // Skips a purchase whose order id is already being submitted. This can happen when
        // purchases are reported again, for example by the re-query in onResume, before the first
        // request finishes.
        if(!Util.isNullOrEmpty(requested_order_id) && requested_order_id.equals(purchase.getOrderId())){
            return;
        }

        FmPoint product = getProduct(purchase.getSku());
        if(product == null){
            return;
        }

        // Set before the request goes out, so repeated reports during the round trip are dropped
        // by the check above.
        requested_order_id = purchase.getOrderId();
        int use_point = product.product_points;

        final HttpRequestHelper requestHelper = HttpRequestHelper.getInstance();
        requestHelper.init(this, new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public void onSuccessResponse(Constant.ApiName apiName, JSONObject jobjData) throws JSONException {

                // The server's user_point value replaces the cached balance rather than adding to
                // it.
                MyInfo.getInstance(ChargeActivity.this).userInfo.userPoint
                        = JSONParser.getInt(jobjData, Constant.ApiResParamNm.user_point.value());

                requested_order_id = null;
                // Consumption happens only after the server has credited the points. A failed
                // request leaves the purchase unconsumed, and requested_order_id is cleared so it
                // can be sent again.
                mBillingManager.consumeAsync(purchase.getPurchaseToken());

                updateUI();
                Util.showToast(mContext, "포인트가 결제 되었습니다.");
            }

            @Override
            public void onFailResponse(Constant.ApiName apiName, JSONObject jobjData) {

                requested_order_id = null;
            }

            @Override
            public boolean onError(Constant.ApiRes apiRes, JSONObject jobjData) {

                requested_order_id = null;
                return true;
            }
        }, Constant.ApiName.charge_item, true);
        // The server receives the order id, SKU, original purchase JSON and signature of this
        // purchase.
        requestHelper.chargePoint(purchase.getOrderId(), purchase.getSku(), purchase.getOriginalJson(), purchase.getSignature());
    }

    private void requestPoint() {
        HttpRequestHelper helper = HttpRequestHelper.getInstance();
        helper.init(mContext, new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public void onSuccessResponse(Constant.ApiName apiName, JSONObject jobjData) {
                // MyInfo parses the balance from the response. updateUI then shows the new value.
                MyInfo.getInstance(mContext).setUserPoint(mContext, jobjData);
                updateUI();
            }

            @Override
            public void onFailResponse(Constant.ApiName apiName, JSONObject jobjData) {

            }

            @Override
            public boolean onError(Constant.ApiRes apiRes, JSONObject jobjData) {
                return true;
            }
        }, Constant.ApiName.user_point, false);
        helper.getUserPoint();
    }


}
