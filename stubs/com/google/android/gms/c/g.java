// Sign-in stand-in: the task's success listener, under the shrunk app's name.
package com.google.android.gms.c;

public interface g<T> {
    void a(T result);
}
