/*
 * Provides an MD5 hex helper and a launcher that opens DetailActivity for an ad url.
 */
package com.dranero.mcn.assdk.myplay;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.security.MessageDigest;

public class PlayMeUtil {

    /**
     * Returns the MD5 of the string's default-charset bytes as 32 lowercase hex characters, or
     * null on any exception, including a null string.
     */
    public static final String encrypt(String string) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

        char[] charArray1;
        try {
            byte[] btInput = string.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得摘要
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            int j = md.length;
            char[] str = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // Each byte gives two digits, high nibble first, so byte 0xab (-85) maps to a then
                // b; the mask drops the sign bits that >>> keeps from the int promotion.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            charArray1 = str;
        } catch (Exception e) {
            return null;
        }
        return new String(charArray1);
    }

    public static void openAdDetail(Context context, String cid, String url) {
        if (!TextUtils.isEmpty(url) && context != null) {
            Intent intent = new Intent(context, DetailActivity.class);
            // Appends the SDK flags with &, so url is expected to carry a query string already;
            // nothing starts when url is empty or context is null.
            intent.putExtra("url", url + "&issdk=1" + "&sdkver=" + "1.0");
            intent.putExtra("cid", cid);
            context.startActivity(intent);
        }
    }

}
