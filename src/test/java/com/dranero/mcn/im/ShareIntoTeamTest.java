/*
 * Robolectric tests that imitate another member's phone by pushing custom team messages through
 * NimServer, then open the team chat as the user and tap the shared cards. Each tap is checked by
 * which detail activity starts and which news id it carries. The article test goes on through the
 * article page's share sheet, back into the same team, and checks the team's redFlag count in the
 * Store. The video test also raises the stored version for a while, so that a message type the
 * chat cannot render offers the update dialog. Both tests reuse chat helpers from TeamMenuTest and
 * RedPacketTest.
 */
package com.dranero.mcn.im;

import static com.dranero.mcn.im.ImDriver.accid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dranero.mcn.AppDriver;
import com.dranero.mcn.R;
import com.dranero.mcn.activity.NewsDetailActivity;
import com.dranero.mcn.activity.VideoNewsDetailActivity;
import com.dranero.mcn.view.BottomDialog;
import com.dranero.mcn.view.UpdateConfirmDialog;
import com.dranero.mcn.yunxin.uikit.business.session.activity.TeamMessageActivity;
import com.dranero.server.Store;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.server.NimServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** Articles and videos shared into a team: opening them from the chat, sharing on, messages the app can't show. */
@RunWith(RobolectricTestRunner.class)
public class ShareIntoTeamTest {
    @BeforeClass
    public static void server() {
        // Called once before any test so the server behind store() and NimServer is up; the
        // returned value is not kept here.
        AppDriver.server();
    }

    static Store store() {
        // Fetched from AppDriver.server() on every call instead of being held in a field, so each
        // test reads the server's current state.
        return AppDriver.server().store();
    }

    /** What another member's phone sends when sharing: a custom message {"type":n,"data":{...}}. */
    static void shareFrom(Map<String, Object> who, String tid, String content, String json) {
        // The send must answer 200; any other status fails the test here, rather than later as a
        // card missing from the chat.
        assertEquals(200, NimServer.get().sendCustom(accid(who), SessionTypeEnum.Team, tid, content, json));
    }

    @Test
    public void sharedArticleOpensFromTheChatAndSharingItIntoTheGuildRaisesItsRedFlag() {
        Map<String, Object> me = ImDriver.newUser("爱读新闻");
        Map<String, Object> leader = ImDriver.newUser("会长阿强");
        String tid = ImDriver.addTeam("读报公会" + ImDriver.id(me), 1, accid(leader), accid(me));
        // Seeds redFlag at 3, so the later wait for exactly 4 proves that the share added one and
        // only one.
        store().find("teams", "tid", tid).put("redFlag", 3);
        // the leader joins someone to the guild, which brings the guild into the IM
        ImDriver.call(ImDriver.newUser("新会员"), "/v1/team/change/community", "toTid", tid, "toOwner", accid(leader), "operation", 0);
        // The JSON's mNewsId 1002 is what must reach NewsDetailActivity, and its title is the text
        // the chat card is found by.
        shareFrom(leader, tid, "分享一篇文章", "{\"type\":9,\"data\":{\"shareUserId\":\"" + ImDriver.id(leader)
                + "\",\"shareUserNick\":\"会长阿强\",\"mNewsId\":\"1002\",\"title\":\"周末天气转晴，气温回升到二十度以上\","
                + "\"isExpand\":0,\"roomId\":\"\"}}");

        // openChat first posts a greeting from the leader, so the team shows up in the user's IM
        // home.
        TeamMessageActivity chat = TeamMenuTest.openChat(me, leader, tid);
        View card = RedPacketTest.message(chat, "周末天气转晴，气温回升到二十度以上");
        // The card must show the sharer's nickname taken from shareUserNick, not only the title.
        assertTrue(AppDriver.texts(card).contains("会长阿强"));
        // The click goes to the card's message_item_content view; that view is what starts the
        // article.
        card.findViewById(R.id.message_item_content).performClick();
        Intent article = AppDriver.nextStarted(NewsDetailActivity.class, 3000);
        assertEquals("1002", article.getStringExtra("keyNewsIdToDetail"));

        // Builds the started activity from the captured intent so the test can act on the article
        // page.
        NewsDetailActivity detail = ImDriver.next(NewsDetailActivity.class, article);
        detail.findViewById(R.id.iv_point).performClick();
        BottomDialog sheet = ImDriver.dialog(BottomDialog.class);
        // The share sheet fills its team list asynchronously; waiting up to 10 seconds for
        // ll_teams avoids tapping an empty list.
        assertTrue(AppDriver.idleUntil(() -> sheet.ll_teams.getVisibility() == View.VISIBLE, 10000));
        RecyclerView teams = sheet.recycler_view;
        // The row is picked by the team's name, which includes the user's id and so stays unique
        // on the shared server.
        ImDriver.row(teams, "读报公会" + ImDriver.id(me)).performClick();

        assertTrue("the article went into the guild", AppDriver.idleUntil(() -> {
            List<IMMessage> talk = ImDriver.history(tid);
            // Only the newest message in the team's history is checked: it must come from the
            // user, proving the share was posted as them.
            return accid(me).equals(talk.get(talk.size() - 1).getFromAccount());
        }, 5000));
        assertTrue("the guild's red flag moved", AppDriver.idleUntil(() -> Store.i(store().find("teams", "tid", tid), "redFlag") == 4, 5000));
        // After sharing, the app opens that team's chat; the intent's account extra must be the
        // tid.
        Intent back = AppDriver.nextStarted(TeamMessageActivity.class, 3000);
        assertNotNull("the guild's chat opens", back);
        assertEquals(tid, back.getStringExtra("account"));
    }

