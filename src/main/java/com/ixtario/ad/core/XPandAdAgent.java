/*
 * Holds all SDK configuration in public static fields shared across the process, so any class
 * reads or writes them without an instance. The getters only return the current values and exist
 * for just some of the fields. Nothing here validates or synchronizes, so the host must assign
 * these values before the SDK uses them. Unassigned ints stay 0 and appContext stays null.
 */
package com.ixtario.ad.core;

import android.content.Context;

/**
 * 广告 SDK 的进程级配置：上下文、app key、调试开关、服务器时间缓存，以及接入方布局里各广告视图的 id
 * （AdController.bindView 按这些 id 在广告容器中查找视图，为 0 的视图视为不存在）
 */
public final class XPandAdAgent {

    public static Context appContext;
    /**
     * Defaults to an empty string rather than null.
     */
    public static String appKey = "";
    public static boolean debug = false;
    public static boolean useTestServer = false;
    public static String fileProviderAuth;

    /**
     * 服务器时间(秒)与取得它时的本地时间(毫秒)，任一为 0 时重新向服务器获取
     */
    public static long serverTime = 0;
    public static long lastGetTime = 0;

    // 图片视图
    public static int mcsImage;
    public static int mcsIcon;
    public static int mcsImage1;
    public static int mcsImage2;
    public static int mcsImage3;
    // 文字视图
    public static int tcsTitle;
    public static int tcsSubtitle;
    public static int tcsDescription;
    public static int tcsAppName;
    public static int tcsPackageName;
    // 倒计时、跳过、关闭与广告标识
    public static int skipDelayProgress;
    public static int skipText;
    public static int skip;
    public static int closeBtn;
    public static int adFlag;

    public static Context getAppContext() {
        return appContext;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static boolean getDebug() {
        return debug;
    }

    public static boolean getUseTestServer() {
        return useTestServer;
    }

    public static long getServerTime() {
        return serverTime;
    }

    public static String getFileProviderAuth() {
        return fileProviderAuth;
    }
}
