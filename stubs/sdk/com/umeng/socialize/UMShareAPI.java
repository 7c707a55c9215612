/* Stand-in for the Umeng share / WeChat sign-in SDK (not served). No WeChat app is present, so
 * getPlatformInfo answers the listener itself with a WeChat identity made for this device (an
 * openid derived from ANDROID_ID, or from a random id kept in the app's preferences, and the
 * configured app id). The platforms that have answered count as authorised. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.security.MessageDigest;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {

    static final int ACTION_GET_PROFILE = 2;
    private static final String STATE_KEY = "umeng_share_authorized";
    private static UMShareAPI instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final EnumSet<SHARE_MEDIA> authorized = EnumSet.noneOf(SHARE_MEDIA.class);

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** One instance per application (a new install, e.g. each Robolectric test, gets its own device identity). */
    public static synchronized UMShareAPI get(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                authorized.add(platform);
                listener.onComplete(platform, ACTION_GET_PROFILE, identity(platform));
            }
        });
    }

    /**
     * True only for platforms answered in this process or restored from a bundle; the Umeng SDK
     * checks its stored authorisation.
     */
    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return authorized.contains(platform);
    }

    /**
     * Empty here; the Umeng SDK needs this call to pass a platform app's result on to the
     * listener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
        if (outState != null && !authorized.isEmpty()) {
            String[] names = new String[authorized.size()];
            int i = 0;
            for (SHARE_MEDIA m : authorized) {
                names[i++] = m.name();
            }
            outState.putStringArray(STATE_KEY, names);
        }
    }

    /**
     * Answers again for each platform saved by onSaveInstanceState.
     */
    public void fetchAuthResultWithBundle(Activity activity, Bundle bundle, final UMAuthListener listener) {
        String[] names = bundle != null ? bundle.getStringArray(STATE_KEY) : null;
        if (names == null || listener == null) {
            return;
        }
        for (String name : names) {
            final SHARE_MEDIA platform = SHARE_MEDIA.valueOf(name);
            authorized.add(platform);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(platform, ACTION_GET_PROFILE, identity(platform));
                }
            });
        }
    }

    /**
     * The identity the platform would return for this device's user.
     */
    Map<String, String> identity(SHARE_MEDIA platform) {
        // The Umeng SDK returns what the platform sends, but here the values are derived: openid
        // is "o" plus the first 27 hex digits of SHA-256 over the app id and device seed, 28
        // characters in all, so it changes with the configured app id while unionid does not.
        String device = deviceSeed();
        String appId = platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE
                ? PlatformConfig.qqId : PlatformConfig.weixinId;
        String openid = "o" + hash(appId + "|" + device).substring(0, 27);
        String unionid = "u" + hash("union|" + device).substring(0, 27);
        Map<String, String> map = new HashMap<>();
        map.put("openid", openid);
        map.put("uid", unionid);
        map.put("unionid", unionid);
        map.put("name", "微信用户" + openid.substring(openid.length() - 4));
        map.put("iconurl", "");
        map.put("gender", "");
        map.put("accessToken", hash("token|" + openid + "|" + PlatformConfig.weixinSecret).substring(0, 32));
        return map;
    }

    private String deviceSeed() {
        SharedPreferences sp = context.getSharedPreferences("umeng_share", Context.MODE_PRIVATE);
        String seed = sp.getString("device_seed", null);
        if (TextUtils.isEmpty(seed)) {
            seed = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(seed)) {
                seed = UUID.randomUUID().toString();
            }
            sp.edit().putString("device_seed", seed).apply();
        }
        return seed + "|" + context.getPackageName();
    }

    private static String hash(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return (UUID.randomUUID().toString() + UUID.randomUUID().toString()).replace("-", "");
        }
    }
}
