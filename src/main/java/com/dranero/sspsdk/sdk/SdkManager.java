/*
 * Holds process-wide ad state in a lazily built singleton, and initSdkInfo must run first. It
 * stores the Application, app identity and extra parameters, and starts tracking which activities
 * are resumed. Each request method builds a form from commonParams plus its own fields and sends
 * it through post to BaseConstants.BaseUrl. It then turns the returned obj into beans, and reports
 * failure as null or an empty list instead of throwing. Status reports go out on a worker thread.
 * The image loader, video cache proxy and TTAdManager are created on first get and then shared.
 */
package com.dranero.sspsdk.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.danikula.videocache.HttpProxyCacheServer;
import com.dranero.adcommon.ads.info.AdType;
import com.dranero.adcommon.bean.AdPlaceConfigBean;
import com.dranero.adcommon.utils.JavaThreadUtils;
import com.dranero.sspsdk.bean.AdNativeInfoBean;
import com.dranero.util.BaseConstants;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import b.b.a.c.LogUtil;
import b.b.a.d.e.ImageLoader;
import sdk.shared.base.log.Logger;

/**
 * 广告SDK入口：保存媒体信息（appKey、版本、渠道、扩展参数），向服务端取广告位配置和自有投放素材，
 * 上报广告状态，并持有图片加载器、视频缓存代理和穿山甲的 TTAdManager。
 * <p>
 * 服务端就是 App 的后端（BaseConstants.BaseUrl），接口回 HttpResult：{"resultCode":0,"msg":"","obj":…}。
 */
public class SdkManager {

    private static final String TAG = "SdkManager";
    /** 广告位配置 */
    public static final String PATH_AD_PLACE_CONFIG = "mssp/adPlaceConfig";
    /** 自有投放素材 */
    public static final String PATH_DSP_AD = "mssp/dspAd";
    /** 广告状态上报：6 请求成功，7 请求失败，8 展示，9 点击 */
    public static final String PATH_REPORT = "mssp/report";

    /**
     * volatile so the double-checked locking in getInstance never publishes a reference to a
     * partly constructed object.
     */
    private static volatile SdkManager instance;

    /**
     * Null until initSdkInfo runs; getProxy builds the cache server from it, so the proxy must not
     * be fetched before init.
     */
    public Application application;
    public String appKey;
    public String sdkVersion;
    public String channel;
    /**
     * initSdkInfo merges into this map instead of replacing it, so keys from an earlier call stay
     * unless overwritten.
     */
    public Map<String, String> extInfo = new HashMap<>();
    /**
     * Sent on every server request as debug=1 or debug=0 through commonParams.
     */
    public boolean debugApi = false;
    /**
     * This field and the two below stay null until their synchronized getter first runs, so code
     * should read them through the getters.
     */
    public HttpProxyCacheServer proxy;
    public ImageLoader sdkImageLoader;
    public TTAdManager ttAdManager;
    /** 处于前台（resumed）的 Activity */
    public final Set<Activity> resumedActivities = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

    private SdkManager() {
    }

    /**
     * The first check skips the lock once the instance exists; the second check, inside the lock,
     * stops two racing threads from both constructing one.
     */
    public static SdkManager getInstance() {
        if (instance == null) {
            synchronized (SdkManager.class) {
                if (instance == null) {
                    instance = new SdkManager();
                }
            }
        }
        return instance;
    }

