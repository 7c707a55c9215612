/*
 * Forwards statistics events to an optional analytics manager class found by name at run time, so
 * this code runs whether or not that class is present. Every call first checks that the class
 * loads, then looks up the target method by reflection and invokes it. init also sends an INIT
 * event carrying the package name, and the report methods send fixed event names with the caller's
 * map.
 */
package com.vallavan.lib.leto.statistics;

import android.content.Context;

import com.vallavan.lib.leto.trace.LetoTrace;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 友盟统计辅助工具类
 */
public class StatisticsHelper {

    public static final String TAG = "a";

    /**
     * Changing this name redirects every lookup. A null name makes isSupported return false
     * through the caught NullPointerException.
     */
    public static String managerClassName = "com.leto.game.statistics.umeng.UMengManager";

    public static void init(Context context) {
        if (isSupported()) {
            try {
                Class<?> clz = Class.forName(managerClassName);
                Method mid = clz.getMethod("init", Context.class);
                mid.invoke(clz, context);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        Map<String, String> params = new HashMap<>();
        params.put("PACKAGE_NAME", context.getPackageName());
        sendEvent(context, "INIT", params);
    }

    public static void reportDownload(Context context, Map<String, String> params) {
        sendEvent(context, "LETO_GAME_DOWNLOAD", params);
    }

    public static void reportSwitch(Context context, Map<String, String> params) {
        sendEvent(context, "LETO_GAME_SWITCH", params);
    }

    public static boolean isSupported() {
        try {
            Class.forName(managerClassName);
            return true;
        } catch (ClassNotFoundException e) {
            LetoTrace.w("Leto", "unsupport umeng statistic");
        } catch (NullPointerException e) {
        }
        return false;
    }

    public static void sendEvent(Context context, String name, Map<String, String> params) {
        if (!isSupported()) {
            LetoTrace.d(TAG, "the sdk version isnot support umeng!");
            return;
        }
        try {
            Class<?> clz = Class.forName(managerClassName);
            Method mid = clz.getMethod("sentEvent", Context.class, String.class, Map.class);
            // Any reflective failure, including a missing sentEvent method, is swallowed, so the
            // event is dropped without a log.
            mid.invoke(clz, context, name, params);
        } catch (Throwable e) {
        }
    }
}
