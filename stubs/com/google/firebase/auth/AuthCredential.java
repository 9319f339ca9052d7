// Sign-in stand-in: a Firebase Auth credential, made by n.a(idToken, accessToken).
package com.google.firebase.auth;

public class AuthCredential {
    final String mIdToken;
    final String mAccessToken;

    AuthCredential(String idToken, String accessToken) {
        mIdToken = idToken;
        mAccessToken = accessToken;
    }
}
