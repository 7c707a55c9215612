/*
 * Stateless helpers for formatting and parsing. Money moves between fen and yuan through
 * BigDecimal with half-up rounding. Most parsers turn bad input into a default value instead of
 * throwing; yuan2FenGetString and getAgeByBirth are the exceptions. A shared Jackson mapper
 * converts objects to and from JSON and returns null on failure.
 */
package com.dranero.mcn.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串、金额(分/元)、json 相关的工具
 */
public class StringUtils {

    /**
     * Ignores unknown JSON fields, so jsonStrToObject accepts input with extra keys.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /**
     * null 或长度为0
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * 加载提示的后缀：debug包里带上调用处的名字，方便区分是哪里弹的加载框；正式包为空
     */
    public static String getSimpleStr(String str) {
        // Controlled by LogUtils.isDebug. In release builds, or for empty input, the suffix is "".
        if (LogUtils.isDebug && !isEmpty(str)) {
            return "(" + str + ")";
        }
        return "";
    }

    /**
     * 经纬度保留6位小数(四舍五入)；空值或非数字原样返回
     */
    public static String getLatOrLonRetainSix(String latOrLon) {
        if (isEmpty(latOrLon)) {
            return latOrLon;
        }
        try {
            // Trims first, then rounds half up: "116.3974125" becomes "116.397413". Scale 6 also
            // pads, so "30" becomes "30.000000".
            return new BigDecimal(latOrLon.trim()).setScale(6, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return latOrLon;
        }
    }

    /**
     * 字数展示：不足1万直接显示，否则以"万字"为单位保留1位小数
     */
    public static String caculateWords(int words) {
        // For example, 9999 gives "9999字".
        if (words < 10000) {
            return words + "字";
        }
        // Divides to one decimal, half up: 12345 gives "1.2万字", 15000 gives "1.5万字", and 10000
        // gives "1.0万字".
        return new BigDecimal(words).divide(new BigDecimal(10000), 1, RoundingMode.HALF_UP).toPlainString() + "万字";
    }

    /**
     * 群名只能由字母、数字、中文组成(长度由调用方另外检查)
     */
    public static boolean checkTeamName(String name) {
        if (isEmpty(name)) {
            return false;
        }
        return name.matches("^[a-zA-Z0-9\\u4e00-\\u9fa5]+$");
    }

    /**
     * 分 -> 元，固定两位小数，如 150 -> "1.50"
     */
    public static String fen2YuanGetString(int fen) {
        return fen2YuanGetBigDecimal(fen).toPlainString();
    }

    /**
     * 分 -> 元
     */
    public static BigDecimal fen2YuanGetBigDecimal(int fen) {
        // BigDecimal division at scale 2 avoids floating-point error. For example, -5 gives -0.05.
        return new BigDecimal(fen).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
    }

    /**
     * 元(字符串) -> 分，如 "1.5" -> 150；非数字时抛 NumberFormatException
     */
    public static int yuan2FenGetString(String yuan) {
        // Multiplies, then rounds to whole fen: "1.005" becomes 100.5, which rounds to 101.
        return new BigDecimal(yuan.trim()).multiply(new BigDecimal(100))
                .setScale(0, RoundingMode.HALF_UP).intValue();
    }

    /**
     * 保留 digits 位小数(四舍五入)，如 (1.5, 1) -> "1.5"，(3, 2) -> "3.00"
     */
    public static String keepTwoDecimalDigits(double value, int digits) {
        // BigDecimal.valueOf starts from the double's shortest decimal text, so 2.675 with 2
        // digits gives "2.68".
        return BigDecimal.valueOf(value).setScale(digits, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 字符串转整数，空或非数字返回0
     */
    public static int stringToInt(String str) {
        if (isEmpty(str)) {
            return 0;
        }
        try {
            // Only whole numbers parse: "12.5", or a value beyond the int range, gives 0.
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 两个数字字符串比较：first 大于 second 时返回 true；任一不是数字时返回 false
     */
    public static boolean compareStringNumber(String first, String second) {
        try {
            // Compares numerically, so "10" beats "9", while "1.0" and "1" are equal and give
            // false. Null input is caught and gives false.
            return new BigDecimal(first.trim()).compareTo(new BigDecimal(second.trim())) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 秒数 -> 倒计时文本："mm:ss"，超过1小时为 "HH:mm:ss"
     */
    public static String formatTime(int seconds) {
        // Negative input shows as "00:00".
        if (seconds < 0) {
            seconds = 0;
        }
        // For example, 3725 gives hour 1, minute 2 and second 5, shown as "01:02:05"; 125 gives
        // "02:05".
        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        if (hour > 0) {
            return String.format("%02d:%02d:%02d", hour, minute, second);
        }
        return String.format("%02d:%02d", minute, second);
    }

    /**
     * 按生日(毫秒时间戳)计算周岁；生日晚于现在时抛 IllegalArgumentException
     */
    public static int getAgeByBirth(long birthday) {
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(birthday);
        if (birth.after(now)) {
            throw new IllegalArgumentException("The birthday is after now");
        }
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // Subtracts one when this year's birthday has not yet come. Born on month 6, day 10, and
        // checked 24 years later on month 6, day 9: 24 - 1 = 23.
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /**
     * 把文字中的数字(金额、天数等)标红
     */
    public static SpannableString setHeightLight(String text) {
        if (isEmpty(text)) {
            // Empty input gives null rather than an empty span.
            return null;
        }
        SpannableString spannableString = new SpannableString(text);
        // Matches integers and decimals such as "3" or "2.50". Each match gets its own span, so
        // "1.5元，7天" gets two.
        Matcher matcher = Pattern.compile("\\d+(\\.\\d+)?").matcher(text);
        while (matcher.find()) {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FC2A41")),
                    matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * 对象转json，失败返回 null
     */
    public static String ObjectToJsonStr(Object object) {
        try {
            return MAPPER.writeValueAsString(object);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * json转对象，失败返回 null
     */
    public static <T> T jsonStrToObject(String json, Class<T> clazz) {
        try {
            return MAPPER.readValue(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
