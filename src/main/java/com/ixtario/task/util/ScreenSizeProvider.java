/*
 * Static helpers that read the width or height in pixels from the context's current display
 * metrics on every call, caching nothing. The context must be non-null.
 */
package com.ixtario.task.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕宽高(像素)
 */
public class ScreenSizeProvider {

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
