/*
 * Checks product prices and purchase handling in the billing bridge. Products added with
 * a_2.putProduct are ready only once the main looper runs. Purchases paid with a_2.pay, whether
 * held or restored, reach verification only after the game listens, and none reach the game
 * because each is refused. Outcomes are counted from the PurchaseVerification and TestRSA log
 * tags.
 */
package com.eldavo.thirdplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.g;
import com.android.billingclient.api.i;
import com.b.a.a.a_2;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BillingTest extends BridgeTest {
    private static final String DIAMOND100 = "com.riceball.gpclickermonster.diamond100";
    private static final String SUBSCRIPTION = "com.riceball.gpmonster.subscription";

    /**
     * Each order id gives its own token; the signature string is fixed.
     */
    private static g purchase(String orderId) throws Exception {
        return new g("{\"orderId\":\"" + orderId + "\",\"productId\":\"" + DIAMOND100 + "\",\"purchaseTime\":1700000000000,\"purchaseToken\":\"token-" + orderId + "\"}", "c2lnbmF0dXJl");
    }

    /**
     * Counts signature refusals only, not the warnings for a details mismatch.
     */
    private static long refusals() {
        return logged("PurchaseVerification").stream().filter(message -> message.startsWith("signature refused")).count();
    }

    @Test
    public void productsAreReadyOnceTheStoreAnswers() {
        a_2.putProduct(new i(DIAMOND100, "$0.99"));
        a_2.putProduct(new i(SUBSCRIPTION, "$6.99"));
        controller = Robolectric.buildActivity(AppActivity.class).create();
        // The store's answer arrives through the looper, so nothing is ready yet.
        assertFalse(ThirdPlatform.isProductReady());
        idle();
        assertTrue(ThirdPlatform.isProductReady());
        // An id missing from the catalogue is priced as xxx.
        assertEquals(Arrays.asList("$0.99", "$6.99", "xxx"), Arrays.asList(ThirdPlatform.getProductPriceText(DIAMOND100),
                ThirdPlatform.getProductPriceText(SUBSCRIPTION), ThirdPlatform.getProductPriceText("com.riceball.gpclickermonster.diamond1100")));
    }

    @Test
    public void purchasesReachTheGameOnlyThroughVerification() throws Exception {
        a_2.putProduct(new i(DIAMOND100, "$0.99"));
        startActivity();
        emitted();
        ThirdPlatform.buyProduct(DIAMOND100);
        ThirdPlatform.buySubscribeProduct(SUBSCRIPTION);
        idle();
        List<String> answers = logged("jswrapper");
        assertEquals(Arrays.asList("fail.1", "fail.1"), answers.subList(answers.size() - 2, answers.size()));

        // Paid while the game does not listen: held, and neither restore nor the purchase itself gets through.
        a_2.pay(purchase("GPA.1"));
        idle();
        ThirdPlatform.restoreCompletedTransactions();
        idle();
        // An empty TestRSA log shows that nothing has been handed on yet.
        assertEquals(Collections.emptyList(), logged("TestRSA"));

        // Listening: the held purchase is handed on, passes TestRSA and is refused by verification.
        ThirdPlatform.listenTransactionCompleted();
        idle();
        assertEquals(Collections.singletonList("verified true, tampered verified false"), logged("TestRSA"));
        assertEquals(1, refusals());
        // A purchase paid while the game listens, then the restore of both.
        a_2.pay(purchase("GPA.2"));
        idle();
        // One more refusal, for the newly paid purchase.
        assertEquals(2, refusals());
        ThirdPlatform.restoreCompletedTransactions();
        idle();
        // The restore sends both purchases again, taking refusals from 2 to 4.
        assertEquals(4, refusals());
        // Refused purchases send the game nothing, not even a failure.
        assertEquals(Collections.emptyList(), emitted());
    }
}
