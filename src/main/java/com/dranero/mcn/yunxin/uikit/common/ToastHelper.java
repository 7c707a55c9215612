/*
 * Shows short or long toasts through one static Toast. show cancels whichever toast is held before
 * creating the next, so rapid calls replace each other instead of queueing.
 */
package com.dranero.mcn.yunxin.uikit.common;

import android.content.Context;
import android.widget.Toast;

/**
 * 同一时间只保留一个 Toast
 */
public class ToastHelper {

    private static Toast sToast;

    public static void showToast(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int stringId) {
        show(context, context.getString(stringId), Toast.LENGTH_SHORT);
    }

    public static void showToastLong(Context context, int stringId) {
        show(context, context.getString(stringId), Toast.LENGTH_LONG);
    }

    private static void show(Context context, String text, int duration) {
        if (sToast != null) {
            sToast.cancel();
        }
        // The application context keeps this long-lived static toast from holding a reference to
        // the caller's activity.
        sToast = Toast.makeText(context.getApplicationContext(), text, duration);
        sToast.show();
    }
}
