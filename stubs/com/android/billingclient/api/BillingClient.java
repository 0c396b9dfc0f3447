/*
 * Stand-in for com.android.billingclient.api.BillingClient (Play billing library 1.x), which no
 * registry here serves. It is not a billing service: it answers unpaid. It connects, describes every
 * SKU asked for, never completes a purchase (a flow ends as cancelled) and owns no purchases.
 * Only test code may replace `store` with one that pays.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    @Retention(RetentionPolicy.SOURCE)
    public @interface BillingResponse {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int ITEM_UNAVAILABLE = 4;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SkuType {
        String INAPP = "inapp";
    }

    /** What a purchase flow, the owned purchases and a consume come to. */
    public interface Store {
        /** Runs a purchase flow: reports its end to the listener and returns the launch response. */
        int launchBillingFlow(Activity activity, SkuDetails skuDetails, PurchasesUpdatedListener listener);

        List<Purchase> queryPurchases(String skuType);

        int consume(String purchaseToken);
    }

    /** The unpaid store: every flow is cancelled, nothing is owned, no token can be consumed. */
    public static final Store UNPAID = new Store() {
        @Override
        public int launchBillingFlow(Activity activity, SkuDetails skuDetails, final PurchasesUpdatedListener listener) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, new ArrayList<Purchase>());
                }
            });
            return BillingResponse.OK;
        }

        @Override
        public List<Purchase> queryPurchases(String skuType) {
            return new ArrayList<>();
        }

        @Override
        public int consume(String purchaseToken) {
            return BillingResponse.ERROR;
        }
    };

    /** The store every client uses; only test code may set another. */
    public static Store store = UNPAID;

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                stateListener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> list = new ArrayList<>();
        for (String sku : params.getSkusList())
            list.add(new SkuDetails(sku, params.getSkuType()));
        post(new Runnable() {
            @Override
            public void run() {
                responseListener.onSkuDetailsResponse(BillingResponse.OK, list);
            }
        });
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        return store.launchBillingFlow(activity, params.getSkuDetails(), listener);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(BillingResponse.OK, store.queryPurchases(skuType));
    }

    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener consumeListener) {
        final int response = store.consume(purchaseToken);
        post(new Runnable() {
            @Override
            public void run() {
                consumeListener.onConsumeResponse(response, purchaseToken);
            }
        });
    }

    /** Answers arrive later on the main looper, as the service's do. */
    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
