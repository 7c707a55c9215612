/*
 * Tests around creating a group and moving between region teams, with the phone's location written
 * to the amap_settings preferences first. The first test sends a red packet into a team and opens
 * its detail page. It then walks the create-group screen through two rejected names and one
 * accepted name, and checks the new Store record, whose zipCode comes from the saved adCode. A
 * second attempt must then show the one-group limit. The second test puts the user in a region
 * team under another zipCode and moves them through the chat menu. Afterwards the user must belong
 * to a teamType 3 team whose zipCode matches the saved adCode.
 */
package com.dranero.mcn.im;

import static com.dranero.mcn.im.ImDriver.accid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dranero.mcn.AppDriver;
import com.dranero.mcn.R;
import com.dranero.mcn.yunxin.CreateHeighGroupActivity;
import com.dranero.mcn.yunxin.IMEnterActivity;
import com.dranero.mcn.yunxin.RpDetailActivity;
import com.dranero.mcn.yunxin.uikit.business.session.activity.TeamMessageActivity;
import com.dranero.mcn.yunxin.uikit.common.ui.dialog.ChatChangeBigTeamAlertDialog;
import com.dranero.server.Store;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.server.NimServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Becoming a group owner from a red packet's detail; moving to the region team of where the phone is. */
@RunWith(RobolectricTestRunner.class)
public class TeamCreateTest {
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    static Store store() {
        return AppDriver.server().store();
    }

    /** The phone's position for the AMap stand-in: West Lake district, Hangzhou (330106). */
    static void placePhoneAtWestLake() {
        // commit() writes synchronously, so the values are stored before any activity reads them;
        // the adCode 330106 is what the zipCode assertions compare with.
        RuntimeEnvironment.getApplication().getSharedPreferences("amap_settings", Context.MODE_PRIVATE).edit()
                .putString("latitude", "30.2590").putString("longitude", "120.1300")
                .putString("province", "浙江省").putString("city", "杭州市").putString("district", "西湖区")
                .putString("cityCode", "0571").putString("adCode", "330106").commit();
    }

    @Test
    public void redPacketDetailLeadsToCreatingOwnGroupOnceOnly() {
        placePhoneAtWestLake();
        Map<String, Object> me = ImDriver.newUser("想当群主");
        Map<String, Object> friend = ImDriver.newUser("发包的群主");
        // Funds the sender before the red packet call below.
        store().addCoins(ImDriver.id(friend), 5000, "测试", "起始金币");
        String tid = ImDriver.team("红包大群" + ImDriver.id(me), friend, me);
        // A count of 1 makes a single packet; desc is the text the chat card is later found by.
        ImDriver.call(friend, "/redbag/personSendRedBag", "tId", tid, "rmb", 100, "count", 1, "desc", "新人红包",
                "sessionType", 1, "accid", accid(friend));

        TeamMessageActivity chat = TeamMenuTest.openChat(me, friend, tid);
        RedPacketTest.message(chat, "新人红包").findViewById(R.id.message_item_content).performClick();
        RpDetailActivity detail = ImDriver.next(RpDetailActivity.class);
        // Waits for ll_one_btn2, the layout that holds the become-owner button, before tapping
        // that button.
        assertTrue(AppDriver.idleUntil(() -> detail.ll_one_btn2.getVisibility() == View.VISIBLE, 5000));
        detail.findViewById(R.id.tv_become_group_owner2).performClick();
        CreateHeighGroupActivity create = ImDriver.next(CreateHeighGroupActivity.class);
        assertTrue(AppDriver.idleUntil(() -> create.create_group_layout.getVisibility() == View.VISIBLE, 5000));

        create.create_group_name.setText("跑团!");
        // "跑团!" fails the character rule because of the '!', and only a toast follows; the screen
        // stays open for the next try.
        create.create_group_complete.performClick();
        assertEquals("群名不合法, 请输入最多10位组成的字母数字中文", ShadowToast.getTextOfLatestToast());
        create.create_group_name.setText("一二三四五六七八九十一");
        // Eleven Chinese characters pass the character rule but fail the ten-character limit,
        // which has its own message.
        create.create_group_complete.performClick();
        assertEquals("群名称不能多于10个字", ShadowToast.getTextOfLatestToast());
        // Accepted only if the user's id keeps the whole name within ten characters.
        String name = "跑团" + ImDriver.id(me);
        create.create_group_name.setText(name);
        create.create_group_complete.performClick();
        Intent opened = AppDriver.nextStarted(TeamMessageActivity.class, 5000);
        assertNotNull("the new group's chat opens", opened);
        Map<String, Object> team = store().find("teams", "name", name);
        assertNotNull(team);
        assertEquals(accid(me), team.get("owner"));
        // The team's zipCode equals the adCode saved by placePhoneAtWestLake, showing that
        // creation reads the phone's location.
        assertEquals("330106", team.get("zipCode"));
        // The chat that opens must be the new team's, matched by tid.
        assertEquals(Store.s(team, "tid"), opened.getStringExtra("account"));
        assertTrue(create.isFinishing());

        // The same detail button is tapped again; the user already owns one group, so the create
        // screen must show the limit layout instead.
        detail.findViewById(R.id.tv_become_group_owner2).performClick();
        CreateHeighGroupActivity again = ImDriver.next(CreateHeighGroupActivity.class);
        assertTrue("one group per user", AppDriver.idleUntil(() -> again.create_group_limit_layout.getVisibility() == View.VISIBLE, 5000));
        assertEquals("每人最多可创建1个群", again.create_group_limit_reason.getText().toString());
    }

