/*
 * Formats millisecond timestamps with Chinese-locale patterns. It includes a chat-list label whose
 * detail depends on how recent the time is.
 */
package com.dranero.mcn.yunxin.uikit.common.util.sys;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    private static String format(long milliseconds, String pattern) {
        // A new SimpleDateFormat is built on every call, so no formatter state is shared between
        // threads. Times use the device's default time zone.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(milliseconds));
    }

    /**
     * 日期, 如 20190506
     */
    public static String getDateString(long milliseconds) {
        return format(milliseconds, "yyyyMMdd");
    }

    /**
     * 日期时间, 如 2019-05-06 12:30
     */
    public static String getDateString3(long milliseconds) {
        return format(milliseconds, "yyyy-MM-dd HH:mm");
    }

    /**
     * 日期, 如 2019-05-06
     */
    public static String getDateString4(long milliseconds) {
        return format(milliseconds, "yyyy-MM-dd");
    }

    /**
     * 消息列表的时间: 今天只显示时分, 其余显示月日时分, 不是今年的带上年份
     */
    public static String getTimeShowString(long milliseconds) {
        Date now = new Date();
        String today = format(now.getTime(), "yyyyMMdd");
        // Days are compared as yyyyMMdd strings, so a time just before last midnight already gets
        // the month-day form.
        if (today.equals(getDateString(milliseconds))) {
            return format(milliseconds, "HH:mm");
        }
        // Years are compared the same way; any time outside the current calendar year gets the
        // full year-month-day form.
        if (format(now.getTime(), "yyyy").equals(format(milliseconds, "yyyy"))) {
            return format(milliseconds, "M月d日 HH:mm");
        }
        return format(milliseconds, "yyyy年M月d日 HH:mm");
    }
}
