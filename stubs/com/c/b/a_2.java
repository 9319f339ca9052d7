// Replacement for the Umeng analytics SDK's set-up class, under the shrunk app's name: it logs the
// set-up under the tag that com.c.a.c_2 records the events under.
package com.c.b;

import android.content.Context;
import android.util.Log;

public class a_2 {
    public static void a(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i(com.c.a.c_2.TAG, "init " + appKey + " " + channel + " " + deviceType);
    }
}