    @Test
    public void regionTeamMenuMovesTheUserToTheRegionTeamOfWhereThePhoneIs() {
        placePhoneAtWestLake();
        Map<String, Object> me = ImDriver.newUser("搬家的人");
        Map<String, Object> neighbour = ImDriver.newUser("老邻居");
        // The zipCode is made from the user's id, so runs do not share a region team: id 1234
        // gives 1234 % 100 = 34, so "110134", and id 1205 gives "11015" because there is no
        // padding.
        String zip = "1101" + (ImDriver.id(me) % 100);
        // The old team has teamType 3 and is owned by the account read from the imSysAccid setting
        // (with "mcnsys" as the second argument), with only the user as member.
        String old = ImDriver.addTeam("老家大区群" + ImDriver.id(me), 3, store().settingStr("imSysAccid", "mcnsys"), accid(me));
        store().find("teams", "tid", old).put("zipCode", zip);
        // the neighbour's phone reports his place: he joins the same region team
        assertEquals(old, ImDriver.call(neighbour, "/v1/team/init", "zipCode", zip, "operation", 0));

        TeamMessageActivity chat = TeamMenuTest.openChat(me, neighbour, old);
        TeamMenuTest.menu(chat, "更换大区群");
        ChatChangeBigTeamAlertDialog ask = ImDriver.dialog(ChatChangeBigTeamAlertDialog.class);
        // The user is still in the old team while the dialog is up, proving that the move waits
        // for confirmation.
        assertTrue("asked first", ImDriver.isMember(old, accid(me)));
        ask.findViewById(R.id.tv_ok).performClick();
        assertNotNull(AppDriver.nextStarted(IMEnterActivity.class, 5000));
        assertEquals("更换大区群成功", ShadowToast.getTextOfLatestToast());
        assertFalse(ImDriver.isMember(old, accid(me)));
        boolean moved = false;
        // The new team's tid is not known, so every membership of the user is scanned; one team
        // with teamType 3 and zipCode 330106 is enough to set moved.
        for (Map<String, Object> m : store().findAll("teamMembers", "accid", accid(me))) {
            Map<String, Object> t = store().find("teams", "tid", m.get("tid"));
            moved |= Store.i(t, "teamType") == 3 && "330106".equals(t.get("zipCode"));
        }
        assertTrue("now in West Lake's region team", moved);
        // The old team's history must be empty after leaving, even though openChat posted a
        // greeting there.
        assertTrue(ImDriver.history(old).isEmpty());
    }
}
