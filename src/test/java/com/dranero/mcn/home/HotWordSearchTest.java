/*
 * Tests of the HOME search box against the server's hot words and search records. The first two
 * tests log in a fresh user through HomeFlow and follow the screens the app starts. They then poll
 * the server's store for the search record and for coin log rows named as the search reward. The
 * third checks that a tourist is sent to login instead. HomeActivity's hotWordPosition is checked
 * after a search, since a search moves the box on to the next word.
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
import com.dranero.mcn.activity.HomeActivity;
import com.dranero.mcn.activity.SearchActivity;
import com.dranero.mcn.activity.SearchHotWordWebActivity;
import com.dranero.mcn.login.LoginHomeActivity;
import com.dranero.server.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/** Job 8: search the hot words shown on HOME and earn the search reward. */
@RunWith(RobolectricTestRunner.class)
public class HotWordSearchTest {
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    private static List<Object> hotWords() {
        // Null when the store root holds no List under hotWords; otherwise the same list, cast
        // unchecked to List<Object>.
        return AppDriver.server().store().root().get("hotWords") instanceof List
                ? (List<Object>) AppDriver.server().store().root().get("hotWords") : null;
    }

    private static int searchCoins(long uid) {
        int sum = 0;
        for (Map<String, Object> r : AppDriver.server().store().findAll("coinLog", "userId", uid)) {
            // Only coin log rows named as the search reward are summed, so other rewards the user
            // earns do not count.
            sum += "搜索奖励".equals(r.get("name")) ? Store.i(r, "gold") : 0;
        }
        return sum;
    }

    @Test
    public void searchTheHotWordOnHomeAndEarn() {
        Map<String, Object> user = HomeFlow.newUser();
        long uid = Store.l(user, "userId");
        Store store = AppDriver.server().store();
        HomeActivity home = HomeFlow.open(user);
        assertTrue(AppDriver.idleUntil(() -> home.rl_home_search.getVisibility() == View.VISIBLE
                && home.tv_search_hint.getText().length() > 0, 10000));
        // The box is expected to hint the server's first hot word.
        String word = String.valueOf(hotWords().get(0));
        assertEquals(word, home.tv_search_hint.getText().toString());

        // 搜索 opens the word's search page; the search counts and, after reading a while, pays
        home.tv_search_click.performClick();
        SearchHotWordWebActivity page = HomeFlow.follow(SearchHotWordWebActivity.class);
        // The page loads the search address with the word in the q parameter.
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().contains("/search?q="));
        assertTrue(AppDriver.idleUntil(() -> store.findAll("hotWordSearches", "userId", uid).size() == 1, 10000));
        assertEquals(word, store.findAll("hotWordSearches", "userId", uid).get(0).get("kwd"));
        // No coins yet right after the search is counted: the reward comes only after the page has
        // been read a while, hence the wait of up to 15000 ms.
        assertEquals(0, searchCoins(uid));
        assertTrue(AppDriver.idleUntil(() -> searchCoins(uid) == 20, 15000));
        // One search moved the box from word 0 to word 1.
        assertEquals(1, home.hotWordPosition);
    }

    @Test
    public void searchPageTakesTypedWordsAndHandsTheWordsBack() throws Exception {
        Map<String, Object> user = HomeFlow.newUser();
        long uid = Store.l(user, "userId");
        Store store = AppDriver.server().store();
        HomeActivity home = HomeFlow.open(user);
        assertTrue(AppDriver.idleUntil(() -> home.hotWordVoList != null, 10000));

        home.rl_home_search.performClick();
        // The box is not clickable while the search screen is open; the end of the next test
        // checks it becomes clickable again.
        assertTrue(!home.rl_home_search.isClickable());
        Intent open = AppDriver.nextStarted(SearchActivity.class, 3000);
        assertNotNull(open);
        ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class, open).setup();
        SearchActivity search = c.get();
        // All texts on the search screen, joined with "|", also serve as the failure message. Hot
        // words are expected listed as a rank, two spaces, then the word.
        String shown = String.join("|", AppDriver.texts(search.getWindow().getDecorView()));
        assertTrue(shown, shown.contains("1  地铁新线") && shown.contains("4  手机续航"));
        assertEquals("地铁新线", search.et_search_input.getHint().toString());

        // a typed word goes to the search address with the word
        search.et_search_input.setText("夜跑装备");
        search.tv_search.performClick();
        SearchHotWordWebActivity page = HomeFlow.follow(SearchHotWordWebActivity.class);
        // The typed word is URL-encoded as UTF-8 into q.
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().endsWith("search?q=" + URLEncoder.encode("夜跑装备", "UTF-8")));
        assertTrue(AppDriver.idleUntil(() -> !store.findAll("hotWordSearches", "userId", uid).isEmpty(), 10000));
        assertEquals("夜跑装备", store.findAll("hotWordSearches", "userId", uid).get(0).get("kwd"));

        // nothing typed: the hinted word is searched and the hint moves on; back on HOME the
        // box shows the next word
        search.et_search_input.setText("");
        search.tv_search.performClick();
        assertEquals("红烧肉", search.et_search_input.getHint().toString());
        search.onBackPressed();
        // The search screen's result intent is handed to HOME by hand. The search screen is then
        // torn down and HOME restarted, as on a real return.
        shadowOf(home).receiveResult(open, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        c.pause().stop().destroy();
        home.onRestart();
        assertEquals(1, home.hotWordPosition);
        assertEquals("红烧肉", home.tv_search_hint.getText().toString());
        assertTrue(home.rl_home_search.isClickable());
    }

    @Test
    public void touristIsAskedToLogInToSearchForCoins() {
        HomeActivity home = HomeFlow.open(null);
        assertTrue(AppDriver.idleUntil(() -> home.rl_home_search.getVisibility() == View.VISIBLE, 10000));
        home.tv_search_click.performClick();
        // A tourist's tap on the search button starts login rather than the search page.
        assertNotNull(AppDriver.nextStarted(LoginHomeActivity.class, 3000));
    }
}
