// Replacement for Firebase Storage, under the shrunk app's name: a store of objects by path, kept
// in memory for the life of the process. a() is the instance (no Context needed), c() the root.
package com.google.firebase.storage;

import java.util.HashMap;
import java.util.Map;

public class d {
    private static d sInstance = null;
    final Map<String, byte[]> mObjects = new HashMap<>();

    public static d a() {
        if (sInstance == null) {
            sInstance = new d();
        }
        return sInstance;
    }

    public StorageReference c() {
        return new StorageReference(this, "");
    }
}
