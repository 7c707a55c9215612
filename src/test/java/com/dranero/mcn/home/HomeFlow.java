/*
 * Shared steps that drive the app through Robolectric for the HOME tests: make a server user,
 * cold-start through the splash screen to the main screen, build the HOME tab activity under it,
 * and wait for a column's feed. The steps depend on each other. open returns the HomeActivity that
 * feed, openArticle and the tests work on. row and tapRow act on a feed that feed has already
 * filled. drag and follow play the part of a finger and of the system starting the next screen,
 * which Robolectric does not do on its own.
 */
package com.dranero.mcn.home;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.dranero.mcn.AppDriver;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.UserVo;
import com.dranero.mcn.activity.HomeActivity;
import com.dranero.mcn.activity.MainActivity;
import com.dranero.mcn.activity.NewsDetailActivity;
import com.dranero.mcn.activity.SplashActivity;
import com.dranero.mcn.adapter.NewsCommentAdapterOverride;
import com.dranero.mcn.fragment.detail.NewsDetailFragmentOverride;
import com.dranero.mcn.fragment.main.HomeChildFragment;
import com.dranero.server.Store;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

/** The HOME tab from the app's start, as a tourist or as a user who logged in earlier on this phone. */
final class HomeFlow {
    private HomeFlow() {
    }

    /** A fresh registered user of the stand-in (own coins and limits), with a token. */
    static Map<String, Object> newUser() {
        Store store = AppDriver.server().store();
        Map<String, Object> user = store.newUser(false);
        // The nickname is built from the userId the store assigned, so each new user gets a
        // different one.
        user.put("nickName", "读者" + Store.l(user, "userId"));
        // The token comes from the server's store for this user and is kept in the map so that
        // open can put it on the phone.
        user.put("token", store.issueToken(user));
        return user;
    }

    /**
     * Cold start to the HOME tab. With a user, the phone keeps that user as the app does after a
     * login (a t_user row with the server's token); the first-of-day invitation pop is closed.
     */
    static HomeActivity open(Map<String, Object> user) {
        // The user is stored before the cold start below, so the app starts already logged in as
        // that user.
        if (user != null) {
            UserVo vo = new UserVo();
            vo.userId = (int) Store.l(user, "userId");
            vo.token = Store.s(user, "token");
            vo.ifFirstTime = 1;
            AppDriver.storeUser(vo);
        }
        // Runs from SplashActivity until MainActivity starts, failing after 20000 ms; the
        // agreement prompt is then answered with true.
        MainActivity main = AppDriver.startThrough(SplashActivity.class, MainActivity.class, 20000).get();
        AppDriver.answerAgreement(true);
        HomeActivity home = homeTab(main);
        if (user != null) {
            // Waits up to 3000 ms for the invitation pop. It may not show, so the close tap is
            // guarded by a second check rather than an assert.
            AppDriver.idleUntil(() -> home.incentivePop != null && home.incentivePop.isShowing(), 3000);
            if (home.incentivePop != null && home.incentivePop.isShowing()) {
                home.incentivePop.getContentView().findViewById(R.id.iv_view_incentivePop_close).performClick();
            }
        }
        return home;
    }

    /**
     * The HOME tab's activity from the intent MainActivity's TabHost keeps, started as a tab is
     * (its parent is the main screen, which the feed's ads and dialogs are built on).
     */
    static HomeActivity homeTab(MainActivity main) {
        // The HOME tab spec's intent is read from MainActivity's TabHost, so the activity gets the
        // same intent the real tab would.
        Intent intent = shadowOf(shadowOf(main.getTabHost()).getSpecByTag("HOME")).getContentAsIntent();
        ActivityController<HomeActivity> tab = Robolectric.buildActivity(HomeActivity.class, intent);
        // The parent is set before setup() runs create, start and resume, so code run during those
        // steps already sees MainActivity as the parent.
        shadowOf(tab.get()).setParent(main);
        tab.setup();
        // A plain wait of up to 1500 ms lets the tab's first requests go out and return.
        AppDriver.idleUntil(() -> false, 1500);
        return tab.get();
    }

