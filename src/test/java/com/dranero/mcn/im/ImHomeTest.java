/*
 * Checks the IM home reached from the MINE tab. Its session list shows the user's team with the
 * latest message, and its My teams and My topics entries open the team chat and the article a chat
 * room belongs to. Teams are made through the backend as their users would make them, and each
 * navigation is checked through the intent the app asks to start.
 */
package com.dranero.mcn.im;

import static com.dranero.mcn.im.ImDriver.accid;
import static com.dranero.mcn.im.ImDriver.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.dranero.mcn.AppDriver;
import com.dranero.mcn.R;
import com.dranero.mcn.activity.MainActivity;
import com.dranero.mcn.activity.SplashActivity;
import com.dranero.mcn.Vo.TopicVo;
import com.dranero.mcn.enums.NewsType;
import com.dranero.mcn.activity.NewsDetailActivity;
import com.dranero.mcn.model.TopicModel;
import com.dranero.mcn.yunxin.IMEnterActivity;
import com.dranero.mcn.yunxin.team.MineTeamListActivity;
import com.dranero.mcn.yunxin.topic.ImTopicListActivity;
import com.dranero.mcn.yunxin.uikit.business.session.activity.TeamMessageActivity;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.server.NimServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** IM home: MINE's IM row opens the session list of the user's teams. */
@RunWith(RobolectricTestRunner.class)
public class ImHomeTest {
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @Test
    public void imRowOnMineOpensTheImHomeWithTheTeamsTalk() {
        Map<String, Object> me = ImDriver.newUser("小林");
        Map<String, Object> friend = ImDriver.newUser("老郑");
        String name = "晨跑" + ImDriver.id(me);
        // friend owns the team and me joins it, so me is a member, not the owner.
        String tid = ImDriver.team(name, friend, me);

        MainActivity main = AppDriver.startThrough(SplashActivity.class, MainActivity.class, 20000).get();
        AppDriver.answerAgreement(true);
        Activity mine = AppDriver.openTab(main, "MINE").get();
        ImDriver.signIn(me);
        // Sent after sign-in from the friend's IM account, so the session list has a newest
        // message to show for the team.
        NimServer.get().sendText(accid(friend), SessionTypeEnum.Team, tid, "周六早上七点集合");

        mine.findViewById(R.id.mine_im_layout).performClick();
        Intent intent = AppDriver.nextStarted(IMEnterActivity.class, 3000);
        assertNotNull("IM home opened", intent);
        IMEnterActivity im = Robolectric.buildActivity(IMEnterActivity.class, intent).setup().get();
        // Waits up to 5 seconds for the message text anywhere in the window.
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(im.getWindow().getDecorView()).contains("周六早上七点集合"), 5000));
        // The session row must also carry the team's name.
        assertTrue(AppDriver.texts(im.rv_session_list).contains(name));

        // A new user here belongs to this one team only, so the first row is its session.
        im.rv_session_list.getChildAt(0).performClick();
        assertNotNull("team chat opened", AppDriver.nextStarted(TeamMessageActivity.class, 3000));
    }

    @Test
    public void myTeamsAndMyTopicsOpenTheirChatAndArticle() {
        Map<String, Object> me = ImDriver.newUser("老会员");
        Map<String, Object> owner = ImDriver.newUser("群主");
        String first = "登山" + ImDriver.id(me);
        String second = "书友" + ImDriver.id(me);
        // me joins the first team as a member and owns the second, so the list must show both
        // roles.
        String tid = ImDriver.team(first, owner, me);
        ImDriver.team(second, me);

        IMEnterActivity im = ImDriver.openImHome(me);
        // an article chat room the user was in earlier, as the article page keeps it
        TopicVo topic = new TopicVo();
        topic.setNewsId("1002");
        topic.setNewsType(NewsType.WORD_IMAGE_NEWS.getValue());
        topic.setTitle("周末天气转晴，气温回升到二十度以上");
        topic.setUserId((int) ImDriver.id(me));
        topic.setRoomId("room1002");
        topic.setNetworkContent("0");
        topic.setOnlineUserCount(3);
        topic.setEnterRoomTime(System.currentTimeMillis());
        // Inserted after the IM home is open but before My topics is clicked, so the topic list
        // finds it when it is set up.
        new TopicModel().insertTopic(topic);

        im.findViewById(R.id.tv_mine_team).performClick();
        MineTeamListActivity teams = ImDriver.next(MineTeamListActivity.class);
        // Waiting for the second team first makes sure both teams are listed before the first is
        // clicked.
        ImDriver.row(teams.swipe_target, second);
        ImDriver.row(teams.swipe_target, first).performClick();
        Intent chat = AppDriver.nextStarted(TeamMessageActivity.class, 3000);
        // The chat is opened for the team's tid, passed under the account extra.
        assertEquals(tid, chat.getStringExtra("account"));

        im.findViewById(R.id.tv_mine_topic).performClick();
        ImTopicListActivity topics = ImDriver.next(ImTopicListActivity.class);
        ImDriver.row(topics.swipe_target, "周末天气转晴，气温回升到二十度以上").performClick();
        Intent article = AppDriver.nextStarted(NewsDetailActivity.class, 3000);
        // The article is opened by the topic's news id, with its chat room id passed along.
        assertEquals("1002", article.getStringExtra("keyNewsIdToDetail"));
        assertEquals("room1002", article.getStringExtra("roomId"));
    }
}
