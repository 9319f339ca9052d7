/*
 * Every start creates the notification channel on API 26 and up and enters the foreground. Only an
 * intent with a title extra then posts a notification built from its extras, and tapping it opens
 * the activity the intent names. The extra names are the ones NotificationUtil writes, and
 * newBuilder gives both notifications the same channel.
 */
package com.eldavo.thirdplatform;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.eldavo.killmonster.R;

/**
 * Started by init as a foreground service, and by each alarm that NotificationUtil sets: an
 * alarm's intent carries the notification to post.
 */
public class AlarmService extends Service {
    /**
     * Channel shared by the foreground notification and every posted one.
     */
    private static final String CHANNEL_ID = "notification";
    private static final int FOREGROUND_ID = -1;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Both ways in are startForegroundService calls from API 26, so each one goes to the
        // foreground as Android requires.
        startForeground(FOREGROUND_ID, newBuilder(R.mipmap.ic_launcher).setContentTitle(getString(R.string.app_name)).build());
        // A start without a title, or a null intent after a sticky restart, stops after the
        // foreground step.
        if (intent != null && intent.hasExtra(NotificationUtil.EXTRA_TITLE)) {
            // The id is both the notification id and the request code. As the notification id, a
            // later notification with the same id replaces this one; as the request code,
            // FLAG_UPDATE_CURRENT refreshes that id's tap intent instead of adding another.
            int id = intent.getIntExtra(NotificationUtil.EXTRA_ID, 0);
            Intent open = new Intent().setClassName(this, intent.getStringExtra(NotificationUtil.EXTRA_ACTIVITY));
            // NEW_TASK is required to start an activity from a service context.
            open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent contentIntent = PendingIntent.getActivity(this, id, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            notificationManager.notify(id, newBuilder(intent.getIntExtra(NotificationUtil.EXTRA_ICON, R.mipmap.ic_launcher))
                    .setContentTitle(intent.getStringExtra(NotificationUtil.EXTRA_TITLE))
                    .setContentText(intent.getStringExtra(NotificationUtil.EXTRA_MESSAGE))
                    .setContentIntent(contentIntent)
                    .setAutoCancel(true)
                    .build());
        }
        // Sticky: the system may restart the service after killing it, and then delivers a null
        // intent.
        return START_STICKY;
    }

    private Notification.Builder newBuilder(int icon) {
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Notification.Builder(this, CHANNEL_ID) : new Notification.Builder(this);
        return builder.setSmallIcon(icon);
    }
}
