/*
 * Robolectric tests that run the app against AppDriver's in-process server and check two in-page
 * ads: the native-express ad placed into HOME's news feed, and the banner on the MINE tab. Each
 * test starts from the splash screen through MainActivity. Before acting, it counts the ad reports
 * already in the server store, then polls with AppDriver.idleUntil until the app's background
 * reports push that count higher. The helpers walk view trees depth-first to find the
 * RecyclerView, the banner image and the close button, and they read the feed adapter's rows to
 * find the ad row.
 */
package com.dranero.mcn.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dranero.mcn.AppDriver;
import com.dranero.mcn.McnApplication;
import com.dranero.mcn.Vo.HomeChildNewsVo;
import com.dranero.mcn.activity.HomeActivity;
import com.dranero.mcn.activity.MainActivity;
import com.dranero.mcn.activity.MineActivity;
import com.dranero.mcn.activity.SplashActivity;
import com.dranero.mcn.fragment.main.HomeChildFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

/** Ads inside pages: the native-express ad in HOME's news feed and the banner on MINE. */
@RunWith(RobolectricTestRunner.class)
public class AdsInPagesTest {
    /**
     * Called only for what the call does at class start-up; the returned server is not kept, and
     * the tests fetch it again through AppDriver.server() whenever they read the store.
     */
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @Test
    public void homeFeedCarriesNativeAdsInTheirSlots() {
        MainActivity main = start();
        // The baseline is taken before the tab opens, so the final poll passes only on a report
        // added after this point; reports left by earlier tests in the same store stay inside the
        // baseline.
        int shown = reports("slot_home_info", "8");
        HomeActivity home = (HomeActivity) openTabInHost(main, "HOME").get();
        HomeChildFragment feed = shownFeed(home);
        // The ad arrives asynchronously, and adRow stays -1 until some row holds a native-express
        // view, so the test polls for up to 8 s.
        assertTrue(AppDriver.idleUntil(() -> adRow(feed) >= 0, 8000));

        // a page of 9 news gets three ad slots, the first right after its first news; only that
        // slot's ad place (homeInfo1) is configured, so the other two stay empty placeholders
        List<HomeChildNewsVo> rows = feed.homeChildContentAdapter.getListValue();
        int at = adRow(feed);
        // The row just above the ad must be real news (a title and isAd 0), so an ad found at
        // index 1 shows that the slot follows the news at index 0.
        assertTrue(rows.get(at - 1).getTitle() != null && rows.get(at - 1).getIsAd() == 0);
        List<Integer> empty = new java.util.ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getIsPlaceholder() == 1) {
                empty.add(i);
            }
        }
        // The index list is the failure message, so a wrong count shows where the placeholders
        // landed.
        assertEquals(empty.toString(), 2, empty.size());
        // Both placeholders lie below the filled slot, which makes the filled slot the first of
        // the three.
        assertTrue(empty.get(0) > at);

        View ad = rows.get(adRow(feed)).getAdNativeExpressView();
        List<String> texts = AppDriver.texts(ad);
        assertTrue(texts.toString(), texts.contains("广告"));
        // The rendered text must equal a title the server stores for a type-5 creative, which ties
        // the view to the store's creatives rather than to any text at all.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> feedCreativeTitles().contains(t)));
        // scrolled into sight, the ad counts as shown
        android.support.v7.widget.RecyclerView list = recycler(feed.getView());
        // Scrolling to the ad's adapter position brings the view on screen; the count must then
        // rise strictly above the baseline taken at the start.
        list.scrollToPosition(at);
        assertTrue(AppDriver.idleUntil(() -> reports("slot_home_info", "8") > shown, 10000));
    }

    /**
     * Returns the first RecyclerView found depth-first under v, including v itself, or null when
     * there is none.
     */
    private static android.support.v7.widget.RecyclerView recycler(View v) {
        if (v instanceof android.support.v7.widget.RecyclerView) {
            return (android.support.v7.widget.RecyclerView) v;
        }
        // The instanceof test in the loop condition ends the loop at once for leaf views, before
        // any cast is tried.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            android.support.v7.widget.RecyclerView r = recycler(((ViewGroup) v).getChildAt(i));
            if (r != null) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void mineBannerShowsClicksThroughAndCloses() {
        MainActivity main = start();
        // Separate baselines for the two report statuses this test waits on, "8" (held as shown)
        // and "9" (held as clicked).
        int shown = reports("slot_mine_banner", "8");
        int clicked = reports("slot_mine_banner", "9");
        MineActivity mine = (MineActivity) AppDriver.openTab(main, "MINE").get();
        ViewGroup container = mine.mine_native_ad_container;
        // bannerImage returns null while the container is empty, so the && chain stops before
        // getVisibility is called; sdkBannerShowing must also be set.
        assertTrue(AppDriver.idleUntil(() -> mine.sdkBannerShowing && bannerImage(container) != null
                && bannerImage(container).getVisibility() == View.VISIBLE, 5000));
        assertEquals(View.VISIBLE, container.getVisibility());
        assertTrue(AppDriver.texts(container).contains("广告"));
        // The showing report reaches the server later than the view appears on screen, so the test
        // polls for it separately.
        assertTrue(AppDriver.idleUntil(() -> reports("slot_mine_banner", "8") > shown, 10000));

        // a tap opens the ad's landing page and is reported
        ((View) bannerImage(container).getParent()).performClick();
        // The landing page is taken from the application's shadow, because the click starts an
        // activity there rather than on MineActivity.
        Intent landing = shadowOf(McnApplication.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, landing.getAction());
        // The landing URL must point back at the test server; the message prints the actual URL
        // when the check fails.
        assertTrue(landing.getDataString(), landing.getDataString().startsWith(AppDriver.server().baseUrl() + "ad/landing?id="));
        assertTrue(AppDriver.idleUntil(() -> reports("slot_mine_banner", "9") > clicked, 10000));

        // The close control is found by its "×" text anywhere under the container.
        viewWithText(container, "×").performClick();
        // The condition is never true, so this call only runs the looper for 300 ms to let the
        // removal finish; its result is ignored.
        AppDriver.idleUntil(() -> false, 300);
        assertEquals(0, container.getChildCount());
        assertEquals(View.GONE, container.getVisibility());
    }

    // ------------------------------------------------------------------ helpers

    private static MainActivity start() {
        // Reaching MainActivity through the splash has a 20 s budget; the agreement is accepted
        // only after MainActivity exists.
        MainActivity main = AppDriver.startThrough(SplashActivity.class, MainActivity.class, 20000).get();
        AppDriver.answerAgreement(true);
        return main;
    }

    /**
     * Like AppDriver.openTab, with the tab's activity under the TabActivity as on a phone
     * (pages that show feed ads only do so inside MainActivity).
     */
    private static ActivityController<?> openTabInHost(MainActivity main, String tag) {
        // The intent is taken from the TabHost's own spec, so HomeActivity is built with the same
        // extras the tab would give it.
        TabHost.TabSpec spec = shadowOf(main.getTabHost()).getSpecByTag(tag);
        Intent intent = shadowOf(spec).getContentAsIntent();
        ActivityController<HomeActivity> tab = Robolectric.buildActivity(HomeActivity.class, intent);
        // The parent is set before setup(), so the activity's creation already sees MainActivity
        // as its parent.
        shadowOf(tab.get()).setParent(main);
        tab.setup();
        // Lets the tab's start-up loading run for 1 s before the caller looks for the feed.
        AppDriver.idleUntil(() -> false, 1000);
        return tab;
    }

    /**
     * Several feed fragments can be attached at once; only one with a user-visible hint and an
     * adapter already created counts, and an AssertionError fails the test when there is none.
     */
    private static HomeChildFragment shownFeed(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeChildFragment && f.getUserVisibleHint() && ((HomeChildFragment) f).homeChildContentAdapter != null) {
                return (HomeChildFragment) f;
            }
        }
        throw new AssertionError("no feed shown");
    }

    /**
     * Returns the index of the first row holding a native-express view, or -1 while the list is
     * null or no row holds one yet.
     */
    private static int adRow(HomeChildFragment feed) {
        List<HomeChildNewsVo> rows = feed.homeChildContentAdapter.getListValue();
        for (int i = 0; rows != null && i < rows.size(); i++) {
            if (rows.get(i).getAdNativeExpressView() != null) {
                return i;
            }
        }
        return -1;
    }

    /** Titles of the own-DSP creatives served for feed ads (ad type 5). */
    private static List<String> feedCreativeTitles() {
        List<String> titles = new java.util.ArrayList<>();
        for (Map<String, Object> a : AppDriver.server().store().list("adCreatives")) {
            // List.contains uses equals, so only an Integer 5 in adTypes matches; a Long 5 would
            // not.
            if (((List<?>) a.get("adTypes")).contains(5)) {
                titles.add(String.valueOf(a.get("title")));
            }
        }
        return titles;
    }

    /** How many reports of this status the ad server has for the ad place. */
    private static int reports(String adPlaceId, String status) {
        int n = 0;
        for (Map<String, Object> r : AppDriver.server().store().findAll("adReports", "adPlaceId", adPlaceId)) {
            // String.valueOf lets a status stored as either a number or a string match the given
            // text.
            n += status.equals(String.valueOf(r.get("status"))) ? 1 : 0;
        }
        return n;
    }

    /**
     * The banner image is reached through the tag of the container's first child, not through its
     * child views; the method returns null when the container is empty or that tag is not an
     * ImageView.
     */
    private static ImageView bannerImage(ViewGroup container) {
        if (container.getChildCount() == 0 || !(container.getChildAt(0).getTag() instanceof ImageView)) {
            return null;
        }
        return (ImageView) container.getChildAt(0).getTag();
    }

    /**
     * Depth-first search for the first TextView whose text matches exactly; contentEquals compares
     * a CharSequence, such as styled text, by its characters.
     */
    private static View viewWithText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
