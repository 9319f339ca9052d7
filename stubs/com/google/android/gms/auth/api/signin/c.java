// Sign-in stand-in: the Google sign-in client, under the shrunk app's name. a() is the Intent of
// the sign-in screen, which is not rebuilt: whoever runs the app answers it with a result.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class c {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final GoogleSignInOptions mOptions;

    c(GoogleSignInOptions options) {
        mOptions = options;
    }

    public Intent a() {
        return new Intent(ACTION_SIGN_IN)
                .putExtra("serverClientId", mOptions.mServerClientId)
                .putExtra("requestEmail", mOptions.mRequestEmail);
    }
}
