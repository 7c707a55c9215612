/*
 * Exercises the two mini-game entries of the MINE tab: a game list that pays gold for time played,
 * and a game centre built on the Leto library. The first test signs in, opens the list from its
 * grid entry and plays a game for simulated seconds by advancing the main looper. It then checks
 * the award call, the gold paid and the coin dialog. The second test checks that the centre first
 * requires the app's login, then an account sync and then a storage permission. Finally it drives
 * the host API a game calls back into, checking each call's result code.
 */
package com.dranero.mcn.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmcm.cmgame.GameScreenActivity;
import com.dranero.mcn.AppDriver;
import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.activity.CmGameActivity;
import com.dranero.mcn.activity.MainActivity;
import com.dranero.mcn.activity.SplashActivity;
import com.dranero.mcn.init.LetoInit;
import com.dranero.mcn.login.LoginHomeActivity;
import com.dranero.mcn.video.VideoTabTest;
import com.dranero.server.Store;
import com.leto.game.base.LetoGameActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Mini-games for coins: the Cheetah games (play-time award) and the Leto game centre. */
@RunWith(RobolectricTestRunner.class)
public class MiniGameTest {
    @BeforeClass
    public static void server() {
        // Called once ahead of the first test for its effect only.
        AppDriver.server();
    }

