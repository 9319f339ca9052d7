/*
 * Before each test, reflection nulls the static instances of ThirdPlatform and three library
 * classes and empties a_2's static stores; tests then start AppActivity through a full lifecycle.
 * Tests watch the app through Robolectric's log. emitted reads the bridge tag and clears the whole
 * log, logged reads any tag without clearing, and idle runs queued main-looper work so posted
 * callbacks have run before the assertions.
 */
package com.eldavo.thirdplatform;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Starts AppActivity as the app does, after clearing the singletons that Robolectric keeps
 * between tests; reads what the game was sent through the engine bridge.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BridgeTest {
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void resetSingletons() throws Exception {
        // Otherwise the previous test's ThirdPlatform, bound to that test's activity, would be
        // reused.
        setStatic(ThirdPlatform.class, "mInst", null);
        setStatic(com.google.firebase.auth.FirebaseAuth.class, "sInstance", null);
        setStatic(com.google.firebase.storage.d.class, "sInstance", null);
        setStatic(com.b.a.a.a_2.class, "sInstance", null);
        for (String store : new String[]{"sCatalog", "sOwned", "sHistory"}) {
            Object value = getStatic(com.b.a.a.a_2.class, store);
            // Stores are cleared in place, so any reference already held to them sees the empty
            // store.
            if (value instanceof Map) ((Map<?, ?>) value).clear(); else ((Collection<?>) value).clear();
        }
    }

    protected void startActivity() {
        // setup() runs create, start, postCreate, resume and visible, so both init and onResume
        // have run.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        idle();
    }

    protected static void idle() {
        // Runs the main looper's tasks that are due.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The scripts the game was given, oldest first; the log is read and then cleared. */
    protected static List<String> emitted() {
        List<String> scripts = logged(Cocos2dxJavascriptJavaBridge.TAG);
        // Clears every tag, so later logged calls see only newer entries.
        ShadowLog.clear();
        return scripts;
    }

    protected static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected static Object getStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }
}
