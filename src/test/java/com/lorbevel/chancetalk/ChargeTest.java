package com.lorbevel.chancetalk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.igaworks.adpopcorn.IgawAdpopcorn;
import com.lorbevel.chancetalk.ui.activity.mypage.ChargeActivity;
import com.lorbevel.chancetalk.ui.popup.YesNoDialog;
import com.tnkfactory.ad.TnkSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Charging points: the products over the billing stand-in, and the free-charge offerwalls. */
@Config(shadows = {ChargeTest.Offerwalls.class, ChargeTest.AdList.class})
public class ChargeTest extends AppTest {
    // BillingClient.store is static and shared by every test in the JVM, so a PaidStore or
    // recording store left in place would leak into later tests.
    @After
    public void unpaid() {
        BillingClient.store = BillingClient.UNPAID;
    }

    // Signs up, goes to My Page, opens point purchase and returns the product list once it has all
    // three rows and no dialog is on top, so taps land on the list and not on a popup.
    private RecyclerView openCharge() throws Exception {
        startSignedUp("민수", 0);
        device.click(R.id.frm_tab_my_page);
        device.click(R.id.frm_menu_point_purchase);
        RecyclerView rv = device.waitForScreen(ChargeActivity.class).findViewById(R.id.rv_list);
        device.waitFor(() -> rv.getAdapter().getItemCount() == 3);
        device.waitFor(() -> device.topDialog() == null);
        return rv;
    }

