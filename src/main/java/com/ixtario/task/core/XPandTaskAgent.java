/*
 * Keeps process-wide static settings for a task module: the application context, app id and key,
 * the resource package, and resource ids looked up by name at runtime. init stores the context
 * first, because the later setters write to the "XPAND_TASK" shared preferences and resolve every
 * layout, view id and drawable through Resources.getIdentifier against that package. getAppId and
 * getAppKey fall back to the persisted values when the in-memory ones are zero or empty. Login
 * state is a token plus user id pair in the same preference file: loginByToken writes it,
 * hasLoginHistory checks it and clearLoginHistory removes it. requestPermissions asks only for
 * those entries of a fixed permission list that are not yet granted.
 */
package com.ixtario.task.core;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.ixtario.task.update.LogInterface;
import com.ixtario.task.util.ApiUrl;
import com.ixtario.task.util.SharedPrefs;
import com.ixtario.task.util.TaskLogger;
import com.ixtario.task.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class XPandTaskAgent {

    /**
     * Read through isDebug; both config and setDebug write it.
     */
    public static boolean debug = false;
    /**
     * Must be set before any preference access or resource lookup, since every getIdentifier call
     * and SharedPrefs call here passes this context.
     */
    @NonNull public static Context appContext;
    /**
     * Zero means unset: getAppId then reads the value persisted under "SP_APP_ID" instead.
     */
    @NonNull public static Long appId=0L;
    /**
     * Empty means unset: getAppKey then reads the value persisted under "SP_APP_KEY".
     */
    @NonNull public static String appKey="";
    /**
     * Package name passed to every getIdentifier lookup; init sets it to the host application's
     * package.
     */
    @NonNull public static String resPkgName;
    public static String fileProviderAuth;
    public static boolean useTestServer;
    /**
     * These resource ids are filled by setResPackageName and stay 0 for any resource that could
     * not be found under the resource package.
     */
    public static int xpand_task_icon;
    public static int xpand_task_title;
    public static int xpand_task_tip;
    public static int xpand_task_action;
    public static int xpand_task_award;
    public static int xpand_task_content;
    public static int xpand_load_more_status;
    public static int xpand_load_more_loading;
    public static int xpand_task_refresh;
    public static int xpand_tasks;
    public static int xpand_line_divider;
    public static int xpand_ic_pocket;
    public static int xpand_task_tip_bg;
    public static int xpand_task_done_tip_bg;
    /**
     * Holds the resource id of the "isTablet" bool resource as returned by getBoolByName, not the
     * boolean value itself.
     */
    public static int isTablet;
    public static int xpand_item_footer;
    public static int xpand_item_normal_task;
    public static int xpand_item_normal_task_no_des;
    public static int xpand_toast;
    public static int xpand_fg_tasks;
    public static int xpand_fg_tasks_with_limit;
    /**
     * Plain holders with no logic here: they stay 0 until their setters are called.
     */
    public static Long serverTime=0L;
    public static Long lastGetTime=0L;
    /**
     * Defaults to true until setFilterNotInstalled changes it.
     */
    public static boolean filterNotInstalled=true;

    /**
     * Does nothing before a context is set. Removing both keys makes hasLoginHistory return false
     * afterwards.
     */
    public static void clearLoginHistory() {
        if(appContext == null){
            return;
        }
        SharedPrefs.withFileName("XPAND_TASK").remove(getAppContext(),"SP_USER_TOKEN");
        SharedPrefs.withFileName("XPAND_TASK").remove(getAppContext(),"SP_USER_SDK_USR_IID");
    }
    public static void config(boolean debug) {
        setDebug(debug);
    }

    public static @NonNull Context getAppContext() {
        return appContext;
    }

    /**
     * The fallback result is not written back to the field. For example, init with appId 0 leaves
     * the field at 0, so each call re-reads the id stored by an earlier run, or returns 0 if none
     * was stored.
     */
    public static @NonNull Long getAppId() {
        if(appId == null || appId==0) {
            return SharedPrefs.withFileName("XPAND_TASK").get(appContext,"SP_APP_ID", 0L);
        }
        return appId;
    }

    /**
     * The persisted key is read with the current (empty) field as its default, so an empty key is
     * returned when nothing was stored.
     */
    public static @NonNull String getAppKey() {
        if (Util.isEmpty(appKey)) {
            return SharedPrefs.withFileName("XPAND_TASK").get(appContext,"SP_APP_KEY", appKey);
        }
        return appKey;
    }

    /**
     * Returns the resource id, not the boolean value. A missing resource yields 0; the error is
     * only logged through TaskLogger, so callers continue with 0.
     */
    public static int getBoolByName(@NonNull String id){
        int resId =  appContext.getResources().getIdentifier(id, "bool", getResPkgName());
        if(resId == 0 ) {
            TaskLogger.error(new IllegalStateException("You should copy the `ids.xml` to your project!"));
        }
        return resId;
    }

    /**
     * Same lookup as the other by-name helpers, with resource type "drawable"; returns 0 and logs
     * when the drawable is absent.
     */
    public static int getDrawableByName(@NonNull String id){
        int resId =  appContext.getResources().getIdentifier(id, "drawable", getResPkgName());
        if(resId == 0 ) {
            TaskLogger.error(new IllegalStateException("You should copy the `attr.xml` to your project!"));
        }
        return resId;
    }

    /**
     * Derived from the resource package, not from the fileProviderAuth field. For example, package
     * "a.b" yields "com.ixtario.a.b.fileprovider".
     */
    public static String getFileProviderAuth() {
        return  "com.ixtario."+ getResPkgName()+".fileprovider";
    }

    /**
     * Looks up view ids (type "id") in the resource package; returns 0 and logs when the id is
     * absent.
     */
    public static int getIdByName(@NonNull String id){
        int resId = appContext.getResources().getIdentifier(id, "id", getResPkgName());
        if(resId == 0 ) {
            TaskLogger.error(new IllegalStateException("You should copy the `ids.xml` to your project!"));
        }
        return resId;
    }

    public static int getIsTablet() {
        return isTablet;
    }

    public static Long getLastGetTime() {
        return lastGetTime;
    }

    /**
     * Looks up layouts (type "layout"); a 0 result is logged, not thrown, so inflating it later is
     * the first hard failure.
     */
    public static int getLayoutByName(@NonNull String id){
        int resId= appContext.getResources().getIdentifier(id, "layout", getResPkgName());
        if(resId == 0 ) {
            TaskLogger.error(new IllegalStateException("You should copy the `Layout/xpand*.xml` to your project!"));
        }
        return resId;
    }

    public static @NonNull String getResPkgName() {
        return resPkgName;
    }

    public static Long getServerTime() {
        return serverTime;
    }

    public static int getXpand_fg_tasks() {
        return xpand_fg_tasks;
    }

    public static int getXpand_fg_tasks_with_limit() {
        return xpand_fg_tasks_with_limit;
    }

    public static int getXpand_ic_pocket() {
        return xpand_ic_pocket;
    }

    public static int getXpand_item_footer() {
        return xpand_item_footer;
    }

    public static int getXpand_item_normal_task() {
        return xpand_item_normal_task;
    }

    public static int getXpand_item_normal_task_no_des() {
        return xpand_item_normal_task_no_des;
    }

    public static int getXpand_line_divider() {
        return xpand_line_divider;
    }

    public static int getXpand_load_more_loading() {
        return xpand_load_more_loading;
    }

    public static int getXpand_load_more_status() {
        return xpand_load_more_status;
    }

    public static int getXpand_task_action() {
        return xpand_task_action;
    }

    public static int getXpand_task_award() {
        return xpand_task_award;
    }

    public static int getXpand_task_content() {
        return xpand_task_content;
    }

    public static int getXpand_task_done_tip_bg() {
        return xpand_task_done_tip_bg;
    }

    public static int getXpand_task_icon() {
        return xpand_task_icon;
    }

    public static int getXpand_task_refresh() {
        return xpand_task_refresh;
    }

    public static int getXpand_task_tip() {
        return xpand_task_tip;
    }

    public static int getXpand_task_tip_bg() {
        return xpand_task_tip_bg;
    }

    public static int getXpand_task_title() {
        return xpand_task_title;
    }

    public static int getXpand_tasks() {
        return xpand_tasks;
    }

    public static int getXpand_toast() {
        return xpand_toast;
    }

    /**
     * Both parts are required: token "abc" with user id 0 gives false, as does an empty token with
     * any id. Returns false before a context is set.
     */
    public static boolean hasLoginHistory() {
        if(appContext == null){
            return false;
        }
        String usr_token=SharedPrefs.withFileName("XPAND_TASK").get(getAppContext(),"SP_USER_TOKEN", "");
        Long usr_iid=SharedPrefs.withFileName("XPAND_TASK").get(getAppContext(),"SP_USER_SDK_USR_IID", 0L);
        return !Util.isEmpty(usr_token) && usr_iid != 0L;
    }

    /**
     * Order matters: the context is assigned before the setters that use it. setAppKey receives
     * the current static key, so a key already held in memory is persisted again.
     * setResPackageName then resolves all resource ids, and setAppId stores the id.
     */
    public static void init(@NonNull Application application, long appId) {
        appContext= application;
        setAppKey(appKey);
        setResPackageName(application.getPackageName());
        setAppId(appId);
    }

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isFilterNotInstalled() {
        return filterNotInstalled;
    }

    public static boolean isUseTestServer() {
        return useTestServer;
    }

    /**
     * Writes directly through SharedPreferences into the same "XPAND_TASK" file and keys that
     * hasLoginHistory reads. apply() commits asynchronously. getAppContext() must be non-null
     * here, or the call throws a NullPointerException.
     */
    public static void loginByToken(String token,long iid) {
        SharedPreferences.Editor editor = getAppContext().getSharedPreferences("XPAND_TASK",Context.MODE_PRIVATE).edit();
        editor.putString("SP_USER_TOKEN", token);
        editor.putLong("SP_USER_SDK_USR_IID", iid);
        editor.apply();
    }
    /**
     * Returns true when every checked permission is already granted. Otherwise it requests the
     * missing ones with request code 200 and returns false; the user's answer arrives later in the
     * activity's onRequestPermissionsResult.
     */
    public static Boolean requestPermissions(Activity activity) {
        String[] permissions={Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.INSTALL_PACKAGES,
        };
        List<String> dangerous = new ArrayList<>();

        Collections.addAll(dangerous, permissions);
        // READ_EXTERNAL_STORAGE is only defined from API 16 (JELLY_BEAN) onward, so it is added
        // conditionally.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            dangerous.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        List<String> rejected = new ArrayList<>();
        for (String str : dangerous) {
            // INSTALL_PACKAGES is in the list but is excluded from the check, so it never ends up
            // in the requested array and never causes a false result.
            if (!Manifest.permission.INSTALL_PACKAGES.equals(str)
                    && ContextCompat.checkSelfPermission(activity, str) != PackageManager.PERMISSION_GRANTED) {
                rejected.add(str);
            }
        }
        if (rejected.size() > 0) {
            ActivityCompat.requestPermissions(activity,rejected.toArray(new String[rejected.size()]),200);
            return false;
        }
        return true;
    }

    public static void setAppContext(@NonNull Context appContext) {
        XPandTaskAgent.appContext = appContext;
    }

    /**
     * Only positive ids are persisted, but the field is always assigned. Passing 0 therefore
     * clears the in-memory id while keeping the stored one, so getAppId falls back to the stored
     * id.
     */
    public static void setAppId(@NonNull Long appId) {
        if (appId != null && appId>0) {
            SharedPrefs.withFileName("XPAND_TASK").put(appContext,"SP_APP_ID", appId);
        }
        XPandTaskAgent.appId = appId;
    }

    /**
     * An empty key is not persisted but still replaces the field, so later getAppKey calls read
     * the stored key.
     */
    public static void setAppKey(@NonNull String appKey) {
        if(!Util.isEmpty(appKey)) {
            SharedPrefs.withFileName("XPAND_TASK").put(appContext,"SP_APP_KEY", appKey);
        }
        XPandTaskAgent.appKey = appKey;
    }

    public static void setDebug(boolean debug) {
        XPandTaskAgent.debug = debug;
    }

    public static void setFileProviderAuth(String fileProviderAuth) {
        XPandTaskAgent.fileProviderAuth = fileProviderAuth;
    }

    public static void setFilterNotInstalled(boolean filterNotInstalled) {
        XPandTaskAgent.filterNotInstalled = filterNotInstalled;
    }

    public static void setIsTablet(int isTablet) {
        XPandTaskAgent.isTablet = isTablet;
    }

    public static void setLastGetTime(Long lastGetTime) {
        XPandTaskAgent.lastGetTime = lastGetTime;
    }

    /**
     * Forwards to TaskLogger, which also receives the missing-resource errors logged by the
     * by-name lookups.
     */
    public static void setLog(LogInterface logImpl) {
        TaskLogger.setLogger(logImpl);
    }

    /**
     * The package must be stored first, because each lookup below reads it through getResPkgName.
     * A missing resource does not stop the sequence; its field becomes 0 and the remaining lookups
     * still run.
     */
    public static void setResPackageName(@NonNull String resPkgName) {
        setResPkgName(resPkgName);
        setXpand_task_icon(getIdByName("xpand_task_icon"));
        setXpand_task_title(getIdByName("xpand_task_title"));
        setXpand_task_tip(getIdByName("xpand_task_tip"));
        setXpand_task_action(getIdByName("xpand_task_action"));
        setXpand_task_award(getIdByName("xpand_task_award"));
        setXpand_task_content(getIdByName("xpand_task_content"));
        setXpand_load_more_status(getIdByName("xpand_load_more_status"));
        setXpand_load_more_loading(getIdByName("xpand_load_more_loading"));
        setXpand_task_refresh(getIdByName("xpand_task_refresh"));
        setXpand_tasks(getIdByName("xpand_tasks"));
        setXpand_line_divider(getDrawableByName("xpand_line_divider"));
        setXpand_ic_pocket(getDrawableByName("xpand_ic_pocket"));
        setXpand_task_tip_bg(getDrawableByName("xpand_task_tip_bg"));
        setXpand_task_done_tip_bg(getDrawableByName("xpand_task_done_tip_bg"));
        setXpand_item_footer(getLayoutByName("xpand_item_footer"));
        setXpand_item_normal_task(getLayoutByName("xpand_item_normal_task"));
        setXpand_item_normal_task_no_des(getLayoutByName("xpand_item_normal_task_no_des"));
        setXpand_toast(getLayoutByName("xpand_toast"));
        setXpand_fg_tasks(getLayoutByName("xpand_fg_tasks"));
        setXpand_fg_tasks_with_limit(getLayoutByName("xpand_fg_tasks_with_limit"));
        // Stores the bool resource's id, which is nonzero whenever the resource exists, whatever
        // its value.
        setIsTablet(getBoolByName("isTablet"));
    }

    public static void setResPkgName(@NonNull String resPkgName) {
        XPandTaskAgent.resPkgName = resPkgName;
    }

    public static void setServerTime(Long serverTime) {
        XPandTaskAgent.serverTime = serverTime;
    }

    /**
     * Only sets the flag returned by isUseTestServer; it does not call ApiUrl.
     */
    @Deprecated
    public static void setUseTestServer(boolean useTestServer) {
        XPandTaskAgent.useTestServer = useTestServer;
    }

    public static void setXpand_fg_tasks(int xpand_fg_tasks) {
        XPandTaskAgent.xpand_fg_tasks = xpand_fg_tasks;
    }

    public static void setXpand_fg_tasks_with_limit(int xpand_fg_tasks_with_limit) {
        XPandTaskAgent.xpand_fg_tasks_with_limit = xpand_fg_tasks_with_limit;
    }

    public static void setXpand_ic_pocket(int xpand_ic_pocket) {
        XPandTaskAgent.xpand_ic_pocket = xpand_ic_pocket;
    }

    public static void setXpand_item_footer(int xpand_item_footer) {
        XPandTaskAgent.xpand_item_footer = xpand_item_footer;
    }

    public static void setXpand_item_normal_task(int xpand_item_normal_task) {
        XPandTaskAgent.xpand_item_normal_task = xpand_item_normal_task;
    }

    public static void setXpand_item_normal_task_no_des(int xpand_item_normal_task_no_des) {
        XPandTaskAgent.xpand_item_normal_task_no_des = xpand_item_normal_task_no_des;
    }

    public static void setXpand_line_divider(int xpand_line_divider) {
        XPandTaskAgent.xpand_line_divider = xpand_line_divider;
    }

    public static void setXpand_load_more_loading(int xpand_load_more_loading) {
        XPandTaskAgent.xpand_load_more_loading = xpand_load_more_loading;
    }

    public static void setXpand_load_more_status(int xpand_load_more_status) {
        XPandTaskAgent.xpand_load_more_status = xpand_load_more_status;
    }

    public static void setXpand_task_action(int xpand_task_action) {
        XPandTaskAgent.xpand_task_action = xpand_task_action;
    }

    public static void setXpand_task_award(int xpand_task_award) {
        XPandTaskAgent.xpand_task_award = xpand_task_award;
    }

    public static void setXpand_task_content(int xpand_task_content) {
        XPandTaskAgent.xpand_task_content = xpand_task_content;
    }

    public static void setXpand_task_done_tip_bg(int xpand_task_done_tip_bg) {
        XPandTaskAgent.xpand_task_done_tip_bg = xpand_task_done_tip_bg;
    }

    public static void setXpand_task_icon(int xpand_task_icon) {
        XPandTaskAgent.xpand_task_icon = xpand_task_icon;
    }

    public static void setXpand_task_refresh(int xpand_task_refresh) {
        XPandTaskAgent.xpand_task_refresh = xpand_task_refresh;
    }

    public static void setXpand_task_tip(int xpand_task_tip) {
        XPandTaskAgent.xpand_task_tip = xpand_task_tip;
    }

    public static void setXpand_task_tip_bg(int xpand_task_tip_bg) {
        XPandTaskAgent.xpand_task_tip_bg = xpand_task_tip_bg;
    }

    public static void setXpand_task_title(int xpand_task_title) {
        XPandTaskAgent.xpand_task_title = xpand_task_title;
    }

    public static void setXpand_tasks(int xpand_tasks) {
        XPandTaskAgent.xpand_tasks = xpand_tasks;
    }

    public static void setXpand_toast(int xpand_toast) {
        XPandTaskAgent.xpand_toast = xpand_toast;
    }

    /**
     * Switches the endpoint through ApiUrl.switchToDebugServer but leaves the useTestServer field
     * unchanged, so isUseTestServer can still return false after this call.
     */
    public static void useTestServer() {
        ApiUrl.switchToDebugServer();
    }
}
