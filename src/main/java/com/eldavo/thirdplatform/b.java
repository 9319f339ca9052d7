package com.eldavo.thirdplatform;

/**
 * A local notification queued by the game: ThirdPlatform fills it, NotificationUtil schedules it.
 */
public class b {
    public int a;       // id
    public String b;    // title
    public String d;    // message
    public long f;      // time in ms
    public boolean g;   // repeat daily
    public Class i;     // activity to open when tapped
    public int j;       // icon resource
}
