package com.eldavo.thirdplatform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;

import java.util.Arrays;

public class StartTest extends BridgeTest {
    @Test
    public void startRunsInitAndStartHidesTheSplash() {
        startActivity();
        ViewGroup content = activity.findViewById(android.R.id.content);
        View splash = content.getChildAt(content.getChildCount() - 1);
        assertTrue(splash instanceof ImageView);
        assertEquals(View.VISIBLE, splash.getVisibility());
        assertEquals(AlarmService.class.getName(), shadowOf(activity.getApplication()).getNextStartedService().getComponent().getClassName());
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        ThirdPlatform.start();
        idle();
        assertEquals(View.GONE, splash.getVisibility());
    }

    @Test
    public void pauseAndResumeTellTheGame() {
        startActivity();
        emitted();
        controller.pause();
        idle();
        assertEquals(Arrays.asList("cc.director.emit('onAndroidHide');"), emitted());
        controller.resume();
        idle();
        assertEquals(Arrays.asList("cc.director.emit('onAndroidShow');"), emitted());
    }
}
