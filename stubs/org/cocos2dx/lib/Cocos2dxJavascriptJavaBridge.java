// Stand-in for the Cocos2d-x engine's Java-to-JavaScript bridge. There is no script engine: each
// script the game would run is logged under TAG, where a test or a run reads it.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "evalString";

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
