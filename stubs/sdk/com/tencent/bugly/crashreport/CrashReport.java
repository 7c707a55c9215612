/* Stand-in for the Tencent Bugly crash-report SDK (not served): keeps the strategy and user id
 * in memory and logs what would be reported; nothing is uploaded. */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    private static final String TAG = "CrashReport";
    private static UserStrategy strategy;
    private static String appId;
    private static String userId;
    private static boolean developmentDevice;

    public static void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) {
        developmentDevice = isDevelopmentDevice;
    }

    /**
     * Only stores the values and logs them; unlike Bugly, no crash handler is installed, so
     * crashes are neither caught nor reported.
     */
    public static void initCrashReport(Context context, String id, boolean debug, UserStrategy userStrategy) {
        appId = id;
        strategy = userStrategy;
        Log.d(TAG, "init appId=" + id + " debug=" + debug + " dev=" + developmentDevice
                + (userStrategy != null ? " channel=" + userStrategy.appChannel
                + " version=" + userStrategy.appVersion : ""));
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static class UserStrategy {
        String appChannel;
        String appVersion;
        String appPackageName;
        boolean uploadProcess = true;

        public UserStrategy(Context context) {
        }

        public UserStrategy setAppChannel(String channel) {
            appChannel = channel;
            return this;
        }

        public UserStrategy setAppVersion(String version) {
            appVersion = version;
            return this;
        }

        public UserStrategy setAppPackageName(String packageName) {
            appPackageName = packageName;
            return this;
        }

        public UserStrategy setUploadProcess(boolean upload) {
            uploadProcess = upload;
            return this;
        }
    }
}
