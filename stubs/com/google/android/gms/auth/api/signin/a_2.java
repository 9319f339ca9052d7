// Sign-in stand-in: Google sign-in's entry point, under the shrunk app's name. a(Activity, options)
// gives the client; a(Intent) reads the sign-in screen's result: the account it carries under
// EXTRA_ACCOUNT, or, with none, the failure that a cancelled sign-in gives.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.c.k;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

public class a_2 {
    public static final String EXTRA_ACCOUNT = "googleSignInAccount";
    static final int SIGN_IN_CANCELLED = 12501;

    public static c a(Activity activity, GoogleSignInOptions options) {
        return new c(options);
    }

    public static k<GoogleSignInAccount> a(Intent data) {
        GoogleSignInAccount account = data == null ? null : (GoogleSignInAccount) data.getSerializableExtra(EXTRA_ACCOUNT);
        if (account == null) {
            return new k<>(null, new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        return new k<>(account, null);
    }
}
