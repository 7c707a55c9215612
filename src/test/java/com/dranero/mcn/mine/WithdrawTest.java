/*
 * Drives the Mine tab's withdrawal flow in Robolectric against the shared test server and checks
 * both the screens and the server's store afterwards. Each test builds a user with user(), which
 * writes a coin grant and, if asked, a WeChat payout account straight into the store. It then
 * opens the Mine screen with that user and goes through openWithdraw to the withdrawal page. One
 * test submits a withdrawal and then sees the next one blocked. The others check that too high an
 * amount, a missing daily task and a banned account stop the flow before any request is sent.
 */
package com.dranero.mcn.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.dranero.mcn.AppDriver;
import com.dranero.mcn.R;
import com.dranero.mcn.activity.ForwardResultActivity;
import com.dranero.mcn.activity.MineActivity;
import com.dranero.mcn.activity.MyWalletActivity;
import com.dranero.mcn.activity.WalletForwardActivity;
import com.dranero.mcn.view.CustomAlertDialog;
import com.dranero.mcn.view.dialog.WalletRuleDialog;
import com.dranero.mcn.view.dialog.WalletTipsDialog;
import com.dranero.server.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

/** Mine → 提现: a withdrawal to the bound WeChat account, and the ones the app refuses. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {
    /**
     * One day in milliseconds (24 × 60 × 60 × 1000). user() multiplies it by daysAgo to backdate
     * the coin grant, so daysAgo 1 puts createdate 86,400,000 ms before the store's now.
     */
    private static final long DAY = 86_400_000L;

    @BeforeClass
    public static void server() {
        // Runs before any test, so the server is up before the first screen opens.
        AppDriver.server();
    }

    private static Store store() {
        // The assertions read coins and withdrawals from this store rather than from the screens.
        return AppDriver.server().store();
    }

    /** A user with coins (earned daysAgo days ago) and, if bound, a WeChat payout account with real name */
    private static Map<String, Object> user(int gold, int daysAgo, boolean bound) {
        Map<String, Object> user = MineTab.newUser();
        long id = Store.l(user, "userId");
        // The grant's createdate is overwritten on the record addCoins returns. With daysAgo 0 the
        // coins count as earned today, and with daysAgo 1 as earned yesterday. The rule test
        // relies on this to leave today's total at zero.
        store().addCoins(id, gold, "阅读奖励", "阅读资讯").put("createdate", store().now() - daysAgo * DAY);
        if (bound) {
            Map<String, Object> acc = new LinkedHashMap<>();
            acc.put("id", store().nextId("payAccounts", "id", 1));
            acc.put("userId", id);
            acc.put("type", 2);
            acc.put("account", "wx_openid_" + id);
            acc.put("username", "张三");
            acc.put("idCard", "110101199003074514");
            store().add("payAccounts", acc);
            // The user record carries the same account, real name and ID number as the payAccounts
            // row, so both views of the binding agree.
            user.put("account", acc.get("account"));
            user.put("username", "张三");
            user.put("idCard", "110101199003074514");
        }
        return user;
    }

    private static WalletForwardActivity openWithdraw(MineActivity mine) {
        // Waits for the Mine screen's wallet info before tapping 提现, since the second tap in the
        // first test is refused on the strength of that info. The result of each 5 s wait is not
        // checked.
        AppDriver.idleUntil(() -> mine.walletAccountInfo != null, 5000);
        MineTab.click(mine, R.id.ll_tixian);
        WalletForwardActivity forward = MineTab.next(WalletForwardActivity.class);
        // The withdrawal page loads its own wallet info, and its balance and tiers come from
        // there.
        AppDriver.idleUntil(() -> forward.walletAccountInfo != null, 5000);
        return forward;
    }

    @Test
    public void withdrawalGoesToTheBoundWeChatAccount() {
        Map<String, Object> user = user(1500, 0, true);
        long id = Store.l(user, "userId");
        MineActivity mine = MineTab.open(user);
        WalletForwardActivity forward = openWithdraw(mine);
        // 1500 coins show as 1.50 元, so the page divides coins by 1000.
        assertEquals("1.50", forward.get_forward_money.getText().toString());
        String page = MineTab.texts(forward);
        assertTrue(page, page.contains("0.3元") && page.contains("1元") && page.contains("5元") && page.contains("已绑定"));

        MineTab.click(forward, R.id.ll_forward_submit);
        ForwardResultActivity result = MineTab.next(ForwardResultActivity.class);
        // The first tier, 0.3 元, is the default. Submitting it takes 300 coins, leaving 1500 − 300
        // = 1200, as the store check below shows.
        assertEquals("0.30元", result.forward_result_money.getText().toString());
        assertTrue(MineTab.texts(result), MineTab.texts(result).contains("提现申请已提交"));
        assertEquals(1, store().findAll("withdrawals", "userId", id).size());
        assertEquals(1200, store().gold(id));

        // back on the tab: a withdrawal under review blocks the next one
        mine.onPause();
        // Pausing and resuming makes the tab fetch its wallet info again. The wait below lasts
        // until that info reports isWithdraw 1 for the pending withdrawal.
        mine.onResume();
        AppDriver.idleUntil(() -> mine.walletAccountInfo.getIsWithdraw() == 1, 5000);
        assertEquals("1200", mine.mine_gold.getText().toString());
        MineTab.click(mine, R.id.ll_tixian);
        // The second tap is refused on the client, so the withdrawal count stays at 1.
        assertEquals("您正在提现, 不可重复提现", ShadowToast.getTextOfLatestToast());
        assertEquals(1, store().findAll("withdrawals", "userId", id).size());
    }

    @Test
    public void withdrawalAboveTheBalanceOrBeforeTheTaskIsRefused() {
        // 1.20 元, all of it earned yesterday: today's 300 coins for the 1 元 tier are missing
        Map<String, Object> user = user(1200, 1, true);
        long id = Store.l(user, "userId");
        WalletForwardActivity forward = openWithdraw(MineTab.open(user));
        // Call count of the submit endpoint before any taps. It is compared at the end to prove
        // that neither refused attempt reached the server.
        int submits = AppDriver.server().callCount("/home/data/v1/add/withdraw/rmb/new");

        // Position 2 is the 5 元 tier. That is more than the 1.20 元 balance, so submit shows
        // WalletTipsDialog.
        forward.get_forward_gridview.performItemClick(null, 2, 2);
        assertEquals("5", forward.selectedMoney);
        MineTab.click(forward, R.id.ll_forward_submit);
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue("more than the balance", tips instanceof WalletTipsDialog && tips.isShowing());
        tips.dismiss();

        // Position 1, the 1 元 tier, fits the 1.20 元 balance but needs 300 coins earned today. All
        // 1200 coins were backdated a day, so WalletRuleDialog names the task instead.
        forward.get_forward_gridview.performItemClick(null, 1, 1);
        MineTab.click(forward, R.id.ll_forward_submit);
        Dialog rule = ShadowDialog.getLatestDialog();
        assertTrue("task not done", rule instanceof WalletRuleDialog && rule.isShowing());
        assertEquals("今日获得300金币可提现", ((WalletRuleDialog) rule).tv_content.getText().toString());

        // Idles 500 ms on a condition that never holds, giving any stray request time to arrive
        // before the counts are read.
        AppDriver.idleUntil(() -> false, 500);
        assertEquals(submits, AppDriver.server().callCount("/home/data/v1/add/withdraw/rmb/new"));
        assertEquals(0, store().findAll("withdrawals", "userId", id).size());
        assertEquals(1200, store().gold(id));
    }

    @Test
    public void bannedUserCannotWithdraw() {
        Map<String, Object> user = user(1500, 0, true);
        // Status 1 is what this test treats as banned. The wait below confirms the Mine screen has
        // loaded it.
        user.put("status", 1);
        long id = Store.l(user, "userId");
        MineActivity mine = MineTab.open(user);
        AppDriver.idleUntil(() -> mine.mUserVo != null && mine.mUserVo.status == 1, 5000);
        assertTrue(MineTab.texts(mine), mine.mine_account_forbidden.isShown());

        MineTab.click(mine, R.id.ll_tixian);
        Dialog forbidden = ShadowDialog.getLatestDialog();
        assertTrue(forbidden instanceof CustomAlertDialog && forbidden.isShowing());
        assertNotNull(AppDriver.texts(forbidden.getWindow().getDecorView()));
        forbidden.dismiss();
        // A null from nextStarted within 500 ms shows that the dialog took the place of the
        // withdrawal page.
        assertTrue("no withdrawal page", AppDriver.nextStarted(WalletForwardActivity.class, 500) == null);

        // the wallet's own button says so too
        AppDriver.idleUntil(() -> false, 1100);
        MineTab.click(mine, R.id.ll_cur_gold);
        MyWalletActivity wallet = MineTab.next(MyWalletActivity.class);
        MineTab.click(wallet, R.id.wallet_get_forward);
        // The wallet's button checks the ban on its own and refuses with a toast, and still no
        // withdrawal row exists.
        assertEquals("您已被封禁，无权限提现！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, store().findAll("withdrawals", "userId", id).size());
    }
}
