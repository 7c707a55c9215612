/*
 * Drives the app under Robolectric the way a user would: taps, typed text, the captcha slider and
 * the reward dialog. loginFromMine goes from splash to the main screen, accepts the agreement,
 * opens the MINE tab and taps its name row. follow then builds whichever activity the app itself
 * started, from the app's own intent. loggedIn chains these steps for a user seeded in the
 * server's store, and after login it hands each screen's result back up the chain with
 * receiveResult. The shared static fields main and mine are set by loginFromMine, and loggedIn
 * reads mine after that call.
 */
package com.dranero.mcn.login;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.dranero.mcn.AppDriver;
import com.dranero.mcn.R;
import com.dranero.mcn.activity.MainActivity;
import com.dranero.mcn.activity.SplashActivity;
import com.dranero.mcn.template.DoubleCoinEarlyDialog1;
import com.dranero.mcn.view.ImageVerifyDialog;
import com.dranero.view.verify.image.Captcha;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** What the login tests do the way a user does it: taps, typing, the slider, the reward dialog. */
final class LoginFlow {
    private LoginFlow() {
    }

    /** The main screen and its MINE tab of the last {@link #loginFromMine}. */
    static MainActivity main;
    /**
     * Both fields stay null until the first loginFromMine and are overwritten by every later call.
     */
    static Activity mine;

    /** The app's start, the MINE tab, and its login entry (the name row of a tourist). */
    static ActivityController<LoginHomeActivity> loginFromMine() {
        main = AppDriver.startThrough(SplashActivity.class, MainActivity.class, 20000).get();
        AppDriver.answerAgreement(true);
        mine = AppDriver.openTab(main, "MINE").get();
        tap(mine.findViewById(R.id.ll_name_root));
        return follow(LoginHomeActivity.class);
    }

    /**
     * A user of the stand-in with this phone and password, logged in from MINE's login entry with
     * phone and password; the login screens' results are handed back to MINE.
     */
    static void loggedIn(String phone, String password) {
        Map<String, Object> user = AppDriver.server().store().newUser(false);
        user.put("mobile", phone);
        // The stored password is the MD5 hex of the plain one, so the password typed on the login
        // screen matches what the server checks.
        user.put("pwd", md5(password));
        LoginHomeActivity home = loginFromMine().get();
        tap(home.findViewById(R.id.iv_to_login_by_phone));
        LoginNowActivity now = follow(LoginNowActivity.class).get();
        now.et_phone.setText(phone);
        now.et_psw_code.setText(password);
        tap(now.tv_login_btn);
        // The login tap brings up the slider captcha before the request goes out; closeReward
        // returns null when no reward dialog comes, so this flow works with or without one.
        passCaptcha();
        closeReward(now);
        // The login screen finishing is the sign that the server accepted the login.
        assertTrue("logged in", AppDriver.idleUntil(now::isFinishing, 5000));
        // Results go back innermost first: the phone screen's result to the login home, then the
        // login home's result to MINE, each with the intent that started the child.
        shadowOf(home).receiveResult(now.getIntent(), Activity.RESULT_OK, null);
        shadowOf(mine).receiveResult(home.getIntent(), Activity.RESULT_OK, null);
        // The condition is never true, so this wait runs out its 300 ms and lets work the app has
        // posted run.
        AppDriver.idleUntil(() -> false, 300);
    }

    /** The screen the app just started, of the given class, built from the app's own intent. */
    static <T extends Activity> ActivityController<T> follow(Class<T> type) {
        Intent intent = AppDriver.nextStarted(type, 5000);
        // nextStarted yields null when no activity of this type started within 5 s, and this
        // assertion turns that into a named failure.
        assertNotNull(type.getSimpleName() + " started", intent);
        // setup() takes the activity through create, start and resume, as a real launch does.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** A finger tap in the middle of the view: disabled or unclickable views ignore it, as on a phone. */
    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // Touch coordinates are relative to the view, so half its width and height is its centre;
        // a view that is not laid out yet gets (0, 0).
        float x = v.getWidth() / 2f;
        float y = v.getHeight() / 2f;
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        // The up event comes 50 ms after the down event at the same point, which the view treats
        // as a click rather than a drag.
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        v.dispatchTouchEvent(down);
        v.dispatchTouchEvent(up);
        // The events came from MotionEvent's pool and go back to it once dispatched.
        down.recycle();
        up.recycle();
        AppDriver.idleUntil(() -> false, 200);
    }

