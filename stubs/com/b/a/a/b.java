// Billing stand-in: the billing helper's listener, under the shrunk app's name, with the callbacks
// the app overrides. fromUser, includeHistory and the like say whether the call answers this
// listener's own request.
package com.b.a.a;

import com.android.billingclient.api.g;
import com.android.billingclient.api.i;

import java.util.List;

public interface b {
    // a purchase was consumed
    void a(String purchaseToken, boolean autoConsume);

    // a request got a failing response code
    void a(a_2.a_3 type, int code, boolean fromUser);

    // a request could not be made
    void a(a_2.a_3 type, boolean fromUser);

    // an owned or restored purchase; true when handled, and an in-app one is then consumed
    boolean a(String purchaseToken, g purchase, boolean autoConsume);

    // a paid purchase; true when handled, and an in-app one is then consumed
    boolean a(g purchase, boolean autoAcknowledge);

    // the purchases of a purchase update
    void a(List<g> purchaseList, boolean includeHistory);

    // the details of one product type's query
    void a(String productType, List<i> productDetailList, boolean includeHistory);

    // the connection is set up
    void a(boolean includeHistory);

    // the connection was lost
    void a();
}
