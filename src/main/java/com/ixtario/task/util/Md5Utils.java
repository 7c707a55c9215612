package com.ixtario.task.util;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class Md5Utils {
    public static boolean isNonEmptyFile(String path) {
        try {
            File file = new File(path);
            long size = file.length();
            return file.exists() && size > 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isMd5Mismatch(String path, String md5) {
        return !isNonEmptyFile(path) || md5OfFile(path).compareToIgnoreCase(md5) != 0;
    }

    public static String md5OfFile(String filename) {
        String value = null;
        if (filename == null || filename.length() <= 0) {
            return "";
        }

        byte[] buffer = new byte[1024];
        try {
            FileInputStream in = new FileInputStream(filename);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            int len = 0;
            while ((len = in.read(buffer)) > 0) {
                digest.update(buffer, 0, len);
            }
            in.close();
            value = toHexString(digest.digest());
        } catch (Exception e) {
            value = "";
            System.out.println("error");
        }
        return value;
    }

    public static String toHexString(byte[] b) {
        char[] result = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B',
                'C', 'D', 'E', 'F'};
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (byte aB : b) {
            sb.append(result[((aB & 0xf0) >>> 4)]);
            sb.append(result[(aB & 0x0f)]);
        }
        return sb.toString();
    }
}
