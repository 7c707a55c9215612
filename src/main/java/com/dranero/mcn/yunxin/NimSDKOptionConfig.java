/*
 * Exposes McnApplication's cache directory, so SDK configuration code uses the same root.
 */
package com.dranero.mcn.yunxin;

import android.content.Context;

import com.dranero.mcn.McnApplication;

/**
 * 云信 SDK 配置
 */
public class NimSDKOptionConfig {

    /**
     * app 的缓存根目录, 与 SDK 存储目录用同一个 (McnApplication.getAppCacheDir)
     */
    public static String getAppCacheDir(Context context) {
        return McnApplication.getAppCacheDir(context);
    }
}
