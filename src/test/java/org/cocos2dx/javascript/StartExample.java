package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.eldavo.thirdplatform.ThirdPlatform;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: runs AppActivity, then plays the game script's part. Each line of the calls file
 * (-Dcalls=FILE) is a static method of ThirdPlatform and a JSON array of its arguments, e.g.
 * {@code eventWithParam ["level_up", {"level": 3}]}; it is called by reflection, as the engine's
 * bridge calls it, and what it returns and every script the game is sent are printed.
 * Left out of the default test run; the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void run() throws Exception {
        // setup() takes the activity through create, start and resume, so the scripts it sends at
        // start are logged before the first printScripts prints them.
        Robolectric.buildActivity(AppActivity.class).setup();
        printScripts();
        // Without -Dcalls the property is null and the run fails before any call is made.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            // A line with no space is a call with no arguments; everything after the first space
            // must be one JSON array, e.g. "levelUp [3]" gives the name levelUp and the arguments
            // [3].
            int space = line.indexOf(' ');
            String name = space < 0 ? line : line.substring(0, space);
            JSONArray args = new JSONArray(space < 0 ? "[]" : line.substring(space + 1));
            System.out.println("> " + line);
            Object result = call(name, args);
            // A void method, or one that returns null, prints no "<" line.
            if (result != null) {
                System.out.println("< " + result);
            }
            printScripts();
        }
    }

    /**
     * The first public static method with this name and argument count is called, so overloads
     * with the same count are not told apart by their types.
     */
    private static Object call(String name, JSONArray args) throws Exception {
        for (Method method : ThirdPlatform.class.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (!method.getName().equals(name) || !Modifier.isStatic(method.getModifiers()) || types.length != args.length()) {
                continue;
            }
            Object[] values = new Object[types.length];
            for (int n = 0; n < types.length; n++) {
                // Only int and boolean are converted; any other parameter gets the argument's
                // text, so a JSON object arrives as a string, e.g. {"level":3}.
                values[n] = types[n] == int.class ? args.getInt(n)
                        : types[n] == boolean.class ? args.getBoolean(n) : args.get(n).toString();
            }
            return method.invoke(null, values);
        }
        throw new NoSuchMethodException("ThirdPlatform." + name + " with " + args.length() + " arguments");
    }

    private static void printScripts() {
        // Runs the work posted to the main looper (scripts sent through runOnGLThread, billing and
        // task answers) so its log lines exist before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            System.out.println("  evalString: " + item.msg);
        }
        // Clearing means each script is printed once, under the call that caused it.
        ShadowLog.clear();
    }
}
