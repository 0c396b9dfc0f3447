/*
 * Stand-in for com.android.billingclient.api.PurchasesUpdatedListener (Play billing library 1.x);
 * see BillingClient.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(@BillingClient.BillingResponse int responseCode, List<Purchase> purchases);
}