    /**
     * @param application 应用
     * @param appKey      媒体 appKey
     * @param sdkVersion  媒体接入的 SDK 版本
     * @param channel     媒体渠道
     * @param extInfo     扩展参数，例如 "tt" 为穿山甲的应用id
     */
    public void initSdkInfo(Application application, String appKey, String sdkVersion, String channel, Map<String, String> extInfo) {
        this.application = application;
        this.appKey = appKey;
        this.sdkVersion = sdkVersion;
        this.channel = channel;
        // A null extInfo leaves the existing map untouched.
        if (extInfo != null) {
            this.extInfo.putAll(extInfo);
        }
        // Only resume, pause and destroy are used: an Activity is in the set from
        // onActivityResumed until its next pause or destroy, which isActivityResumed relies on.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Lifecycle callbacks and isActivityResumed lock the same set, because a set
                // backed by WeakHashMap is not synchronized on its own.
                synchronized (resumedActivities) {
                    resumedActivities.add(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                synchronized (resumedActivities) {
                    // Removed on pause, not stop, so a visible Activity covered by a dialog-style
                    // Activity counts as not resumed.
                    resumedActivities.remove(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (resumedActivities) {
                    resumedActivities.remove(activity);
                }
            }
        });
        LogUtil.d(TAG, "initSdkInfo appKey=" + appKey + " version=" + sdkVersion + " channel=" + channel + " ext=" + this.extInfo);
    }

    public void setDebugApi(boolean debugApi) {
        this.debugApi = debugApi;
    }

    public void setIsOpenLog(boolean isOpenLog) {
        Logger.setOpenLog(isOpenLog);
    }

    /**
     * True only for an Activity between resume and pause since initSdkInfo registered the
     * callbacks; before init the set is empty, so this returns false.
     */
    public boolean isActivityResumed(Activity activity) {
        synchronized (resumedActivities) {
            return resumedActivities.contains(activity);
        }
    }

    /**
     * synchronized so concurrent first callers share one HttpProxyCacheServer instead of each
     * building their own.
     */
    public synchronized HttpProxyCacheServer getProxy() {
        if (proxy == null) {
            proxy = new HttpProxyCacheServer(application);
        }
        return proxy;
    }

    /**
     * 穿山甲的广告管理器，第一次取时创建
     */
    public synchronized TTAdManager getTtAdManager() {
        // Same lazy pattern as getProxy: built once on first call, under the instance lock.
        if (ttAdManager == null) {
            ttAdManager = new TTAdManager();
        }
        return ttAdManager;
    }

    public synchronized ImageLoader getSdkImageLoader() {
        if (sdkImageLoader == null) {
            sdkImageLoader = new ImageLoader();
        }
        return sdkImageLoader;
    }

    //========================= 服务端 =========================//

    /**
     * 取广告位配置，在工作线程调用。失败或没有配置时返回 null。
     */
    public AdPlaceConfigBean requestAdPlaceConfig(String adPlaceId, AdType adType) {
        // The request carries the common fields, then adPlaceId and the numeric getType() of
        // adType.
        Map<String, String> params = commonParams();
        params.put("adPlaceId", adPlaceId);
        params.put("adType", String.valueOf(adType.getType()));
        try {
            // post throws on a non-200 status, a non-JSON body or a non-zero resultCode; every
            // case lands in the catch below and returns null.
            Object obj = post(PATH_AD_PLACE_CONFIG, params);
            // An obj that is absent, JSON null or an array counts as no configuration, so the
            // method returns null.
            if (!(obj instanceof JSONObject)) {
                return null;
            }
            JSONObject json = (JSONObject) obj;
            AdPlaceConfigBean bean = new AdPlaceConfigBean();
            // Falls back to the requested id when the response has no adPlaceId; the numeric
            // fields below become 0 when absent.
            bean.setAdPlaceId(json.optString("adPlaceId", adPlaceId));
            bean.setRequestTime(json.optInt("requestTime"));
            bean.setIsSwitchRequest(json.optInt("isSwitchRequest"));
            bean.setAdWidth(json.optInt("adWidth"));
            bean.setAdHeight(json.optInt("adHeight"));
            bean.setShowAdLogo(json.optInt("showAdLogo"));
            JSONArray platforms = json.optJSONArray("platforms");
            if (platforms != null) {
                // Platforms keep the server's order; an entry that isn't an object is skipped
                // instead of failing the whole config.
                for (int i = 0; i < platforms.length(); i++) {
                    JSONObject item = platforms.optJSONObject(i);
                    if (item == null) {
                        continue;
                    }
                    AdPlaceConfigBean.PlatformInfo info = new AdPlaceConfigBean.PlatformInfo();
                    info.setChannelName(item.optString("channelName"));
                    info.setPlaceId(item.optString("placeId"));
                    info.setAppId(item.optString("appId"));
                    bean.getPlatforms().add(info);
                }
            }
            return bean;
        } catch (Exception e) {
            LogUtil.d(TAG, "广告位配置请求失败 adPlaceId=" + adPlaceId + " e=" + e);
            return null;
        }
    }

    /**
     * 取自有投放素材，在工作线程调用。失败时返回空列表。
     */
    public List<AdNativeInfoBean> requestDspAd(String adPlaceId, String placeId, AdType adType, int adWidth, int adHeight) {
        // Created first so every failure path returns a list, never null.
        List<AdNativeInfoBean> beans = new ArrayList<>();
        Map<String, String> params = commonParams();
        params.put("adPlaceId", adPlaceId);
        params.put("placeId", placeId);
        params.put("adType", String.valueOf(adType.getType()));
        params.put("adWidth", String.valueOf(adWidth));
        params.put("adHeight", String.valueOf(adHeight));
        try {
            Object obj = post(PATH_DSP_AD, params);
            // Anything but a JSON array yields the empty list.
            if (!(obj instanceof JSONArray)) {
                return beans;
            }
            JSONArray array = (JSONArray) obj;
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                AdNativeInfoBean bean = new AdNativeInfoBean();
                // The null fallback keeps absent text fields null instead of turning them into
                // empty strings; videoDuration below becomes 0 when absent.
                bean.setAdTitle(item.optString("title", null));
                bean.setAdDescription(item.optString("description", null));
                bean.setAdImageUrl(item.optString("imageUrl", null));
                JSONArray images = item.optJSONArray("imageList");
                if (images != null) {
                    for (int j = 0; j < images.length(); j++) {
                        // Images are appended in server order, one string per array entry.
                        bean.getAdImageList().add(images.optString(j));
                    }
                }
                bean.setAdIconUrl(item.optString("iconUrl", null));
                bean.setAdVideoUrl(item.optString("videoUrl", null));
                bean.setVideoDuration(item.optInt("videoDuration"));
                bean.getEmarNativeInfoDataImp().setLandingUrl(item.optString("landingUrl", null));
                beans.add(bean);
            }
        } catch (Exception e) {
            LogUtil.d(TAG, "自有投放请求失败 adPlaceId=" + adPlaceId + " e=" + e);
        }
        return beans;
    }

