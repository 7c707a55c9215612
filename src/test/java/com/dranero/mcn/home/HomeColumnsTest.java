/*
 * Adds extra columns to the server's HOME column list and checks how HOME's tabs react to them.
 * One test puts a type 3 column ahead of the book column, which gets no page, and follows the book
 * tip dialog to the book page. The other adds a type 1 column and checks that its tab opens the
 * video screen and returns to the previous tab. Each test removes its column in finally, because
 * the store outlives the test.
 */
package com.dranero.mcn.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dranero.mcn.AppDriver;
import com.dranero.mcn.R;
import com.dranero.mcn.activity.HomeActivity;
import com.dranero.mcn.activity.LittleVideoYiLanActivity;
import com.dranero.mcn.fragment.main.BookIndexFragment;
import com.dranero.mcn.fragment.main.HomeChildFragment;
import com.dranero.mcn.fragment.main.VideoChildTestFragment;
import com.dranero.server.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

/** Job 1, the HOME columns that are not news: the book column (and the book tip leading to it), the little-video column. */
@RunWith(RobolectricTestRunner.class)
public class HomeColumnsTest {
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    /**
     * Both id and columnId are set to id, and sort places the column among the existing ones; the
     * added map is returned so finally can remove it.
     */
    private static Map<String, Object> column(String id, String name, int type, int sort) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", id);
        c.put("columnId", id);
        c.put("name", name);
        c.put("type", type);
        c.put("scope", "home");
        c.put("sort", sort);
        return AppDriver.server().store().add("columns", c);
    }

    @Test
    public void bookTipLeadsToTheBookTabPastColumnsWithoutAPage() {
        Store store = AppDriver.server().store();
        // a column of a kind the HOME tab makes no page for, listed before the book column
        Map<String, Object> other = column("60", "活动", 3, 4);
        try {
            Map<String, Object> user = HomeFlow.newUser();
            HomeActivity home = HomeFlow.open(user);
            HomeChildFragment rec = (HomeChildFragment) home.homeTabAdapter.getItem(0);
            assertTrue(AppDriver.idleUntil(() -> rec.remindDialog != null && rec.remindDialog.isShowing(), 10000));
            String tip = String.join("|", AppDriver.texts(rec.remindDialog.getWindow().getDecorView()));
            assertTrue(tip, tip.contains("能看小说啦") && tip.contains("书城上新啦，登录后阅读小说也能领金币"));
            // The server marks the user as tipped, keyed by the id as a string.
            assertTrue(store.map("bookTipped").containsKey(String.valueOf(Store.l(user, "userId"))));

            rec.remindDialog.findViewById(R.id.tv_ok).performClick();
            AppDriver.idleUntil(() -> false, 500);
            // Five pages although the added column is listed too: it gets no page, so the book
            // page sits at index 4.
            assertEquals(5, home.homeTabAdapter.getCount());
            assertEquals(4, home.vp_home_content.getCurrentItem());
            assertTrue(home.homeTabAdapter.getItem(home.vp_home_content.getCurrentItem()) instanceof BookIndexFragment);
        } finally {
            store.list("columns").remove(other);
        }
    }

    @Test
    public void littleVideoColumnOpensTheVideoScreenAndComesBack() {
        Map<String, Object> video = column("31", "小视频", 1, 2);
        try {
            HomeActivity home = HomeFlow.open(null);
            // Six pages with the type 1 column, which gets its own page at index 2.
            assertEquals(6, home.homeTabAdapter.getCount());
            assertTrue(home.homeTabAdapter.getItem(2) instanceof VideoChildTestFragment);
            HomeFlow.feed(home, 1);

            // The custom tab view's parent is the clickable tab itself.
            View tab = (View) home.tl_home_trip.getCustomViewList().get(2).getParent();
            tab.performClick();
            Intent open = AppDriver.nextStarted(LittleVideoYiLanActivity.class, 3000);
            assertNotNull(open);
            assertEquals("31", open.getStringExtra("columnId"));
            // back from the videos: the tab the user came from is selected again
            shadowOf(home).receiveResult(open, Activity.RESULT_OK, null);
            AppDriver.idleUntil(() -> false, 300);
            assertEquals(1, home.vp_home_content.getCurrentItem());
        } finally {
            AppDriver.server().store().list("columns").remove(video);
        }
    }
}
