/*
 * Checks one runtime permission through ContextCompat and returns true only for
 * PERMISSION_GRANTED; it never asks the user.
 */
package com.dranero.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 权限检查
 */
public class RxPermissionsUtils {

    /**
     * 权限是否已授予
     */
    public static boolean checkPermissionsIsGranted2(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