    /** Drags the slider of the shown captcha until the piece sits on the gap; the dialog then closes. */
    static void passCaptcha() {
        Captcha captcha = captcha();
        // gapX is the gap's left edge in puzzle pixels, and slide turns it into a position on the
        // slider.
        slide(captcha, captcha.puzzleView.gapX);
        // The hint text goes into the failure message so that a failed slide shows what the
        // captcha said.
        assertTrue("captcha passed: " + captcha.tv_hint.getText(), captcha.accessed);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is read after the slide, and the wait gives it up to 2 s to close.
        AppDriver.idleUntil(() -> !dialog.isShowing(), 2000);
    }

    /** The captcha of the shown slider dialog, once its picture is drawn. */
    static Captcha captcha() {
        // Both checks are needed: an ImageVerifyDialog may be the latest dialog before it is
        // showing.
        assertTrue("captcha shown", AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ImageVerifyDialog
                && ShadowDialog.getLatestDialog().isShowing(), 5000));
        Captcha captcha = ShadowDialog.getLatestDialog().findViewById(R.id.cat_dialog_imgVerify);
        // Until the bitmap exists the puzzle has no picture or gap to slide to.
        assertTrue("puzzle drawn", AppDriver.idleUntil(() -> captcha.puzzleView.bitmap != null, 10000));
        return captcha;
    }

    /** A finger drag of the slider from its start until the piece's left edge is at blockX, then release. */
    static void slide(Captcha captcha, int blockX) {
        Captcha.PuzzleView puzzle = captcha.puzzleView;
        SeekBar bar = captcha.seekBar;
        // share is blockX as a fraction of the piece's travel, the puzzle width minus one block;
        // for example a 600-wide puzzle with a 100 block and blockX 250 gives 250 / 500 = 0.5.
        float share = blockX / (float) (puzzle.getWidth() - puzzle.blockSize);
        float left = bar.getPaddingLeft();
        // The same fraction of the bar's track, inside its paddings: with 20 px paddings on a 540
        // px bar, 0.5 gives 20 + 0.5 × 500 = 270.
        float target = left + share * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down at the track's start, one move to the target after 300 ms, and up there at 400 ms;
        // the captcha judges the piece where the finger is lifted.
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, left, y, 0);
        MotionEvent move = MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, target, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, target, y, 0);
        bar.dispatchTouchEvent(down);
        bar.dispatchTouchEvent(move);
        bar.dispatchTouchEvent(up);
        AppDriver.idleUntil(() -> false, 100);
    }

    /** The login reward: if its dialog comes, waits for the close button and closes it; returns the gold text. */
    static String closeReward(Activity screen) {
        // Ends as soon as the screen finishes without a reward or the reward dialog shows, at most
        // after 10 s.
        AppDriver.idleUntil(() -> screen.isFinishing()
                || ShadowDialog.getLatestDialog() instanceof DoubleCoinEarlyDialog1 && ShadowDialog.getLatestDialog().isShowing(), 10000);
        // Checked again because the wait above may have timed out or ended by the screen
        // finishing.
        if (!(ShadowDialog.getLatestDialog() instanceof DoubleCoinEarlyDialog1) || !ShadowDialog.getLatestDialog().isShowing()) {
            return null;
        }
        DoubleCoinEarlyDialog1 reward = (DoubleCoinEarlyDialog1) ShadowDialog.getLatestDialog();
        // The gold text is read before the close, since the dialog goes away afterwards.
        String gold = reward.tv_hint.getText().toString();
        // The close icon only becomes visible after a delay; the tap goes to the rl_close row that
        // holds it.
        assertTrue("close button", AppDriver.idleUntil(() -> reward.iv_close.getVisibility() == View.VISIBLE, 8000));
        tap(reward.rl_close);
        return gold;
    }

    /** Lowercase hex MD5, as the server keeps passwords. */
    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
                // A byte formatted with %02x is taken as unsigned, so -1 prints as "ff" and 10 as
                // "0a", giving 32 lowercase hex digits for the 16-byte digest.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // The checked exceptions for an unknown algorithm or charset become an AssertionError,
            // so a test fails instead of having to declare them.
            throw new AssertionError(e);
        }
    }
}
