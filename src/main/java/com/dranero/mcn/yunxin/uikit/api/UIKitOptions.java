package com.dranero.mcn.yunxin.uikit.api;

/**
 * UIKit 配置
 */
public class UIKitOptions {

    /**
     * app 的图片/音频/日志等缓存目录
     */
    public String appCacheDir;
}
