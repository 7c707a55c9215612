/*
 * Writes to android.util.Log; debug output appears only after setOpenLog(true), and error output
 * is always written.
 */
package sdk.shared.base.log;

import android.util.Log;

/**
 * SDK 公共日志，开关由 SdkManager.setIsOpenLog 控制，错误日志始终输出。
 */
public class Logger {

    /**
     * Static, so one switch is shared by every caller in the process, and it starts off.
     */
    private static boolean isOpenLog = false;

    public static void setOpenLog(boolean openLog) {
        isOpenLog = openLog;
    }

    public static void debug(String tag, String msg) {
        if (isOpenLog) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
