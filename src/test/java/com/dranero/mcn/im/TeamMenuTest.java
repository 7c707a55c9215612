/*
 * Tests of the team chat's top menu, plus two helpers that the other IM tests reuse. openChat
 * brings a team chat up from the IM home and waits until the activity has its team loaded. menu
 * opens the grid and taps one item by its title. The owner test renames the team, removes a member
 * from the member list and dismisses the team, checking both the screen and the Store. The member
 * test mutes the team, opens the invite page and quits. Every destructive action needs a
 * ChatAlertDialog3 confirm, which the test taps through.
 */
package com.dranero.mcn.im;

import static com.dranero.mcn.im.ImDriver.accid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.dranero.mcn.AppDriver;
import com.dranero.mcn.R;
import com.dranero.mcn.activity.WebviewActivity;
import com.dranero.mcn.yunxin.IMEnterActivity;
import com.dranero.mcn.yunxin.team.TeamMemberListActivity;
import com.dranero.mcn.yunxin.uikit.business.session.activity.TeamMessageActivity;
import com.dranero.mcn.yunxin.uikit.business.team.activity.ModifyTeamNameActivity;
import com.dranero.mcn.yunxin.uikit.common.ui.dialog.ChatAlertDialog3;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.server.NimServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The team chat's top menu: rename, members and removal, dismiss; mute, invite, quit. */
@RunWith(RobolectricTestRunner.class)
public class TeamMenuTest {
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    /** The team chat as the user opens it from the IM home, once someone has spoken there. */
    static TeamMessageActivity openChat(Map<String, Object> me, Map<String, Object> speaker, String tid) {
        // The greeting gives the team a session row in the IM home; the tap on child 0 relies on
        // it being the row at the top.
        NimServer.get().sendText(accid(speaker), SessionTypeEnum.Team, tid, "大家好");
        IMEnterActivity im = ImDriver.openImHome(me);
        assertTrue(AppDriver.idleUntil(() -> im.rv_session_list.getChildCount() > 0, 5000));
        im.rv_session_list.getChildAt(0).performClick();
        TeamMessageActivity chat = ImDriver.next(TeamMessageActivity.class);
        // Callers use the title and the menu, which need the activity's team loaded, so the helper
        // waits until chat.team is set.
        assertTrue(AppDriver.idleUntil(() -> chat.team != null, 5000));
        return chat;
    }

