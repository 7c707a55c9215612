/*
 * Process-wide holder for the reading module's request settings: context, user token, channel and
 * version info. It fills a caller's parameter map with the common fields, then hands the map to
 * HttpDataLoad for encryption. Parameters must be set before requests are built, or the common
 * fields go out as null or 0.
 */
package com.dranero.book;

import android.content.Context;
import android.text.TextUtils;

import com.dranero.mcn.network.HttpDataLoad;

import java.util.Map;

/**
 * 小说模块的请求配置。书的接口(book/api/RemoteRepository)和 App 的其它接口发往同一个后端
 * (BaseConstants.BaseUrl)，参数也按 HttpDataLoad 的规矩：先补上公共参数，再整体加密成 token + value。
 * 公共参数由 App 在拿到用户后设置进来(setHttpLoadParams / setMcnToken)。
 */
public class BookConfig {

    /**
     * volatile is what makes the double-checked locking in getInstance safe. Without it, another
     * thread could see a partly built instance.
     */
    public static volatile BookConfig sInstance;

    public Context mContext;
    public String mcnToken;
    public String appChannel;
    public int appVersion;
    public String appVersionName;
    public int appPlatform;

    public static BookConfig getInstance() {
        // The first check skips locking once the instance exists. The second check inside the lock
        // stops two threads that both saw null from creating two instances.
        if (sInstance == null) {
            synchronized (BookConfig.class) {
                if (sInstance == null) {
                    sInstance = new BookConfig();
                }
            }
        }
        return sInstance;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public void setMcnToken(String token) {
        this.mcnToken = token;
    }

    /**
     * @param context        Application
     * @param token          用户token
     * @param appChannel     渠道
     * @param appVersion     版本号
     * @param appVersionName 版本名
     * @param appPlatform    平台(1 Android)
     */
    public void setHttpLoadParams(Context context, String token, String appChannel, int appVersion, String appVersionName, int appPlatform) {
        // Replaces all six values at once. setMcnToken can later change only the token, for
        // example after login.
        this.mContext = context;
        this.mcnToken = token;
        this.appChannel = appChannel;
        this.appVersion = appVersion;
        this.appVersionName = appVersionName;
        this.appPlatform = appPlatform;
    }

    /**
     * 公共请求参数，加进 params 并返回它
     */
    public Map<String, Object> getPublishParams(Map<String, Object> params) {
        // Changes the caller's map in place and returns that same map. An unset appChannel is put
        // as a null value, and unset ints go as 0.
        params.put("appChannel", appChannel);
        params.put("appVersion", appVersion);
        params.put("appVersionName", appVersionName);
        params.put("appPlatform", appPlatform);
        // The token is added only when it is non-empty, so logged-out requests carry no token key
        // at all.
        if (!TextUtils.isEmpty(mcnToken)) {
            params.put("token", mcnToken);
        }
        return params;
    }

    /**
     * 加密：与 App 其它接口相同(HttpDataLoad.encryptRequest)，返回只含 token 与 value 的新 map
     */
    public Map<String, Object> encryptRequest(Map<String, Object> params) {
        return HttpDataLoad.encryptRequest(params);
    }
}