    @Test
    public void sharedVideoOpensItsPageAndAMessageTheAppCannotShowOffersTheUpdate() {
        Map<String, Object> me = ImDriver.newUser("看视频的人");
        Map<String, Object> friend = ImDriver.newUser("新版用户");
        String tid = ImDriver.team("视频群" + ImDriver.id(me), friend, me);
        shareFrom(friend, tid, "分享一个视频", "{\"type\":10,\"data\":{\"isSelfPlatform\":0,\"id\":\"5001\","
                + "\"title\":\"小猫第一次见到雪的反应\",\"mNewsTypeId\":\"2\",\"roomId\":\"\"}}");
        // Type 99 is one the chat has no view for; its content text is not shown, and the
        // placeholder checked below appears instead.
        shareFrom(friend, tid, "[新消息]", "{\"type\":99,\"data\":{\"game\":\"猜拳\"}}");

        Object version = store().root().get("version");
        Map<String, Object> newer = new java.util.LinkedHashMap<>();
        // Copies the stored version map before changing it, so the original object stays untouched
        // for the restore in finally; the cast assumes the stored value is a map.
        newer.putAll((Map<String, Object>) version);
        // The versionCode of 99 is what the update dialog at the end of this test depends on.
        newer.put("versionCode", 99);
        store().root().put("version", newer);
        try {
            TeamMessageActivity chat = TeamMenuTest.openChat(me, friend, tid);
            RedPacketTest.message(chat, "小猫第一次见到雪的反应").findViewById(R.id.message_item_content).performClick();
            Intent video = AppDriver.nextStarted(VideoNewsDetailActivity.class, 3000);
            assertNotNull(video);
            // The JSON's id 5001 must arrive as keyNewsIdToDetail on VideoNewsDetailActivity.
            assertEquals("5001", video.getStringExtra("keyNewsIdToDetail"));

            // The unsupported message is found by the chat's placeholder text, not by the content
            // that was sent.
            RedPacketTest.message(chat, "[暂不支持的消息，请升级版本查看]").findViewById(R.id.message_item_content).performClick();
            assertNotNull(ImDriver.dialog(UpdateConfirmDialog.class));
        } finally {
            // Restoring in finally leaves the shared Store as it was for other tests, even when an
            // assertion above fails.
            store().root().put("version", version);
        }
    }
}
