/*
 * Stand-in for com.android.billingclient.api.SkuDetails (Play billing library 1.x); see
 * BillingClient. There is no store catalogue here: the price text is made from the SKU's digits.
 */
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;
    private final String type;

    SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        String digits = sku.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? sku : "₩" + digits;
    }
}
