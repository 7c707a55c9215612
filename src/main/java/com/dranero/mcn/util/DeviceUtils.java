/*
 * Static helpers that read facts about the device and about this app's own package. They cover the
 * version code and name, ANDROID_ID, an IMEI-or-ANDROID_ID identifier, the wlan0 hardware address,
 * a comma-joined list of installed packages, the USB debugging setting and whether an su binary is
 * present. Each method stands alone and keeps no state. Lookups that can fail return a fixed value
 * (0, "", ANDROID_ID or 02:00:00:00:00:00) instead of throwing. getDeviceIMEI is the only method
 * that calls another, getAndroidId.
 */
package com.dranero.mcn.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * 设备与安装包信息
 */
public class DeviceUtils {

    public static int getCurrentVersionCode(Context context) {
        try {
            // Flag 0 asks for no extra package details; only versionCode is read from the result.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String getCurrentVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Null becomes "", so callers, including getDeviceIMEI, always get a non-null string.
        return androidId == null ? "" : androidId;
    }

    /**
     * IMEI；没有电话权限或系统不再开放时用 ANDROID_ID 代替
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceIMEI(Context context) {
        String imei = null;
        // getDeviceId is only tried when READ_PHONE_STATE is granted; otherwise imei stays null
        // and the ANDROID_ID fallback below applies.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    imei = tm.getDeviceId();
                }
            } catch (Exception e) {
                // Any exception from the telephony call is swallowed so that the ANDROID_ID
                // fallback still runs.
                e.printStackTrace();
            }
        }
        // isEmpty covers both null and "", so a blank IMEI also falls back to ANDROID_ID.
        if (TextUtils.isEmpty(imei)) {
            imei = getAndroidId(context);
        }
        return imei;
    }

    /**
     * wlan0 的MAC地址，取不到时为系统对应用返回的默认值 02:00:00:00:00:00
     */
    public static String getMacCommon(Context context) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                // Only the interface named wlan0 (compared case-insensitively) is looked at; every
                // other interface is skipped.
                if (!"wlan0".equalsIgnoreCase(networkInterface.getName())) {
                    continue;
                }
                byte[] mac = networkInterface.getHardwareAddress();
                // A wlan0 with no address ends the search at once, so the default value is
                // returned and later interfaces are not examined.
                if (mac == null || mac.length == 0) {
                    break;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // Each byte becomes two uppercase hex digits and a colon, e.g. bytes 0x0A,
                    // 0x1B give "0A:1B:"; the next step removes the trailing colon.
                    sb.append(String.format("%02X:", b));
                }
                sb.deleteCharAt(sb.length() - 1);
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when there is no wlan0, when its address is empty, or when enumeration throws.
        return "02:00:00:00:00:00";
    }

    /**
     * 已安装应用的包名，逗号分隔
     */
    public static String getAppList(Context context) {
        StringBuilder sb = new StringBuilder();
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : packages) {
            // A comma goes before every name except the first, so there is no leading or trailing
            // separator; with no packages the result is "".
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(info.packageName);
        }
        return sb.toString();
    }

    /**
     * 是否打开了USB调试
     */
    public static boolean isDebugMode(Context context) {
        // A missing setting defaults to 0 and counts as disabled; any positive value counts as
        // enabled.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) > 0;
    }

    /**
     * 常见位置是否有 su
     */
    public static boolean isRoot() {
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su",
                "/vendor/bin/su", "/su/bin/su", "/data/local/xbin/su", "/data/local/bin/su"};
        for (String path : paths) {
            // One existing path is enough to return true; only presence is checked, not whether
            // the file can run.
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
