package com.dranero.mcn.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.dranero.mcn.AppDriver;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.UserVo;
import com.dranero.mcn.activity.MainActivity;
import com.dranero.mcn.activity.SplashActivity;
import com.dranero.mcn.assdk.ixtario.TasksActivity;
import com.dranero.server.Store;
import com.ixtario.task.core.TaskAdapter;
import com.ixtario.task.core.XPandTaskAgent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppOpsManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;

/** MINE's "任务大厅" entry: /v1/adx, the SDK's token login and the offer wall (TasksActivity). */
@RunWith(RobolectricTestRunner.class)
public class OfferWallTest {
    private static final String WECHAT = "com.tencent.mm";

    private Map<String, Object> user;
    private ActivityController<TasksActivity> wall;

    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @Test
    public void mineEntryOpensTheTaskListAndLogsThePageView() {
        openWall();
        List<String> texts = wallTexts();
        assertTrue(texts.toString(), texts.contains("聚合任务"));
        assertTrue(texts.toString(), texts.contains("记账小程序体验"));
        assertTrue(texts.toString(), texts.contains("体验30s+300金币"));
        // the app is not installed here, so the deeplink task is filtered out of the list
        assertFalse(texts.toString(), texts.contains("天气应用体验"));
        assertFalse(logs("/sdk/sdklogreqmoretasks").isEmpty());
    }

    @Test
    public void expiredLoginOnRefreshLogsInAgainAndReloads() {
        openWall();
        String oldToken = Store.s(user, "xpandToken");
        synchronized (AppDriver.server().store()) {
            user.put("xpandToken", "expired-" + oldToken);
            Map<String, Object> done = new java.util.LinkedHashMap<>();
            done.put("sdkuseriid", sdkUserId());
            done.put("taskiid", 60001L);
            AppDriver.server().store().add("xpandFinishes", done);
        }
        pullToRefresh();
        assertTrue(AppDriver.idleUntil(() -> wallTexts().contains("已完成"), 8000));
        assertTrue(ShadowToast.showedToast("登陆信息失效，请重新登陆"));
        boolean relogin = false;
        for (Map<String, Object> c : AppDriver.server().calls()) {
            relogin |= "/v1/adx".equals(c.get("path")) && Store.same(c.get("userId"), user.get("userId"))
                    && "1".equals(String.valueOf(((Map<?, ?>) c.get("params")).get("expire")));
        }
        assertTrue(relogin);
        assertNotEquals("expired-" + oldToken, user.get("xpandToken"));
    }

    @Test
    public void miniProgramTaskInWeChatIsVerifiedAndRewarded() throws Exception {
        installWeChat();
        openWall();
        clickTask("步数小程序打卡");
        Intent toWeChat = nextStartedIn(WECHAT);
        assertNotNull("the mini program opens in WeChat", toWeChat);
        assertTrue(toWeChat.getStringExtra("path").startsWith("pages/step/step?"));
        assertTrue(AppDriver.idleUntil(() -> !starts().isEmpty(), 5000));

        long left = System.currentTimeMillis();
        wall.pause().stop();
        weChatUsedUntilNow(left);
        // the check runs 2 s after the task's 3 s; WeChat was in front all the time
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(AppDriver.idleUntil(() -> !finishes().isEmpty(), 5000));
        // the report's answer reaches the offer wall (task state "done")
        com.ixtario.task.util.TaskController controller = wall.get().fragment.td.adapter.getInjector();
        assertTrue(AppDriver.idleUntil(() -> controller.taskState.get() == controller.STATE_DONE, 10000));
        Thread.sleep(Math.max(0, 3200 - (System.currentTimeMillis() - left)));
        wall.start().resume();
        AppDriver.idleUntil(() -> false, 500);

        assertEquals(1, finishes().size());
        Map<String, Object> coin = AppDriver.server().store().find("coinLog", "userId", user.get("userId"));
        assertNotNull(coin);
        assertEquals(100, Store.i(coin, "gold"));
        Toast toast = ShadowToast.getLatestToast();
        assertTrue(AppDriver.texts(toast.getView()).contains("恭喜完成步数小程序打卡任务: +100金币"));
        // a done task can't be started again
        clickTask("步数小程序打卡");
        assertTrue(wallTexts().contains("已完成"));
        assertTrue(AppDriver.texts(ShadowToast.getLatestToast().getView()).contains("步数小程序打卡任务已完成，可以试试其他任务！"));
        assertEquals(1, starts().size());
    }