    /** Opens the top menu and taps the item with this title. */
    static void menu(TeamMessageActivity chat, String title) {
        // Starts only once the menu overlay from any earlier action is closed, so the iv_point tap
        // opens a fresh menu.
        assertTrue("menu closed", AppDriver.idleUntil(() -> chat.dialogRootView.getVisibility() != View.VISIBLE, 10000));
        chat.findViewById(R.id.iv_point).performClick();
        RecyclerView grid = chat.recycler_view;
        // Items arrive asynchronously: the helper first waits for the title anywhere in the grid,
        // then taps rl_root of the first child holding it; if none matches it returns without
        // tapping and the caller's next wait fails.
        assertTrue(title + " in the menu", AppDriver.idleUntil(() -> AppDriver.texts(grid).contains(title), 10000));
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (AppDriver.texts(grid.getChildAt(i)).contains(title)) {
                grid.getChildAt(i).findViewById(R.id.rl_root).performClick();
                return;
            }
        }
    }

    @Test
    public void ownerRenamesTheTeamRemovesAMemberAndDismissesIt() {
        Map<String, Object> me = ImDriver.newUser("群主小林");
        Map<String, Object> friend = ImDriver.newUser("老郑");
        Map<String, Object> other = ImDriver.newUser("路人甲");
        String tid = ImDriver.team("羽毛球" + ImDriver.id(me), me, friend, other);
        TeamMessageActivity chat = openChat(me, friend, tid);
        // Three members give "(3人)" after the name.
        assertEquals("羽毛球" + ImDriver.id(me) + "(3人)", chat.tv_title.getText().toString());

        menu(chat, "修改群名");
        Intent rename = AppDriver.nextStarted(ModifyTeamNameActivity.class, 3000);
        ModifyTeamNameActivity modify = ImDriver.next(ModifyTeamNameActivity.class, rename);
        String newName = "球友" + ImDriver.id(me);
        ((EditText) modify.findViewById(R.id.et_team_name)).setText(newName);
        modify.findViewById(R.id.tv_complete).performClick();
        assertTrue(AppDriver.idleUntil(modify::isFinishing, 5000));
        // The new name must already be in the Store when the rename screen finishes, before the
        // chat's title changes.
        assertEquals(newName, AppDriver.server().store().find("teams", "tid", tid).get("name"));
        // Robolectric does not pass a finished activity's result back on its own, so RESULT_OK is
        // handed to the chat by hand; the title refresh waits on it.
        shadowOf(chat).receiveResult(rename, Activity.RESULT_OK, null);
        assertTrue(AppDriver.idleUntil(() -> (newName + "(3人)").equals(chat.tv_title.getText().toString()), 10000));

        menu(chat, "群成员");
        TeamMemberListActivity members = ImDriver.next(TeamMemberListActivity.class);
        RecyclerView list = members.findViewById(R.id.swipe_target);
        // The row is found by the member's nickname; its delete button needs a ChatAlertDialog3
        // confirm.
        View row = ImDriver.row(list, "路人甲");
        row.findViewById(R.id.tv_del_from_team).performClick();
        ImDriver.dialog(ChatAlertDialog3.class).findViewById(R.id.tv_ok).performClick();
        assertTrue(AppDriver.idleUntil(() -> !AppDriver.texts(list).contains("路人甲"), 5000));
        assertFalse(ImDriver.isMember(tid, accid(other)));
        // Only the removed member leaves; the other member stays.
        assertTrue(ImDriver.isMember(tid, accid(friend)));
        // Finished by hand so the next menu call works on the chat again.
        members.finish();

        menu(chat, "解散群");
        ImDriver.dialog(ChatAlertDialog3.class).findViewById(R.id.tv_ok).performClick();
        assertNotNull(AppDriver.nextStarted(IMEnterActivity.class, 5000));
        assertTrue(chat.isFinishing());
        assertEquals("群已成功解散", ShadowToast.getTextOfLatestToast());
        // Dismissing deletes the team record, so looking it up returns null.
        assertNull(AppDriver.server().store().find("teams", "tid", tid));
    }

    @Test
    public void memberMutesTheTeamInvitesFriendsAndQuits() {
        Map<String, Object> me = ImDriver.newUser("小林");
        Map<String, Object> owner = ImDriver.newUser("群主老郑");
        String tid = ImDriver.team("骑行" + ImDriver.id(me), owner, me);
        TeamMessageActivity chat = openChat(me, owner, tid);

        menu(chat, "消息免打扰");
        ImDriver.dialog(ChatAlertDialog3.class).findViewById(R.id.tv_ok).performClick();
        // The mute is checked on NimServer's team object, polled for up to 10 seconds.
        assertTrue(AppDriver.idleUntil(() -> NimServer.get().team(tid).getMessageNotifyType() == TeamMessageNotifyTypeEnum.Mute, 10000));
        assertEquals("已开启消息免打扰", ShadowToast.getTextOfLatestToast());

        menu(chat, "邀请好友");
        Intent invite = AppDriver.nextStarted(WebviewActivity.class, 3000);
        assertNotNull(invite);
        // The invite page URL must end with the user's current token as its last query parameter.
        assertTrue(invite.getStringExtra("webViewPageUrl").endsWith("&token=" + com.dranero.mcn.McnApplication.getApplication().token()));

        menu(chat, "退出群");
        ImDriver.dialog(ChatAlertDialog3.class).findViewById(R.id.tv_ok).performClick();
        assertNotNull(AppDriver.nextStarted(IMEnterActivity.class, 5000));
        assertEquals("退群成功", ShadowToast.getTextOfLatestToast());
        assertFalse(ImDriver.isMember(tid, accid(me)));
        // The history must be empty after quitting, even though openChat posted a greeting.
        assertTrue(ImDriver.history(tid).isEmpty());
    }
}
