/*
 * Stand-in for com.android.billingclient.api.SkuDetailsResponseListener (Play billing library 1.x);
 * see BillingClient.
 */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(@BillingClient.BillingResponse int responseCode, List<SkuDetails> skuDetailsList);
}
