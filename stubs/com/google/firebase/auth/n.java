// Sign-in stand-in: the Google credential provider of Firebase Auth, under the shrunk app's name.
package com.google.firebase.auth;

public class n {
    public static AuthCredential a(String idToken, String accessToken) {
        return new AuthCredential(idToken, accessToken);
    }
}
