/*
 * Follows local notifications from request to screen and back. pushNotification queues them,
 * pausing hands them to AlarmManager, firing a saved alarm intent into AlarmService posts one, and
 * resuming clears it. Robolectric's alarm and notification shadows record each step.
 */
package com.eldavo.thirdplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

import java.text.SimpleDateFormat;
import java.util.List;

public class NotificationTest extends BridgeTest {
    @Test
    public void queuedNotificationsAreScheduledOnPauseShownByTheAlarmAndClearedOnResume() throws Exception {
        startActivity();
        ThirdPlatform.pushNotification("daily", "Daily reward", "Come and collect it", "2030-01-01 09:00:00", true);
        ThirdPlatform.pushNotification("boss", "Boss", "A boss is near", "2030-01-02 10:30:00", false);
        // A time not in yyyy-MM-dd HH:mm:ss form is never scheduled.
        ThirdPlatform.pushNotification("bad", "Bad", "never scheduled", "tomorrow", false);
        // Same key as before: this entry replaces the first boss entry, so its title, text and
        // time are the ones scheduled.
        ThirdPlatform.pushNotification("boss", "Boss is back", "Fight it now", "2030-01-03 11:00:00", false);
        controller.pause();
        idle();

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        List<ScheduledAlarm> alarms = shadowOf(alarmManager).getScheduledAlarms();
        // Four requests give two alarms: the bad time is dropped and the repeated key is merged.
        assertEquals(2, alarms.size());
        // The order of the shadow's list isn't relied on: the alarm with a zero interval is the
        // one-shot boss alarm.
        ScheduledAlarm daily = alarms.get(0).getIntervalMs() == 0 ? alarms.get(1) : alarms.get(0);
        ScheduledAlarm boss = daily == alarms.get(0) ? alarms.get(1) : alarms.get(0);
        assertEquals(format.parse("2030-01-01 09:00:00").getTime(), daily.getTriggerAtMs());
        assertEquals(AlarmManager.INTERVAL_DAY, daily.getIntervalMs());
        assertEquals(format.parse("2030-01-03 11:00:00").getTime(), boss.getTriggerAtMs());

        // The alarm goes off: its intent starts AlarmService.
        Intent fired = shadowOf(boss.operation).getSavedIntent();
        // Starting the service with the saved intent is what firing the alarm does.
        Robolectric.buildService(AlarmService.class, fired).create().startCommand(0, 1);
        int id = fired.getIntExtra("id", -1);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
        Notification shown = notifications.getNotification(id);
        assertEquals("Boss is back", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Fight it now", shown.extras.getString(Notification.EXTRA_TEXT));
        // A tap opens AppActivity, which the alarm named by class name.
        assertEquals(AppActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        controller.resume();
        idle();
        // Resume clears all notifications, so the posted one is gone.
        assertNull(notifications.getNotification(id));
    }
}
