/*
 * Opens a post's detail through the community hot feed and checks its text, images, comment and
 * tip tabs, the follow button and the share dialog. openPost and withText are shared with the
 * other community tests. openPost taps the first laid-out card containing the text and returns the
 * next DetailDynamicActivity. withText finds a visible TextView by its exact text. This test adds
 * no post; it expects the store to hold the 傍晚的西湖 post with its comments, tips and images.
 */
package com.dranero.mcn.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dranero.mcn.AppDriver;
import com.dranero.mcn.activity.community.DetailDynamicActivity;
import com.dranero.mcn.activity.community.MainDynamicActivity;
import com.dranero.mcn.im.ImDriver;
import com.dranero.mcn.view.BottomDialog;
import com.dranero.server.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** A post's detail: images, comments and tips, following the poster, sharing. */
@RunWith(RobolectricTestRunner.class)
public class CommunityPostTest {
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    /** The first view under root whose own text is exactly text. */
    static View withText(View root, String text) {
        // Checks only the view's own visibility flag, not its parents'. The whole text must match,
        // so a longer line that merely contains text does not count. The first match in
        // depth-first order is returned.
        for (View v : CommunityFeedTest.views(root)) {
            if (v instanceof TextView && v.getVisibility() == View.VISIBLE && text.equals(((TextView) v).getText().toString())) {
                return v;
            }
        }
        throw new AssertionError("no view with text " + text + " in " + AppDriver.texts(root));
    }

    /** Community from the TASK tab, hot feed, then the card of the post that starts with text. */
    static DetailDynamicActivity openPost(Map<String, Object> me, String text) {
        MainDynamicActivity home = CommunityFeedTest.openCommunity(me);
        home.cb_act_communityMain_hot.performClick();
        assertTrue(CommunityFeedTest.shows(home, text));
        // Looks at every RecyclerView in the pager, but only at its current children, which are
        // the cards laid out on screen. The first card whose text contains text, anywhere in it,
        // is clicked.
        for (View v : CommunityFeedTest.views(home.vp_act_community_pageContainer)) {
            if (v instanceof RecyclerView) {
                RecyclerView list = (RecyclerView) v;
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (AppDriver.texts(list.getChildAt(i)).toString().contains(text)) {
                        list.getChildAt(i).performClick();
                        return ImDriver.next(DetailDynamicActivity.class);
                    }
                }
            }
        }
        throw new AssertionError(text);
    }

    @Test
    public void postDetailShowsCommentsAndTipsFollowsThePosterAndShares() {
        Map<String, Object> me = ImDriver.newUser("看客");
        DetailDynamicActivity post = openPost(me, "傍晚的西湖");
        assertTrue(post.tv_act_communityDynamicDetail_des.getText().toString().contains("断桥边的晚霞刚刚好"));
        assertEquals("山间小鹿", post.tv_act_communityDynamicDetail_name.getText().toString());
        // One image view per picture, and this post has three.
        assertEquals(3, post.ll_act_communityDynamicDetail_imgContainer.getChildCount());

        assertTrue("comments", CommunityFeedTest.shows(post, "这个角度拍得真好看！"));
        assertTrue("reply line names its speaker", CommunityFeedTest.shows(post, "阿明爱跑步: 回复@山间小鹿下次一起去拍"));
        assertTrue(CommunityFeedTest.shows(post, "最多3条回复"));

        // Switching to the tips tab must make the header read 全部赞赏 and list the tippers and their
        // avatars.
        withText(post.magic_act_communityDynamicDetail_tab, "赞赏").performClick();
        assertTrue(AppDriver.idleUntil(() -> "全部赞赏".equals(post.tv_act_communityDynamicDetail_allTag.getText().toString()), 10000));
        assertTrue("tips list", CommunityFeedTest.shows(post, "阿明爱跑步"));
        assertTrue("tippers' avatars", AppDriver.idleUntil(() -> post.ll_act_communityDynamicDetail_rewardUser.getChildCount() > 0, 10000));

        // The follow button reads 去关注 before the tap and 关注 after it. The store must then hold a
        // follow row from me with that poster id as tId; any one matching row is enough.
        assertTrue(AppDriver.idleUntil(() -> "去关注".equals(post.tv_act_communityDynamicDetail_attention.getText().toString()), 5000));
        post.tv_act_communityDynamicDetail_attention.performClick();
        assertTrue(AppDriver.idleUntil(() -> "关注".equals(post.tv_act_communityDynamicDetail_attention.getText().toString()), 5000));
        boolean follows = false;
        for (Map<String, Object> f : AppDriver.server().store().findAll("dynamicFollows", "userId", ImDriver.id(me))) {
            follows |= Store.l(f, "tId") == 10201L;
        }
        assertTrue("the poster is followed", follows);

        // The title bar's right view opens the share sheet.
        post.rightView.performClick();
        assertNotNull(ImDriver.dialog(BottomDialog.class));
    }
}
