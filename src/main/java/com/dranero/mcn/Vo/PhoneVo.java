/*
 * Collects device and app details into plain fields. Callers create the object, call initPhone
 * with a Context, and then serialize it. Nothing is filled in until initPhone runs, so a fresh
 * instance holds nulls and zeros.
 */
package com.dranero.mcn.Vo;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.dranero.mcn.util.DeviceUtils;

import lombok.Data;

/**
 * 设备信息，获取游客token时以json上传
 */
@Data
public class PhoneVo {
    //IMEI
    public String phoneImei;
    //ANDROID_ID
    public String phoneId;
    //MAC
    public String phoneMac;
    //品牌
    public String phoneBrand;
    //型号
    public String phoneModel;
    //系统版本
    public String osVersion;
    //系统API级别
    public int sdkVersion;
    //应用版本号
    public int appVersion;
    //应用版本名
    public String appVersionName;
    //屏幕宽高(像素)
    public int screenWidth;
    public int screenHeight;

    /**
     * 读取当前设备与应用信息
     */
    public void initPhone(Context context) {
        // The three DeviceUtils calls read device identifiers and store whatever they return.
        phoneImei = DeviceUtils.getDeviceIMEI(context);
        phoneId = DeviceUtils.getAndroidId(context);
        phoneMac = DeviceUtils.getMacCommon(context);
        phoneBrand = Build.BRAND;
        phoneModel = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
        // SDK_INT is the numeric API level, e.g. 28, while RELEASE is version text such as "9".
        sdkVersion = Build.VERSION.SDK_INT;
        appVersion = DeviceUtils.getCurrentVersionCode(context);
        appVersionName = DeviceUtils.getCurrentVersionName(context);
        // Pixel sizes come from the current display metrics, so they reflect the orientation at
        // the moment of the call.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }
}
