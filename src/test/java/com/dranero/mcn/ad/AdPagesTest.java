/*
 * Tests two web pages against the StubServer: the ad page opened from the MINE tab, and the
 * look-to-earn page that counts articles read. Each test first calls start, which creates a user
 * in the store, saves it as the phone's logged-in user, runs the cold start, and leaves the user's
 * row in the user field. gold and the progress lookup then read back what the server recorded for
 * that same user.
 */
package com.dranero.mcn.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dranero.mcn.AppDriver;
import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.UserVo;
import com.dranero.mcn.activity.AdWebviewActivity;
import com.dranero.mcn.activity.KKZWebActivity;
import com.dranero.mcn.activity.MainActivity;
import com.dranero.mcn.activity.MineActivity;
import com.dranero.mcn.activity.SplashActivity;
import com.dranero.server.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;
import java.util.Map;

/** The ad web page (AdWebviewActivity) and the look-to-earn page (KKZWebActivity). */
@RunWith(RobolectricTestRunner.class)
public class AdPagesTest {
    /**
     * The store row of the user that start created; null until start runs.
     */
    private Map<String, Object> user;

    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @Test
    public void mineTabAdOpensTheAdPage() {
        MainActivity main = start();
        MineActivity mine = (MineActivity) AppDriver.openTab(main, "MINE").get();
        // The ad title is filled in asynchronously, so the looper runs until the expected title
        // shows.
        assertTrue(AppDriver.idleUntil(() -> "邀请好友赚现金".contentEquals(mine.mine_tab_ad_title.getText()), 5000));
        mine.mine_tab_ad_layout.performClick();
        Intent intent = AppDriver.nextStarted(AdWebviewActivity.class, 2000);
        assertNotNull(intent);

        AdWebviewActivity page = Robolectric.buildActivity(AdWebviewActivity.class, intent).setup().get();
        // The page loads baseUrl plus the invitation path and exposes a JavaScript bridge named
        // android.
        assertEquals(AppDriver.server().baseUrl() + "task/#/Invitation", shadowOf(page.wv_act_webview).getLastLoadedUrl());
        assertNotNull(shadowOf(page.wv_act_webview).getJavascriptInterface("android"));
        // a link to another app leaves the page to that app
        assertTrue(shadowOf(page.wv_act_webview).getWebViewClient().shouldOverrideUrlLoading(page.wv_act_webview, "weixin://dl/moments"));
        assertEquals("weixin://dl/moments", shadowOf(McnApplication.getApplication()).getNextStartedActivity().getDataString());
        page.webView_close.performClick();
        assertTrue(page.isFinishing());

        // an ad page without an address closes at once
        AdWebviewActivity empty = Robolectric.buildActivity(AdWebviewActivity.class, new Intent(mine, AdWebviewActivity.class)).setup().get();
        assertTrue(empty.isFinishing());
    }

    @Test
    public void lookToEarnCountsNewPagesAndPaysWhenAllAreRead() throws Exception {
        start();
        String base = AppDriver.server().baseUrl() + "news/page?id=";
        ActivityController<KKZWebActivity> c = Robolectric.buildActivity(KKZWebActivity.class,
                KKZWebActivity.createIntent(McnApplication.getApplication(), base + 1, "501")).setup();
        KKZWebActivity page = c.get();
        // The hint names the goal of 5 articles for 100 coins and the count so far, starting at 0.
        assertTrue(AppDriver.idleUntil(() -> "浏览5篇文章得100金币，已浏览0篇".contentEquals(page.tv_hint.getText()), 5000));

        // null reads the page already open, so the starting article counts as the first.
        read(page, null);
        assertEquals("浏览5篇文章得100金币，已浏览1篇", page.tv_hint.getText().toString());
        // the same page again does not count
        read(page, base + 1);
        assertEquals("浏览5篇文章得100金币，已浏览1篇", page.tv_hint.getText().toString());
        // Articles 2 to 5 take the count from 1 to 5, which switches the hint to the completed
        // text.
        for (int id = 2; id <= 5; id++) {
            read(page, base + id);
        }
        assertEquals("已浏览5篇文章，任务已完成", page.tv_hint.getText().toString());

        // At least one real second on the page, which is why seconds is later checked to be at
        // least 1.
        Thread.sleep(1100);
        c.pause().stop();
        // The reward is checked only after pause and stop, and gold gets up to 5 seconds to reach
        // 100.
        assertTrue(AppDriver.idleUntil(() -> gold() == 100, 5000));
        Map<String, Object> progress = AppDriver.server().store().find("kkzProgress", "userId", user.get("userId"));
        assertEquals(5, Store.i(progress, "count"));
        int seconds = Store.i(progress, "seconds");
        assertTrue(seconds >= 1);
        // back to the page and away again at once: the second already counted is not counted twice
        c.restart().start().resume();
        c.pause().stop();
        AppDriver.idleUntil(() -> false, 800);
        assertEquals(seconds, Store.i(progress, "seconds"));
        assertEquals(100, gold());
    }

    // ------------------------------------------------------------------ helpers

    private MainActivity start() {
        Store store = AppDriver.server().store();
        UserVo u = new UserVo();
        // newUser and issueToken run under the store's lock as one step, and the token goes into
        // the VO saved on the phone.
        synchronized (store) {
            user = store.newUser(false);
            u.token = store.issueToken(user);
        }
        // The store's userId is read as a long and narrowed to an int for the VO.
        u.userId = (int) Store.l(user, "userId");
        u.ifFirstTime = 1;
        u.active = 1;
        // Saved before the cold start, so the app starts with this user instead of a tourist.
        AppDriver.storeUser(u);
        MainActivity main = AppDriver.startThrough(SplashActivity.class, MainActivity.class, 20000).get();
        AppDriver.answerAgreement(true);
        return main;
    }

    /** The user follows a link to url (null: the page already open), it loads, and they scroll it. */
    private static void read(KKZWebActivity page, String url) {
        ShadowWebView web = shadowOf(page.webView);
        if (url != null) {
            // Following a link goes through the client's override check, as a tap on a link would.
            web.getWebViewClient().shouldOverrideUrlLoading(page.webView, url);
        }
        web.getWebChromeClient().onProgressChanged(page.webView, 100);
        // When no link was followed, the finished url is the one already loaded.
        web.getWebViewClient().onPageFinished(page.webView, url == null ? web.getLastLoadedUrl() : url);
        // Scrolls down and back to the top, firing the scroll events a reader would.
        page.webView.scrollTo(0, 10);
        page.webView.scrollTo(0, 20);
        page.webView.scrollTo(0, 0);
    }

    private int gold() {
        int sum = 0;
        for (Map<String, Object> r : AppDriver.server().store().findAll("coinLog", "userId", user.get("userId"))) {
            // Only rows named as the look-to-earn reward count: a single 100-coin row gives 100,
            // and other coin rows add nothing.
            if ("看看赚奖励".equals(r.get("name"))) {
                sum += Store.i(r, "gold");
            }
        }
        return sum;
    }
}
