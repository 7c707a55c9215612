/*
 * Shared Robolectric helpers that take the app through a cold start and act on its screens. server
 * points the app's base addresses at a StubServer on a free port, and it must run before the
 * application is created. idleUntil is the one waiting primitive: it advances the main looper's
 * clock alongside real time, and every other helper waits through it. startThrough chains server,
 * grantPermissions and nextStarted to turn the intent the splash started into a running main
 * screen. openTab, tapMineEntry and answerAgreement then act on that screen.
 */
package com.dranero.mcn;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.TabActivity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dranero.mcn.Vo.MineAdConfigVo;
import com.dranero.mcn.Vo.UserVo;
import com.dranero.mcn.model.UserModel;
import com.dranero.mcn.view.UserAgreementDialog;
import com.dranero.server.StubServer;
import com.dranero.util.BaseConstants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Drives the app the way a phone starts it: stand-in server, the app's application, splash, main screen. */
public final class AppDriver {
    /**
     * Static, so every test class in the JVM shares the same server and its store.
     */
    private static StubServer server;

    private AppDriver() {
    }

    /**
     * The backend stand-in, started once per JVM on a free local port; the app's base addresses
     * (BaseConstants, whose defaults name 127.0.0.1:18080) are pointed at it before the app starts.
     */
    public static synchronized StubServer server() {
        if (server == null) {
            try {
                // Port 0 lets the system pick a free port, which port() then reports.
                server = StubServer.start(0);
                String from = "http://127.0.0.1:" + StubServer.DEFAULT_PORT;
                String to = "http://127.0.0.1:" + server.port();
                for (Field f : BaseConstants.class.getFields()) {
                    // Only public, static, non-final String fields are rewritten; a static final
                    // field cannot be set this way and keeps its original address.
                    if (f.getType() == String.class && Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                        String v = (String) f.get(null);
                        if (v != null && v.startsWith(from)) {
                            f.set(null, to + v.substring(from.length()));
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure to start the server or rewrite an address aborts the caller's setup
                // as an unchecked exception.
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /**
     * A phone that kept a logged-in user (a t_user row, as the app stores one after a login) when the
     * app starts. The application, made before the test, found no row and asked for a tourist; that
     * answer is awaited, then the row is stored and read the way the application's start reads one.
     */
    public static void storeUser(UserVo vo) {
        // The wait's result is ignored: after 10 seconds without a current user, the row is stored
        // anyway.
        idleUntil(() -> McnApplication.getApplication().getCurrentUser() != null, 10000);
        McnApplication.getApplication().getDb().userDao().insertUser(vo);
        UserModel.initUser();
    }

    /** Grants what the splash asks for, so that it hands on without a permission dialog. */
    public static void grantPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_SETTINGS);
    }

    /** Runs the main looper (and the clock) until cond holds or timeoutMs of real and of looper time pass. */
    public static boolean idleUntil(java.util.function.BooleanSupplier cond, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        // the clock of the looper runs on by the timeout at least, however slow the machine
        for (long idled = 0; System.currentTimeMillis() < end || idled < timeoutMs; idled += 100) {
            // Runs every main-looper task due within the next 100 ms of looper time, which lets
            // posted callbacks and delayed messages fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (cond.getAsBoolean()) {
                return true;
            }
            try {
                // The short real sleep gives work on other threads real time to progress between
                // checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                // An interrupt ends the wait as a failure without a last check, and the interrupt
                // flag is restored for the caller.
                return false;
            }
        }
        // One last check, so a condition that became true during the final sleep still counts.
        return cond.getAsBoolean();
    }

    /** The next activity the app started, of the given class, waiting for it; null if none came. */
    public static Intent nextStarted(Class<? extends Activity> type, long timeoutMs) {
        ShadowApplication sa = shadowOf(RuntimeEnvironment.getApplication());
        final Intent[] found = new Intent[1];
        idleUntil(() -> {
            Intent i;
            // Drains the started-activity queue: intents for other classes are consumed and
            // dropped, so a later call cannot see them.
            while ((i = sa.getNextStartedActivity()) != null) {
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        }, timeoutMs);
        // Set only on a match, so it stays null after a timeout.
        return found[0];
    }

    /** Cold start: the launcher SplashActivity until it hands on; returns the main screen's controller. */
    public static <T extends Activity> ActivityController<T> startThrough(Class<? extends Activity> launcher,
                                                                       Class<T> main, long timeoutMs) {
        server();
        grantPermissions();
        // setup drives the activity through create, start and resume. Robolectric records the
        // activity the splash starts but never launches it, so the main screen is built below from
        // that recorded intent.
        Robolectric.buildActivity(launcher).setup();
        Intent next = nextStarted(main, timeoutMs);
        if (next == null) {
            throw new AssertionError(launcher.getSimpleName() + " did not hand on to " + main.getSimpleName());
        }
        return Robolectric.buildActivity(main, next).setup();
    }

    /**
     * The activity of one of MainActivity's tabs. Robolectric's TabHost keeps each tab's intent but
     * does not run the tab inside the host, so the test host starts it from that intent.
     */
    public static ActivityController<Activity> openTab(TabActivity main, String tag) {
        // The spec added under this tag; its content intent names the tab's activity class.
        TabHost.TabSpec spec = shadowOf(main.getTabHost()).getSpecByTag(tag);
        Intent intent = shadowOf(spec).getContentAsIntent();
        try {
            @SuppressWarnings("unchecked")
            Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<Activity> tab = Robolectric.buildActivity(type, intent).setup();
            // Runs the looper for 1.5 s with a condition that is never true, so work the tab
            // posted while starting can run before the method returns.
            idleUntil(() -> false, 1500);
            return tab;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the entry of the MINE tab's grid that has this name, once the grid shows it. */
    public static void tapMineEntry(Activity mine, String name) {
        GridView grid = mine.findViewById(R.id.ll_four_ad_contain);
        int[] at = {-1};
        idleUntil(() -> {
            // Keeps the last matching index and rescans the whole grid on every pass, until a
            // match appears or 5 seconds pass.
            for (int i = 0; i < grid.getCount(); i++) {
                if (name.equals(((MineAdConfigVo) grid.getAdapter().getItem(i)).getAdEnterName())) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        }, 5000);
        if (at[0] < 0) {
            throw new AssertionError("MINE shows no entry " + name);
        }
        // Passes the index as both position and id to the grid's click handler.
        grid.performItemClick(grid, at[0], at[0]);
    }

    /** Waits for the user-agreement dialog that MainActivity shows on a first run and taps a button. */
    public static void answerAgreement(boolean agree) {
        // Waits up to 5 seconds; if no dialog appeared at all, the null check below turns that
        // into a failure.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof UserAgreementDialog, 5000);
        UserAgreementDialog dialog = (UserAgreementDialog) ShadowDialog.getLatestDialog();
        if (dialog == null) {
            throw new AssertionError("no user-agreement dialog");
        }
        (agree ? dialog.btn_dialog_userAgreement_IKnow : dialog.btn_dialog_refuse).performClick();
        // Gives the looper 300 ms to handle what the click posted.
        idleUntil(() -> false, 300);
    }

    /** The visible texts of a view tree, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is not VISIBLE hides its whole subtree, so its children are never visited.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // Blank texts are skipped and the rest trimmed, so " 12 " is collected as "12".
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                // Depth-first in child order, so a parent's own text comes before its children's
                // texts.
                collect(g.getChildAt(i), out);
            }
        }
    }
}
