// Replacement for Firebase Storage: its exception, under the shrunk app's name; a() is its code.
package com.google.firebase.storage;

import com.google.firebase.FirebaseException;

public class h extends FirebaseException {
    static final int ERROR_UNKNOWN = -13000;
    static final int ERROR_OBJECT_NOT_FOUND = -13010;

    private final int mCode;

    h(int code) {
        super("Storage error " + code);
        mCode = code;
    }

    public int a() {
        return mCode;
    }
}
