/*
 * Drives the drink-water page end to end under Robolectric against the app's server. Each test
 * cold-starts the app, may sign a fresh user in, sets the server clock to a time of day and taps
 * the MINE tab's test button. It then waits until the cups, the ad flag and the barrage are ready.
 * Assertions read both the screen and the server's store: drink records, gold, coin log, danmu and
 * praises. Every clock move goes through shift, which keeps the running total in an instance
 * field, so that the @After hook can undo it and the next test starts from real time.
 */
package com.dranero.mcn.drink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranero.mcn.AppDriver;
import com.dranero.mcn.McnApplication;
import com.dranero.mcn.Vo.UserVo;
import com.dranero.mcn.activity.MainActivity;
import com.dranero.mcn.activity.MineActivity;
import com.dranero.mcn.activity.SplashActivity;
import com.dranero.mcn.business.drink.activity.DrinkActivity;
import com.dranero.mcn.business.drink.activity.DrinkSuccess2Activity;
import com.dranero.mcn.business.drink.view.DrinkDanmuDialog;
import com.dranero.mcn.model.MessageModel;
import com.dranero.mcn.model.UserModel;
import com.dranero.server.Store;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import observer.ResultObserver;

/** The drink-water check-in, opened from the MINE tab's entry (a debug build's "测试" button). */
@RunWith(RobolectricTestRunner.class)
public class DrinkWaterTest {
    /**
     * Sum of every clock shift this test applied, in milliseconds; restoreClock subtracts it so
     * the server clock returns to where it was.
     */
    private long shifted;

    @BeforeClass
    public static void server() {
        // Called once ahead of the first test for its effect only; the helpers ask
        // AppDriver.server() again wherever they need it.
        AppDriver.server();
    }

    @After
    public void restoreClock() {
        // Undoing by the negated total cancels any number of shifts within one test, e.g. clockAt
        // moving +2 h then shift(-3600000) leaves shifted at +1 h, and -1 h is applied here.
        store().shiftClock(-shifted);
        shifted = 0;
    }

    @Test
    public void mineEntryShowsTheDaysCups() {
        // A null user means no sign-in, so the page is checked as a visitor at 07:30.
        DrinkActivity drink = openDrink(null, "07:30:00");
        List<String> texts = AppDriver.texts(drink.getWindow().getDecorView());
        // All eight labels, 第1杯 to 第8杯, must be on screen whatever the drinking state.
        for (int i = 1; i <= 8; i++) {
            assertTrue("cup " + i, texts.contains("第" + i + "杯"));
        }
        assertTrue(texts.contains("喝第一杯水"));
        assertTrue(drink.btn_drink.isClickable());
        // The barrage count label must equal the size of the server's drinkDanmu table when the
        // page opened.
        assertTrue(texts.contains("累计弹幕 " + store().list("drinkDanmu").size()));
        // the hint bar starts at the notice of the next cup
        assertEquals(View.VISIBLE, drink.vp_drink_hint.getVisibility());
        assertEquals(0, drink.vp_drink_hint.getCurrentItem());
        assertTrue(texts.contains("早起一杯水，唤醒身体"));
    }

