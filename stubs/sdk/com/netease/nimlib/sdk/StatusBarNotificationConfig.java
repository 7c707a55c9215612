/* Stand-in for the NetEase NIM SDK (not served): an in-memory IM, see com.netease.nimlib.server.NimServer. */
package com.netease.nimlib.sdk;

/** Status-bar notification settings (held only; the stand-in posts no notifications). */
public class StatusBarNotificationConfig {
    public Class<? extends android.app.Activity> notificationEntrance;
    public int notificationSmallIconId;
    public int ledARGB = -1;
    public int ledOnMs = -1;
    public int ledOffMs = -1;
    public String notificationSound;
}
