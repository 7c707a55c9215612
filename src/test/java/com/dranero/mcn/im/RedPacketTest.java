/*
 * Exercises gold red packets in a team chat: sending one from the chat's action bar, grabbing one
 * that another member sent, viewing an emptied one, and doubling a system packet's grab with a
 * reward video. Other users act through backend posts from their own phones, while the signed-in
 * user clicks through the app. Results are checked on screen and in the Store's redPackets and
 * redPacketGrabs records and gold balances. message() finds a packet's row in the chat so each
 * test can open it.
 */
package com.dranero.mcn.im;

import static com.dranero.mcn.im.ImDriver.accid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dranero.mcn.AppDriver;
import com.dranero.adcommon.activity.SdkRewardVideoActivity;
import com.dranero.mcn.R;
import com.dranero.mcn.yunxin.RpDetailActivity;
import com.dranero.mcn.yunxin.SendGroupRedPacketActivity;
import com.dranero.mcn.yunxin.uikit.business.session.activity.TeamMessageActivity;
import com.dranero.server.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Gold red packets in a team: sending one, grabbing another's, the detail, an emptied one. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    /**
     * Shortcut to the Store behind the running server.
     */
    static Store store() {
        return AppDriver.server().store();
    }

    /** The chat's message row whose texts hold text, scrolling back from the newest. */
    static View message(TeamMessageActivity chat, String text) {
        RecyclerView list = chat.findViewById(R.id.messageListView);
        // Waits up to 5 seconds for the window to show text and the adapter to hold items. The
        // result is not asserted, because the search below fails if nothing is found.
        AppDriver.idleUntil(() -> AppDriver.texts(chat.getWindow().getDecorView()).size() > 0 && list.getAdapter().getItemCount() > 0, 5000);
        // Walks adapter positions from the newest back to the first and scrolls each into view,
        // because only laid-out rows are children of the list.
        for (int pos = list.getAdapter().getItemCount() - 1; pos >= 0; pos--) {
            list.scrollToPosition(pos);
            // The condition is never true, so this only idles for 200 ms while the scroll lays out
            // rows.
            AppDriver.idleUntil(() -> false, 200);
            // Children are checked last first, so the newest matching row wins.
            for (int i = list.getChildCount() - 1; i >= 0; i--) {
                if (AppDriver.texts(list.getChildAt(i)).contains(text)) {
                    return list.getChildAt(i);
                }
            }
        }
        throw new AssertionError(text + " not in the chat");
    }

    @Test
    public void redPacketButtonSendsGoldIntoTheTeam() {
        Map<String, Object> me = ImDriver.newUser("发包人");
        Map<String, Object> friend = ImDriver.newUser("群友");
        // 2000 gold is the balance that appears below as 2.00.
        store().addCoins(ImDriver.id(me), 2000, "测试", "起始金币");
        String tid = ImDriver.team("红包群" + ImDriver.id(me), me, friend);
        TeamMessageActivity chat = TeamMenuTest.openChat(me, friend, tid);

        TextView button = null;
        // Scans every view under the action bar for the TextView with the red packet label,
        // keeping the last match.
        for (View v : ImDriver.views(chat.findViewById(R.id.actionsLayout))) {
            if (v instanceof TextView && "红包".contentEquals(((TextView) v).getText())) {
                button = (TextView) v;
            }
        }
        button.performClick();
        SendGroupRedPacketActivity send = ImDriver.next(SendGroupRedPacketActivity.class);
        assertTrue(AppDriver.idleUntil(() -> send.tv_rp_rule_desc.getText().toString().startsWith("账户余额2.00元"), 5000));
        // An amount of 1 shows as 1000 gold, matching 2000 gold shown as 2.00.
        send.et_peak_amount.setText("1");
        assertEquals("1000金币", send.tv_gold_coin_num.getText().toString());
        send.et_peak_num.setText("5");
        // Typing 5 is cut back to 2, the number of team members.
        assertEquals("no more packets than members", "2", send.et_peak_num.getText().toString());
        send.et_peak_message.setText("周末快乐");
        send.btn_putin.performClick();
        // The send screen finishes itself once the packet has gone out.
        assertTrue(AppDriver.idleUntil(send::isFinishing, 5000));
        assertEquals("红包发送成功", ShadowToast.getTextOfLatestToast());

        Map<String, Object> rp = store().find("redPackets", "fromAccid", accid(me));
        assertNotNull(rp);
        // The Store keeps the packet in gold: 1000 gold split in 2 parts, and the sender's 2000
        // drops to 1000.
        assertEquals(1000, Store.i(rp, "gold"));
        assertEquals(2, Store.i(rp, "count"));
        assertEquals(1000, store().gold(ImDriver.id(me)));
        // The packet is found by its greeting and must show the claim prompt.
        assertTrue("the packet shows in the chat", AppDriver.texts(message(chat, "周末快乐")).contains("点击领取"));
    }

    @Test
    public void grabbingAnotherMembersPacketPaysGoldAndAnEmptiedPacketShowsAllGone() {
        Map<String, Object> me = ImDriver.newUser("抢包人");
        Map<String, Object> friend = ImDriver.newUser("土豪");
        Map<String, Object> quick = ImDriver.newUser("手快的人");
        store().addCoins(ImDriver.id(friend), 5000, "测试", "起始金币");
        // friend owns the team, and me and quick are members, three in all.
        String tid = ImDriver.team("抢红包" + ImDriver.id(me), friend, me, quick);
        // the friend sends from his phone: one packet for whoever is first, and one of two parts
        String single = (String) ImDriver.call(friend, "/redbag/personSendRedBag", "tId", tid, "rmb", 100, "count", 1,
                "desc", "手快有手慢无", "sessionType", 1, "accid", accid(friend));
        ImDriver.call(friend, "/redbag/personSendRedBag", "tId", tid, "rmb", 100, "count", 2, "desc", "大家辛苦了",
                "sessionType", 1, "accid", accid(friend));
        // someone quicker empties the single one on his phone
        ImDriver.call(quick, "/redbag/userFightRedBagReady", "tId", tid, "redBagId", single, "userType", 1,
                "redBagType", 1, "sendUserId", accid(friend), "fromType", 1);

        TeamMessageActivity chat = TeamMenuTest.openChat(me, friend, tid);
        // Opening the two-part packet's content leads to its detail, and the Store then holds
        // exactly one grab for me.
        message(chat, "大家辛苦了").findViewById(R.id.message_item_content).performClick();
        RpDetailActivity detail = ImDriver.next(RpDetailActivity.class);
        List<Map<String, Object>> grabs = store().findAll("redPacketGrabs", "userId", ImDriver.id(me));
        assertEquals(1, grabs.size());
        int got = Store.i(grabs.get(0), "gold");
        assertTrue(got > 0);
        // me starts with no gold, so the balance equals the one grab.
        assertEquals(got, store().gold(ImDriver.id(me)));
        assertTrue(ImDriver.shows(detail, String.valueOf(got)));
        // The detail reports 2 packets in all, with 1 taken.
        assertTrue(ImDriver.shows(detail, "共2个红包，已被抢1个"));
        // message() runs inside the wait, so the row is looked up afresh on each poll.
        assertTrue("marked as taken in the chat", AppDriver.idleUntil(() ->
                AppDriver.texts(message(chat, "大家辛苦了")).contains("已领取"), 3000));
        // the notice the app sends into the team names me as the one who opened it
        assertTrue(AppDriver.idleUntil(() -> ImDriver.history(tid).stream()
                .anyMatch(m -> "你领取了土豪的红包".equals(m.getContent())), 5000));

        message(chat, "手快有手慢无").findViewById(R.id.message_item_content).performClick();
        RpDetailActivity empty = ImDriver.next(RpDetailActivity.class);
        // The emptied packet's detail shows it as all gone and names quick, who took it.
        assertTrue(ImDriver.shows(empty, "抢光了"));
        assertTrue(ImDriver.shows(empty, "手快的人"));
        // Opening an emptied packet pays nothing and adds no grab: the balance stays at got and
        // the grab count stays at 1.
        assertEquals("nothing more for me", got, store().gold(ImDriver.id(me)));
        assertEquals(1, store().findAll("redPacketGrabs", "userId", ImDriver.id(me)).size());
    }

    /** A guild's red flag filled by a member's share brings a system packet, whose grab doubles by a reward video. */
    @Test
    public void systemPacketFromAFullRedFlagDoublesByAVideo() {
        Map<String, Object> me = ImDriver.newUser("公会成员");
        Map<String, Object> leader = ImDriver.newUser("会长");
        Map<String, Object> sharer = ImDriver.newUser("分享达人");
        // teamType 1, with leader as owner and me as the only other member.
        String tid = ImDriver.addTeam("红旗公会" + ImDriver.id(me), 1, accid(leader), accid(me));
        // Sets redFlag one short of the target, for example 9 when setting returns the default 10
        // passed here, so one more share fills it.
        store().find("teams", "tid", tid).put("redFlag", store().setting("redFlagTarget", 10) - 1);
        // the sharer joins the guild and shares an article into it from his phone
        ImDriver.call(sharer, "/v1/team/change/community", "toTid", tid, "toOwner", accid(leader), "operation", 0);
        // The share, with messageType 0 and teamType 1, raises the flag to the target, and the
        // Store then holds a system packet for the team.
        ImDriver.call(sharer, "/v1/redbagTask/userSendMessage", "tId", tid, "messageType", 0, "teamType", 1);
        Map<String, Object> rp = store().find("redPackets", "tid", tid);
        assertNotNull("the full red flag brought a system packet", rp);

        TeamMessageActivity chat = TeamMenuTest.openChat(me, leader, tid);
        message(chat, "小红旗攒满啦, 大家一起抢红包!").findViewById(R.id.message_item_content).performClick();
        RpDetailActivity detail = ImDriver.next(RpDetailActivity.class);
        // ll_two_btn shows once the grab is paid, so the balance is read after it appears.
        assertTrue(AppDriver.idleUntil(() -> detail.ll_two_btn.getVisibility() == View.VISIBLE, 5000));
        int got = store().gold(ImDriver.id(me));
        assertTrue(got > 0);

        detail.tv_double_coin1.performClick();
        // the reward video plays to its end and is closed
        SdkRewardVideoActivity player = ImDriver.next(SdkRewardVideoActivity.class);
        // The video's prepared and completion callbacks are fired by hand through the Robolectric
        // shadow, with a 300 ms idle between them, before the player is closed.
        shadowOf(player.videoView).getOnPreparedListener().onPrepared(null);
        AppDriver.idleUntil(() -> false, 300);
        shadowOf(player.videoView).getOnCompletionListener().onCompletion(null);
        player.tvClose.performClick();
        // Doubling adds the same amount again, so a grab of 30 ends at 60.
        assertTrue("doubled", AppDriver.idleUntil(() -> store().gold(ImDriver.id(me)) == 2 * got, 10000));
        assertTrue(Boolean.TRUE.equals(store().findAll("redPacketGrabs", "userId", ImDriver.id(me)).get(0).get("doubled")));
        // The double buttons are hidden once the reward has been paid.
        assertTrue("no second double", AppDriver.idleUntil(() -> detail.ll_two_btn.getVisibility() != View.VISIBLE, 10000));
    }
}
