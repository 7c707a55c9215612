/*
 * Robolectric tests drive the home feed into an article page through HomeFlow and check both the
 * screen and the rows that the shared test server's store records. Each test registers its own
 * fresh user, so coin and reward rows looked up by user id belong to that test alone. The
 * per-article counters are shared by every test, so they are read before the article opens and
 * only the increase is checked. The helpers turn store rows into what the assertions compare:
 * newest and ids build id lists in the same order, so the whole recommendation list can be
 * compared at once.
 */
package com.dranero.mcn.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dranero.mcn.AppDriver;
import com.dranero.mcn.Vo.RecommendNewsVo;
import com.dranero.mcn.activity.HomeActivity;
import com.dranero.mcn.activity.NewsDetailActivity;
import com.dranero.mcn.fragment.detail.NewsDetailFragmentOverride;
import com.dranero.mcn.login.LoginHomeActivity;
import com.dranero.mcn.view.news.ReaderTimerCtrl;
import com.dranero.server.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Job 2: open an article from the HOME feed and read it, earning reading coins with the timer ring. */
@RunWith(RobolectricTestRunner.class)
public class NewsReadTest {
    /**
     * Starting the server once, before any test, means the store exists before HomeFlow or the
     * helpers query it; the return value is not needed.
     */
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    /**
     * Returns this user's coin log rows that carry the reading-reward name, in store order; an
     * empty list means the ring has not paid yet, which the scroll loop below polls for.
     */
    private static List<Map<String, Object>> readCoins(long userId) {
        List<Map<String, Object>> out = new java.util.ArrayList<>();
        for (Map<String, Object> r : AppDriver.server().store().findAll("coinLog", "userId", userId)) {
            // The constant goes first, so a row without a name compares false instead of throwing.
            if ("阅读奖励".equals(r.get("name"))) {
                out.add(r);
            }
        }
        return out;
    }

    /** The stand-in's read / share counter of a news item */
    static int counted(String key) {
        // A key such as 1002:read joins the news id and the counter kind; a missing entry reads as
        // 0, so an item's first read shows as a change from 0 to 1.
        Object n = AppDriver.server().store().map("newsCounts").get(key);
        return n == null ? 0 : Store.toInt(n);
    }

    /** The ids of a table of the stand-in, newest first */
    public static List<String> newest(String table) {
        // The rows are copied before sorting, so the store's own list keeps its order.
        List<Map<String, Object>> items = new ArrayList<>(AppDriver.server().store().list(table));
        // Sorts by createTime, descending; rows with equal times keep their store order, because
        // List.sort is stable.
        items.sort(Comparator.comparingLong((Map<String, Object> r) -> Store.l(r, "createTime")).reversed());
        List<String> out = new ArrayList<>();
        for (Map<String, Object> r : items) {
            out.add(Store.s(r, "id"));
        }
        return out;
    }

    /** The ids of recommendations, leaving out the ads among them */
    public static List<String> ids(List<RecommendNewsVo> items) {
        List<String> out = new ArrayList<>();
        for (RecommendNewsVo r : items) {
            // Ad entries carry no news id, so skipping null ids leaves a list that can be compared
            // with newest("news").
            if (r.getNewsId() != null) {
                out.add(r.getNewsId());
            }
        }
        return out;
    }

    private static String texts(NewsDetailActivity detail) {
        // All texts under the window's root are joined with |, so one contains check covers the
        // article, its recommendations and the hot words, and a failing assertion prints the whole
        // screen.
        return String.join("|", AppDriver.texts(detail.getWindow().getDecorView()));
    }

    @Test
    public void readingAnArticleTurnsTheRingAndEarnsCoins() {
        Map<String, Object> user = HomeFlow.newUser();
        long uid = Store.l(user, "userId");
        // The shared counter's value before opening is kept, so the check below expects exactly
        // one more read.
        int reads = counted("1002:read");
        HomeActivity home = HomeFlow.open(user);
        NewsDetailActivity detail = HomeFlow.openArticle(home, 1002);
        NewsDetailFragmentOverride page = detail.newsDetailFragment;
        ReaderTimerCtrl ring = page.reader_time_ctrl;

        // the article's page, the recommendations under it and the hot words
        String shown = texts(detail);
        assertTrue(shown, shown.contains("地铁新线"));
        // the recommendations are the articles of every column, newest first
        assertTrue(shown, shown.contains("手机续航怎么省？这五个设置最管用"));
        // Both lists are newest first, so this asserts that the recommendations hold every news
        // row, with the ads removed, in that order.
        assertEquals(newest("news"), ids(page.tempRecommends));
        assertEquals(View.VISIBLE, ring.getVisibility());
        // The read is counted asynchronously, so idleUntil runs the looper until the condition
        // holds or 10 s pass.
        assertTrue("read counted", AppDriver.idleUntil(() -> counted("1002:read") == reads + 1, 10000));

        // reading: the user keeps scrolling; one turn of the ring (5 × 6 s) earns the reward
        boolean rewarded = AppDriver.idleUntil(() -> {
            HomeFlow.drag(page.swipe_target, -200);
            return !readCoins(uid).isEmpty();
        }, 30000);
        assertTrue("ring turned a full round", rewarded);
        // The label on the page changes only after the server has paid, so it is waited for
        // separately.
        assertTrue(AppDriver.idleUntil(() -> texts(detail).contains("已领10金币"), 10000));
        List<Map<String, Object>> coins = readCoins(uid);
        // Exactly one row shows that a round pays once, even though scrolling went on until the
        // row appeared.
        assertEquals(1, coins.size());
        assertEquals(10, Store.i(coins.get(0), "gold"));
        // reading on starts the next round
        HomeFlow.drag(page.swipe_target, -200);
        assertTrue(ring.animator.isRunning());
        // Progress below half of MAX shows the ring restarted from zero instead of running on past
        // a full round.
        assertTrue(ring.mCurProgress < ReaderTimerCtrl.MAX / 2);
    }

