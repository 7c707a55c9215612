/*
 * Formats timestamps with SimpleDateFormat, shifts dates by days and sets a day's hour through
 * Calendar, and turns ages and counts into short display text. All methods use the default locale
 * and time zone, and each call builds its own formatter or Calendar, so no state is shared between
 * calls.
 */
package com.dranero.mcn.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化与计算
 */
public class DateUtils {

    public static final String DATE_FORMAT_DATE = "yyyy-MM-dd";
    public static final String DATE_FORMAT_MONTH_24H = "MM月dd日 HH:mm";
    public static final String DATE_FORMAT_DEFAULT_24H = "yyyy-MM-dd HH:mm:ss";

    /**
     * Durations in milliseconds that dynamicTime compares against.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * 当前时间按 pattern 格式化
     */
    public static String formatNow(String pattern) {
        return formartDate(System.currentTimeMillis(), pattern);
    }

    /**
     * 毫秒时间戳按 pattern 格式化
     */
    public static String formartDate(long time, String pattern) {
        // A new SimpleDateFormat on each call means no formatter instance is shared between
        // threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * 从现在起 days 天后的时间，按 pattern 格式化
     */
    public static String plusDay(int days, String pattern) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add carries over month and year, e.g. January 31 plus one day gives February 1.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * date 加 days 天
     */
    public static Date plusDate(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /**
     * date 当天 hour 点整的毫秒时间戳
     */
    public static long getTimeByDateAndHour(Date date, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Uses the default time zone; with the default lenient Calendar, hour 24 rolls to midnight
        // of the next day.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 发布时间展示：刚刚 / N分钟前 / N小时前 / N天前(7天内) / 日期
     */
    public static String dynamicTime(long time) {
        // A time in the future gives a negative diff, which is below MINUTE and shows "刚刚".
        long diff = System.currentTimeMillis() - time;
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 7 * DAY) {
            // Whole days are truncated, e.g. 6.9 days gives "6天前"; seven days or more falls
            // through to the yyyy-MM-dd date.
            return diff / DAY + "天前";
        }
        return formartDate(time, DATE_FORMAT_DATE);
    }

    /**
     * 数量展示：不足1万原样，否则以"w"为单位保留1位小数，如 12345 -> "1.2w"
     */
    public static String int2w(int num) {
        if (num < 10000) {
            return String.valueOf(num);
        }
        // Rounds half up to one decimal, e.g. 12345 gives "1.2w" and 15500 gives "1.6w"; 9999 and
        // any negative number are returned as they are.
        return new BigDecimal(num).divide(new BigDecimal(10000), 1, RoundingMode.HALF_UP).toPlainString() + "w";
    }
}
