/*
 * Tests of the lucky bag rows in the recommend feed, for a logged-in user and for a tourist. bags
 * lists the adapter positions whose row data carries a bag. The tests compare its size before and
 * after a tap, check the guide bubble, and read the server's click and coin logs. A tourist's
 * opened bags are counted in shared preferences under a key made of a prefix and today's date; the
 * last two tests read and preset that key.
 */
package com.dranero.mcn.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.dranero.mcn.AppDriver;
import com.dranero.mcn.R;
import com.dranero.mcn.activity.HomeActivity;
import com.dranero.mcn.fragment.main.HomeChildFragment;
import com.dranero.mcn.util.DateUtils;
import com.dranero.mcn.util.SharedPreferencesUtils;
import com.dranero.server.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Job 6: the lucky bags in the HOME feed: the bubble that points at them, opening one. */
@RunWith(RobolectricTestRunner.class)
public class LuckyBagTest {
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    /** Positions of the feed rows carrying a bag. */
    private static java.util.List<Integer> bags(HomeChildFragment f) {
        java.util.List<Integer> out = new java.util.ArrayList<>();
        for (int i = 0; i < f.homeChildContentAdapter.getItemCount(); i++) {
            // A bag row is any row whose data has a non-null bag bean, whatever else it carries.
            if (f.homeChildContentAdapter.getItemData(i).getRedBagBean() != null) {
                out.add(i);
            }
        }
        return out;
    }

    @Test
    public void openALuckyBagFromTheFeed() {
        Map<String, Object> user = HomeFlow.newUser();
        long uid = Store.l(user, "userId");
        Store store = AppDriver.server().store();
        HomeActivity home = HomeFlow.open(user);
        HomeChildFragment rec = HomeFlow.feed(home, 0);
        // Waits up to 10000 ms for two or more bag rows to arrive in the feed.
        assertTrue(AppDriver.idleUntil(() -> bags(rec).size() >= 2, 10000));

        // the bubble points at the bags; a tap scrolls the feed down to them and never shows it again
        assertEquals(View.VISIBLE, home.home_red_bag_guide.getVisibility());
        home.home_red_bag_guide.performClick();
        assertEquals(View.GONE, home.home_red_bag_guide.getVisibility());
        // The tap stores showRedBagGuide as true in shared preferences, the flag that keeps the
        // bubble hidden afterwards.
        assertTrue(SharedPreferencesUtils.getBoolean("showRedBagGuide", false));
        AppDriver.idleUntil(() -> false, 300);
        LinearLayoutManager lm = (LinearLayoutManager) rec.rv_fragment_homeChild_content.getLayoutManager();
        // The feed has scrolled away from the top, so the first visible row is past position 0.
        assertTrue(lm.findFirstVisibleItemPosition() > 0);

        // a bag shows how many of today's bags this one is
        int bag = bags(rec).get(0);
        rec.rv_fragment_homeChild_content.scrollToPosition(bag);
        AppDriver.idleUntil(() -> rec.rv_fragment_homeChild_content.findViewHolderForAdapterPosition(bag) != null, 2000);
        View row = rec.rv_fragment_homeChild_content.findViewHolderForAdapterPosition(bag).itemView;
        assertEquals(View.VISIBLE, row.findViewById(R.id.home_child_redbag_ll).getVisibility());
        // With no bag opened yet, the first bag reads (1/5); 5 is also the daily count the last
        // test presets for a tourist.
        assertEquals("(1/5)", ((TextView) row.findViewById(R.id.home_child_redbag_txt)).getText().toString());

        // opening it: the bag is used up, the server counts it and pays the bag's coins
        int before = bags(rec).size();
        HomeFlow.tapRow(rec.rv_fragment_homeChild_content, bag, R.id.cl_item_homeChildContent_root);
        assertTrue(AppDriver.idleUntil(() -> store.findAll("luckyBagClicks", "userId", uid).size() == 1, 10000));
        // The click is recorded under column "5", the id the recommend column has in HomeFeedTest.
        assertEquals("5", store.findAll("luckyBagClicks", "userId", uid).get(0).get("columnId"));
        int paid = 0;
        for (Map<String, Object> r : store.findAll("coinLog", "userId", uid)) {
            paid += "福袋奖励".equals(r.get("name")) ? Store.i(r, "gold") : 0;
        }
        // Coin log rows named as the bag reward must sum to 10 for this one bag.
        assertEquals(10, paid);
        assertEquals(before - 1, bags(rec).size());
        // The fragment's bag bean now counts one click.
        assertEquals(1, rec.redBagBean.getClickCount());
    }

    @Test
    public void touristsBagsAreCountedOnThePhone() {
        // The key ends with today's date, so counts from other days never match it.
        String key = "red_bag_unlogin_clicked_times_" + DateUtils.formatNow(DateUtils.DATE_FORMAT_DATE);
        HomeActivity home = HomeFlow.open(null);
        HomeChildFragment rec = HomeFlow.feed(home, 0);
        assertTrue(AppDriver.idleUntil(() -> !bags(rec).isEmpty(), 10000));
        // The server's call count on the bag endpoint is taken before the tap; an equal count
        // afterwards shows the tourist's tap made no call.
        int calls = AppDriver.server().callCount("/activity/book/LuckyBag");
        HomeFlow.tapRow(rec.rv_fragment_homeChild_content, bags(rec).get(0), R.id.cl_item_homeChildContent_root);
        AppDriver.idleUntil(() -> false, 1000);
        assertEquals(1, SharedPreferencesUtils.getInt(key, 0));
        assertEquals(calls, AppDriver.server().callCount("/activity/book/LuckyBag"));

    }

    @Test
    public void touristWhoOpenedTodaysBagsGetsNoMore() {
        // Presets today's tourist count to 5, the daily total shown as (x/5), so no bag should be
        // offered.
        SharedPreferencesUtils.putInt("red_bag_unlogin_clicked_times_" + DateUtils.formatNow(DateUtils.DATE_FORMAT_DATE), 5);
        HomeActivity home = HomeFlow.open(null);
        HomeChildFragment rec = HomeFlow.feed(home, 0);
        // A plain one-second wait, since there is no event to wait for when no bags come.
        AppDriver.idleUntil(() -> false, 1000);
        assertTrue(bags(rec).isEmpty());
        assertFalse(home.home_red_bag_guide.getVisibility() == View.VISIBLE);
    }
}
