// Sign-in stand-in: the task's failure listener, under the shrunk app's name.
package com.google.android.gms.c;

public interface f {
    void a(Exception exception);
}
