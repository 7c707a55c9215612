package com.dranero.mcn.util;

import android.app.Activity;
import android.webkit.WebView;

import com.dranero.mcn.model.UserModel;

/**
 * 注入H5页面的js对象(名字 "android")，持有页面、WebView 与用户数据；页面关闭时调用 destroy 释放
 */
public class JsTaskInterface {

    public Activity activity;
    public WebView webView;
    public UserModel userModel;

    public JsTaskInterface(Activity activity, WebView webView, UserModel userModel) {
        this.activity = activity;
        this.webView = webView;
        this.userModel = userModel;
    }

    public void destroy() {
        activity = null;
        webView = null;
        userModel = null;
    }
}
