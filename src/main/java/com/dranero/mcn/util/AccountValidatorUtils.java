/*
 * Static checks for mainland mobile numbers and ID card numbers; both return false for null and
 * require the whole string to match the regex constants.
 */
package com.dranero.mcn.util;

import java.util.regex.Pattern;

/**
 * 账号格式校验
 */
public class AccountValidatorUtils {

    /**
     * 大陆手机号：1开头的11位数字，第二位 3-9
     */
    public static final String REGEX_MOBILE = "^1[3-9]\\d{9}$";

    /**
     * 身份证号：15位数字，或18位(最后一位可为X)
     */
    public static final String REGEX_ID_CARD = "(^\\d{15}$)|(^\\d{17}([0-9]|X|x)$)";

    public static boolean isMobile(String mobile) {
        return mobile != null && Pattern.matches(REGEX_MOBILE, mobile);
    }

    public static boolean isIDCard(String idCard) {
        // For example 15 digits pass, 17 digits followed by x or X pass, and 16 digits fail.
        return idCard != null && Pattern.matches(REGEX_ID_CARD, idCard);
    }
}
