/*
 * Robolectric tests drive the timed coin on the home screen through its label and its click
 * target, then check the server store. draws counts timeFrameDraws rows, and timedCoins sums the
 * gold of matching coin log rows. claims lists the draw requests the server recorded and serves
 * only to explain a failure. The label shows the claim text while a coin is ready and a
 * minutes-and-seconds countdown after a claim. Each test uses a fresh user, so the counts start at
 * zero.
 */
package com.dranero.mcn.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.dranero.mcn.AppDriver;
import com.dranero.mcn.McnApplication;
import com.dranero.mcn.activity.HomeActivity;
import com.dranero.mcn.login.LoginHomeActivity;
import com.dranero.mcn.template.VideoAdDialogUseManager1;
import com.dranero.server.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

/** Job 5: the timed coin at the top of HOME: claim, countdown, rules shown while waiting. */
@RunWith(RobolectricTestRunner.class)
public class TimedCoinTest {
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    private static int draws(long uid) {
        // One draw row per successful claim by this user.
        return AppDriver.server().store().findAll("timeFrameDraws", "userId", uid).size();
    }

    private static int timedCoins(long uid) {
        int sum = 0;
        for (Map<String, Object> r : AppDriver.server().store().findAll("coinLog", "userId", uid)) {
            if ("时段奖励".equals(r.get("name"))) {
                sum += Store.i(r, "gold");
            }
        }
        return sum;
    }

    /** The claims the server got (user, answer), to tell what went wrong */
    private static String claims() {
        // Keeps only calls to the draw path, written as userId:resultCode pairs separated by
        // spaces.
        StringBuilder sb = new StringBuilder();
        for (Map<String, Object> c : AppDriver.server().calls()) {
            if ("/home/data/v1/timeFrame/draw".equals(c.get("path"))) {
                sb.append(c.get("userId")).append(':').append(c.get("resultCode")).append(' ');
            }
        }
        return sb.toString();
    }

    private static String label(HomeActivity home) {
        return home.tv_time_frame.getText().toString();
    }

    @Test
    public void claimTheTimedCoinThenWaitForTheNext() {
        Map<String, Object> user = HomeFlow.newUser();
        long uid = Store.l(user, "userId");
        HomeActivity home = HomeFlow.open(user);
        // The claim text appears only after home has fetched the timed coin state from the server.
        assertTrue(AppDriver.idleUntil(() -> "领取".equals(label(home)), 10000));

        // Read before the click and used only in the failure message, next to claims().
        boolean loggedIn = McnApplication.getApplication().isLogin();
        home.ll_jishi.performClick();
        boolean claimed = AppDriver.idleUntil(() -> draws(uid) == 1, 10000);
        assertTrue("logged in " + loggedIn + ", claims " + claims(), claimed);
        assertEquals(30, timedCoins(uid));
        // the coins are offered to be doubled by a video
        VideoAdDialogUseManager1 ads = home.videoAdDialogUseManager;
        // The video offer dialog is created asynchronously, so it may be null until the wait ends.
        assertTrue(AppDriver.idleUntil(() -> ads.beforeDialog != null && ads.beforeDialog.isShowing(), 10000));
        Dialog coin = ads.beforeDialog;
        assertTrue(String.join("|", AppDriver.texts(coin.getWindow().getDecorView())).contains("恭喜获得30金币"));
        coin.dismiss();
        // the coin turns over and counts down to the next one (30 minutes)
        assertTrue(AppDriver.idleUntil(() -> label(home).matches("[23]\\d:\\d\\d"), 10000));

        // while it counts down, a tap explains the rule and claims nothing
        home.ll_jishi.performClick();
        assertTrue(AppDriver.idleUntil(() -> home.timeFrameRewardDialog != null && home.timeFrameRewardDialog.isShowing(), 10000));
        assertTrue(String.join("|", AppDriver.texts(home.timeFrameRewardDialog.getWindow().getDecorView())).contains("时段奖励"));
        // Idling 500 ms gives any stray claim time to reach the server before the counts are
        // checked.
        AppDriver.idleUntil(() -> false, 500);
        assertEquals(1, draws(uid));
        assertEquals(30, timedCoins(uid));
    }

    @Test
    public void coinClaimedMeanwhileElsewhereIsNotPaidTwice() {
        Map<String, Object> user = HomeFlow.newUser();
        long uid = Store.l(user, "userId");
        Store store = AppDriver.server().store();
        HomeActivity home = HomeFlow.open(user);
        assertTrue(AppDriver.idleUntil(() -> "领取".equals(label(home)), 10000));
        // the same account claims on another phone
        Map<String, Object> other = new LinkedHashMap<>();
        // A draw row dated today and now is written straight to the store before the click, as if
        // this account had claimed elsewhere.
        other.put("userId", uid);
        other.put("day", store.today());
        other.put("time", store.now());
        other.put("gold", 30);
        store.add("timeFrameDraws", other);

        // Clearing toasts first makes sure the awaited toast comes from this click.
        ShadowToast.reset();
        home.ll_jishi.performClick();
        assertTrue(AppDriver.idleUntil(() -> "已经领取, 不可重复领取哦~".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The server refuses the claim, so no gold row is written.
        assertEquals(0, timedCoins(uid));
        // Even a refused claim moves the label to the countdown.
        assertTrue(AppDriver.idleUntil(() -> label(home).matches("[23]\\d:\\d\\d"), 10000));
    }

    @Test
    public void touristIsSentToLogIn() {
        HomeActivity home = HomeFlow.open(null);
        // Without a user the label still shows the claim text, and the click only starts login.
        assertEquals("领取", label(home));
        home.ll_jishi.performClick();
        assertNotNull(AppDriver.nextStarted(LoginHomeActivity.class, 3000));
        // The button stays clickable after sending a tourist to login.
        assertTrue(home.ll_jishi.isClickable());
    }
}
