// Billing stand-in: the Google Play billing helper, under the shrunk app's name. No store is
// reached and nothing is paid for: a purchase answers user-cancelled. The store's catalog starts
// empty and a purchase is paid only by a test's or a run's own call (putProduct, pay). Answers
// reach the listener on the main looper, after the call returns, as a service's do.
package com.b.a.a;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.g;
import com.android.billingclient.api.i;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class a_2 {
    public enum a_3 { PURCHASE }

    static final int USER_CANCELED = 1;
    private static final Map<String, i> sCatalog = new LinkedHashMap<>();
    private static final List<g> sOwned = new ArrayList<>();
    private static final List<g> sHistory = new ArrayList<>();
    private static String[] sInappIds = new String[0];
    private static String[] sSubsIds = new String[0];
    private static a_2 sInstance = null;

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private b mListener = null;

    public static void a(String[] inappIds, String[] subsIds) {
        sInappIds = inappIds;
        sSubsIds = subsIds;
    }

    public static a_2 a() {
        if (sInstance == null) {
            sInstance = new a_2();
        }
        return sInstance;
    }

    // The store's side: a product in the catalog, and a purchase paid for.
    public static void putProduct(i details) {
        sCatalog.put(details.a(), details);
    }

    public static void pay(final g purchase) {
        sOwned.add(purchase);
        sHistory.add(purchase);
        final a_2 self = a();
        self.mMain.post(() -> {
            if (self.mListener != null && self.mListener.a(purchase, true)) {
                self.consume(purchase);
            }
        });
    }

    public a_2 a(Activity activity, b listener) {
        mListener = listener;
        return this;
    }

    public a_2 a(Activity activity) {
        mMain.post(() -> {
            mListener.a(true);
            mListener.a("inapp", query(sInappIds), true);
            mListener.a("subs", query(sSubsIds), true);
        });
        return this;
    }

    public void a(Activity activity, String productId) {
        mMain.post(() -> mListener.a(a_3.PURCHASE, USER_CANCELED, true));
    }

    public void b(Activity activity, String productId) {
        mMain.post(() -> mListener.a(a_3.PURCHASE, USER_CANCELED, true));
    }

    public void c(Activity activity) {
        hand(new ArrayList<>(sOwned));
    }

    public void d(Activity activity) {
        hand(new ArrayList<>(sHistory));
    }

    private void hand(final List<g> purchases) {
        mMain.post(() -> {
            for (g purchase : purchases) {
                if (mListener.a(purchase.getPurchaseToken(), purchase, true)) {
                    consume(purchase);
                }
            }
        });
    }

    private List<i> query(String[] productIds) {
        List<i> details = new ArrayList<>();
        for (String productId : productIds) {
            if (sCatalog.containsKey(productId)) {
                details.add(sCatalog.get(productId));
            }
        }
        return details;
    }

    // Only in-app products are consumed; a subscription stays owned.
    private void consume(g purchase) {
        if (Arrays.asList(sInappIds).contains(purchase.c()) && sOwned.remove(purchase)) {
            mListener.a(purchase.getPurchaseToken(), true);
        }
    }
}
