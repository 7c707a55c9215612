/*
 * Drives the app under Robolectric to check the YiLan video features against the store that
 * AppDriver.server() exposes. The flag haotuIsShow switches the video tab to the YiLan channel,
 * and a YiLan item opens a detail page whose reading timer pays reading coins and then shows a
 * golden egg. The channel page also opens from a magicbox page link. A home column opens little
 * videos, whose timer needs two videos before it pays. Each test changes shared store data and
 * leaves a Runnable in undo; restore runs it after the test and resets the RxJava hooks, so later
 * tests see the original config and columns.
 */
package com.dranero.mcn.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranero.mcn.AppDriver;
import com.dranero.mcn.R;
import com.dranero.mcn.activity.HomeActivity;
import com.dranero.mcn.activity.LittleVideoYiLanActivity;
import com.dranero.mcn.activity.MainActivity;
import com.dranero.mcn.activity.SplashActivity;
import com.dranero.mcn.activity.VideoActivity;
import com.dranero.mcn.activity.VideoNewsDetailYiLanActivity;
import com.dranero.mcn.activity.VideoYiLanActivity;
import com.dranero.mcn.util.jump.FunJumpUtils;
import com.dranero.server.Store;
import com.yilan.sdk.entity.MediaInfo;
import com.yilan.sdk.ui.YLMediaStore;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** YiLan videos (remote flag haotuIsShow) and YiLan little videos, with reading coins and the golden egg. */
@RunWith(RobolectricTestRunner.class)
public class YiLanVideoTest {
    /**
     * Set by a test that alters shared store data; null means there is nothing to put back.
     */
    private Runnable undo;

    @BeforeClass
    public static void server() {
        // Touched once before any test, ahead of every activity start, so the server is in place
        // for all of them.
        AppDriver.server();
    }

    /** Animation frames wait for the clock, as on a phone, so the reading timers take their time. */
    @Before
    public void framesFollowTheClock() {
        ShadowChoreographer.setPaused(true);
        // With frames paused, each frame comes 100 ms of clock time after the last, so advancing
        // one second delivers about ten frames rather than all of them at once.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(100));
    }

    @After
    public void restore() {
        // Drops the computation-scheduler hook that the little-video test installs, so its
        // TestScheduler cannot leak into later tests; JUnit runs this even when a test fails.
        RxJavaHooks.reset();
        if (undo != null) {
            undo.run();
        }
    }

    /**
     * Depth-first search from root for the first TextView whose whole text equals text, visiting
     * children in index order; it returns null when none match, so a caller's performClick then
     * throws NullPointerException.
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

    /**
     * Queried afresh on each call, because the tests poll it until the server has written a row.
     */
    static List<Map<String, Object>> rewards(Map<String, Object> user) {
        return AppDriver.server().store().findAll("readRewards", "userId", user.get("userId"));
    }

    @Test
    public void watchYiLanVideosForReadingCoins() {
        Map<String, Object> config = AppDriver.server().store().map("appConfig");
        Object before = config.get("haotuIsShow");
        // Set in the store before the app starts, so the config the app reads at launch already
        // enables the YiLan channel; undo writes back whatever value was read, null included.
        config.put("haotuIsShow", 1);
        undo = () -> config.put("haotuIsShow", before);

        MainActivity main = AppDriver.startThrough(SplashActivity.class, MainActivity.class, 20000).get();
        AppDriver.answerAgreement(true);
        VideoActivity tab = (VideoActivity) AppDriver.openTab(main, "VIDEO").get();
        Map<String, Object> user = VideoTabTest.signIn();
        // the YiLan channel instead of the app's own tabs
        assertEquals(View.VISIBLE, tab.findViewById(R.id.fl_contain).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.ll_video_mcn).getVisibility());
        // The first store item is the one clicked later; every title in the store must already be
        // on the tab.
        MediaInfo media = YLMediaStore.getAll().get(0);
        List<String> texts = AppDriver.texts(tab.getWindow().getDecorView());
        for (MediaInfo m : YLMediaStore.getAll()) {
            assertTrue(m.getTitle(), texts.contains(m.getTitle()));
        }

        textView(tab.findViewById(R.id.fl_contain), media.getTitle()).performClick();
        // Robolectric only records started activities, so the test takes the recorded intent and
        // builds the detail page from it itself.
        Intent intent = AppDriver.nextStarted(VideoNewsDetailYiLanActivity.class, 3000);
        assertNotNull("a YiLan item opens the YiLan video page", intent);
        ActivityController<VideoNewsDetailYiLanActivity> controller = Robolectric.buildActivity(VideoNewsDetailYiLanActivity.class, intent).setup();
        VideoNewsDetailYiLanActivity page = controller.get();
        assertTrue(AppDriver.texts(page.getWindow().getDecorView()).contains(media.getTitle()));
        assertTrue("timer ready", AppDriver.idleUntil(() -> page.isInitReadTimer, 5000));
        assertEquals("playing", 3, page.videoState);

        // half a minute of playing fills the timer: reading coins, then the golden egg
        VideoTabTest.play(31);
        // The reward row's newsId must equal the played video's id, which ties the payment to this
        // item.
        assertTrue("reading reward", AppDriver.idleUntil(() -> !rewards(user).isEmpty(), 5000));
        assertEquals(media.getVideo_id(), rewards(user).get(0).get("newsId"));
        assertTrue("golden egg", AppDriver.idleUntil(() -> page.golden_egg.getVisibility() == View.VISIBLE, 5000));
        // Exactly one goldenEggs row for the user, so the egg is recorded once.
        assertEquals(1, AppDriver.server().store().findAll("goldenEggs", "userId", user.get("userId")).size());

