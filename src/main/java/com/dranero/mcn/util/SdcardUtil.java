/*
 * Resolves the app's storage directories through the application context. It uses the external
 * files directory when one exists, otherwise internal files, and creates them as needed.
 * createAppFileSpecialPath appends a subdirectory to that base.
 */
package com.dranero.mcn.util;

import android.content.Context;

import com.dranero.mcn.McnApplication;

import java.io.File;

/**
 * 应用在存储上的目录
 */
public class SdcardUtil {

    /**
     * 应用外部存储目录(卸载时删除)，不可用时用内部files目录；以 "/" 结尾
     */
    public static String getAppExternalPath() {
        Context context = McnApplication.getApplication();
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The trailing separator lets callers append names directly, as createAppFileSpecialPath
        // does.
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * 应用目录下的子目录(不存在则创建)，返回其路径
     */
    public static String createAppFileSpecialPath(String dirName) {
        File dir = new File(getAppExternalPath() + dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Returned without a trailing separator, unlike getAppExternalPath.
        return dir.getAbsolutePath();
    }
}