    /**
     * 上报广告状态，在工作线程发出，结果不影响广告流程
     */
    public void reportStatus(String adPlaceId, String channelName, String placeId, int status, String msg, String error) {
        // Overload without adTag; the adTag field is then left out of the form entirely.
        reportStatus(adPlaceId, channelName, placeId, status, msg, error, null);
    }

    /**
     * Null channelName, placeId, msg and error become empty strings so those keys are always sent;
     * a null adPlaceId becomes empty inside post.
     */
    public void reportStatus(String adPlaceId, String channelName, String placeId, int status, String msg, String error, String adTag) {
        final Map<String, String> params = commonParams();
        params.put("adPlaceId", adPlaceId);
        params.put("channelName", channelName == null ? "" : channelName);
        params.put("placeId", placeId == null ? "" : placeId);
        params.put("status", String.valueOf(status));
        params.put("msg", msg == null ? "" : msg);
        params.put("error", error == null ? "" : error);
        if (adTag != null) {
            params.put("adTag", adTag);
        }
        // The request runs on a worker thread so callers on the main thread never block; failures
        // are only logged and never reach the ad flow.
        JavaThreadUtils.runWorkThread(new Runnable() {
            @Override
            public void run() {
                try {
                    post(PATH_REPORT, params);
                } catch (Exception e) {
                    LogUtil.d(TAG, "上报失败 params=" + params + " e=" + e);
                }
            }
        });
    }

    private Map<String, String> commonParams() {
        // LinkedHashMap keeps insertion order, so every form body starts with appKey, sdkVersion,
        // channel and debug, followed by each request's own fields.
        Map<String, String> params = new LinkedHashMap<>();
        // Null identity fields become empty strings, so a request made before initSdkInfo still
        // sends every key.
        params.put("appKey", appKey == null ? "" : appKey);
        params.put("sdkVersion", sdkVersion == null ? "" : sdkVersion);
        params.put("channel", channel == null ? "" : channel);
        params.put("debug", debugApi ? "1" : "0");
        return params;
    }

    /**
     * POST 表单，返回 HttpResult 的 obj（JSONObject / JSONArray / 其他）；resultCode 不为0时抛异常
     */
    private Object post(String path, Map<String, String> params) throws Exception {
        // Builds an x-www-form-urlencoded body; for example {appKey="a b", debug="0"} becomes
        // appKey=a+b&debug=0, because URLEncoder encodes a space as +.
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        // BaseUrl is read on each call, so a later reassignment applies to the next request; path
        // is appended directly, so the root must end with a slash.
        HttpURLConnection connection = (HttpURLConnection) new URL(BaseConstants.BaseUrl + path).openConnection();
        // Connecting and reading each give up after 10 s, and the resulting exception reaches the
        // caller.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try {
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            int code = connection.getResponseCode();
            // Any status other than 200 throws, including other 2xx codes.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("http " + code + " " + path);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] bytes = new byte[4096];
            int n;
            while ((n = in.read(bytes)) != -1) {
                buffer.write(bytes, 0, n);
            }
            in.close();
            // The whole body must parse as one JSON object; otherwise a JSONException goes to the
            // caller.
            JSONObject result = new JSONObject(buffer.toString("UTF-8"));
            // A missing resultCode counts as -1, so it fails like any other non-zero code.
            if (result.optInt("resultCode", -1) != 0) {
                throw new IllegalStateException("resultCode=" + result.optInt("resultCode", -1) + " msg=" + result.optString("msg"));
            }
            // opt returns null when obj is absent, which the callers treat as no data.
            return result.opt("obj");
        } finally {
            // Runs whether post returns or throws, so the connection is released on every path.
            connection.disconnect();
        }
    }
}
