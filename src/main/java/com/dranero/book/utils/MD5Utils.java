/*
 * Returns the MD5 of a string as hex text, either the full 32-character form or the middle 16
 * characters of it.
 */
package com.dranero.book.utils;

import com.ixtario.task.util.Util;

/**
 * 字符串 MD5（小写十六进制）。摘要本身用 com.ixtario.task.util.Util.md5，结果相同。
 */
public class MD5Utils {

    /**
     * 32 位 MD5
     */
    public static String strToMd5By32(String str) {
        return Util.md5(str);
    }

    /**
     * 16 位 MD5：32 位结果的第 9 到第 24 位
     */
    public static String strToMd5By16(String str) {
        return strToMd5By32(str).substring(8, 24);
    }
}
