/*
 * Miscellaneous app-level helpers built on the package manager and system services: channel
 * metadata, the debug flag, process names, soft-keyboard control, a WeChat install check, and page
 * jumps. A page jump turns a page name into an Intent through FunJumpUtils and starts it.
 */
package com.dranero.mcn.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dranero.mcn.McnApplication;
import com.dranero.mcn.util.jump.FunJumpUtils;

import java.util.Map;

/**
 * 应用级的杂项工具
 */
public class Utils {

    /**
     * 渠道名，来自 AndroidManifest 的 meta-data "UMENG_CHANNEL"；没有配置时为空串
     */
    public static String getAppChannel() {
        try {
            Context context = McnApplication.getApplication();
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                // metaData.get returns the raw value, so a channel stored as a number is turned
                // into text with toString.
                Object channel = info.metaData.get("UMENG_CHANNEL");
                if (channel != null) {
                    return channel.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also reached on lookup errors, so callers get "" instead of an exception.
        return "";
    }

    /**
     * 是否debug包(android:debuggable)
     */
    public static boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // Reads the debuggable bit from the flags; any error counts as a release build.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 进程名，取不到时返回 null
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            // Scans the running processes for the pid. When there is no match or the list is
            // unavailable, it falls back to McnApplication.getProcessName.
            for (ActivityManager.RunningAppProcessInfo processInfo : am.getRunningAppProcesses()) {
                if (processInfo.pid == pid) {
                    return processInfo.processName;
                }
            }
        }
        return McnApplication.getProcessName(pid);
    }

    public static void showSoftInput(Context context, View view) {
        // Focus is requested first, because SHOW_IMPLICIT acts on the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the view's window token, so the view must be attached to a window.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 是否安装了微信
     */
    public static boolean isWxInstall(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which maps
            // to false.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 按页面名跳转(页面名与参数的解析见 FunJumpUtils)
     */
    public static void jumpTargetPage(Context context, String pageName, Map<String, Object> extData) {
        // A null Intent, such as one for an unknown page, does nothing.
        Intent intent = FunJumpUtils.getTargetIntent(context, pageName, extData);
        if (intent != null) {
            if (!(context instanceof Activity)) {
                // Starting an Activity from a non-Activity context requires NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