    @Test
    public void drinkACupTakesItsGold() {
        Map<String, Object> user = newUser();
        DrinkActivity drink = openDrink(user, "07:30:00");
        long userId = Store.l(user, "userId");
        // tap rather than performClick, so that the button's clickable state is honoured.
        tap(drink.btn_drink);
        // The record is written by the server call in the background, so the store is polled.
        assertTrue("drunk", AppDriver.idleUntil(() -> !records(userId).isEmpty(), 10000));
        assertEquals(1, Store.i(records(userId).get(0), "cupId"));
        // the page reloads: the next cup is due at 09:00, so the button counts down
        assertTrue(AppDriver.idleUntil(() -> drink.btn_drink.getText().toString().startsWith("等01:2"), 10000));
        assertFalse(drink.btn_drink.isClickable());
        // the cup's gold, taken once, with the success page and the gold dialog
        assertTrue("gold taken", AppDriver.idleUntil(() -> Boolean.TRUE.equals(records(userId).get(0).get("goldTaken")), 10000));
        // A new user's balance is 0 (as cupBeforeItsTimeIsRefused also asserts), so the whole 10
        // is this cup's reward.
        assertEquals(10, store().gold(userId));
        assertEquals("喝水奖励", store().findAll("coinLog", "userId", userId).get(0).get("name"));
        // Robolectric only records the start, so the success page's intent is caught here and the
        // page is built by hand below.
        Intent success = AppDriver.nextStarted(DrinkSuccess2Activity.class, 6000);
        assertNotNull("success page", success);
        assertEquals(10, success.getIntExtra("gold", 0));
        Activity page = Robolectric.buildActivity(DrinkSuccess2Activity.class, success).setup().get();
        List<String> shown = AppDriver.texts(page.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("恭喜获得10金币"));
        // The gold dialog is found by its text among the shown dialogs, since it can appear after
        // the success page.
        assertTrue(AppDriver.idleUntil(() -> dialogShowing("恭喜获得10金币") != null, 10000));
    }

    @Test
    public void changeCupTheme() {
        Map<String, Object> user = newUser();
        DrinkActivity drink = openDrink(user, "07:30:00");
        // The second child of the theme list; choosing it is expected to store drinkCupId 2.
        View second = drink.drink_theme_recycler.getChildAt(1);
        assertNotNull("two themes", second);
        second.performClick();
        // The map from newUser is the record the server itself updates, so the change is visible
        // without fetching it again.
        assertTrue(AppDriver.idleUntil(() -> Store.i(user, "drinkCupId") == 2, 10000));
        // the cups not yet drunk take the theme's number colour
        AppDriver.idleUntil(() -> false, 300);
        TextView firstCup = drink.grid_view.getChildAt(0).findViewById(com.dranero.mcn.R.id.cup_number);
        assertEquals(0xFFFC2A41, firstCup.getCurrentTextColor());
    }