    @Test
    public void ringStopsWithoutScrollingAndAtTheArticleLimit() {
        Map<String, Object> user = HomeFlow.newUser();
        Store store = AppDriver.server().store();
        // Three reward rows for article 1003, dated today, put that article at its limit before
        // the app opens; article 1002 gets none, so its ring can still turn.
        for (int i = 0; i < 3; i++) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("userId", Store.l(user, "userId"));
            r.put("newsId", "1003");
            r.put("type", "0");
            r.put("day", store.today());
            r.put("gold", 10);
            store.add("readRewards", r);
        }
        HomeActivity home = HomeFlow.open(user);
        NewsDetailActivity detail = HomeFlow.openArticle(home, 1002);
        ReaderTimerCtrl ring = detail.newsDetailFragment.reader_time_ctrl;
        // Before any scroll the ring has no animator at all, not just a paused one.
        assertNull(ring.animator);

        // one swipe turns the ring; left alone for longer than a step (6 s) it stops and asks for more
        HomeFlow.drag(detail.newsDetailFragment.swipe_target, -200);
        assertTrue(ring.animator.isRunning());
        // The wait's result is not asserted; the text check that follows fails if the hint never
        // appeared.
        AppDriver.idleUntil(() -> ring.tv_touch_hint.getVisibility() == View.VISIBLE, 5000);
        assertEquals("滑动屏幕继续领金币", ring.tv_touch_hint.getText().toString());
        // The progress is kept to show, after 1.5 s of idling, that the ring stays where it
        // stopped.
        int stoppedAt = ring.mCurProgress;
        assertTrue(stoppedAt > 0 && stoppedAt < ReaderTimerCtrl.MAX);
        // Waiting on a condition that is never true only idles for the given time.
        AppDriver.idleUntil(() -> false, 1500);
        assertEquals(stoppedAt, ring.mCurProgress);
        assertNull(ring.animator);

        // an article whose reading reward is used up: the ring says so and does not turn
        detail.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertTrue(detail.isFinishing());
        AppDriver.idleUntil(() -> false, 1000);
        NewsDetailActivity full = HomeFlow.openArticle(home, 1003);
        ReaderTimerCtrl ring2 = full.newsDetailFragment.reader_time_ctrl;
        assertTrue(AppDriver.idleUntil(() -> ring2.tv_content.getVisibility() == View.VISIBLE, 10000));
        assertEquals("本篇奖励已达上限", ring2.tv_content.getText().toString());
        HomeFlow.drag(full.newsDetailFragment.swipe_target, -200);
        AppDriver.idleUntil(() -> false, 500);
        // A swipe on the capped article must not create an animator.
        assertNull(ring2.animator);
        assertTrue(texts(full), texts(full).contains("本篇奖励已领完"));
        // Still three rows, so reading the capped article added no reward.
        assertEquals(3, store.findAll("readRewards", "userId", Store.l(user, "userId")).size());
    }

    @Test
    public void touristIsAskedToLogInInsteadOfEarning() {
        // A null user opens home without signing in; the ring is then hidden and a login tip takes
        // its place.
        HomeActivity home = HomeFlow.open(null);
        NewsDetailActivity detail = HomeFlow.openArticle(home, 1002);
        NewsDetailFragmentOverride page = detail.newsDetailFragment;
        assertEquals(View.GONE, page.reader_time_ctrl.getVisibility());
        assertEquals(View.VISIBLE, page.news_detail_login_tips.getVisibility());
        page.news_detail_login_tips.performClick();
        // nextStarted waits up to 3 s for the click on the tip to start the login screen.
        assertNotNull(AppDriver.nextStarted(LoginHomeActivity.class, 3000));
    }
}
