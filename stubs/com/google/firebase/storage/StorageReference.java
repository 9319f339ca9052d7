// Replacement for Firebase Storage: a reference to one path of the store d, with the shrunk app's
// member names. a(path) is the child; a(max) reads the object's bytes; a(bytes) uploads them.
package com.google.firebase.storage;

import com.google.android.gms.c.k;

public class StorageReference {
    private final d mStorage;
    private final String mPath;

    StorageReference(d storage, String path) {
        mStorage = storage;
        mPath = path;
    }

    public StorageReference a(String path) {
        return new StorageReference(mStorage, mPath.isEmpty() ? path : mPath + "/" + path);
    }

    public k<byte[]> a(long maxDownloadSizeBytes) {
        byte[] bytes = mStorage.mObjects.get(mPath);
        if (bytes == null) {
            return new k<>(null, new h(h.ERROR_OBJECT_NOT_FOUND));
        }
        if (bytes.length > maxDownloadSizeBytes) {
            return new k<>(null, new h(h.ERROR_UNKNOWN));
        }
        return new k<>(bytes.clone(), null);
    }

    public ak a(byte[] bytes) {
        mStorage.mObjects.put(mPath, bytes.clone());
        return new ak(new ak.a_2(), null);
    }
}
