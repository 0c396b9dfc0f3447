/*
 * Stand-in for com.android.billingclient.api.ConsumeResponseListener (Play billing library 1.x);
 * see BillingClient.
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(@BillingClient.BillingResponse int responseCode, String purchaseToken);
}
