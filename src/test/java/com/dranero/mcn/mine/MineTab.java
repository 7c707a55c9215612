/*
 * Shared helpers that bring the app up to the MINE tab for a given server user and move between
 * screens the way a user would. newUser creates the account on the server and issues its token.
 * open stores that account locally, starts from the splash screen and keeps the main screen in the
 * static field main, so tests can open other tabs on it. next turns the intent the app last
 * started into a built activity, because Robolectric records started intents instead of launching
 * them.
 */
package com.dranero.mcn.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.dranero.mcn.AppDriver;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.UserVo;
import com.dranero.mcn.activity.MainActivity;
import com.dranero.mcn.activity.MineActivity;
import com.dranero.mcn.activity.SplashActivity;
import com.dranero.server.Store;

import org.robolectric.Robolectric;

import java.util.Map;

/**
 * The MINE tab from the app's start with a logged-in user: the user is stored the way the app keeps
 * one after a login (a t_user row with the server's token, through UserDao), the splash then refreshes
 * it from the server, and the tab is opened from the main screen.
 */
final class MineTab {
    /** The main screen of the last start */
    static MainActivity main;

    private MineTab() {
    }

    /** A registered user of the stand-in server (a fresh one, so tests do not share coins or sign-ins) */
    static Map<String, Object> newUser() {
        Store store = AppDriver.server().store();
        Map<String, Object> user = store.newUser(false);
        // The mobile number is derived from the user id, so each user gets a distinct one: id 42
        // gives "139" + 10000042 = "13910000042".
        user.put("mobile", "139" + (10_000_000 + Store.l(user, "userId")));
        // The issued token is kept on the map, so open can store it and tests can compare
        // addresses that carry it.
        user.put("token", store.issueToken(user));
        return user;
    }

    /** Cold start with user logged in, the MINE tab open and its invitation pop-up closed */
    static MineActivity open(Map<String, Object> user) {
        UserVo vo = new UserVo();
        vo.userId = (int) Store.l(user, "userId");
        vo.token = Store.s(user, "token");
        vo.ifFirstTime = 1;
        AppDriver.storeUser(vo);
        // Waits up to 20 s for the splash screen to hand over to MainActivity.
        main = AppDriver.startThrough(SplashActivity.class, MainActivity.class, 20000).get();
        AppDriver.answerAgreement(true);
        MineActivity mine = (MineActivity) AppDriver.openTab(main, "MINE").get();
        // The invitation pop-up may or may not appear; the test waits up to 3 s and closes it only
        // if it is showing, so a missing pop-up does not fail.
        AppDriver.idleUntil(() -> mine.invitationPop != null && mine.invitationPop.isShowing(), 3000);
        if (mine.invitationPop != null && mine.invitationPop.isShowing()) {
            mine.invitationPop.getContentView().findViewById(R.id.iv_view_incentivePop_close).performClick();
        }
        return mine;
    }

    /** Taps a view of a screen */
    static void click(Activity screen, int id) {
        View v = screen.findViewById(id);
        if (v == null) {
            // Reports the missing view by its resource entry name instead of a raw int id.
            throw new AssertionError("no view " + screen.getResources().getResourceEntryName(id));
        }
        v.performClick();
    }

    /** A finger's tap: the down event (list rows keep it for their click report), then the click */
    static void tap(View v) {
        // The down event at (10, 10) goes first so the row records it before the click; the cancel
        // afterwards ends the gesture without firing a second click.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.performClick();
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 10, 10, 0));
    }

    /** The screen the app started next, of that class, created from the app's own intent */
    static <T extends Activity> T next(Class<T> type) {
        Intent intent = AppDriver.nextStarted(type, 5000);
        if (intent == null) {
            throw new AssertionError(type.getSimpleName() + " not started");
        }
        return next(type, intent);
    }

    /** The screen built from an intent the app started */
    static <T extends Activity> T next(Class<T> type, Intent intent) {
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        // Lets 500 ms of queued work run after setup, so the screen's first loads can complete.
        AppDriver.idleUntil(() -> false, 500);
        return screen;
    }

    static String texts(Activity screen) {
        // Joins every text found under the decor view with "|", so tests can check screen content
        // with contains.
        return String.join("|", AppDriver.texts(screen.getWindow().getDecorView()));
    }
}
