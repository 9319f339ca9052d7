// Sign-in stand-in: the Play services task, under the shrunk app's name. The stand-ins finish
// their work before they hand a task out, so a task is made done; listeners added to it run on the
// main looper, as the real ones do.
package com.google.android.gms.c;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class k<T> {
    private static final Handler sMain = new Handler(Looper.getMainLooper());
    private final T mResult;
    private final Exception mException;

    public k(T result, Exception exception) {
        mResult = result;
        mException = exception;
    }

    public boolean b() {
        return mException == null;
    }

    public Exception e() {
        return mException;
    }

    public <X extends Throwable> T a(Class<X> type) throws X {
        if (type.isInstance(mException)) {
            throw type.cast(mException);
        }
        if (mException != null) {
            throw new IllegalStateException(mException);
        }
        return mResult;
    }

    public k<T> a(Activity activity, final e<T> listener) {
        sMain.post(() -> listener.onComplete(this));
        return this;
    }

    public k<T> a(final g<T> listener) {
        if (b()) {
            sMain.post(() -> listener.a(mResult));
        }
        return this;
    }

    public k<T> a(final f listener) {
        if (!b()) {
            sMain.post(() -> listener.a(mException));
        }
        return this;
    }
}