    /**
     * A depth-first search, root included, for the first TextView whose whole text equals the
     * string; earlier siblings and their subtrees are searched before later ones, and null means
     * no match.
     */
    static TextView textView(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** MINE's grid entry whose action names the page CmGameActivity (FunJumpUtils), as the stand-in serves it; signed in. */
    static CmGameActivity openGamesFromMine(Map<String, Object>[] user) {
        MainActivity main = AppDriver.startThrough(SplashActivity.class, MainActivity.class, 20000).get();
        AppDriver.answerAgreement(true);
        Activity mine = AppDriver.openTab(main, "MINE").get();
        // user is an out parameter: its single slot receives the signed-in user so the caller can
        // read the id.
        user[0] = VideoTabTest.signIn();
        AppDriver.tapMineEntry(mine, "小游戏");
        Intent intent = AppDriver.nextStarted(CmGameActivity.class, 3000);
        assertNotNull("the entry opens the mini-games", intent);
        return Robolectric.buildActivity(CmGameActivity.class, intent).setup().get();
    }

    @Test
    public void playCheetahGameForCoins() {
        // A generic array needs an unchecked cast; its one slot is filled by openGamesFromMine.
        @SuppressWarnings("unchecked")
        Map<String, Object>[] user = new Map[1];
        CmGameActivity games = openGamesFromMine(user);
        Store st = AppDriver.server().store();
        long userId = Store.l(user[0], "userId");
        // The balance before playing, so the award is measured as a difference.
        int gold = st.gold(userId);
        View root = games.getWindow().getDecorView();
        assertTrue(AppDriver.texts(root).contains("休闲小游戏"));

        // play a game for two minutes and leave it
        textView(root, AppDriver.texts(games.findViewById(R.id.gameView)).get(0)).performClick();
        Intent intent = AppDriver.nextStarted(GameScreenActivity.class, 3000);
        assertNotNull(intent);
        ActivityController<GameScreenActivity> game = Robolectric.buildActivity(GameScreenActivity.class, intent).setup();
        // Advances the main looper's clock by 120 s, so the game counts two minutes played without
        // waiting for them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        // The award is asked for only once the game screen is torn down, which the next assertion
        // waits for.
        game.pause().stop().destroy();

        assertTrue("award asked for", AppDriver.idleUntil(() -> AppDriver.server().callCount("/lieBao/getAward") == 1, 5000));
        assertTrue("award paid", AppDriver.idleUntil(() -> st.gold(userId) > gold, 5000));
        int paid = st.gold(userId) - gold;
        // The expected gold is 120 s divided by the seconds-per-gold setting with 10 as the
        // fallback; at 10 that gives 12, and integer division drops any remainder.
        assertEquals(120 / st.setting("cmGameSecondsPerGold", 10), paid);
        assertTrue("coin dialog", AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("恭喜获得" + paid + "金币"), 5000));

        // a game left after a few seconds pays nothing and says why
        ShadowDialog.getLatestDialog().dismiss();
        // The same intent, so the same game, left this time after five seconds.
        game = Robolectric.buildActivity(GameScreenActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        game.pause().stop().destroy();
        // A second award call is made, yet the balance checked below must not change.
        assertTrue(AppDriver.idleUntil(() -> AppDriver.server().callCount("/lieBao/getAward") == 2, 5000));
        // Half a second more for any late payout to land before comparing.
        AppDriver.idleUntil(() -> false, 500);
        assertEquals(gold + paid, st.gold(userId));
    }

    @Test
    public void letoGameCentre() {
        MainActivity main = AppDriver.startThrough(SplashActivity.class, MainActivity.class, 20000).get();
        AppDriver.answerAgreement(true);
        Activity mine = AppDriver.openTab(main, "MINE").get();
        LetoInit leto = LetoInit.getInstance();
        // Leto's init flag is set during the main screen's start, before any sign-in.
        assertTrue("the main screen set Leto up", leto.initIsSuccess);

        // not signed in: the grid entry 游戏中心 asks for the app's login
        AppDriver.tapMineEntry(mine, "游戏中心");
        assertNotNull(AppDriver.nextStarted(LoginHomeActivity.class, 3000));

        // signed in (the login screens sync the account to Leto): the game centre opens
        Map<String, Object> user = VideoTabTest.signIn();
        // Called directly, as the step the login screens take after signing in.
        leto.syncAccount((android.support.v4.app.FragmentActivity) mine);
        AppDriver.idleUntil(() -> false, 200);
        // The synced account is kept in the leto_account preferences under the user's id.
        assertEquals(String.valueOf(user.get("userId")), RuntimeEnvironment.getApplication()
                .getSharedPreferences("leto_account", 0).getString("userId", null));
        AppDriver.tapMineEntry(mine, "游戏中心");
        // first the storage permission the game centre needs; the system's answer goes back to MINE
        assertTrue(AppDriver.idleUntil(() -> shadowOf(mine).getLastRequestedPermission() != null, 10000));
        ShadowActivity.PermissionsRequest asked = shadowOf(mine).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(android.Manifest.permission.READ_EXTERNAL_STORAGE));
        // One answer per requested permission, all denied at first.
        int[] answer = new int[asked.requestedPermissions.length];
        Arrays.fill(answer, PackageManager.PERMISSION_DENIED);
        mine.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, answer);
        // No centre within 1 s shows that a denial stops the launch.
        assertNull("refused: no game centre", AppDriver.nextStarted(LetoGameActivity.class, 1000));
        // Granted in the shadow application too, so any later check of the permission also
        // succeeds.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        Arrays.fill(answer, PackageManager.PERMISSION_GRANTED);
        mine.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, answer);
        Intent centre = AppDriver.nextStarted(LetoGameActivity.class, 3000);
        assertNotNull("game centre", centre);
        // No app id extra: the centre itself opens rather than a single game.
        assertNull(centre.getStringExtra(LetoGameActivity.EXTRA_APP_ID));

        // a game asks the app to open a link and a page
        LetoGameActivity game = Robolectric.buildActivity(LetoGameActivity.class, centre).setup().get();
        List<Integer> codes = new ArrayList<>();
        List<JSONObject> results = new ArrayList<>();
        String url = AppDriver.server().baseUrl() + "task/#/TaskReward";
        // Each callback appends its result code, so the list keeps the order of the calls.
        game.callHostApi("openLink", "{\"url\":\"" + url + "\"}", (code, result) -> codes.add(code));
        // Other started activities are skipped until the first VIEW intent, which is the link.
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (link != null && !Intent.ACTION_VIEW.equals(link.getAction())) {
            link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(url, link.getDataString());
        game.callHostApi("openLink", "{}", (code, result) -> codes.add(code));
        game.callHostApi("openPageForResult", "{\"from\":\"game\"}", (code, result) -> {
            codes.add(code);
            results.add(result);
        });
        game.callHostApi("shareToFriends", "{}", (code, result) -> codes.add(code));
        // Result codes in call order: openLink with a url 0, openLink without one 1,
        // openPageForResult 3, shareToFriends 2.
        assertEquals("[0, 1, 3, 2]", codes.toString());
        // The page's result carries the request's JSON back as its params string.
        assertEquals("{\"from\":\"game\"}", results.get(0).optString("params"));
    }
}
