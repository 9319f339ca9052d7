// Sign-in stand-in: the task's completion listener, under the shrunk app's name.
package com.google.android.gms.c;

public interface e<T> {
    void onComplete(k<T> task);
}
