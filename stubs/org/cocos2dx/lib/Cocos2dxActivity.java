// Stand-in for the Cocos2d-x engine's activity (the engine is not rebuilt here). There is no GL
// view: runOnGLThread posts to the main looper, which stands in for the GL thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {
    private final Handler mGLThread = new Handler(Looper.getMainLooper());

    public void runOnGLThread(Runnable runnable) {
        mGLThread.post(runnable);
    }
}
