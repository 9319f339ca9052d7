/*
 * Runs a caller's callback on the UI thread only for a purchase that passes two checks. First,
 * purchase.c() must equal details.a(); second, the purchase's original JSON must verify against
 * its signature with SHA1withRSA and the app's public key. A refused purchase is only logged, so
 * the callback never runs and the caller gets no answer.
 */
package com.eldavo.thirdplatform;

import android.app.Activity;
import android.util.Base64;
import android.util.Log;

import com.android.billingclient.api.g;
import com.android.billingclient.api.i;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Hands a purchase on only when it is for the product of the given details and its signature
 * verifies with the app's Google Play public key.
 */
public class PurchaseVerification {
    static final String SIGNATURE_ALGORITHM = "SHA1withRSA";
    // The app's Google Play licence key (base64), from the Play Console.
    private static final String BASE64_PUBLIC_KEY = "YOUR_GOOGLE_PLAY_PUBLIC_KEY";

    /**
     * Created on the first getInstance call; the null check is not synchronized.
     */
    private static PurchaseVerification mInst = null;

    public interface VerificationCallback {
        void call();
    }

    public static PurchaseVerification getInstance() {
        if (mInst == null) {
            mInst = new PurchaseVerification();
        }
        return mInst;
    }

    public void verification(Activity activity, i details, g purchase, final VerificationCallback callback) {
        if (details == null || !details.a().equals(purchase.c())) {
            Log.w("PurchaseVerification", "no details for " + purchase.c());
            return;
        }
        // The check runs on the exact original JSON bytes; a reserialized copy would not match the
        // signature.
        if (!verifySignature(purchase.getOriginalJson(), purchase.getSignature())) {
            Log.w("PurchaseVerification", "signature refused for " + purchase.c());
            return;
        }
        // runOnUiThread runs the callback at once when already on the UI thread, and otherwise
        // posts it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.call();
            }
        });
    }

    private boolean verifySignature(String signedData, String signature) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(BASE64_PUBLIC_KEY, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance(SIGNATURE_ALGORITHM);
            verifier.initVerify(key);
            verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            Log.w("PurchaseVerification", "signature check failed", e);
            return false;
        }
    }
}
