// Sign-in stand-in: Google sign-in's options, with the shrunk app's member names. f is the default
// options; the builder a_2 asks for an id token for a server client id (a) and for the e-mail (b),
// and builds (d).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions f = new GoogleSignInOptions(null, false);

    final String mServerClientId;
    final boolean mRequestEmail;

    private GoogleSignInOptions(String serverClientId, boolean requestEmail) {
        mServerClientId = serverClientId;
        mRequestEmail = requestEmail;
    }

    public static class a_2 {
        private String mServerClientId;
        private boolean mRequestEmail;

        public a_2(GoogleSignInOptions options) {
            mServerClientId = options.mServerClientId;
            mRequestEmail = options.mRequestEmail;
        }

        public a_2 a(String serverClientId) {
            mServerClientId = serverClientId;
            return this;
        }

        public a_2 b() {
            mRequestEmail = true;
            return this;
        }

        public GoogleSignInOptions d() {
            return new GoogleSignInOptions(mServerClientId, mRequestEmail);
        }
    }
}
