/*
 * Caches screen size and density in static fields. init fills them from an app context; otherwise
 * they are read lazily from the system metrics on first use. Width always holds the shorter side
 * and height the longer, so values do not change with orientation.
 */
package com.dranero.mcn.yunxin.uikit.common.util.sys;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸. init 之前用系统的 DisplayMetrics.
 */
public class ScreenUtil {

    public static int screenWidth;
    public static int screenHeight;
    public static float density;

    public static void init(Context context) {
        readMetrics(context.getResources().getDisplayMetrics());
    }

    private static void ensure() {
        // A zero width marks the fields as not read yet, so the getters work even before init.
        if (screenWidth == 0) {
            readMetrics(Resources.getSystem().getDisplayMetrics());
        }
    }

    private static void readMetrics(DisplayMetrics dm) {
        screenWidth = Math.min(dm.widthPixels, dm.heightPixels);
        screenHeight = Math.max(dm.widthPixels, dm.heightPixels);
        density = dm.density;
    }

    public static int dip2px(float dipValue) {
        ensure();
        // Rounds to the nearest pixel: 10 dip at density 2.75 gives 27.5 + 0.5, which truncates to
        // 28.
        return (int) (dipValue * density + 0.5f);
    }

    public static int getDisplayWidth() {
        ensure();
        return screenWidth;
    }

    public static int getDisplayHeight() {
        ensure();
        return screenHeight;
    }
}