        // leaving the page pauses the video and stops the timer
        controller.pause();
        assertEquals(5, page.reader_time_ctrl.currentState);
    }

    @Test
    public void yiLanChannelPageOpensByPageName() {
        // The magicbox link names the activity class, and getTargetIntent must turn it into an
        // intent without any source screen.
        Intent intent = FunJumpUtils.getTargetIntent(RuntimeEnvironment.getApplication(), "magicbox://VideoYiLanActivity", null);
        assertNotNull(intent);
        VideoYiLanActivity page = Robolectric.buildActivity(VideoYiLanActivity.class, intent).setup().get();
        // The condition never holds, so this only idles for 300 to let the page fill its list.
        AppDriver.idleUntil(() -> false, 300);
        MediaInfo media = YLMediaStore.getAll().get(1);
        // The second item is clicked, and the detail intent must carry that same MediaInfo under
        // YiLanMediaInfo.
        textView(page.findViewById(R.id.fl_contain), media.getTitle()).performClick();
        Intent detail = AppDriver.nextStarted(VideoNewsDetailYiLanActivity.class, 3000);
        assertEquals(media.getVideo_id(), ((MediaInfo) detail.getSerializableExtra("YiLanMediaInfo")).getVideo_id());
    }

    @Test
    public void watchLittleVideosForReadingCoins() {
        // the home server lists a little-video column "31"
        Store st = AppDriver.server().store();
        Map<String, Object> column = new LinkedHashMap<>();
        column.put("id", "31");
        // The little-video page intent must later carry this columnId, "31".
        column.put("columnId", "31");
        column.put("name", "小视频");
        column.put("type", 1);
        column.put("scope", "home");
        column.put("sort", 99);
        st.add("columns", column);
        // Removes the same map instance that was added, leaving the rest of the list untouched.
        undo = () -> st.list("columns").remove(column);
        // the page counts each video's 15 s on RxJava's computation clock; the test turns it with the looper
        TestScheduler clock = new TestScheduler();
        // Every computation scheduler RxJava asks for becomes this one TestScheduler, which moves
        // only on advanceTimeBy; it is hooked before the app starts, so the page's timers use it.
        RxJavaHooks.setOnComputationScheduler(s -> clock);

        MainActivity main = AppDriver.startThrough(SplashActivity.class, MainActivity.class, 20000).get();
        AppDriver.answerAgreement(true);
        HomeActivity home = (HomeActivity) AppDriver.openTab(main, "HOME").get();
        Map<String, Object> user = VideoTabTest.signIn();
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(home.getWindow().getDecorView()).contains("小视频"), 5000));
        // The test takes the added column's tab to be the last one.
        int index = home.tl_home_trip.getTabLayout().getTabCount() - 1;
        home.tl_home_trip.getTabLayout().getTabAt(index).select();
        Intent intent = AppDriver.nextStarted(LittleVideoYiLanActivity.class, 3000);
        assertNotNull("the little-video tab opens the little videos", intent);
        assertEquals("31", intent.getStringExtra("columnId"));

        LittleVideoYiLanActivity page = Robolectric.buildActivity(LittleVideoYiLanActivity.class, intent).setup().get();
        List<MediaInfo> media = YLMediaStore.getAll();
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(page.getWindow().getDecorView()).contains(media.get(0).getTitle()), 10000));
        assertTrue("timer shown", AppDriver.idleUntil(() -> page.reader_time_ctrl.getVisibility() == View.VISIBLE, 5000));

        // each little video turns the timer for at most 15 s; two of them fill it
        for (int i = 0; i < 16; i++) {
            // Each step moves both the RxJava clock and playback by one second, so 16 steps pass
            // the 15 s cap and residueTime must reach 0.
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            VideoTabTest.play(1);
        }
        assertEquals("the timer ran out for this video", 0, page.residueTime);
        assertTrue("one video alone pays nothing", rewards(user).isEmpty());
        // The 下一个 view inside rl_contain moves on to the next video; the wait below ends once
        // littleVideoId equals the second item's id.
        textView(page.findViewById(R.id.rl_contain), "下一个").performClick();
        assertTrue(AppDriver.idleUntil(() -> media.get(1).getVideo_id().equals(page.littleVideoId), 10000));
        // Stops as soon as a reward row appears, after at most 16 more seconds.
        for (int i = 0; i < 16 && rewards(user).isEmpty(); i++) {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            VideoTabTest.play(1);
        }
        assertTrue("reading reward", AppDriver.idleUntil(() -> !rewards(user).isEmpty(), 5000));
        assertEquals("2", String.valueOf(rewards(user).get(0).get("type")));
        assertTrue("golden egg", AppDriver.idleUntil(() -> page.golden_egg.getVisibility() == View.VISIBLE, 5000));

        // the egg: a reward video (none to be had for this slot here, which the code pays anyway), then coins
        long userId = Store.l(user, "userId");
        // Read before the click so the egg's payment can be checked as an exact increase.
        int before = st.gold(userId);
        page.golden_egg.performClick();
        // The egg must hide as soon as it is clicked, before any coins arrive.
        assertEquals(View.GONE, page.golden_egg.getVisibility());
        assertTrue("egg coins", AppDriver.idleUntil(() -> !st.findAll("randomGolds", "userId", user.get("userId")).isEmpty(), 8000));
        Map<String, Object> egg = st.findAll("randomGolds", "userId", user.get("userId")).get(0);
        assertEquals("20013", String.valueOf(egg.get("goldType")));
        // For example, a balance of 100 and a row with gold 30 must give 130, so the coins were
        // paid once and in the row's amount.
        assertEquals(before + Store.i(egg, "gold"), st.gold(userId));
        // The latest dialog must show the amount from the same randomGolds row.
        assertTrue(AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null && AppDriver.texts(
                ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("恭喜获得" + egg.get("gold") + "金币"), 5000));
    }
}
