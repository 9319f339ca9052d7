// Replacement for the Umeng analytics SDK's event class, under the shrunk app's name. Each event is
// recorded in the log under TAG, in the order it comes, with its parameters and value; so are the
// session's resume and pause.
package com.c.a;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class c_2 {
    public static final String TAG = "Umeng";

    public static void a(Context context, String event) {
        Log.i(TAG, "event " + event);
    }

    public static void a(Context context, String event, Map<String, String> params) {
        Log.i(TAG, "event " + event + " " + params);
    }

    public static void a(Context context, String event, Map<String, String> params, int value) {
        Log.i(TAG, "event " + event + " " + params + " value " + value);
    }

    public static void b(Context context) {
        Log.i(TAG, "resume " + context.getClass().getName());
    }

    public static void a(Context context) {
        Log.i(TAG, "pause " + context.getClass().getName());
    }
}
