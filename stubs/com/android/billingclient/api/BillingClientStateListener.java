/*
 * Stand-in for com.android.billingclient.api.BillingClientStateListener (Play billing library 1.x);
 * see BillingClient.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(@BillingClient.BillingResponse int responseCode);

    void onBillingServiceDisconnected();
}
