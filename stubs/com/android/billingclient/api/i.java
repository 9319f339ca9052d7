// Billing stand-in: a product's details from the store, under the shrunk app's name: a() the
// product id, c() the formatted price.
package com.android.billingclient.api;

public class i {
    private final String mProductId;
    private final String mPrice;

    public i(String productId, String price) {
        mProductId = productId;
        mPrice = price;
    }

    public String a() {
        return mProductId;
    }

    public String c() {
        return mPrice;
    }
}
