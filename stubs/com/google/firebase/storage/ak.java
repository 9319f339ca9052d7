// Replacement for Firebase Storage: an upload task, under the shrunk app's name; a_2 is its
// snapshot. b(...) adds a success or failure listener.
package com.google.firebase.storage;

import com.google.android.gms.c.f;
import com.google.android.gms.c.g;
import com.google.android.gms.c.k;

public class ak extends k<ak.a_2> {
    ak(a_2 snapshot, Exception exception) {
        super(snapshot, exception);
    }

    public ak b(g<a_2> listener) {
        a(listener);
        return this;
    }

    public ak b(f listener) {
        a(listener);
        return this;
    }

    public static class a_2 {
    }
}
