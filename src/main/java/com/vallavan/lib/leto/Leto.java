/*
 * Keeps one process-wide Leto bound to the application context and wires the game SDK's static
 * hooks. init creates or replaces the instance and installs an ApiRouter and statistics.
 * setLetoAdRewardListener installs a reward adapter. startGameCenter either opens the center
 * directly or first asks the host login callback, then syncs the account through MgcAccountManager
 * before opening. getInstance returns null until init succeeds, so the instance methods need init
 * first.
 */
package com.vallavan.lib.leto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.leto.game.base.LetoGameActivity;
import com.leto.game.base.listener.ILoginCallBack;
import com.leto.game.base.listener.IRewardVideoListener;
import com.vallavan.lib.leto.api.handlers.ApiRouter;
import com.vallavan.lib.leto.listener.ILetoAdRewardListener;
import com.vallavan.lib.leto.listener.ILoginListener;
import com.vallavan.lib.leto.statistics.StatisticsHelper;

import java.io.File;

/**
 * 乐动游戏 SDK 入口：初始化、宿主登录、激励视频监听、游戏中心与缓存清理
 */
public class Leto {

    private static Leto instance;

    private final Context appContext;
    private ILoginCallBack customLogin;
    private ILoginListener loginListener;

    private Leto(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * @return 是否初始化成功，context 为 null 时失败
     */
    public static boolean init(Context context) {
        if (context == null) {
            return false;
        }
        // Comparing application contexts means repeated init calls from different activities of
        // one app reuse the same instance.
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new Leto(context.getApplicationContext());
        }
        //游戏调用宿主能力(openLink、openPageForResult)由 ApiRouter 分发
        LetoGameActivity.remoteApiHandler = new ApiRouter(instance.appContext);
        StatisticsHelper.init(context);
        return true;
    }

    /**
     * init 之前为 null
     */
    public static Leto getInstance() {
        return instance;
    }

    /**
     * 由宿主负责登录：游戏中心需要用户而尚未同步账号时调用 loginCallBack.show
     */
    public void setCustomLogin(Context context, ILoginCallBack loginCallBack) {
        this.customLogin = loginCallBack;
    }

    /**
     * 正在等待宿主登录结果时不为 null；收到结果后清空
     */
    public ILoginListener getLoginListener() {
        return loginListener;
    }

    public void setLetoAdRewardListener(final ILetoAdRewardListener listener) {
        // A null listener clears the static hook; otherwise an adapter forwards both reward events
        // unchanged. Because the hook is static, the last call wins process-wide.
        LetoGameActivity.rewardVideoListener = listener == null ? null : new IRewardVideoListener() {
            @Override
            public void onVideoAdClick(String adAppId, String adPosId) {
                listener.onVideoAdClick(adAppId, adPosId);
            }

            @Override
            public void onVideoAdComplete(String adAppId, String adPosId) {
                listener.onVideoAdComplete(adAppId, adPosId);
            }
        };
    }

    /**
     * 已同步账号时直接打开游戏中心；否则先请宿主登录，登录成功后同步账号再打开
     */
    public void startGameCenter(final Context context) {
        // Opens at once when an account is already synced, and also when no host login is set, so
        // without setCustomLogin the center opens with no user.
        if (!TextUtils.isEmpty(MgcAccountManager.getUserId(appContext)) || customLogin == null) {
            openGameCenter(context);
            return;
        }
        // Only one pending login is kept; calling again before a result replaces the earlier
        // listener.
        loginListener = new ILoginListener() {
            @Override
            public void onLoginSuccess(String userId, String mobile, boolean isFirstTime) {
                // Cleared first so getLoginListener no longer reports a pending login. The account
                // is synced before opening so the center finds the user id.
                loginListener = null;
                MgcAccountManager.syncAccount(appContext, userId, mobile, "", "", isFirstTime, null);
                openGameCenter(context);
            }

            @Override
            public void onCancel() {
                loginListener = null;
            }
        };
        customLogin.show(context);
    }

    private void openGameCenter(Context context) {
        Intent intent = new Intent(context, LetoGameActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 删除游戏缓存目录(cache/leto)
     */
    public void clearCache(Context context) {
        delete(new File(context.getCacheDir(), "leto"));
    }

    private static void delete(File file) {
        // Depth-first: children are deleted before their directory, since a non-empty directory
        // cannot be removed. listFiles returns null for plain files and missing paths, which ends
        // the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
