/*
 * Checks start-up, pause and resume. init puts a visible splash on top of the content, starts
 * AlarmService, which must reach the foreground, and asks for storage permissions.
 * ThirdPlatform.start then hides the splash, and pause and resume each send the game one event.
 */
package com.eldavo.thirdplatform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

public class StartTest extends BridgeTest {
    @Test
    public void startRunsInitAndStartHidesTheSplash() {
        startActivity();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The splash is the content view's last child, so it is drawn over the game.
        View splash = content.getChildAt(content.getChildCount() - 1);
        assertTrue(splash instanceof ImageView);
        assertEquals(View.VISIBLE, splash.getVisibility());
        // The service that init started must be AlarmService.
        Intent service = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(AlarmService.class.getName(), service.getComponent().getClassName());
        // Started with startForegroundService, it must go to the foreground.
        AlarmService started = Robolectric.buildService(AlarmService.class, service).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(started).getLastForegroundNotification());
        // Read and write storage are asked for in one request, in that order.
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        ThirdPlatform.start();
        idle();
        // With GONE, the splash also stops taking layout space.
        assertEquals(View.GONE, splash.getVisibility());
    }

    @Test
    public void storagePermissionIsAskedFromApi23() {
        // Runs init as on API 25; a permission request must still be made.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        startActivity();
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void pauseAndResumeTellTheGame() {
        startActivity();
        emitted();
        controller.pause();
        idle();
        // One event for each lifecycle step.
        assertEquals(Arrays.asList("cc.director.emit('onAndroidHide');"), emitted());
        controller.resume();
        idle();
        assertEquals(Arrays.asList("cc.director.emit('onAndroidShow');"), emitted());
    }
}