    @Test
    public void productsAreListedButAnUnpaidPurchaseCreditsNothing() throws Exception {
        List<String> launched = new ArrayList<>();
        // Delegates every call to UNPAID and only records which product a billing flow was
        // launched for, so the test can prove the tap reached the store.
        BillingClient.store = new BillingClient.Store() {
            @Override
            public int launchBillingFlow(Activity activity, SkuDetails sku, PurchasesUpdatedListener listener) {
                launched.add(sku.getSku());
                return BillingClient.UNPAID.launchBillingFlow(activity, sku, listener);
            }

            @Override
            public List<Purchase> queryPurchases(String skuType) {
                return BillingClient.UNPAID.queryPurchases(skuType);
            }

            @Override
            public int consume(String purchaseToken) {
                return BillingClient.UNPAID.consume(purchaseToken);
            }
        };
        RecyclerView rv = openCharge();
        List<String> texts = device.texts();
        // Both the balance row and each product's points, price and discount must be on screen.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("100", "1,000P", "1,100원", "12,000P", "12,000원", "20%", "11,000원")));
        int toasts = ShadowToast.shownToastCount();
        // Position 2 is the third product; the assertion below expects its SKU to be point_10000.
        rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_btn_purchase).performClick();
        device.settle();
        assertEquals(Collections.singletonList("point_10000"), launched);
        // An unpaid flow must show no toast at all, so the count is compared with the one taken
        // before the tap.
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals("100", ((TextView) device.find(R.id.tv_point)).getText().toString());
        assertEquals(100, api(token(), "user_point").getInt("user_point"));
        // The server, not just the screen, must show the balance and history unchanged after the
        // failed purchase.
        assertEquals(1, api(token(), "get_point_history", "history_type", "-1").getInt("count"));
    }

    @Test
    public void paidPurchaseIsCreditedAndConsumed() throws Exception {
        PaidStore store = new PaidStore();
        BillingClient.store = store;
        RecyclerView rv = openCharge();
        // Position 1 buys point_5000; the balance then reads 5,600 both on screen and on the
        // server.
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_btn_purchase).performClick();
        device.waitFor(() -> "포인트가 결제 되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("5,600", ((TextView) device.find(R.id.tv_point)).getText().toString());
        // Consumption happens after the toast, so the test waits until the store no longer owns
        // the purchase.
        device.waitFor(() -> store.owned.isEmpty());
        assertEquals(Collections.singletonList("point_5000"), store.consumed);
        JSONObject history = api(token(), "get_point_history", "history_type", "0");
        assertEquals("포인트 충전", history.getJSONArray("list").getJSONObject(0).getString("history_content"));
        assertEquals(5600, api(token(), "user_point").getInt("user_point"));
    }

    @Test
    public void offerwallsOpenOnceTheirPermissionsAreGranted() throws Exception {
        // The shadows' counters are static, so they are cleared before the test runs.
        Offerwalls.opened = 0;
        AdList.shown = null;
        openCharge();
        Activity charge = device.front();
        device.click(R.id.frm_free_charge_1);
        ShadowActivity.PermissionsRequest asked = shadowOf(charge).getLastRequestedPermission();
        assertEquals(Collections.singletonList("android.permission.GET_ACCOUNTS"), Arrays.asList(asked.requestedPermissions));
        // Answers the request as denied (-1 is PackageManager.PERMISSION_DENIED); the offerwall
        // must stay closed and a dialog must point the user to the app's settings.
        charge.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1});
        device.settle();
        assertEquals(0, Offerwalls.opened);
        device.waitForDialog(YesNoDialog.class);
        device.click(R.id.tv_btn_confirm);
        Intent settings = device.external.get(device.external.size() - 1);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());

        device.click(R.id.frm_free_charge_2);
        // The second offerwall uses request code 2, which tells its result apart from the first
        // one's.
        assertEquals(2, shadowOf(charge).getLastRequestedPermission().requestCode);
        device.grantRequestedPermissions();
        assertEquals("무료충전소2", AdList.shown);
        // After the grants, a new tap on the first offerwall opens it.
        device.click(R.id.frm_free_charge_1);
        assertEquals(1, Offerwalls.opened);
    }

    /** The store paid: a flow buys the product, the purchase is owned until consumed. */
    static class PaidStore implements BillingClient.Store {
        /**
         * Purchases bought and not yet consumed; queryPurchases reports them.
         */
        final List<Purchase> owned = new ArrayList<>();
        final List<String> consumed = new ArrayList<>();

        @Override
        public int launchBillingFlow(Activity activity, SkuDetails sku, PurchasesUpdatedListener listener) {
            try {
                // The purchase token is derived from the SKU, so consume can find the purchase by
                // the token the app passes back.
                String json = new JSONObject().put("orderId", "GPA.test-" + owned.size()).put("productId", sku.getSku())
                        .put("purchaseToken", "token-" + sku.getSku()).toString();
                Purchase purchase = new Purchase(json, "signature");
                owned.add(purchase);
                // The result is posted to the main looper, so the listener runs after
                // launchBillingFlow has returned and only when the test lets the looper run.
                new Handler(Looper.getMainLooper()).post(() -> listener.onPurchasesUpdated(BillingClient.BillingResponse.OK, Collections.singletonList(purchase)));
                return BillingClient.BillingResponse.OK;
            } catch (org.json.JSONException e) {
                throw new AssertionError(e);
            }
        }

        @Override
        public List<Purchase> queryPurchases(String skuType) {
            // Returns a copy, so a caller that iterates it while consuming does not modify the
            // list it is looping over.
            return new ArrayList<>(owned);
        }

        @Override
        public int consume(String purchaseToken) {
            // Removing inside the loop is harmless because the method returns right after; with
            // duplicate tokens only the first match is consumed.
            for (Purchase p : owned) {
                if (!p.getPurchaseToken().equals(purchaseToken)) continue;
                owned.remove(p);
                consumed.add(p.getSku());
                return BillingClient.BillingResponse.OK;
            }
            // An unknown or already consumed token yields ERROR.
            return BillingClient.BillingResponse.ERROR;
        }
    }

    /** The host's view of the offerwall SDKs: what the app opened. */
    @Implements(IgawAdpopcorn.class)
    public static class Offerwalls {
        /**
         * Counts calls to openOfferWall; the SDK itself never runs.
         */
        static int opened;

        @Implementation
        public static void openOfferWall(android.content.Context context) {
            opened++;
        }
    }

    @Implements(TnkSession.class)
    public static class AdList {
        /**
         * The title of the last ad list shown, or null if none was shown.
         */
        static String shown;

        @Implementation
        public static void showAdList(Activity activity, String title) {
            shown = title;
        }
    }
}
