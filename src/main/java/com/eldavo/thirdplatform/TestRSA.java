/*
 * Generates a fresh 2048-bit RSA key pair and signs a time-stamped message with
 * PurchaseVerification's algorithm. It passes only if that signature verifies and a copy with one
 * bit flipped does not. Any exception counts as a failure, and both results are logged.
 */
package com.eldavo.thirdplatform;

import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

/**
 * Checks that this device's RSA signature checking, on which PurchaseVerification rests, is sound:
 * a signature made here verifies, and a tampered one does not.
 */
public class TestRSA {
    private static TestRSA mInst = null;

    public static TestRSA getInstance() {
        if (mInst == null) {
            mInst = new TestRSA();
        }
        return mInst;
    }

    public boolean test() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            KeyPair keyPair = generator.generateKeyPair();
            // nanoTime makes each run sign a different message.
            byte[] data = ("TestRSA " + System.nanoTime()).getBytes(StandardCharsets.UTF_8);

            Signature signer = Signature.getInstance(PurchaseVerification.SIGNATURE_ALGORITHM);
            signer.initSign(keyPair.getPrivate());
            signer.update(data);
            byte[] signature = signer.sign();

            boolean verified = verify(keyPair, data, signature);
            // Flips the low bit of the middle byte: a 2048-bit key gives a 256-byte signature, so
            // byte 128 changes.
            signature[signature.length / 2] ^= 1;
            boolean tamperedVerified = verify(keyPair, data, signature);
            Log.i("TestRSA", "verified " + verified + ", tampered verified " + tamperedVerified);
            // A provider that accepted every signature would pass the first check but fail this
            // one.
            return verified && !tamperedVerified;
        } catch (Exception e) {
            Log.e("TestRSA", "RSA check failed", e);
            return false;
        }
    }

    private boolean verify(KeyPair keyPair, byte[] data, byte[] signature) throws Exception {
        Signature verifier = Signature.getInstance(PurchaseVerification.SIGNATURE_ALGORITHM);
        verifier.initVerify(keyPair.getPublic());
        verifier.update(data);
        return verifier.verify(signature);
    }
}
