/*
 * Robolectric tests join teams from the hot team list and check membership, the dialogs in
 * between, and the greeting message the app then posts. ImDriver.addTeam creates each team on the
 * IM server with a type (1 in the guild test, 2 for interest groups), an owner and then members.
 * Both tests walk the same chain: find the row by team name, tap join, confirm in a first dialog,
 * then close a second dialog, which starts the team chat. Membership is checked while the first
 * dialog is open to show that nothing changes before confirming.
 */
package com.dranero.mcn.im;

import static com.dranero.mcn.im.ImDriver.accid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dranero.mcn.AppDriver;
import com.dranero.mcn.R;
import com.dranero.mcn.activity.MainActivity;
import com.dranero.mcn.activity.SplashActivity;
import com.dranero.mcn.yunxin.IMEnterActivity;
import com.dranero.mcn.yunxin.hotteam.HotTeamListActivity;
import com.dranero.mcn.yunxin.uikit.business.session.activity.TeamMessageActivity;
import com.dranero.mcn.yunxin.uikit.common.ui.dialog.ChatAlertDialog1;
import com.dranero.mcn.yunxin.uikit.common.ui.dialog.ChatAlertDialog2;
import com.dranero.mcn.yunxin.uikit.common.ui.dialog.ChatJoinMiniTeamAlertDialog;
import com.dranero.mcn.yunxin.uikit.common.ui.dialog.ChatJoinMiniTeamOkAlertDialog;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Hot guilds and interest groups: join or switch from the list. */
@RunWith(RobolectricTestRunner.class)
public class HotTeamTest {
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @Test
    public void hotGuildsSwitchTheUserToAnotherGuildAfterConfirming() {
        Map<String, Object> me = ImDriver.newUser("小林");
        Map<String, Object> leader = ImDriver.newUser("会长老王");
        // The user starts in an old guild, so the new guild is offered as a switch; the user's id
        // in each name keeps rows of other tests from matching.
        String oldGuild = ImDriver.addTeam("旧公会" + ImDriver.id(me), 1, accid(leader), accid(me));
        String name = "读书公会" + ImDriver.id(me);
        String guild = ImDriver.addTeam(name, 1, accid(leader));

        IMEnterActivity im = ImDriver.openImHome(me);
        im.findViewById(R.id.tv_hot_team).performClick();
        HotTeamListActivity hot = ImDriver.next(HotTeamListActivity.class);
        // The list is the swipe target inside the vp_list view.
        RecyclerView list = (RecyclerView) hot.findViewById(R.id.vp_list).findViewById(R.id.swipe_target);
        View row = ImDriver.row(list, name);
        assertTrue(AppDriver.texts(row).contains("立即更换"));
        row.findViewById(R.id.tv_join_now).performClick();

        ChatJoinMiniTeamAlertDialog confirm = ImDriver.dialog(ChatJoinMiniTeamAlertDialog.class);
        // Only the confirm dialog is showing, so the user must not be a member yet.
        assertFalse("asked first, nothing changed yet", ImDriver.isMember(guild, accid(me)));
        confirm.findViewById(R.id.tv_confirm).performClick();
        ChatJoinMiniTeamOkAlertDialog ok = ImDriver.dialog(ChatJoinMiniTeamOkAlertDialog.class);
        assertTrue(AppDriver.texts(ok.getWindow().getDecorView()).contains("恭喜你加入了" + name + "公会"));
        // Confirming both adds the user to the new guild and removes them from the old one.
        assertTrue(ImDriver.isMember(guild, accid(me)));
        assertFalse(ImDriver.isMember(oldGuild, accid(me)));

        ok.findViewById(R.id.tv_confirm).performClick();
        assertNotNull(AppDriver.nextStarted(TeamMessageActivity.class, 3000));
        // A short idle lets the greeting sent on entering the chat reach the history before it is
        // searched.
        AppDriver.idleUntil(() -> false, 500);
        boolean greeted = false;
        for (IMMessage m : ImDriver.history(guild)) {
            // Any message in the history with the greeting text counts, and |= keeps the flag set
            // once found.
            greeted |= "大家好, 我是小林".equals(m.getContent());
        }
        assertTrue("greeting sent into the guild", greeted);
    }

    /**
     * Interest groups (the list the app builds with type 2; no screen passes 2 yet): at the limit of
     * joined groups the server asks first, and a confirmed join leaves the oldest group.
     */
    @Test
    public void interestGroupJoinAtTheLimitLeavesTheOldestAfterConfirming() {
        Map<String, Object> me = ImDriver.newUser("阿杰");
        Map<String, Object> owner = ImDriver.newUser("群主小美");
        String[] joined = new String[5];
        // The five groups are joined in index order, so joined[0] is the oldest and the user is at
        // the group limit.
        for (int i = 0; i < joined.length; i++) {
            joined[i] = ImDriver.addTeam("兴趣" + i + "-" + ImDriver.id(me), 2, accid(owner), accid(me));
        }
        String name = "摄影群" + ImDriver.id(me);
        // The target group gets the owner and four other members, so the user becomes the sixth.
        String team = ImDriver.addTeam(name, 2, accid(owner), accid(ImDriver.newUser("甲")), accid(ImDriver.newUser("乙")),
                accid(ImDriver.newUser("丙")), accid(ImDriver.newUser("丁")));

        // No screen opens this list with type 2, so the app is started through splash to main, the
        // agreement is accepted, and the list is built on top of the MINE tab's activity.
        MainActivity main = AppDriver.startThrough(SplashActivity.class, MainActivity.class, 20000).get();
        AppDriver.answerAgreement(true);
        Activity mine = AppDriver.openTab(main, "MINE").get();
        // Signing in after the tab opens makes the list load for this user.
        ImDriver.signIn(me);
        HotTeamListActivity hot = Robolectric.buildActivity(HotTeamListActivity.class,
                HotTeamListActivity.createIntent(mine, 0, 2)).setup().get();
        RecyclerView list = (RecyclerView) hot.findViewById(R.id.vp_list).findViewById(R.id.swipe_target);
        View row = ImDriver.row(list, name);
        assertTrue(AppDriver.texts(row).contains("立即加入"));
        row.findViewById(R.id.tv_join_now).performClick();

        ChatAlertDialog1 ask = ImDriver.dialog(ChatAlertDialog1.class);
        // The question names the oldest group, which is the one to be left.
        assertTrue(AppDriver.texts(ask.getWindow().getDecorView()).toString().contains("兴趣0-" + ImDriver.id(me)));
        assertFalse(ImDriver.isMember(team, accid(me)));
        ask.findViewById(R.id.tv_ok).performClick();

        ChatAlertDialog2 welcome = ImDriver.dialog(ChatAlertDialog2.class);
        // Owner plus four members plus the user makes the sixth member in the welcome text.
        assertTrue(AppDriver.texts(welcome.getWindow().getDecorView()).contains("第6位群友"));
        assertTrue(ImDriver.isMember(team, accid(me)));
        assertFalse("the oldest group is left", ImDriver.isMember(joined[0], accid(me)));
        assertTrue(ImDriver.isMember(joined[1], accid(me)));

        welcome.findViewById(R.id.tv_confirm).performClick();
        assertNotNull(AppDriver.nextStarted(TeamMessageActivity.class, 3000));
        // The list activity finishes once the chat starts.
        assertTrue(hot.isFinishing());
        boolean greeted = false;
        for (IMMessage m : ImDriver.history(team)) {
            greeted |= "大家好, 我是阿杰".equals(m.getContent());
        }
        assertTrue("greeting sent into the group", greeted);
    }
}
