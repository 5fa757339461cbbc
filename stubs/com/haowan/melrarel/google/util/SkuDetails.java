/*
 * Billing stand-in (see IabHelper): a product the store was asked about. The stand-in store has no
 * catalogue, so a product is known by its id alone.
 */
package com.haowan.melrarel.google.util;

public class SkuDetails {
    private final String mSku;

    /**
     * Takes the id, not the product JSON the real class parses.
     */
    public SkuDetails(String sku) {
        mSku = sku;
    }

    public String getSku() {
        return mSku;
    }

    @Override
    public String toString() {
        return "SkuDetails:" + mSku;
    }
}
