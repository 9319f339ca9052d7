// Sign-in stand-in: Firebase Auth, with the shrunk app's member names. a() is the signed-in user
// or null; a(credential) signs in: a Google id token gives a user whose uid is fixed for that
// token's account, and a credential without one fails.
package com.google.firebase.auth;

import com.google.android.gms.c.k;
import com.google.firebase.FirebaseException;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseAuth {
    private static FirebaseAuth sInstance = null;
    private FirebaseUser mUser = null;

    /**
     * Unlike Firebase, which throws with no initialized FirebaseApp, this needs none.
     */
    public static FirebaseAuth getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseAuth();
        }
        return sInstance;
    }

    public FirebaseUser a() {
        return mUser;
    }

    public k<AuthResult> a(AuthCredential credential) {
        if (credential.mIdToken == null || credential.mIdToken.isEmpty()) {
            return new k<>(null, new FirebaseException("The credential has no id token."));
        }
        String uid = UUID.nameUUIDFromBytes(credential.mIdToken.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        mUser = new FirebaseUser(uid);
        return new k<>(new AuthResult(), null);
    }
}
