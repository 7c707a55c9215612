/* Stand-in for the Umeng analytics SDK (not served): page and event calls go to the log only. */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";
    private static String profileId;

    public enum PageMode {
        AUTO, MANUAL
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void setCatchUncaughtExceptions(boolean enable) {
    }

    /**
     * Only logs the event with the signed-in profile; the Umeng SDK stores and uploads it.
     */
    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        Log.d(TAG, "event " + eventId + " profile=" + profileId + " " + params);
    }

    public static void onProfileSignIn(String provider, String id) {
        profileId = provider + ":" + id;
    }

    public static void onProfileSignOff() {
        profileId = null;
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
