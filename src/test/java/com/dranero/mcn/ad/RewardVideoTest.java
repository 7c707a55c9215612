/*
 * Robolectric tests of doubling the time-coin reward by watching a reward video. Each test signs a
 * new user into the store and claims 30 coins on HOME, then taps the double button in the latest
 * dialog. It catches the player intent and builds the player activity itself, and it fires the
 * VideoView's prepared and completion listeners by hand through shadows. Results are read back
 * from the store: coin-log rows by name, the user's gold, ad operations, ad reports and logged
 * events. The user field links the helpers: claimTimeCoins sets it and everything else reads it,
 * so claimTimeCoins must run first in every test.
 */
package com.dranero.mcn.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranero.adcommon.activity.SdkRewardVideoActivity;
import com.dranero.mcn.AppDriver;
import com.dranero.mcn.McnApplication;
import com.dranero.mcn.Vo.UserVo;
import com.dranero.mcn.activity.HomeActivity;
import com.dranero.mcn.activity.MainActivity;
import com.dranero.mcn.activity.SplashActivity;
import com.dranero.server.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/**
 * Double coins for a reward video: HOME's time coins (ll_jishi) → "恭喜获得N金币" → "金币翻倍" →
 * the reward video (SdkRewardVideoAd, own-DSP player SdkRewardVideoActivity) → /home/data/v1/task/doubleSignGold.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {
    /**
     * Set by claimTimeCoins; JUnit 4 builds a new instance for each test, so no test sees another
     * test's user.
     */
    private Map<String, Object> user;

    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @Test
    public void watchedVideoDoublesTheTimeCoins() {
        HomeActivity home = claimTimeCoins();
        SdkRewardVideoActivity player = tapDoubleAndPlay(home);
        assertTrue(AppDriver.texts(player.getWindow().getDecorView()).contains("轻松消消乐"));
        // The VideoView does not really play under Robolectric, so the test calls the stored
        // listeners directly with a null player.
        shadowOf(player.videoView).getOnPreparedListener().onPrepared(null);
        // Lets any work posted after preparation run before completion is signalled.
        AppDriver.idleUntil(() -> false, 300);
        shadowOf(player.videoView).getOnCompletionListener().onCompletion(null);
        assertTrue(AppDriver.texts(player.getWindow().getDecorView()).contains("已获得奖励"));
        player.tvClose.performClick();
        // Tapping close after the reward finishes the player.
        assertTrue(player.isFinishing());

        assertTrue(AppDriver.idleUntil(() -> dialogTexts().contains("翻倍成功"), 5000));
        // 30 coins from the claim plus a 30-coin double gives the 60 in the user's balance.
        assertEquals(30, gold("翻倍奖励"));
        assertEquals(60, AppDriver.server().store().gold(Store.l(user, "userId")));
        // the video's showing is reported to the app's server
        assertEquals(1, AppDriver.server().store().findAll("adOperations", "userId", user.get("userId")).size());
    }

    @Test
    public void videoClosedBeforeTheRewardGivesNoDoubleButCanBeWatchedAgain() {
        HomeActivity home = claimTimeCoins();
        SdkRewardVideoActivity player = tapDoubleAndPlay(home);
        shadowOf(player.videoView).getOnPreparedListener().onPrepared(null);
        // Close is tapped after preparation but before completion, so the video is left
        // unfinished.
        player.tvClose.performClick();
        // Waits 1.5 s so any payment that was going to arrive would be in the store before the
        // checks.
        AppDriver.idleUntil(() -> false, 1500);
        assertEquals(0, gold("翻倍奖励"));
        // Only the 30 coins from the claim remain.
        assertEquals(30, AppDriver.server().store().gold(Store.l(user, "userId")));

        // the next time coins (30 min later) offer the double again: this time the video runs to its end
        home.videoAdDialogUseManager.showDoubleCoinBeforeDialog("恭喜获得30金币", 2, "", "");
        player = tapDoubleAndPlay(home);
        shadowOf(player.videoView).getOnPreparedListener().onPrepared(null);
        shadowOf(player.videoView).getOnCompletionListener().onCompletion(null);
        player.tvClose.performClick();
        assertTrue(AppDriver.idleUntil(() -> dialogTexts().contains("翻倍成功"), 5000));
        // The double-reward rows still total 30, so the aborted first viewing paid nothing.
        assertEquals(30, gold("翻倍奖励"));
    }

    @Test
    public void videoThatFailsToLoadStillPaysTheDouble() {
        HomeActivity home = claimTimeCoins();
        // The place map is changed in place and put back in finally, so tests that run afterwards
        // see the configured platforms again.
        Map<String, Object> place = AppDriver.server().store().find("adPlaces", "adPlaceId", "slot_time_frame");
        Object platforms = place.get("platforms");
        place.put("platforms", new java.util.ArrayList<>());
        try {
            tapDouble(home);
            // no video can be had: the code pays as if it had been watched
            assertTrue(AppDriver.idleUntil(() -> dialogTexts().contains("翻倍成功"), 5000));
            // No player activity may start within 200 ms.
            assertEquals(null, AppDriver.nextStarted(SdkRewardVideoActivity.class, 200));
            assertEquals(30, gold("翻倍奖励"));
        } finally {
            place.put("platforms", platforms);
        }
    }

    @Test
    public void videoShowClickAndButtonAreReported() {
        HomeActivity home = claimTimeCoins();
        // Reports from before this test are skipped by list position later on, which relies on
        // findAll keeping insertion order.
        int before = AppDriver.server().store().findAll("adReports", "adPlaceId", "slot_time_frame").size();
        SdkRewardVideoActivity player = tapDoubleAndPlay(home);
        shadowOf(player.videoView).getOnPreparedListener().onPrepared(null);
        View adBar = (View) viewWithText(player.getWindow().getDecorView(), "轻松消消乐").getParent();
        adBar.performClick();
        // Two taps are sent; the checks below expect only one click to be recorded.
        adBar.performClick();
        Intent landing = shadowOf(McnApplication.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, landing.getAction());
        assertTrue(landing.getDataString().startsWith(AppDriver.server().baseUrl() + "ad/landing?id="));
        // Waits for at least two operations and three new reports; the result is ignored because
        // exact contents are asserted below.
        AppDriver.idleUntil(() -> AppDriver.server().store().findAll("adOperations", "userId", user.get("userId")).size() >= 2
                && AppDriver.server().store().findAll("adReports", "adPlaceId", "slot_time_frame").size() >= before + 3, 3000);
        // A further 300 ms, so a duplicate click, if one were sent, would also have arrived before
        // the counts are read.
        AppDriver.idleUntil(() -> false, 300);

        // the app's server: one showing, one click (a second tap is not counted again)
        List<Map<String, Object>> ops = AppDriver.server().store().findAll("adOperations", "userId", user.get("userId"));
        List<Integer> types = new java.util.ArrayList<>();
        for (Map<String, Object> op : ops) {
            types.add(Store.i(op, "type"));
        }
        // Sorting removes arrival order; exactly [1, 2] means one operation of each type and no
        // repeated click.
        java.util.Collections.sort(types);
        assertEquals(java.util.Arrays.asList(1, 2), types);
        // the ad server: loaded, shown, clicked
        List<String> statuses = new java.util.ArrayList<>();
        List<Map<String, Object>> reports = AppDriver.server().store().findAll("adReports", "adPlaceId", "slot_time_frame");
        for (Map<String, Object> r : reports.subList(before, reports.size())) {
            statuses.add(String.valueOf(r.get("status")));
        }
        // containsAll allows extra statuses beyond the three required.
        assertTrue(statuses.toString(), statuses.containsAll(java.util.Arrays.asList("6", "8", "9")));
        // the tap on "金币翻倍" went to the event log
        boolean tapped = false;
        for (Map<String, Object> e : AppDriver.server().store().findAll("events", "userId", user.get("userId"))) {
            // An event counts only if its q field is a map whose buttonType matches; |= keeps the
            // flag once any event matches.
            tapped |= e.get("q") instanceof Map && "button_double_coin_before".equals(((Map<?, ?>) e.get("q")).get("buttonType"));
        }
        assertTrue(tapped);
    }

    // ------------------------------------------------------------------ helpers

    /** A signed-in user on HOME taps the time-coin button, which is ready to be claimed. */
    private HomeActivity claimTimeCoins() {
        // Creating the user and issuing its token hold the store's lock together, so other code
        // locking on the store cannot run between the two steps.
        Store store = AppDriver.server().store();
        UserVo u = new UserVo();
        synchronized (store) {
            user = store.newUser(false);
            u.token = store.issueToken(user);
        }
        u.userId = (int) Store.l(user, "userId");
        u.ifFirstTime = 1;
        u.active = 1;
        // The user is stored before the app starts, so the splash opens already signed in.
        AppDriver.storeUser(u);
        MainActivity main = AppDriver.startThrough(SplashActivity.class, MainActivity.class, 20000).get();
        AppDriver.answerAgreement(true);
        HomeActivity home = (HomeActivity) AppDriver.openTab(main, "HOME").get();
        // The time-coin button can be claimed once its label reads "领取" and ll_jishi is clickable.
        assertTrue(AppDriver.idleUntil(() -> "领取".contentEquals(home.tv_time_frame.getText()) && home.ll_jishi.isClickable(), 5000));
        home.ll_jishi.performClick();
        assertTrue(AppDriver.idleUntil(() -> dialogTexts().contains("恭喜获得30金币"), 5000));
        // The claim itself puts 30 coins in the store before any double is tried.
        assertEquals(30, AppDriver.server().store().gold(Store.l(user, "userId")));
        return home;
    }

    private void tapDouble(HomeActivity home) {
        // The latest dialog must be the one holding the double button; the assertion fails if the
        // button is missing.
        Dialog before = ShadowDialog.getLatestDialog();
        View button = viewWithText(before.getWindow().getDecorView(), "金币翻倍");
        assertNotNull(button);
        button.performClick();
    }

    private SdkRewardVideoActivity tapDoubleAndPlay(HomeActivity home) {
        tapDouble(home);
        Intent intent = AppDriver.nextStarted(SdkRewardVideoActivity.class, 5000);
        assertNotNull("the reward video starts", intent);
        // setup() runs create, start and resume, so the player's views exist when it is returned.
        ActivityController<SdkRewardVideoActivity> c = Robolectric.buildActivity(SdkRewardVideoActivity.class, intent).setup();
        return c.get();
    }

    /**
     * Sums gold over this user's coin-log rows that have the given name; gives 0 when there are
     * none.
     */
    private int gold(String name) {
        int sum = 0;
        for (Map<String, Object> r : AppDriver.server().store().findAll("coinLog", "userId", user.get("userId"))) {
            if (name.equals(r.get("name"))) {
                sum += Store.i(r, "gold");
            }
        }
        return sum;
    }

    private static List<String> dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns an empty list when no dialog exists or the latest one is dismissed, so text
        // polls keep waiting instead of reading a closed dialog.
        return d == null || !d.isShowing() ? java.util.Collections.<String>emptyList() : AppDriver.texts(d.getWindow().getDecorView());
    }

    /**
     * Depth-first search returning the first TextView whose text matches exactly, or null.
     */
    private static View viewWithText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
