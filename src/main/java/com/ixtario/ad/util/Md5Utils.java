/*
 * Computes a file's MD5 as 32 uppercase hex characters and compares it with an expected value.
 * isMd5Mismatch treats a missing or empty file as a mismatch before hashing. fileMd5 returns an
 * empty string for a null or empty name or any read error, and that empty hash mismatches any
 * non-empty expected value.
 */
package com.ixtario.ad.util;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class Md5Utils {
    public static String fileMd5(String filename) {
        if (null == filename || filename.length() <= 0) {
            return "";
        }
        byte[] filebytes = new byte[1024];
        int length = -1;
        try {
            FileInputStream fis = new FileInputStream((filename));
            MessageDigest md = MessageDigest.getInstance("MD5");
            // 读取内容
            while ((length = fis.read(filebytes)) > 0) {
                // Only the bytes actually read are fed to the digest; the loop reads 1024-byte
                // chunks until read returns -1.
                md.update(filebytes, 0, length);
            }
            // 关闭文件流
            fis.close();
            // 获取最终的MessageDigest
            byte[] digest = md.digest();
            // 拿到结果，也是字节数组，包含16个元素
            // 转换为16进制
            return bytesToHex(digest);
        } catch (Exception e) {
            System.out.println("error");
        }
        return "";
    }

    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = {
                '0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'A', 'B',
                'C', 'D', 'E', 'F'
        };
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // High nibble first, then low nibble: byte 0x3C gives '3' then 'C'. Masking with 0xf0
            // before shifting drops the sign bits of negative bytes, so 0xFF gives 'F','F'.
            sb.append(hexChars[(b & 0xf0) >>> 4]);
            sb.append(hexChars[b & 0xf]);
        }
        return sb.toString();
    }

    /*
    * 比较文件的MD5值是否一致
    * 返回true为md5不一致
    * 返回false为md5一致
    * */
    public static boolean isMd5Mismatch(String s, String md5) {
        if (!isFileValid(s)) {
            return true;
        }
        String MD5 = fileMd5(s);
        // An empty hash from a read failure compares unequal to any non-empty md5, so it counts as
        // a mismatch.
        return MD5.compareToIgnoreCase(md5) != 0;
    }

    public static boolean isFileValid(String filePath) {
        try {
            File f = new File(filePath);
            long length = f.length();
            // File.length returns 0 for a missing file, so both a missing and an empty file are
            // reported invalid.
            if (!f.exists() || length <= 0) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }
}
