/*
 * Robolectric tests of each HOME column's news feed, checked against the server's own store of
 * news. The helpers newsRows and serverNews reduce the app's adapter and the server's rows to
 * ordered lists of news ids, so the two can be compared directly. The helper shown scrolls a row
 * into the RecyclerView so its bound child views can be inspected. HomeFlow starts the app and
 * waits for a feed to fill. The paging and video tests add news to the shared store and remove
 * them in finally, so later tests see the store as it was.
 */
package com.dranero.mcn.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dranero.mcn.AppDriver;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.HomeChildNewsVo;
import com.dranero.mcn.activity.HomeActivity;
import com.dranero.mcn.activity.VideoNewsDetailActivity;
import com.dranero.mcn.fragment.main.BookIndexFragment;
import com.dranero.mcn.fragment.main.HomeChildFragment;
import com.dranero.mcn.view.smartfefresh.SmartRefreshLayout;
import com.dranero.server.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Job 1: the news feed of each HOME column: pinned items, banner, pages by refresh and load-more, video items. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    @BeforeClass
    public static void server() {
        // Reached once before any test runs, ahead of the app being started in HomeFlow.open.
        AppDriver.server();
    }

    /** News ids of the feed's news rows, in list order (no banner, ad, bag or marker rows). */
    private static List<String> newsRows(HomeChildFragment f) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < f.homeChildContentAdapter.getItemCount(); i++) {
            HomeChildNewsVo vo = f.homeChildContentAdapter.getItemData(i);
            // Banner, marker and bag rows are expected to carry no news id, and ad rows are
            // dropped by isAd, so the result lines up with what serverNews returns.
            if (vo.getNewsId() != null && vo.getIsAd() == 0) {
                ids.add(vo.getNewsId());
            }
        }
        return ids;
    }

    /** The server's news of a column (all for the "all" column), newest first, pinned or not. */
    private static List<String> serverNews(String columnId, boolean pinned) {
        Store store = AppDriver.server().store();
        // A missing or non-Boolean "all" value counts as false, so only news whose columnId equals
        // the given id is kept.
        boolean all = Boolean.TRUE.equals(store.find("columns", "columnId", columnId).get("all"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> n : store.list("news")) {
            // A row is kept when it belongs to the column (or the column is "all") and its isUp
            // equals 1 exactly when pinned is asked for; pinned=false keeps isUp 0 and any other
            // value.
            if ((all || columnId.equals(Store.s(n, "columnId"))) && (Store.i(n, "isUp") == 1) == pinned) {
                rows.add(n);
            }
        }
        // Newest first by createTime, the order the feed is expected to show; rows with equal
        // times keep store order because List.sort is stable.
        rows.sort(Comparator.comparingLong((Map<String, Object> r) -> Store.l(r, "createTime")).reversed());
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> n : rows) {
            ids.add(Store.s(n, "id"));
        }
        return ids;
    }

    /**
     * Returns the bound row view at an adapter position. The scroll plus the wait lets layout
     * create the holder; if none appears within 2000 ms, the last line throws a
     * NullPointerException and the test fails.
     */
    private static View shown(HomeChildFragment f, int position) {
        RecyclerView list = f.rv_fragment_homeChild_content;
        list.scrollToPosition(position);
        AppDriver.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void columnsShowTheirFeedsWithPinnedItemsAndBanner() {
        HomeActivity home = HomeFlow.open(null);
        // Five tabs, with index 4 being the book page rather than a news column.
        assertEquals(5, home.homeTabAdapter.getCount());
        assertTrue(home.homeTabAdapter.getItem(4) instanceof BookIndexFragment);

        // 推荐 gathers every column: the banner first, then the pinned item, then the newest news
        HomeChildFragment rec = HomeFlow.feed(home, 0);
        // Row 0 of the recommend feed is the banner, which newsRows leaves out.
        HomeChildNewsVo banner = rec.homeChildContentAdapter.getItemData(0);
        assertNotNull(banner.getBannerAdBean());
        assertEquals(View.VISIBLE, shown(rec, 0).findViewById(R.id.home_banner_ll).getVisibility());
        List<String> ids = newsRows(rec);
        // Column id "5" is the all-columns column, so serverNews returns every pinned item.
        // Exactly one is expected, as the subList(0, 1) compare requires, followed by all unpinned
        // news, newest first.
        assertEquals(serverNews("5", true), ids.subList(0, 1));
        assertEquals(serverNews("5", false), ids.subList(1, ids.size()));
        // HomeFlow.row counts every adapter row, banner included, so the position differs from the
        // index in ids.
        View pinned = shown(rec, HomeFlow.row(rec, ids.get(0)));
        assertEquals(View.VISIBLE, pinned.findViewById(R.id.tv_item_homeChildContent_top).getVisibility());
        assertEquals("城市夜跑路线上新，沿江步道全线亮灯",
                ((TextView) pinned.findViewById(R.id.tv_item_homeChildContent_message)).getText().toString());

        // a tap on the 热点 tab shows that column only
        View tab = (View) home.tl_home_trip.getCustomViewList().get(1).getParent();
        tab.performClick();
        assertEquals(1, home.vp_home_content.getCurrentItem());
        HomeChildFragment hot = (HomeChildFragment) home.homeTabAdapter.getItem(1);
        // The wait needs the adapter, at least one news row and the getTopMark flag, so the
        // compare below does not run before that flag is set.
        assertTrue(AppDriver.idleUntil(() -> hot.homeChildContentAdapter != null && !newsRows(hot).isEmpty()
                && hot.getTopMark.get(), 10000));
        // A single column lists its pinned items before its unpinned ones, each group newest
        // first.
        List<String> expected = new ArrayList<>(serverNews("1", true));
        expected.addAll(serverNews("1", false));
        assertEquals(expected, newsRows(hot));
    }

    /** Scrolls to the last row, once rows that come in late (ads, pinned items) have settled, and pulls up there. */
    private static void pullUpAtTheEnd(HomeChildFragment feed) {
        RecyclerView list = feed.rv_fragment_homeChild_content;
        // A never-true condition makes this a plain wait of up to a second, letting late rows
        // arrive before scrolling.
        AppDriver.idleUntil(() -> false, 1000);
        // The scroll is repeated inside the wait because rows added during the wait move the end.
        // It passes once the list cannot scroll further down.
        assertTrue("at the end", AppDriver.idleUntil(() -> {
            list.scrollToPosition(feed.homeChildContentAdapter.getItemCount() - 1);
            return !list.canScrollVertically(1);
        }, 5000));
        AppDriver.idleUntil(() -> false, 300);
        // A negative dy drags upward across half the refresh layout's height: the pull-up that
        // triggers load-more.
        HomeFlow.drag(feed.swp_frag_homeChildRefresh, -feed.swp_frag_homeChildRefresh.getHeight() / 2f);
    }

    @Test
    public void refreshAndLoadMoreFetchTheNextPagesInTurn() {
        Store store = AppDriver.server().store();
        // The added news are dated before the oldest existing one, so they sort after all existing
        // news in serverNews.
        long oldest = Long.MAX_VALUE;
        for (Map<String, Object> n : store.list("news")) {
            oldest = Math.min(oldest, Store.l(n, "createTime"));
        }
        List<Map<String, Object>> added = new ArrayList<>();
        // 22 extra news in column "2", each a minute older than the one before. With the 3
        // unpinned news the column already has, this makes 25: two and a half pages of 10.
        for (int i = 1; i <= 22; i++) {
            Map<String, Object> n = new LinkedHashMap<>();
            n.put("id", 9100 + i);
            n.put("columnId", "2");
            n.put("title", "科技快讯第" + i + "期");
            n.put("contentSrc", "科技日报");
            n.put("createTime", oldest - i * 60_000L);
            n.put("layoutType", 0);
            // The rows store.add returns are kept so finally removes exactly these.
            added.add(store.add("news", n));
        }
        try {
            List<String> all = serverNews("2", false);
            assertEquals(25, all.size());
            HomeActivity home = HomeFlow.open(null);
            HomeChildFragment tech = HomeFlow.feed(home, 2);
            // the first visit fetches page 1
            assertEquals(all.subList(0, 10), newsRows(tech));

            // pulled up at the end: page 2 goes below
            SmartRefreshLayout pull = tech.swp_frag_homeChildRefresh;
            RecyclerView list = tech.rv_fragment_homeChild_content;
            pullUpAtTheEnd(tech);
            // Load-more appends page 2, all[10..19], below page 1.
            assertTrue(AppDriver.idleUntil(() -> newsRows(tech).size() == 20, 10000));
            assertEquals(all.subList(0, 20), newsRows(tech));

            // pulled down at the top: the next page not seen yet (3) goes on top, with the
            // "点击刷新" row between it and what was there
            list.scrollToPosition(0);
            AppDriver.idleUntil(() -> false, 300);
            // A positive dy drags downward from near the top: pull-to-refresh.
            HomeFlow.drag(pull, pull.getHeight() / 2f);
            assertTrue(AppDriver.idleUntil(() -> newsRows(tech).size() == 25, 10000));
            // Refresh fetched page 3, which holds only 5 rows (all[20..24]), and placed it above
            // the 20 rows already shown.
            List<String> expected = new ArrayList<>(all.subList(20, 25));
            expected.addAll(all.subList(0, 20));
            assertEquals(expected, newsRows(tech));
            int marker = -1;
            // The last row with isRefresh 1 is taken as the marker. It must follow page 3, so the
            // row just above it is page 3's last news, all[24].
            for (int i = 0; i < tech.homeChildContentAdapter.getItemCount(); i++) {
                if (tech.homeChildContentAdapter.getItemData(i).isRefresh == 1) {
                    marker = i;
                }
            }
            assertTrue(marker > 0);
            assertEquals(all.get(24), tech.homeChildContentAdapter.getItemData(marker - 1).getNewsId());

            // nothing left: load-more says so and keeps the list
            ShadowToast.reset();
            pullUpAtTheEnd(tech);
            // Page 4 would be empty; the no-data toast is expected and the rows stay as they were.
            assertTrue(AppDriver.idleUntil(() -> "暂无数据，请重试！".equals(ShadowToast.getTextOfLatestToast()), 10000));
            assertEquals(expected, newsRows(tech));

            // back on the tab later: page 1 again, and paging starts over
            home.vp_home_content.setCurrentItem(3);
            AppDriver.idleUntil(() -> false, 500);
            home.vp_home_content.setCurrentItem(2);
            assertTrue(AppDriver.idleUntil(() -> newsRows(tech).size() == 10, 10000));
            assertEquals(all.subList(0, 10), newsRows(tech));
            pullUpAtTheEnd(tech);
            assertTrue(AppDriver.idleUntil(() -> newsRows(tech).size() == 20, 10000));
            assertEquals(all.subList(0, 20), newsRows(tech));
        } finally {
            // Removes the added news even when an assertion failed, so other tests see the store's
            // usual rows.
            store.list("news").removeAll(added);
        }
    }

    @Test
    public void videoItemOpensTheVideoPageWithItsAddressAndTitle() {
        Store store = AppDriver.server().store();
        // A video news in column 3, dated three hours before the store's clock. layoutType 4 with
        // hasVideo 1 is the combination expected to show the video block.
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("id", 3101);
        n.put("columnId", "3");
        n.put("title", "阳台种菜一月记");
        n.put("contentSrc", "生活家");
        n.put("createTime", store.now() - 3 * 3600_000L);
        n.put("layoutType", 4);
        n.put("hasVideo", 1);
        n.put("videoUrl", "video/balcony.mp4");
        n.put("images", java.util.Collections.singletonList("img/balcony.png"));
        store.add("news", n);
        try {
            HomeActivity home = HomeFlow.open(null);
            HomeChildFragment life = HomeFlow.feed(home, 3);
            // The int 3101 is passed; HomeFlow.row compares through String.valueOf, so it matches
            // the news id "3101".
            int pos = HomeFlow.row(life, 3101);
            View row = shown(life, pos);
            assertEquals(View.VISIBLE, row.findViewById(R.id.rl_item_homeChildContent_video).getVisibility());
            HomeFlow.tapRow(life.rv_fragment_homeChild_content, pos, R.id.cl_item_homeChildContent_root);
            // The tap is seen only as an intent the app started. The video screen is then built
            // from that intent to read what it parsed.
            Intent open = AppDriver.nextStarted(VideoNewsDetailActivity.class, 3000);
            assertNotNull(open);
            VideoNewsDetailActivity video = Robolectric.buildActivity(VideoNewsDetailActivity.class, open).create().get();
            // Relative video and image paths are expected back prefixed with the server's base
            // URL.
            assertEquals(AppDriver.server().baseUrl() + "video/balcony.mp4", video.mVideoDetailVo.getVideo());
            assertEquals("阳台种菜一月记", video.mVideoDetailVo.getTitle());
            assertEquals(AppDriver.server().baseUrl() + "img/balcony.png", video.mVideoDetailVo.getCover());
        } finally {
            store.list("news").remove(n);
        }
    }
}
