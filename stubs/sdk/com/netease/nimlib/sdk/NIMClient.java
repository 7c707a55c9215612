/* Stand-in for the NetEase NIM SDK (not served): an in-memory IM, see com.netease.nimlib.server.NimServer. */
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.server.NimServer;

import java.util.HashMap;
import java.util.Map;

/** Entry point: init (auto-login when loginInfo is given) and the service objects. */
public class NIMClient {

    private static final Map<Class<?>, Object> services = new HashMap<>();

    public static void init(Context context, LoginInfo loginInfo, SDKOptions options) {
        NimServer.get().init(context, loginInfo, options);
    }

    /** One shared instance per service class (MsgService.class, TeamServiceObserver.class, ...). */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> clazz) {
        Object s = services.get(clazz);
        if (s == null) {
            try {
                s = clazz.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("no NIM service " + clazz.getName(), e);
            }
            services.put(clazz, s);
        }
        return (T) s;
    }

    public static StatusCode getStatus() {
        return NimServer.get().status();
    }

    public static void toggleNotification(boolean on) {
        NimServer.get().setNotificationEnabled(on);
    }
}
