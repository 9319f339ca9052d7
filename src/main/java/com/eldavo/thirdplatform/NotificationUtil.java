/*
 * Turns each queued NotifyObject into an AlarmManager alarm whose PendingIntent starts
 * AlarmService with the object's fields as extras, and cancels all of the app's shown
 * notifications on request. The EXTRA_ names are what AlarmService reads back, so both sides must
 * change together.
 */
package com.eldavo.thirdplatform;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.util.Map;

/**
 * Hands queued notifications to AlarmManager; each alarm starts AlarmService, which shows it.
 */
public class NotificationUtil {
    static final String EXTRA_ID = "id";
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_MESSAGE = "message";
    static final String EXTRA_ICON = "icon";
    static final String EXTRA_ACTIVITY = "activity";

    public static void notifyByAlarm(Context context, Map<String, NotifyObject> notifyObjectMap) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Map keys play no part. Two entries with the same id share one PendingIntent, because
        // extras don't make intents distinct, so the later one in iteration order replaces the
        // earlier alarm.
        for (NotifyObject notifyObj : notifyObjectMap.values()) {
            Intent intent = new Intent(context, AlarmService.class);
            intent.putExtra(EXTRA_ID, notifyObj.id);
            intent.putExtra(EXTRA_TITLE, notifyObj.title);
            intent.putExtra(EXTRA_MESSAGE, notifyObj.text);
            intent.putExtra(EXTRA_ICON, notifyObj.iconResId);
            intent.putExtra(EXTRA_ACTIVITY, notifyObj.activityClass.getName());
            // The request code is the id, so each notification keeps an alarm of its own.
            int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            // From API 26 the alarm must start the service in the foreground, and AlarmService
            // calls startForeground to match.
            PendingIntent operation = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? PendingIntent.getForegroundService(context, notifyObj.id, intent, flags)
                    : PendingIntent.getService(context, notifyObj.id, intent, flags);
            if (notifyObj.useDailyAlarm) {
                // With RTC_WAKEUP, time is wall-clock epoch milliseconds and the alarm wakes the
                // device; it then repeats once a day.
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, notifyObj.time, AlarmManager.INTERVAL_DAY, operation);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, notifyObj.time, operation);
            }
            Log.i("NotificationUtil", "notifyByAlarm " + notifyObj.id + " " + notifyObj.title + " " + notifyObj.time);
        }
    }

    public static void clearAllNotifyMsg(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Scheduled alarms stay; only the notifications already shown are removed.
        notificationManager.cancelAll();
    }
}
