// Sign-in stand-in: the signed-in Google account, with the shrunk app's member names: a() its id,
// b() its id token. The sign-in screen's result carries it under a_2.EXTRA_ACCOUNT.
package com.google.android.gms.auth.api.signin;

import java.io.Serializable;

public class GoogleSignInAccount implements Serializable {
    private final String mId;
    private final String mIdToken;

    public GoogleSignInAccount(String id, String idToken) {
        mId = id;
        mIdToken = idToken;
    }

    public String a() {
        return mId;
    }

    public String b() {
        return mIdToken;
    }
}
