/*
 * Covers the coin and wallet figures on the MINE tab, the paged coin ledger, and binding a WeChat
 * payout account. Coin entries go straight into the server store before the user logs in, so every
 * figure on screen follows from them. Twelve rewards of 100 and one withdrawal of −300 leave 900
 * coins, shown as 0.90 at 1000 coins per 1.00. The bind test goes from the withdraw screen to the
 * bind screen, checks the agreement page and the consent rule, and completes authorization. It
 * then hands the bind result back to the withdraw screen by hand.
 */
package com.dranero.mcn.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;

import com.dranero.mcn.AppDriver;
import com.dranero.mcn.R;
import com.dranero.mcn.activity.BindPaymentActivity;
import com.dranero.mcn.activity.MineActivity;
import com.dranero.mcn.activity.MyWalletActivity;
import com.dranero.mcn.activity.WalletForwardActivity;
import com.dranero.mcn.adapter.CommonWebViewActivity;
import com.dranero.server.Store;
import com.dranero.util.BaseConstants;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.List;
import java.util.Map;

/** Mine → 我的金币 / 我的钱包 (coins, balance, the coin and money ledgers) and binding a payout account. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    private static Store store() {
        return AppDriver.server().store();
    }

    @Test
    public void coinsBalanceAndTheirHistory() {
        Map<String, Object> user = MineTab.newUser();
        long id = Store.l(user, "userId");
        // twelve entries: the list shows ten and loads the rest at the bottom
        for (int i = 1; i <= 12; i++) {
            // Reward i is dated (13 − i) minutes back, so reward 12 is the newest reward and
            // reward 1 the oldest; the withdrawal added next is not back-dated and comes first in
            // the list.
            store().addCoins(id, 100, "阅读奖励", "阅读第" + i + "篇").put("createdate", store().now() - (13 - i) * 60_000L);
        }
        store().addCoins(id, -300, "提现", "提现0.3元");
        MineActivity mine = MineTab.open(user);
        // 12 × 100 − 300 = 900 coins, which is 0.90 at 1000 coins to 1.00.
        AppDriver.idleUntil(() -> "900".equals(mine.mine_gold.getText().toString()), 5000);
        assertEquals("900", mine.mine_gold.getText().toString());
        assertEquals("0.90", mine.mine_money.getText().toString());

        MineTab.click(mine, R.id.ll_cur_gold);
        MyWalletActivity wallet = MineTab.next(MyWalletActivity.class);
        AppDriver.idleUntil(() -> wallet.goldFragment != null && wallet.goldFragment.swipe_target != null
                && wallet.goldFragment.swipe_target.getAdapter().getItemCount() > 0, 5000);
        assertEquals("0.90", wallet.wallet_money_left.getText().toString());
        // The total of 1.20 is the 1200 coins earned, with the withdrawal not subtracted; today's
        // 900 coins is the net of all entries.
        assertEquals("1.20", wallet.wallet_total_money.getText().toString());
        assertEquals("900", wallet.wallet_today_gold.getText().toString());
        assertEquals("当前汇率：1000金币=1.00元", wallet.wallet_rate_tips.getText().toString());

        RecyclerView list = wallet.goldFragment.swipe_target;
        // The first page holds ten of the thirteen rows, starting with the withdrawal.
        assertEquals("first page", 10, list.getAdapter().getItemCount());
        String rows = String.join("|", AppDriver.texts(list));
        assertTrue(rows, rows.startsWith("提现|提现0.3元"));
        assertTrue(rows, rows.contains("-300") && rows.contains("阅读第12篇") && rows.contains("+100"));
        // Loading more fetches the remaining three rows, leaving the oldest reward last, at index
        // 12.
        wallet.goldFragment.loadMore();
        AppDriver.idleUntil(() -> list.getAdapter().getItemCount() == 13, 5000);
        assertEquals("second page", 13, list.getAdapter().getItemCount());
        assertEquals("oldest last", "阅读第1篇", wallet.goldFragment.homeChildContentAdapter.getItemData(12).getCause());
        // After a page shorter than ten, loading more must add nothing; the 500 ms idle gives any
        // request time to arrive.
        wallet.goldFragment.loadMore();
        AppDriver.idleUntil(() -> false, 500);
        assertEquals("nothing after a short page", 13, list.getAdapter().getItemCount());
    }

    @Test
    public void bindWeChatPayoutAccountWithRealName() throws Exception {
        Map<String, Object> user = MineTab.newUser();
        store().addCoins(Store.l(user, "userId"), 500, "签到奖励", "连续签到第1天");
        MineActivity mine = MineTab.open(user);
        // Waits until the tab has its account info before moving to the withdraw screen.
        AppDriver.idleUntil(() -> mine.walletAccountInfo != null, 5000);
        MineTab.click(mine, R.id.ll_tixian);
        WalletForwardActivity forward = MineTab.next(WalletForwardActivity.class);
        AppDriver.idleUntil(() -> forward.walletAccountInfo != null, 5000);
        assertEquals("未绑定", forward.get_forward_wechat_bind.getText().toString());
        // Submitting with no bound account shows a toast and stays on the screen.
        MineTab.click(forward, R.id.ll_forward_submit);
        assertEquals("请绑定微信！", ShadowToast.getTextOfLatestToast());

        MineTab.click(forward, R.id.get_forward_wechat_layout);
        Intent bindIntent = AppDriver.nextStarted(BindPaymentActivity.class, 3000);
        // The screen is built from the captured intent, and bindIntent is kept so the result can
        // be handed back at the end.
        BindPaymentActivity bind = Robolectric.buildActivity(BindPaymentActivity.class, bindIntent).setup().get();

        // the agreement named in the form opens in the web page screen, served by the backend
        Spanned tips = (Spanned) bind.privacy_text.getText();
        // Clicking the first clickable span in the tips text does what a tap on the agreement name
        // does.
        tips.getSpans(0, tips.length(), ClickableSpan.class)[0].onClick(bind.privacy_text);
        CommonWebViewActivity agreement = MineTab.next(CommonWebViewActivity.class);
        String url = shadowOf(agreement.common_webview).getLastLoadedUrl();
        assertEquals(BaseConstants.CLOUD_AGREEMENT, url);
        try (java.util.Scanner in = new java.util.Scanner(new URL(url).openStream(), "UTF-8")) {
            assertTrue(in.useDelimiter("\\A").next().contains("“云账户”费用结算服务协议"));
        }

        bind.bind_real_name.setText("李四");
        bind.bind_id_no.setText("11010119900307451X");
        // Binding is refused while the agreement box is unchecked.
        MineTab.click(bind, R.id.bind_now);
        assertEquals("请先同意《“云账户”费用结算服务协议》", ShadowToast.getTextOfLatestToast());
        bind.checkbox_user_agree.setChecked(true);
        // Authorization has to finish, with the label showing "已绑定", before binding can succeed.
        MineTab.click(bind, R.id.bind_wechat_layout);
        AppDriver.idleUntil(() -> "已绑定".equals(bind.bind_wechat.getText().toString()), 10000);
        assertEquals("授权完成", ShadowToast.getTextOfLatestToast());
        MineTab.click(bind, R.id.bind_now);
        AppDriver.idleUntil(bind::isFinishing, 5000);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // The server's user record must now hold the entered real name and ID number, and exactly
        // one payout account with type 2.
        assertEquals("李四", user.get("username"));
        assertEquals("11010119900307451X", user.get("idCard"));
        List<Map<String, Object>> accounts = store().findAll("payAccounts", "userId", Store.l(user, "userId"));
        assertEquals(1, accounts.size());
        assertEquals(2, Store.i(accounts.get(0), "type"));

        // Robolectric does not pass results between activities, so the bind screen's result code
        // and data are delivered to the withdraw screen with the original intent. The withdraw
        // screen then selects the new account's id as payType.
        shadowOf(forward).receiveResult(bindIntent, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        AppDriver.idleUntil(() -> forward.payType == Store.i(accounts.get(0), "id"), 5000);
        assertEquals("已绑定", forward.get_forward_wechat_bind.getText().toString());
    }
}
