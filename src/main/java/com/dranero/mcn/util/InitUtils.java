/*
 * Creating an instance runs the LetoInit initialization with the Activity's application context.
 */
package com.dranero.mcn.util;

import android.app.Activity;

import com.dranero.mcn.init.LetoInit;

/**
 * 进入主页面时才做的初始化(不放在 Application 里，避免拖慢启动)：乐动小游戏SDK
 */
public class InitUtils {

    public InitUtils(Activity activity) {
        LetoInit.getInstance().init(activity.getApplicationContext());
    }
}
