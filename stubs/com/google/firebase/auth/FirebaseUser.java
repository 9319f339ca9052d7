// Sign-in stand-in: the signed-in Firebase user; a() is its uid.
package com.google.firebase.auth;

public class FirebaseUser {
    private final String mUid;

    FirebaseUser(String uid) {
        mUid = uid;
    }

    public String a() {
        return mUid;
    }
}
