package com.eldavo.thirdplatform;

/**
 * A local notification queued by the game: ThirdPlatform fills it, NotificationUtil schedules it.
 */
public class NotifyObject {
    /**
     * The id is also the request code, so two objects with equal ids replace each other.
     */
    public int id;
    public String title;
    public String text;
    public long time;               // in ms
    public boolean useDailyAlarm;   // repeat daily
    public Class activityClass;     // activity to open when tapped
    public int iconResId;
}
