/* Stand-in for the Umeng push SDK (not served): register() makes a device token on the device
 * (kept in the app's preferences) and hands it to the callback on the main thread; the handlers
 * and the alias are kept in memory. */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler clickHandler;
    private int playSound;
    private int displayNumber;
    private String alias;
    private String aliasType;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setNotificationPlaySound(int mode) {
        playSound = mode;
    }

    public void setDisplayNotificationNumber(int number) {
        displayNumber = number;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    /**
     * Empty here; the Umeng SDK reports the app start.
     */
    public void onAppStart() {
    }

    /**
     * Always succeeds with a token made on the device and never calls onFailure; the Umeng SDK
     * registers with its server and reports that token or an error.
     */
    public void register(final IUmengRegisterCallback callback) {
        final String token = deviceToken();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(token);
                }
            }
        });
    }

    /**
     * Always reports success without contacting anything; the Umeng SDK binds the alias on its
     * server.
     */
    public void setAlias(String newAlias, String type, final UTrack.ICallBack callback) {
        alias = newAlias;
        aliasType = type;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onMessage(true, "alias set");
                }
            }
        });
    }

    private String deviceToken() {
        SharedPreferences sp = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
        String token = sp.getString("device_token", null);
        if (TextUtils.isEmpty(token)) {
            String seed = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(seed)) {
                seed = UUID.randomUUID().toString();
            }
            token = hex(seed + "|" + context.getPackageName()).substring(0, 44);
            sp.edit().putString("device_token", token).apply();
        }
        return token;
    }

    private static String hex(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return UUID.randomUUID().toString().replace("-", "") + "000000000000";
        }
    }
}
