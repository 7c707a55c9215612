/*
 * Checks two flows reached from the community home. Tapping a feed card's avatar opens the
 * poster's page with the poster's id in the intent, and following there updates the fan count and
 * the store. The publish screen's share picker returns the chosen team to the publish screen.
 * Launch intents are captured with nextStarted and then used to start the activity, so extras are
 * checked before that screen runs. Posts come from CommunityCommentTest.post, and the team from
 * ImDriver.team.
 */
package com.dranero.mcn.community;

import static com.dranero.mcn.im.ImDriver.accid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dranero.mcn.AppDriver;
import com.dranero.mcn.R;
import com.dranero.mcn.activity.community.DynamicUserMainActivity;
import com.dranero.mcn.activity.community.MainDynamicActivity;
import com.dranero.mcn.activity.community.PublishDynamicLocationActivity;
import com.dranero.mcn.activity.community.PublishDynamicScopeActivity;
import com.dranero.mcn.activity.community.PublishDynamicStateActivity;
import com.dranero.mcn.im.ImDriver;
import com.dranero.server.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** A poster's own page from a feed card, and the publish screen with the teams to share with. */
@RunWith(RobolectricTestRunner.class)
public class CommunityUserTest {
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @Test
    public void avatarOnAFeedCardOpensThePostersPageWhereTheUserFollowsThem() {
        Map<String, Object> me = ImDriver.newUser("路过的人");
        Map<String, Object> poster = ImDriver.newUser("山野徒步");
        String content = "周末爬了宝石山" + ImDriver.id(me);
        // Two posts by the same poster. The second post's text also contains content, so the card
        // scan below may settle on either card, and both show the same avatar.
        CommunityCommentTest.post(poster, content, null, null, 0);
        CommunityCommentTest.post(poster, "第二条" + content, null, null, 0);
        MainDynamicActivity home = CommunityFeedTest.openCommunity(me);
        home.cb_act_communityMain_hot.performClick();
        assertTrue(CommunityFeedTest.shows(home, content));
        View avatar = null;
        for (View v : CommunityFeedTest.views(home.vp_act_community_pageContainer)) {
            if (v.getId() == R.id.vg_item_communityDynamic_root && AppDriver.texts(v).contains(content)) {
                avatar = v.findViewById(R.id.iv_item_communityDynamic_userImg);
            }
        }
        avatar.performClick();
        // The avatar must start the user page with the poster's id as a string extra. The same
        // intent then starts that page.
        Intent intent = AppDriver.nextStarted(DynamicUserMainActivity.class, 3000);
        assertEquals(String.valueOf(ImDriver.id(poster)), intent.getStringExtra("communityTargetUser"));
        DynamicUserMainActivity page = ImDriver.next(DynamicUserMainActivity.class, intent);
        assertTrue(CommunityFeedTest.shows(page, "山野徒步"));
        assertTrue(CommunityFeedTest.shows(page, "第二条" + content));
        // A fresh poster has no fans and the button reads 关注. After the tap it reads 已关注, fans
        // becomes 1, and the store must hold the follow row.
        assertEquals("0", page.tv_act_communityUserMain_fansNum.getText().toString());
        assertEquals("关注", page.stv_act_communityUserMain_attention.getText().toString());

        page.stv_act_communityUserMain_attention.performClick();
        assertTrue(AppDriver.idleUntil(() -> "已关注".equals(page.stv_act_communityUserMain_attention.getText().toString()), 10000));
        assertEquals("1", page.tv_act_communityUserMain_fansNum.getText().toString());
        boolean follows = false;
        for (Map<String, Object> f : AppDriver.server().store().findAll("dynamicFollows", "userId", ImDriver.id(me))) {
            follows |= Store.l(f, "tId") == ImDriver.id(poster);
        }
        assertTrue(follows);
    }

    /** The publish screen as the first commit has it: teams to share with, relocation; its send button has no API behind it. */
    @Test
    public void publishScreenPicksTheTeamsToShareWith() {
        Map<String, Object> me = ImDriver.newUser("发帖人");
        Map<String, Object> owner = ImDriver.newUser("群主");
        String team = "读书会" + ImDriver.id(me);
        ImDriver.team(team, owner, me);
        MainDynamicActivity home = CommunityFeedTest.openCommunity(me);

        home.iv_act_communityMain_publish.performClick();
        PublishDynamicStateActivity publish = ImDriver.next(PublishDynamicStateActivity.class);
        publish.tv_act_publishDynamicState_share.performClick();
        Intent pick = AppDriver.nextStarted(PublishDynamicScopeActivity.class, 3000);
        PublishDynamicScopeActivity scope = ImDriver.next(PublishDynamicScopeActivity.class, pick);
        RecyclerView teams = scope.rv_act_communityDynamicPublish_container;
        // Backing out with no team checked raises a toast instead of leaving.
        scope.onBackPressed();
        assertEquals("nothing picked yet", "请选择至少一个群", ShadowToast.getTextOfLatestToast());
        View row = ImDriver.row(teams, team);
        row.findViewById(R.id.cb_item_communityDynamicPublish_check).performClick();
        scope.onBackPressed();
        // With a team checked, back finishes the picker. Its result code and intent are handed to
        // the publish screen's onActivityResult through receiveResult, after which the share label
        // shows the team name.
        assertTrue(scope.isFinishing());
        shadowOf(publish).receiveResult(pick, shadowOf(scope).getResultCode(), shadowOf(scope).getResultIntent());
        assertEquals(team, publish.tv_act_publishDynamicState_share.getText().toString());

        // The location label only has to start the location picker.
        publish.tv_act_publishDynamicState_location.performClick();
        assertNotNull(AppDriver.nextStarted(PublishDynamicLocationActivity.class, 3000));
        // Only the toast is checked here; no store row is looked for.
        publish.rightView.performClick();
        assertEquals("发布状态", ShadowToast.getTextOfLatestToast());
    }
}