    /** The news page of the tab at index, once its first rows have come. */
    static HomeChildFragment feed(HomeActivity home, int index) {
        home.vp_home_content.setCurrentItem(index);
        // The fragment comes from the adapter after the page switch. The wait below also covers
        // the adapter still being null while the fragment's view is built.
        HomeChildFragment f = (HomeChildFragment) home.homeTabAdapter.getItem(index);
        assertTrue("feed rows", AppDriver.idleUntil(() -> f.homeChildContentAdapter != null
                && f.homeChildContentAdapter.getItemCount() > 0 && f.getTopMark.get(), 10000));
        return f;
    }

    /** Position of the feed row whose news id is given, -1 if none. */
    static int row(HomeChildFragment f, Object newsId) {
        for (int i = 0; i < f.homeChildContentAdapter.getItemCount(); i++) {
            // newsId may be an Integer or a String; String.valueOf makes 1001 and "1001" match the
            // same row.
            if (String.valueOf(newsId).equals(f.homeChildContentAdapter.getItemData(i).getNewsId())) {
                return i;
            }
        }
        return -1;
    }

    /** Scrolls the list to the row and taps it (the view the adapter wires). */
    static void tapRow(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        AppDriver.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 2000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " shown", holder);
        // An id of 0 taps the whole row. Any other id taps that child, which must exist or
        // performClick throws.
        View v = id == 0 ? holder.itemView : holder.itemView.findViewById(id);
        v.performClick();
        // A short wait lets the click's posted work run before the caller looks for a started
        // screen.
        AppDriver.idleUntil(() -> false, 200);
    }

    /**
     * Taps the feed row of that news in the first tab and opens the article the app starts; the
     * article's web page then finishes loading (the engine's callbacks, which Robolectric's WebView
     * does not run by itself).
     */
    static NewsDetailActivity openArticle(HomeActivity home, Object newsId) {
        // Always uses the first tab, so newsId must appear in the recommend column.
        HomeChildFragment f = feed(home, 0);
        int pos = row(f, newsId);
        assertTrue("news " + newsId + " in the feed", pos >= 0);
        tapRow(f.rv_fragment_homeChild_content, pos, R.id.cl_item_homeChildContent_root);
        NewsDetailActivity detail = follow(NewsDetailActivity.class);
        NewsDetailFragmentOverride page = detail.newsDetailFragment;
        RecyclerView list = page.swipe_target;
        // Row 0 of the article's list must be the web view holder before its WebView can be read.
        assertTrue("article row", AppDriver.idleUntil(() -> list.findViewHolderForAdapterPosition(0)
                instanceof NewsCommentAdapterOverride.NewsDetailWebViewHolder, 5000));
        WebView web = ((NewsCommentAdapterOverride.NewsDetailWebViewHolder) list.findViewHolderForAdapterPosition(0)).wv_view_homeChildNews_newsContent;
        String url = shadowOf(web).getLastLoadedUrl();
        // The loaded URL must carry id=<newsId>, which confirms that the right article opened.
        assertTrue("article page " + url, url != null && url.contains("id=" + newsId));
        // Progress 100 and then page-finished are delivered by hand, in the order a loading engine
        // reports them.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        AppDriver.idleUntil(() -> false, 1000);
        return detail;
    }

    /** A finger drag of dy pixels on the view (down, a few moves, up). */
    static void drag(View v, float dy) {
        long t = SystemClock.uptimeMillis();
        // x is the view's middle, kept at least 1 for a view that has not been laid out.
        float x = Math.max(1, v.getWidth() / 2f);
        // An upward drag (dy < 0) starts near the bottom, and at least -dy + 10 from the top so
        // the end point stays at y >= 10. For example, height 800 and dy -400 start at 790 and end
        // at 390. A downward drag starts at y 10.
        float y0 = dy < 0 ? Math.max(v.getHeight() - 10f, -dy + 10) : 10f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        // Five moves 20 ms apart cover dy in equal fifths; the UP event at 120 ms then lands on y0
        // + dy.
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y0 + dy * i / 5, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y0 + dy, 0));
    }

    /** The screen the app started next, of that class, created from the app's own intent. */
    static <T extends Activity> T follow(Class<T> type) {
        // Waits up to 5000 ms for the next started intent of that type, then builds and sets up
        // the screen from it.
        Intent intent = AppDriver.nextStarted(type, 5000);
        assertNotNull(type.getSimpleName() + " started", intent);
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        AppDriver.idleUntil(() -> false, 300);
        return screen;
    }
}
