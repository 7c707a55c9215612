/*
 * Turns a jump address into an explicit Intent for one of this app's own activities, then starts
 * it. getTargetIntent strips the "magicbox:" prefix and any leading slashes, splits off and
 * decodes the query, and merges extData on top. It then asks findActivity to match the page name
 * against the activities the package declares. jumpActivity handles the game center separately,
 * adds the new-task flag when needed and does nothing when no activity matches.
 */
package com.dranero.mcn.util.jump;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.dranero.mcn.init.LetoInit;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用内页面跳转。
 * 跳转地址形如 "magicbox://页面名?key=value&key2=value2"，也可以只写页面名；
 * 页面名是清单中声明的 Activity 的类名(不含包名，不分大小写)，查询参数与 extData 都作为 Intent 的 extra。
 */
public class FunJumpUtils {

    public static final String SCHEME = "magicbox";
    /** 乐动游戏中心：不是清单中的页面，由 LetoInit.startGameCenter 打开 */
    public static final String LETO_GAME_CENTER = SCHEME + "://LetoGameCenter";

    /**
     * 解析跳转地址得到 Intent；页面不存在时返回 null
     */
    public static Intent getTargetIntent(Context context, String url, Map<String, Object> extData) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String pageName = url;
        Map<String, Object> params = new HashMap<>();
        if (pageName.startsWith(SCHEME + ":")) {
            pageName = pageName.substring(SCHEME.length() + 1);
            while (pageName.startsWith("/")) {
                pageName = pageName.substring(1);
            }
        }
        int queryIndex = pageName.indexOf('?');
        if (queryIndex >= 0) {
            String query = pageName.substring(queryIndex + 1);
            pageName = pageName.substring(0, queryIndex);
            for (String pair : query.split("&")) {
                if (pair.length() == 0) {
                    continue;
                }
                int eq = pair.indexOf('=');
                if (eq < 0) {
                    params.put(Uri.decode(pair), "");
                } else {
                    params.put(Uri.decode(pair.substring(0, eq)), Uri.decode(pair.substring(eq + 1)));
                }
            }
        }
        // This runs after the query is cut off, so "Detail/?id=5" also yields "Detail"; only one
        // trailing slash is dropped.
        if (pageName.endsWith("/")) {
            pageName = pageName.substring(0, pageName.length() - 1);
        }
        // extData is merged last, so it wins over a query key of the same name.
        if (extData != null) {
            params.putAll(extData);
        }
        String className = findActivity(context, pageName);
        if (className == null) {
            return null;
        }
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), className);
        // Integer, Long, Boolean and Double values keep their type as extras; any other value is
        // stored through toString, and null values are left out.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            if (value == null) {
                continue;
            }
            if (value instanceof Integer) {
                intent.putExtra(entry.getKey(), (Integer) value);
            } else if (value instanceof Long) {
                intent.putExtra(entry.getKey(), (Long) value);
            } else if (value instanceof Boolean) {
                intent.putExtra(entry.getKey(), (Boolean) value);
            } else if (value instanceof Double) {
                intent.putExtra(entry.getKey(), (Double) value);
            } else {
                intent.putExtra(entry.getKey(), value.toString());
            }
        }
        return intent;
    }

    /**
     * 按跳转地址打开页面；页面不存在时不做任何事
     */
    public static void jumpActivity(Context context, String url) {
        // The game center goes through LetoInit only from a FragmentActivity; from any other
        // context the address is resolved like an ordinary page.
        if (LETO_GAME_CENTER.equals(url) && context instanceof FragmentActivity) {
            LetoInit.getInstance().startGameCenter((FragmentActivity) context);
            return;
        }
        Intent intent = getTargetIntent(context, url, null);
        if (intent != null) {
            // Starting an activity from a non-Activity context, such as the application, needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * 在清单声明的 Activity 中按类名查找，返回完整类名
     */
    private static String findActivity(Context context, String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return null;
        }
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (packageInfo.activities == null) {
                return null;
            }
            // Returns the first declared activity whose simple name equals pageName ignoring case,
            // or whose full name equals it exactly. A failed package lookup is logged and treated
            // as no match.
            for (ActivityInfo info : packageInfo.activities) {
                String name = info.name;
                String simpleName = name.substring(name.lastIndexOf('.') + 1);
                if (simpleName.equalsIgnoreCase(pageName) || name.equals(pageName)) {
                    return name;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
