/*
 * Tests the entries on the MINE tab that open other pages: the coupon card, the configured
 * activity entries, the HOME tab's action dialog and its red packet, and the benefits centre. Each
 * test opens MINE for a new user through MineTab and waits for the data it needs. It then taps and
 * checks the intent the app starts, by its extras. Changes to the shared store are undone in
 * finally blocks, so the other tests of the class see it unchanged.
 */
package com.dranero.mcn.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TabHost;

import com.dranero.mcn.AppDriver;
import com.dranero.mcn.R;
import com.dranero.mcn.activity.ActWebActivity;
import com.dranero.mcn.activity.BenefitListActivity;
import com.dranero.mcn.activity.CmGameActivity;
import com.dranero.mcn.activity.HomeActivity;
import com.dranero.mcn.activity.MineActivity;
import com.dranero.mcn.activity.WebviewActivity;
import com.dranero.mcn.view.RemindDialog;
import com.dranero.server.Store;
import com.dranero.util.BaseConstants;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Mine's promoted activities: the coupon card, the "mcn" entries (H5 or an app page), and the benefits centre. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    private static Store store() {
        return AppDriver.server().store();
    }

    @Test
    public void couponCardAndActivityEntriesOpenTheirPages() {
        MineActivity mine = MineTab.open(MineTab.newUser());
        // The entries are built from configVos, so clicks before it loads would hit nothing.
        AppDriver.idleUntil(() -> mine.configVos != null, 5000);

        MineTab.click(mine, R.id.mine_card_layout);
        Intent card = AppDriver.nextStarted(ActWebActivity.class, 3000);
        assertEquals(BaseConstants.MY_COUPON, card.getStringExtra("webViewPageUrl"));
        ActWebActivity coupon = MineTab.next(ActWebActivity.class, card);
        // The coupon page must have its JavaScript bridge registered under the name "android".
        assertTrue("the page's bridge", shadowOf(coupon.wv_act_web).getJavascriptInterface("android") != null);

        // an H5 activity: the address and its id go to the page
        AppDriver.tapMineEntry(mine, "阅读奖励");
        Intent act = AppDriver.nextStarted(ActWebActivity.class, 3000);
        // H5 entries get the server's base URL with the entry's relative path appended, and the
        // entry's id as a string.
        assertEquals(AppDriver.server().baseUrl() + "task/#/TaskReward", act.getStringExtra("webViewPageUrl"));
        assertEquals("12", act.getStringExtra("webViewPageId"));

        // an app page named by its jump address
        AppDriver.idleUntil(() -> false, 1100);
        AppDriver.tapMineEntry(mine, "小游戏");
        // Only the start of CmGameActivity is checked; the message names the jump address that
        // leads to it.
        assertNotNull("magicbox://CmGameActivity", AppDriver.nextStarted(CmGameActivity.class, 3000));
    }

    @Test
    public void homeActionDialogOpensTheActivityThenTheRedPacketFollows() {
        Map<String, Object> config = store().map("appConfig");
        // Switches the fission red packet on for this test only; the finally block below sets it
        // back to 0.
        config.put("fissionStatus", 1);
        try {
            MineTab.open(MineTab.newUser());
            // the HOME tab as the main screen runs it: inside its TabActivity
            TabHost.TabSpec spec = shadowOf(MineTab.main.getTabHost()).getSpecByTag("HOME");
            // HOME is built from its tab spec's intent and given the main screen as parent, as the
            // TabActivity would host it.
            ActivityController<HomeActivity> tab = Robolectric.buildActivity(HomeActivity.class, shadowOf(spec).getContentAsIntent());
            shadowOf(tab.get()).setParent(MineTab.main);
            HomeActivity home = tab.setup().get();

            // first the invitation pop-up and the book tip; closing them hands on to the action dialog (/notice/get)
            AppDriver.idleUntil(() -> {
                if (home.actionEnterDialog != null && home.actionEnterDialog.isShowing()) {
                    return true;
                }
                if (home.incentivePop != null && home.incentivePop.isShowing()) {
                    home.incentivePop.dismiss();
                }
                Dialog bookTip = showing(RemindDialog.class);
                // The action dialog is not closed here in case it is also a RemindDialog.
                if (bookTip != null && bookTip != home.actionEnterDialog) {
                    bookTip.findViewById(R.id.iv_close).performClick();
                }
                return false;
            }, 10000);
            // The first stored notice is the one the dialog should show.
            Map<String, Object> notice = store().list("homeNotices").get(0);
            assertEquals(Store.s(notice, "name"), home.actionEnterVo.getName());

            home.actionEnterDialog.findViewById(R.id.iv_action_img).performClick();
            Intent act = AppDriver.nextStarted(ActWebActivity.class, 3000);
            assertEquals(AppDriver.server().baseUrl() + Store.s(notice, "actionUrl"), act.getStringExtra("webViewPageUrl"));
            assertEquals(Store.s(notice, "actionId"), act.getStringExtra("webViewPageId"));

            // then today's fission red packet (/v1/user/fission/index)
            AppDriver.idleUntil(() -> home.actionRedPacketDialog != null && home.actionRedPacketDialog.isShowing(), 5000);
            Map<String, Object> fission = store().map("fission");
            // Only the start of the address is fixed: the server's base URL followed by the stored
            // actionUrl.
            assertTrue(home.actionRedPacketDialog.actionUrl.startsWith(AppDriver.server().baseUrl() + Store.s(fission, "actionUrl")));
            assertTrue(AppDriver.texts(home.actionRedPacketDialog.getWindow().getDecorView()).contains(Store.s(fission, "desc1")));
        } finally {
            config.put("fissionStatus", 0);
        }
    }

    private static Dialog showing(Class<? extends Dialog> type) {
        // Looks through every dialog shown so far, not just the latest, since several can be up at
        // once; returns the first still showing, or null.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void benefitsCentreListsAllAndOpensOne() {
        // Three extra benefits; the list asserts five in all, so two were already in the store.
        List<Map<String, Object>> added = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("title", "福利" + i);
            b.put("desc", "福利说明" + i);
            b.put("icon", "img/benefit_cash.png");
            b.put("bigImg", "img/benefit_cash_big.png");
            b.put("url", "task/#/cashHelp");
            added.add(store().add("benefits", b));
        }
        try {
            MineActivity mine = MineTab.open(MineTab.newUser());
            AppDriver.idleUntil(() -> mine.benefitVos != null && mine.grid_benefit.getChildCount() > 0, 5000);
            // The tab shows four of the five, which is why the "more" link must be visible.
            assertEquals("four on the tab", 4, mine.grid_benefit.getAdapter().getItemCount());
            assertEquals(View.VISIBLE, mine.tv_more_benefit.getVisibility());

            MineTab.tap(mine.grid_benefit.getChildAt(0));
            Intent first = AppDriver.nextStarted(WebviewActivity.class, 3000);
            assertEquals(AppDriver.server().baseUrl() + "task/#/cashHelp", first.getStringExtra("webViewPageUrl"));
            // The first tile is one of the store's own benefits, not one of those added above.
            assertEquals("新人提现", first.getStringExtra("webViewPageTitle"));

            mine.tv_more_benefit.performClick();
            BenefitListActivity list = MineTab.next(BenefitListActivity.class);
            assertEquals("all five", 5, list.benefitListAdapter.getItemCount());
            // Waits out the list's tap guard, as tapBox does in DailySignInTest.
            AppDriver.idleUntil(() -> false, 900);
            // Position 4 is the last of five, the third added benefit, so the page opened should
            // be titled "福利3".
            list.benefitListAdapter.itemOptionListener.onRecyclerViewItemClick(null, 4, null);
            Intent last = AppDriver.nextStarted(WebviewActivity.class, 3000);
            assertEquals("福利3", last.getStringExtra("webViewPageTitle"));
        } finally {
            // Removes exactly the added maps, leaving the store's own benefits in place for other
            // tests.
            store().list("benefits").removeAll(added);
        }
    }
}