    @Test
    public void deeplinkTaskOpensItsInstalledApp() {
        PackageInfo weather = new PackageInfo();
        weather.packageName = "com.example.weather";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weather);
        openWall();
        // with the app on the phone its task is listed
        clickTask("天气应用体验");
        Intent open = null;
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (Intent.ACTION_VIEW.equals(i.getAction())) {
                open = i;
            }
        }
        assertNotNull(open);
        assertEquals("weatherdemo://open?from=xpand", open.getDataString());
        assertTrue(AppDriver.idleUntil(() -> !starts().isEmpty(), 5000));
        assertEquals(60002L, Store.l(starts().get(0), "taskiid"));
    }

    @Test
    public void taskLeftTooEarlyIsNotReported() {
        installWeChat();
        openWall();
        clickTask("记账小程序体验");
        assertTrue(AppDriver.idleUntil(() -> !starts().isEmpty(), 5000));
        wall.pause().stop();
        wall.start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(ShadowToast.showedToast("未达到记账小程序体验任务指定的时长，任务失败！"));
        AppDriver.idleUntil(() -> false, 300);
        assertTrue(finishes().isEmpty());
        assertEquals(0, AppDriver.server().store().gold(Store.l(user, "userId")));
    }

    @Test
    public void taskBackAfterItsTimeButBeforeTheCheckIsReported() throws Exception {
        installWeChat();
        openWall();
        clickTask("步数小程序打卡");
        assertNotNull(nextStartedIn(WECHAT));
        assertTrue(AppDriver.idleUntil(() -> !starts().isEmpty(), 5000));
        wall.pause().stop();
        // the task's 3 s pass; the final check, 2 s later on the looper, has not run yet
        Thread.sleep(3100);
        wall.start().resume();
        assertTrue(AppDriver.idleUntil(() -> !finishes().isEmpty(), 5000));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.server().store().gold(Store.l(user, "userId")) == 100, 5000));
    }

    @Test
    public void aFullPageOfMoreTasksIsNotTheEnd() {
        List<Map<String, Object>> tasks = AppDriver.server().store().list("xpandTasks");
        List<Map<String, Object>> added = new java.util.ArrayList<>();
        for (int i = 0; i < 20; i++) {
            Map<String, Object> t = new java.util.LinkedHashMap<>(tasks.get(3));
            t.put("taskiid", 61000 + i);
            t.put("taskname", "打卡" + i);
            added.add(t);
        }
        synchronized (AppDriver.server().store()) {
            tasks.addAll(added);
        }
        try {
            installWeChat();
            openWall();
            RecyclerView list = wall.get().findViewById(XPandTaskAgent.getXpand_tasks());
            TaskAdapter adapter = (TaskAdapter) list.getAdapter();
            // the weather task is filtered out of the first page of 10
            list.scrollToPosition(adapter.getItemCount() - 1);
            assertTrue(AppDriver.idleUntil(() -> adapter.normalTasks.size() == 19, 8000));
            assertNotEquals("已经到底了", adapter.footerHolder.textView.getText().toString());
            list.scrollToPosition(adapter.getItemCount() - 1);
            assertTrue(AppDriver.idleUntil(() -> adapter.normalTasks.size() == 23, 8000));
            assertTrue(AppDriver.idleUntil(() -> "已经到底了".equals(adapter.footerHolder.textView.getText().toString()), 3000));
        } finally {
            synchronized (AppDriver.server().store()) {
                tasks.removeAll(added);
            }
        }
    }

    @Test
    public void taskNeedsUsageAccessAndWeChat() {
        openWall();
        Context app = RuntimeEnvironment.getApplication();
        ShadowAppOpsManager appOps = shadowOf((android.app.AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE));
        appOps.setMode(android.app.AppOpsManager.OPSTR_GET_USAGE_STATS, app.getApplicationInfo().uid, app.getPackageName(),
                android.app.AppOpsManager.MODE_IGNORED);
        clickTask("记账小程序体验");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof android.support.v7.app.AlertDialog);
        assertTrue(AppDriver.texts(dialog.getWindow().getDecorView()).contains("权限申请！"));
        ((android.support.v7.app.AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.idleUntil(() -> false, 200);
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, settings.getAction());
        assertTrue(starts().isEmpty());

        // access granted but WeChat missing: a mini-program task can't start
        appOps.setMode(android.app.AppOpsManager.OPSTR_GET_USAGE_STATS, app.getApplicationInfo().uid, app.getPackageName(),
                android.app.AppOpsManager.MODE_ALLOWED);
        clickTask("记账小程序体验");
        assertTrue(ShadowToast.showedToast("手机尚未安装微信，无法进行小程序任务，请安装后重试！"));
    }

    // ------------------------------------------------------------------ helpers

    /** A new signed-in user goes MINE → "任务大厅" and lands on the offer wall with its list loaded. */
    private void openWall() {
        Store store = AppDriver.server().store();
        UserVo u = new UserVo();
        synchronized (store) {
            user = store.newUser(false);
            u.token = store.issueToken(user);
        }
        u.userId = (int) Store.l(user, "userId");
        u.ifFirstTime = 1;
        u.active = 1;
        AppDriver.storeUser(u);
        MainActivity main = AppDriver.startThrough(SplashActivity.class, MainActivity.class, 20000).get();
        AppDriver.answerAgreement(true);
        android.app.Activity mine = AppDriver.openTab(main, "MINE").get();
        GridView grid = mine.findViewById(R.id.ll_four_ad_contain);
        assertTrue(AppDriver.idleUntil(() -> grid.getCount() > 0 && user.get("xpandToken") != null, 5000));
        AppDriver.idleUntil(() -> false, 300);
        grid.performItemClick(grid, 0, 0);
        Intent intent = AppDriver.nextStarted(TasksActivity.class, 3000);
        assertNotNull("任务大厅 opens the offer wall", intent);
        wall = Robolectric.buildActivity(TasksActivity.class, intent).setup();
        RecyclerView list = wall.get().findViewById(XPandTaskAgent.getXpand_tasks());
        assertTrue(AppDriver.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 8000));
    }

    private long sdkUserId() {
        return 9_000_000L + Store.l(user, "userId");
    }

    private List<Map<String, Object>> logs(String path) {
        List<Map<String, Object>> out = new java.util.ArrayList<>();
        for (Map<String, Object> r : AppDriver.server().store().findAll("xpandLogs", "sdkuseriid", sdkUserId())) {
            if (path.equals(r.get("path"))) {
                out.add(r);
            }
        }
        return out;
    }

    private List<Map<String, Object>> starts() {
        return AppDriver.server().store().findAll("xpandStarts", "sdkuseriid", sdkUserId());
    }

    private List<Map<String, Object>> finishes() {
        return AppDriver.server().store().findAll("xpandFinishes", "sdkuseriid", sdkUserId());
    }

    /** The swipe-down gesture ends in the layout's refresh listener. */
    private void pullToRefresh() {
        try {
            SwipeRefreshLayout layout = wall.get().findViewById(XPandTaskAgent.getXpand_task_refresh());
            Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private void clickTask(String name) {
        RecyclerView list = wall.get().findViewById(XPandTaskAgent.getXpand_tasks());
        List<com.ixtario.task.util.TaskInfo> tasks = ((TaskAdapter) list.getAdapter()).normalTasks;
        for (int i = 0; i < tasks.size(); i++) {
            if (name.equals(tasks.get(i).getTaskname())) {
                list.scrollToPosition(i);
                AppDriver.idleUntil(() -> false, 200);
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
                AppDriver.idleUntil(() -> false, 300);
                return;
            }
        }
        throw new AssertionError("no task " + name);
    }

    private List<String> wallTexts() {
        return AppDriver.texts(wall.get().getWindow().getDecorView());
    }

    /** The next screen the app opened in another app (package pkg). */
    private static Intent nextStartedIn(String pkg) {
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && pkg.equals(i.getComponent().getPackageName())) {
                return i;
            }
        }
        return null;
    }

    private static void installWeChat() {
        PackageInfo info = new PackageInfo();
        info.packageName = WECHAT;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = WECHAT;
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        ComponentName launcher = new ComponentName(WECHAT, WECHAT + ".ui.LauncherUI");
        pm.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, filter);
    }

    /** What the phone's usage stats say while the user stays in WeChat. */
    private static void weChatUsedUntilNow(long since) {
        UsageStatsManager usm = (UsageStatsManager) RuntimeEnvironment.getApplication().getSystemService(Context.USAGE_STATS_SERVICE);
        long now = since + 60_000;
        shadowOf(usm).addUsageStats(UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName(WECHAT).setFirstTimeStamp(since).setLastTimeStamp(now).setLastTimeUsed(now).build());
    }
}
