package com.ixtario.task.util;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.RequiresApi;

import java.util.Collections;
import java.util.List;

public class UsageUtils {
    public static int getUidForPackage(Context ctx, String pkgName) {
        try {
            ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(pkgName, 0);
            if (info != null) {
                return info.uid;
            }
        } catch (Exception e) {}
        return -1;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    public static String getLastUsedPackage(Context ctx, long forwardBack) {
        long endTime = System.currentTimeMillis();
        long beginTime = endTime - forwardBack;
        String result = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager usage_stats_manager = (UsageStatsManager)
                    ctx.getSystemService("usagestats");
            List<UsageStats> usageStatsList = usage_stats_manager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, beginTime, endTime);
            if (usageStatsList == null || usageStatsList.size() == 0) return result;
            Collections.sort(usageStatsList, new LastUsedComparator());
            result = usageStatsList.get(0).getPackageName();
        }
        return result;
    }

    /**
     * Returns true unless usage-stats access is allowed for this app.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static boolean lacksUsageStatsPermission(Context ctx) {
        boolean lacking = true;
        try {
            PackageManager packageManager = ctx.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) ctx.getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid, applicationInfo.packageName);
            lacking = (mode != AppOpsManager.MODE_ALLOWED);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return lacking;
    }

    public static boolean hasRunningServiceForUid(Context ctx, int uid) {
        ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services.size() > 0) {
            for (ActivityManager.RunningServiceInfo info : services) {
                if (uid == info.uid) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isAppInForeground(Context ctx, String pkgName, long forwardBack) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            int uid = getUidForPackage(ctx, pkgName);
            if (uid > 0) {
                int state = getTaskForegroundState(ctx, pkgName);
                return STATE_FOREGROUND == state
                        || (STATE_EMPTY == state && hasRunningServiceForUid(ctx, uid));
            }
            return false;
        } else {
            TaskLogger.info("Last used pkg:" + getLastUsedPackage(ctx, forwardBack));
            return getLastUsedPackage(ctx, forwardBack).equals(pkgName);
        }
    }

    private static final int STATE_FOREGROUND = 0;
    private static final int STATE_BACKGROUND = 1;
    private static final int STATE_EMPTY = 2;

    public static int getTaskForegroundState(Context ctx, String pkgName) {
        ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks =
                manager.getRunningTasks(1);
        if (tasks .size() > 0) {
            for (ActivityManager.RunningTaskInfo info: tasks) {
                if (info.baseActivity.getPackageName().equals(pkgName)) {
                    return STATE_FOREGROUND;
                }
            }
            for (ActivityManager.RunningTaskInfo info: tasks) {
                if (info.baseActivity.getPackageName().equals(ctx.getPackageName())) {
                    return STATE_EMPTY;
                }
            }
            return STATE_BACKGROUND;
        }
        return STATE_BACKGROUND;
    }
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void openUsageAccessSettings(Context ctx) {
        Intent intent = new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }
}
