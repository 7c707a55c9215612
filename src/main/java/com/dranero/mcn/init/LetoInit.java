/*
 * Wraps the Leto game SDK: init starts it and, only when that returns true, installs a custom
 * login hook and an ad reward listener. The recorded initIsSuccess flag gates syncAccount and
 * startGameCenter, so those calls do nothing until init has succeeded. startGameCenter needs a
 * logged-in app user and three runtime permissions. If permissions are missing it requests them
 * under REQUEST_PERMISSION_CODE, and onRequestPermissionsResult reruns startGameCenter once every
 * one is granted. Account data handed to the SDK comes from McnApplication's current user.
 */
package com.dranero.mcn.init;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.PermissionChecker;

import com.dranero.mcn.McnApplication;
import com.dranero.mcn.Vo.UserVo;
import com.dranero.mcn.login.LoginHomeActivity;
import com.dranero.mcn.util.ToastUtils;
import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.MgcAccountManager;
import com.vallavan.lib.leto.listener.ILetoAdRewardListener;
import com.leto.game.base.bean.LoginResultBean;
import com.leto.game.base.listener.ILoginCallBack;
import com.leto.game.base.listener.SyncUserInfoListener;

public class LetoInit {

    /**
     * Lazily created shared instance; getInstance fills it on first call inside a lock on the
     * class.
     */
    public static LetoInit letoInit;
    /**
     * Result of Leto.init. It stays false until init succeeds, and while it is false syncAccount
     * and startGameCenter return without doing anything.
     */
    public boolean initIsSuccess = false;
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult ignores results
     * carrying any other code.
     */
    public static final int REQUEST_PERMISSION_CODE = 111;

    public static LetoInit getInstance() {
        try {
            if (letoInit == null) {
                synchronized (LetoInit.class) {
                    if (letoInit == null) {
                        letoInit = new LetoInit();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return letoInit;
    }

    /**
     * 乐动初始化
     */
    public void init(Context context) {
        initIsSuccess = Leto.init(context);
        if (initIsSuccess) {
            letoLogin(context);
            setLetoAdRewardListener(context);
        }
    }

    public void clearCache(final FragmentActivity context) {
        if (context != null) {
            // The cache clear is posted to the UI thread. It is skipped when context is null or
            // Leto has no instance, and it does not look at initIsSuccess.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (Leto.getInstance() != null) {
                        /**可传入Application Context,避免Context泄漏*/
                        Leto.getInstance().clearCache(context.getApplicationContext());
                    }
                }
            });
        }
    }

    /**
     * 乐动登录
     */
    private void letoLogin(final Context context) {

        // When the SDK invokes show, an already logged-in app user is reported straight back
        // through notifyLetoLoginStatus. Otherwise the app's login screen is opened and nothing is
        // reported yet.
        Leto.getInstance().setCustomLogin(context, new ILoginCallBack() {
            @Override
            public void show(Context context) {
                if (McnApplication.getApplication().isLogin()) {
                    notifyLetoLoginStatus(McnApplication.getApplication().getCurrentUser());
                } else {
                    context.startActivity(LoginHomeActivity.createIntent(context, "", 0));
                }
            }
        });
    }

    /**
     * 通知乐动 登录情况
     */
    private void notifyLetoLoginStatus(UserVo userVo) {
        // With no login listener on the SDK side there is nobody to notify, so the status is
        // dropped.
        if (Leto.getInstance().getLoginListener() == null) {
            return;
        }
        // Success is reported only for a non-null user whose ifFirstTime is zero or more, passing
        // userId as a string plus the mobile. A null user or a negative ifFirstTime is reported as
        // a cancel.
        if (userVo != null && userVo.ifFirstTime >= 0) {
            Leto.getInstance().getLoginListener().onLoginSuccess(String.valueOf(userVo.userId), userVo.mobile, true);
        } else {
            Leto.getInstance().getLoginListener().onCancel();
        }
    }

    public void syncAccount(final FragmentActivity context) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!initIsSuccess) {
                    return;
                }
                UserVo userVo = McnApplication.getApplication().getCurrentUser();
                // With no current user every field is sent as an empty string and isFirstTime as
                // false.
                String userId = "", mobile = "", nickName = "", headurl = "";
                boolean isFirstTime = false;
                if (userVo != null) {
                    userId = String.valueOf(userVo.userId);
                    mobile = userVo.mobile;
                    nickName = userVo.nickName;
                    headurl = userVo.headurl;
                    isFirstTime = userVo.ifFirstTime >= 0;
                }

                // Both callbacks are empty, so neither success nor failure of the sync changes
                // anything here.
                MgcAccountManager.syncAccount(context.getApplicationContext(), userId, mobile, nickName, headurl, isFirstTime, new SyncUserInfoListener() {
                    @Override
                    public void onSuccess(LoginResultBean loginResultBean) {
                        /**同步账号成功*/
                    }

                    @Override
                    public void onFail(String code, String message) {
                        /**同步账号失败*/
                    }
                });
            }
        });
    }

    public void startGameCenter(final FragmentActivity context) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!initIsSuccess) {
                    return;
                }
                // A logged-out user is sent to the login screen instead; nothing here reopens the
                // game center after login.
                if (McnApplication.getApplication().isLogin()) {
                    // True only if all three permissions are already granted. Otherwise the
                    // request dialog is shown and the game center opens later from
                    // onRequestPermissionsResult.
                    if (requestPermission(context)) {
                        Leto.getInstance().startGameCenter(context);
                    }
                } else {
                    context.startActivity(LoginHomeActivity.createIntent(context, "", 0));
                }

            }
        });
    }


    private boolean requestPermission(FragmentActivity context) {
        boolean isSuccess = true;
        // Below API 23 the method only shows a toast and returns false, so the game center never
        // opens on those versions.
        if (Build.VERSION.SDK_INT >= 23) {
            String[] packagesArray = new String[]{Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE};
            for (String permission : packagesArray) {
                // The && short-circuits, so once one permission is denied the remaining ones are
                // not checked. A denied READ_PHONE_STATE skips both other checks, yet all three
                // are requested below.
                isSuccess = isSuccess && PermissionChecker.checkSelfPermission(context, permission) ==
                        PackageManager.PERMISSION_GRANTED;
            }
            if (isSuccess) {
                return true;
            }
            ActivityCompat.requestPermissions(context, packagesArray, REQUEST_PERMISSION_CODE);
            return false;
        } else {
            ToastUtils.showToast(context, "仅支持Android 6.0及以上版本, 请升级您的Android系统版本");
            return false;
        }
    }

    public void onRequestPermissionsResult(final FragmentActivity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        boolean success = true;
        if (requestCode == REQUEST_PERMISSION_CODE) {
            if (permissions.length == grantResults.length) {
                // One denial makes success false. With empty arrays the loop does not run, success
                // stays true and startGameCenter runs again, where requestPermission rechecks on
                // its own.
                for (int result : grantResults) {
                    success = success && (result == PackageManager.PERMISSION_GRANTED);
                }
                if (success) {
                    startGameCenter(activity);
                }
            }
        }

    }


    private void setLetoAdRewardListener(Context context) {
        // Both reward callbacks are empty, so video ad clicks and completions are not acted on.
        Leto.getInstance().setLetoAdRewardListener(new ILetoAdRewardListener() {
            @Override
            public void onVideoAdClick(String adAppId, String adPosId) {

            }

            @Override
            public void onVideoAdComplete(String adAppId, String adPosId) {

            }
        });
    }
}
