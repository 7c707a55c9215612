/*
 * Robolectric tests of the splash ad at a cold start and at a hot start. They follow the ad's
 * timing through the countdown text in the splash container. They find the skip control by its
 * text prefix, and they look for new ad-report rows past a baseline count in the server store. One
 * test empties the splash place's platforms so no ad loads. The hot-start test fakes a trip to the
 * background with onTrimMemory and a backdated backgroundTime.
 */
package com.dranero.mcn.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranero.mcn.AppDriver;
import com.dranero.mcn.McnApplication;
import com.dranero.mcn.activity.MainActivity;
import com.dranero.mcn.activity.SplashActivity;
import com.dranero.mcn.activity.SplashAdActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The splash ad: at a cold start (SplashActivity) and at a hot start (SplashAdActivity). */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @Test
    public void coldStartShowsTheSplashAdAndSkipLeadsToTheMainScreen() {
        firstLaunch();
        // The baseline is taken after firstLaunch, so only reports from the launch below are
        // checked.
        int reports = reports("slot_splash").size();

        // Built directly after firstLaunch, so this is the app's second, ad-showing cold start.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The "跳过 5" label marks the ad as rendered with its countdown running.
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(splash.rl_act_splash_container).contains("跳过 5"), 10000));
        assertTrue(AppDriver.texts(splash.rl_act_splash_container).contains("广告"));
        assertFalse(splash.isFinishing());
        // the ad holds the splash past its 3 s timeout until it ends: three ticks of its countdown
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(splash.rl_act_splash_container).contains("跳过 2"), 10000));
        assertFalse(splash.isFinishing());

        // skipView fails unless exactly one skip label exists.
        skipView(splash.rl_act_splash_container).performClick();
        assertNotNull(AppDriver.nextStarted(MainActivity.class, 3000));
        assertTrue(splash.isFinishing());
        // the reports are sent in the background
        List<Object> statuses = new ArrayList<>();
        // Each pass clears the list and rebuilds it from the baseline, so entries are never
        // counted twice; the final assertion repeats the check because this result is ignored.
        AppDriver.idleUntil(() -> {
            statuses.clear();
            // The second reports call gives the current end of the list for subList.
            for (Map<String, Object> r : reports("slot_splash").subList(reports, reports("slot_splash").size())) {
                statuses.add(r.get("status"));
            }
            return statuses.contains("6") && statuses.contains("8");
        }, 5000);
        assertTrue(statuses.toString(), statuses.contains("6") && statuses.contains("8"));
    }

    @Test
    public void coldStartGoesOnWhenNoAdCanBeHad() {
        firstLaunch();
        Map<String, Object> place = AppDriver.server().store().find("adPlaces", "adPlaceId", "slot_splash");
        Object platforms = place.get("platforms");
        // The place map is changed in place and put back in finally, so later tests still get
        // their splash ad.
        place.put("platforms", new ArrayList<>());
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // well before the 3 s ad timeout: the failed ad hands straight on
            assertNotNull(AppDriver.nextStarted(MainActivity.class, 2500));
            assertTrue(splash.isFinishing());
            // The failed ad left no view in the container.
            assertEquals(0, splash.rl_act_splash_container.getChildCount());
        } finally {
            place.put("platforms", platforms);
        }
    }

    @Test
    public void hotStartShowsTheAdUntilItsCountdownEnds() {
        MainActivity main = firstLaunch();
        int reported = reports("slot_splash_hot").size();
        McnApplication app = McnApplication.getApplication();
        // the system hides the app's screens; 200 s later the user comes back
        app.onTrimMemory(20);
        // The background start is moved 200 000 ms, that is 200 s, into the past.
        app.backgroundTime = System.currentTimeMillis() - 200_000;
        // Opening a tab is what brings the app back to the foreground and sets off the check for a
        // splash ad.
        AppDriver.openTab(main, "HOME");
        Intent intent = AppDriver.nextStarted(SplashAdActivity.class, 2000);
        assertNotNull("back from the background the splash ad is shown", intent);

        SplashAdActivity ad = Robolectric.buildActivity(SplashAdActivity.class, intent).setup().get();
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(ad.rl_act_splash_container).contains("跳过 5"), 10000));
        // the ad stays through the last second of its countdown, then closes
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(ad.rl_act_splash_container).contains("跳过 1"), 10000));
        assertFalse(ad.isFinishing());
        // After the last countdown tick the ad activity finishes by itself, with no tap.
        assertTrue(AppDriver.idleUntil(ad::isFinishing, 10000));
        // At least one new report for the hot-start place must arrive.
        assertTrue(AppDriver.idleUntil(() -> reports("slot_splash_hot").size() > reported, 10000));

        // a short trip to the background shows no ad
        app.onTrimMemory(20);
        // backgroundTime is not backdated this time, so the gap is short and no ad activity may
        // start within 500 ms.
        AppDriver.openTab(main, "VIDEO");
        assertEquals(null, AppDriver.nextStarted(SplashAdActivity.class, 500));
    }

    // ------------------------------------------------------------------ helpers

    /** The app's first launch (no splash ad then): it fetches the remote config with the ad slots. */
    private static MainActivity firstLaunch() {
        // The agreement is answered only once MainActivity has been reached.
        MainActivity main = AppDriver.startThrough(SplashActivity.class, MainActivity.class, 20000).get();
        AppDriver.answerAgreement(true);
        return main;
    }

    private static List<Map<String, Object>> reports(String adPlaceId) {
        return AppDriver.server().store().findAll("adReports", "adPlaceId", adPlaceId);
    }

    /**
     * Asserts that exactly one skip label exists and returns it.
     */
    private static View skipView(ViewGroup root) {
        List<View> found = new ArrayList<>();
        find(root, found);
        assertEquals(1, found.size());
        return found.get(0);
    }

    private static void find(View v, List<View> out) {
        // The prefix match covers every countdown value, "跳过 5" through "跳过 1".
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith("跳过")) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
