package com.dranero.mcn.buryingpoint;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.dranero.mcn.McnApplication;
import com.dranero.mcn.util.DeviceUtils;
import com.dranero.mcn.util.NetworkUtils;
import com.dranero.mcn.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 埋点公共参数：每个事件都带的用户、设备、渠道、版本、网络信息，以及点击位置类事件的来源与触点参数。
 * 取值失败的项不上报，不抛出异常。
 */
public class BuryingPointParameter {

    private static volatile BuryingPointParameter instance;

    private BuryingPointParameter() {
    }

    public static BuryingPointParameter getInstance() {
        if (instance == null) {
            synchronized (BuryingPointParameter.class) {
                if (instance == null) {
                    instance = new BuryingPointParameter();
                }
            }
        }
        return instance;
    }

    /**
     * 事件参数 + 来源页与触点参数 + 公共参数
     *
     * @param referer  上一页
     * @param source   当前页
     * @param rawX     点击x
     * @param rawY     点击y
     * @param pressure 按压力度
     * @param area     按压面积
     */
    public JSONObject putCommonParameter(Context context, JSONObject jsonObject, String referer, String source, String rawX, String rawY, String pressure, String area) {
        JSONObject result = putCommonParameter(context, jsonObject);
        try {
            result.put("referer", referer);
            result.put("source", source);
            result.put("rawX", rawX);
            result.put("rawY", rawY);
            result.put("pressure", pressure);
            result.put("area", area);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 在事件参数上加公共参数；jsonObject 为 null 时只有公共参数
     */
    public JSONObject putCommonParameter(Context context, JSONObject jsonObject) {
        JSONObject result = jsonObject == null ? new JSONObject() : jsonObject;
        try {
            result.put("userId", McnApplication.getApplication().getCurrentUserId());
            result.put("imei", DeviceUtils.getDeviceIMEI(context));
            result.put("mac", DeviceUtils.getMacCommon(context));
            result.put("channel", Utils.getAppChannel());
            result.put("version", DeviceUtils.getCurrentVersionName(context));
            result.put("appPlatform", 1);
            result.put("phone", Build.BRAND + " " + Build.MODEL);
            result.put("network", getNetworkName(context));
            result.put("time", System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 打开应用事件的参数：打开时间、网络、所连wifi的路由器标识
     */
    public JSONObject getOpenApkParameter(Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("openTime", System.currentTimeMillis());
            jsonObject.put("network", getNetworkName(context));
            jsonObject.put("routerssId", getRouterSsId(context));
            jsonObject.put("channelValue", Utils.getAppChannel());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private String getNetworkName(Context context) {
        switch (NetworkUtils.getNetworkState(context)) {
            case NetworkUtils.NETWORK_WIFI:
                return "wifi";
            case NetworkUtils.NETWORK_2G:
                return "2g";
            case NetworkUtils.NETWORK_3G:
                return "3g";
            case NetworkUtils.NETWORK_4G:
                return "4g";
            case NetworkUtils.NETWORK_MOBILE:
                return "mobile";
            default:
                return "none";
        }
    }

    /**
     * 当前wifi的BSSID，不在wifi或取不到时为空串
     */
    private String getRouterSsId(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo info = wifiManager.getConnectionInfo();
                if (info != null && info.getBSSID() != null) {
                    return info.getBSSID();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