    @Test
    public void sendDanmu() {
        Map<String, Object> user = newUser();
        DrinkActivity drink = openDrink(user, "07:30:00");
        // The count before sending; a new danmu is appended, so it is found at index before.
        int before = store().list("drinkDanmu").size();
        drink.iv_danmu_edit.performClick();
        assertTrue(AppDriver.idleUntil(() -> dialogShowing("发弹幕") instanceof DrinkDanmuDialog, 6000));
        DrinkDanmuDialog dialog = (DrinkDanmuDialog) dialogShowing("发弹幕");
        TextView send = dialog.findViewById(com.dranero.mcn.R.id.tv_send);
        // an empty text is not sent and the dialog stays
        send.performClick();
        // Half a second of idling would give a send, had one happened, time to reach the server.
        AppDriver.idleUntil(() -> false, 500);
        assertTrue(dialog.isShowing());
        assertEquals(before, store().list("drinkDanmu").size());

        dialog.et_content.setText("多喝热水");
        send.performClick();
        assertTrue(AppDriver.idleUntil(() -> store().list("drinkDanmu").size() == before + 1, 10000));
        Map<String, Object> sent = store().list("drinkDanmu").get(before);
        assertEquals("多喝热水", sent.get("comment"));
        assertTrue(Store.same(user.get("userId"), sent.get("userId")));
        // A successful send closes the dialog, and the new text then runs through the barrage.
        assertFalse(dialog.isShowing());
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(drink.cBarrageView).contains("多喝热水"), 6000));
    }

    @Test
    public void praiseDanmu() throws InterruptedException {
        Map<String, Object> user = newUser();
        DrinkActivity drink = openDrink(user, "07:30:00");
        // Each barrage item is a group holding the comment text first and the praise button
        // second.
        assertTrue(AppDriver.idleUntil(() -> drink.cBarrageView.getChildCount() > 0, 6000));
        ViewGroup barrage = (ViewGroup) drink.cBarrageView.getChildAt(0);
        String comment = ((TextView) barrage.getChildAt(0)).getText().toString();
        // The shown comment is looked up by text to learn which danmu and which author the praise
        // must name.
        Map<String, Object> danmu = store().find("drinkDanmu", "comment", comment);
        TextView praise = (TextView) barrage.getChildAt(1);
        assertEquals("赞", praise.getText().toString());
        praise.performClick();
        assertTrue(AppDriver.idleUntil(() -> praises(user).size() == 1, 10000));
        assertTrue(Store.same(danmu.get("id"), praises(user).get(0).get("bulletScreenId")));
        assertTrue(Store.same(danmu.get("userId"), praises(user).get(0).get("toUserId")));
        // one praise per user and barrage
        Thread.sleep(1100);
        praise.performClick();
        AppDriver.idleUntil(() -> false, 1000);
        assertEquals(1, praises(user).size());
    }

    @Test
    public void cupBeforeItsTimeIsRefused() {
        Map<String, Object> user = newUser();
        long userId = Store.l(user, "userId");
        // Twelve seconds before 07:00, when the first cup becomes due.
        DrinkActivity drink = openDrink(user, "06:59:48");
        // The pattern allows 00 to 12 seconds left, since loading the page can use up a few
        // seconds of clock.
        assertTrue(drink.btn_drink.getText().toString(), drink.btn_drink.getText().toString().matches("等00:00:(0\\d|1[0-2])后再喝"));
        // The call count of the add endpoint; an unchanged count proves the disabled button never
        // reached the server.
        int calls = AppDriver.server().callCount("/drinkWater/add/info");
        tap(drink.btn_drink);
        AppDriver.idleUntil(() -> false, 500);
        assertEquals(calls, AppDriver.server().callCount("/drinkWater/add/info"));
        // when the countdown ends the cup may be drunk
        assertTrue(AppDriver.idleUntil(() -> "喝第一杯水".equals(drink.btn_drink.getText().toString()), 20000));
        assertTrue(drink.btn_drink.isClickable());

        // a phone ahead of the server: the server refuses the early cup and nothing is recorded
        shift(-3600_000L);
        // After the shift the server is an hour behind the phone, about 06:00, so the cup is not
        // yet due even though the button is enabled.
        tap(drink.btn_drink);
        // One more call shows the tap reached the server; the idle after it gives the reply time
        // to land before checking that nothing was saved.
        assertTrue(AppDriver.idleUntil(() -> AppDriver.server().callCount("/drinkWater/add/info") == calls + 1, 8000));
        AppDriver.idleUntil(() -> false, 2500);
        assertTrue(records(userId).isEmpty());
        assertEquals(0, store().gold(userId));
    }

    // ------------------------------------------------------------------ helpers

    /** A dialog on screen showing that text, null if none. */
    private static android.app.Dialog dialogShowing(String text) {
        // Robolectric keeps every dialog ever shown, so only those still showing count.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && AppDriver.texts(d.getWindow().getDecorView()).contains(text)) {
                return d;
            }
        }
        return null;
    }

    private static Store store() {
        return AppDriver.server().store();
    }

    private void shift(long millis) {
        // The single path for clock moves, so that restoreClock can undo their total.
        store().shiftClock(millis);
        shifted += millis;
    }

    /** The stand-in's clock set to today at the given time. */
    private void clockAt(String time) {
        // Today's date at the given time in the JVM's zone, as epoch milliseconds; e.g. "07:30:00"
        // gives today at 07:30 local time.
        long at = LocalDate.now().atTime(LocalTime.parse(time)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        // Shifting by the target minus the server's now lands on the target whatever earlier
        // shifts did.
        shift(at - store().now());
    }

    private static List<Map<String, Object>> records(long userId) {
        return store().findAll("drinkRecords", "userId", userId);
    }

    private static List<Map<String, Object>> praises(Map<String, Object> user) {
        return store().findAll("drinkPraises", "userId", user.get("userId"));
    }

    private static Map<String, Object> newUser() {
        Map<String, Object> u = store().newUser(false);
        u.put("nickName", "喝水的人");
        // The mobile number is 1370 followed by the user id padded to seven digits, e.g. id 42
        // gives 13700000042, distinct for each user.
        u.put("mobile", "1370" + String.format("%07d", Store.l(u, "userId")));
        // signIn sends this value unchanged as pwd, so it must match what the login checks.
        u.put("pwd", "e10adc3949ba59abbe56e057f20f883e");
        return u;
    }

    /** Signs in with the app's own password login, then stores the user as the login screen does. */
    private static void signIn(Map<String, Object> user) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", user.get("mobile"));
        params.put("pwd", user.get("pwd"));
        // A one-slot array lets the observer's callback hand the user back to this method.
        UserVo[] got = new UserVo[1];
        new MessageModel().submit(params, new ResultObserver<UserVo>() {
            @Override
            public void onNext(UserVo userVo) {
                got[0] = userVo;
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A refused login is turned into a test failure instead of a silent timeout.
                throw new AssertionError("login refused", e);
            }
        });
        assertTrue("login answered", AppDriver.idleUntil(() -> got[0] != null, 10000));
        // Saves the user and sets it as current, as the login screen does, so that later pages
        // treat the app as signed in.
        new UserModel().updateUser(got[0]);
        McnApplication.getApplication().setCurrentUser(got[0]);
    }

    /** Cold start, (sign in), MINE tab, its drink entry; the drink page once its cups are loaded. */
    private DrinkActivity openDrink(Map<String, Object> user, String time) {
        // 20 s allows for the splash screen before MainActivity.
        MainActivity main = AppDriver.startThrough(SplashActivity.class, MainActivity.class, 20000).get();
        AppDriver.answerAgreement(true);
        // a debug build shows the entry
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        MineActivity mine = (MineActivity) AppDriver.openTab(main, "MINE").get();
        // Signs in after MINE is open but before the entry is clicked, so the drink page loads for
        // that user.
        if (user != null) {
            signIn(user);
        }
        assertEquals(View.VISIBLE, mine.btn_test.getVisibility());
        // The clock is set just before the click so the page's first load sees the test's time of
        // day.
        clockAt(time);
        mine.btn_test.performClick();
        Intent intent = AppDriver.nextStarted(DrinkActivity.class, 6000);
        assertNotNull("drink page started", intent);
        // the barrage runs without end: frames only as the clock moves, so that idling ends
        ShadowChoreographer.setPaused(true);
        // The intent is built by hand with frames paused, then the window is shown, so the barrage
        // and views act as on a visible screen.
        DrinkActivity drink = Robolectric.buildActivity(DrinkActivity.class, intent).setup().get();
        showWindow(drink);
        // Tests read these fields straight after, so they wait for the cups, the ad
        // initialisation, the grid cells and the barrage start.
        assertTrue("cups loaded", AppDriver.idleUntil(() -> drink.drinkVo != null && drink.isAdInited
                && drink.grid_view.getChildCount() > 0 && drink.cBarrageView.started, 10000));
        return drink;
    }

    /** Robolectric leaves an activity's window hidden to its views; the window manager would show it. */
    static void showWindow(Activity activity) {
        try {
            // The decor view's parent is the window's view root; handleAppVisibility is a private
            // framework method, so it is reached by reflection.
            Object root = activity.getWindow().getDecorView().getParent();
            java.lang.reflect.Method m = root.getClass().getDeclaredMethod("handleAppVisibility", boolean.class);
            m.setAccessible(true);
            m.invoke(root, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // A best-effort wait whose result is not checked.
        AppDriver.idleUntil(() -> activity.getWindow().getDecorView().getWindowVisibility() == View.VISIBLE, 1000);
    }

    /** A finger's tap: goes through the view's touch handling, so a view that is not clickable ignores it. */
    static void tap(View v) {
        // Down and up share one point at the view's centre, 50 ms apart, so the view sees an
        // ordinary tap.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        float y = v.getHeight() / 2f;
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        v.dispatchTouchEvent(down);
        v.dispatchTouchEvent(up);
        // Events from obtain come from a pool and are handed back after use.
        down.recycle();
        up.recycle();
        // A short idle lets the click's handlers run before the caller asserts.
        AppDriver.idleUntil(() -> false, 200);
    }
}
