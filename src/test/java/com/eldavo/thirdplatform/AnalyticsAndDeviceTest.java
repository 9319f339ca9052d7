/*
 * Checks the analytics, device-info, clipboard, URL and date-picker bridges. Events go to
 * AppsFlyer or Umeng by name, and the test tells them apart by reading AppsFlyer's on-disk request
 * cache and the Umeng log tag. The other tests call a static ThirdPlatform helper and compare the
 * result with what Robolectric's shadows recorded.
 */
package com.eldavo.thirdplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.widget.DatePicker;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AnalyticsAndDeviceTest extends BridgeTest {
    /** AppsFlyer caches its requests on a worker thread: waits up to 10 s for these events. */
    private String appsFlyerCache(String... events) throws Exception {
        // Makes up to 201 reads with 200 sleeps of 50 ms between them. The cache text is rebuilt
        // on each pass because files keep arriving.
        for (int tries = 0; ; tries++) {
            StringBuilder cached = new StringBuilder();
            // listFiles gives null until the cache directory exists, which the loop reads as no
            // files.
            File[] requests = new File(activity.getFilesDir(), "AFRequestCache").listFiles();
            for (File request : requests == null ? new File[0] : requests) {
                cached.append(new String(Files.readAllBytes(request.toPath())));
            }
            boolean all = true;
            // A plain substring test, so an event name inside a longer one also counts.
            for (String event : events) all &= cached.indexOf(event) >= 0;
            // After the last try the text is returned anyway, so the assertions below show what
            // was cached.
            if (all || tries == 200) return cached.toString();
            Thread.sleep(50);
        }
    }

    @Test
    public void eventsGoToAppsFlyerOrUmengByName() throws Exception {
        startActivity();
        ThirdPlatform.event("AD_show_success");
        ThirdPlatform.eventWithParam("ADreward_show_success", "{\"placement\":\"Home\"}");
        ThirdPlatform.setLevel(7);
        ThirdPlatform.event("level_start");
        ThirdPlatform.eventValueWithParam("level_up", "{\"level\":3}", 5);
        ThirdPlatform.eventValue("level_end", 9);
        ThirdPlatform.eventWithParam("broken", "{not json");
        idle();

        String cached = appsFlyerCache("AD_show_success", "ADreward_show_success", "af_level_achieved");
        assertTrue(cached, cached.contains("ADreward_show_success") && cached.contains("Home"));
        // setLevel(7) shows up as af_level 7 in an af_level_achieved event. The escaped quotes
        // show that the values sit as a JSON string inside the cached JSON.
        assertTrue(cached, cached.contains("af_level_achieved") && cached.contains("\\\"af_level\\\":7"));
        // level_start goes to Umeng only.
        assertFalse(cached.contains("level_start"));
        // The malformed event is dropped: the Umeng log ends with the three before it.
        List<String> umeng = logged("Umeng");
        // Umeng lines give the params as a map, or null when there were none, then any value, as
        // the level_end line shows.
        assertEquals(Arrays.asList("event level_start", "event level_up {level=3} value 5", "event level_end null value 9"),
                umeng.subList(umeng.size() - 3, umeng.size()));
    }

    @Test
    public void deviceInfoFollowsTheDevice() {
        startActivity();
        assertEquals(Build.MODEL, ThirdPlatform.getDeviceModel());
        assertEquals(Build.BRAND, ThirdPlatform.getDeviceBrand());
        assertEquals(Build.VERSION.RELEASE, ThirdPlatform.getSystemVersion());
        // No advertising id is expected here, so the result is the empty string.
        assertEquals("", ThirdPlatform.getGAID());
        assertTrue(ThirdPlatform.isNetworkConnected());
        // Removing the active network must flip the answer, so the check reads the current state.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(ThirdPlatform.isNetworkConnected());
    }

    @Test
    public void clipboardAndUrl() {
        startActivity();
        ThirdPlatform.setClipBoard("invite code 42");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        ThirdPlatform.openURL("https://example.org/help");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("https://example.org/help"), started.getData());
    }

    @Test
    public void datePickerTellsTheGameTheChosenDate() {
        startActivity();
        emitted();
        ThirdPlatform.openDatePickerDialog(2024, 1, 29);
        idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        DatePicker picker = dialog.getDatePicker();
        // The dialog opens on the numbers as given, so month 1 is DatePicker's zero-based month.
        assertEquals(Arrays.asList(2024, 1, 29), Arrays.asList(picker.getYear(), picker.getMonth(), picker.getDayOfMonth()));

        dialog.updateDate(2025, 11, 31);
        dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        idle();
        // The chosen date reaches the game as one event carrying an object literal, with the month
        // still zero-based.
        assertEquals(Collections.singletonList("cc.director.emit('datePickerChanged', {year:2025,monthOfYear:11,dayOfMonth:31});"), emitted());
    }
}
