package com.dranero.mcn.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dranero.mcn.AppDriver;
import com.dranero.mcn.R;
import com.dranero.mcn.activity.community.DetailDynamicActivity;
import com.dranero.mcn.activity.community.DetailReplyCommentActivity;
import com.dranero.mcn.activity.community.MainDynamicActivity;
import com.dranero.mcn.im.ImDriver;
import com.dranero.mcn.view.BottomRewardGoldDialog;
import com.dranero.server.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Talking under a post: comments, replies, likes, all replies; tipping the post with gold. */
@RunWith(RobolectricTestRunner.class)
public class CommunityCommentTest {
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    static Store store() {
        return AppDriver.server().store();
    }

    /** A post of poster's that tops the hot feed, with a comment of commenter's and replies to it. */
    static long post(Map<String, Object> poster, String content, Map<String, Object> commenter, String comment, int replies) {
        long id = store().nextId("dynamics", "id", 1);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", id);
        d.put("uId", ImDriver.id(poster));
        d.put("tagId", "1");
        d.put("content", content);
        d.put("pictures", new ArrayList<>());
        d.put("address", "西湖区");
        d.put("addressCode", "330106");
        d.put("look", 1000000 + id);
        d.put("ageMinutes", 5);
        store().add("dynamics", d);
        if (comment != null) {
            long cId = store().nextId("dynamicComments", "id", 1);
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("id", cId);
            c.put("dId", id);
            c.put("uId", ImDriver.id(commenter));
            c.put("content", comment);
            c.put("ageMinutes", 4);
            store().add("dynamicComments", c);
            for (int i = 1; i <= replies; i++) {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("id", store().nextId("dynamicReplies", "id", 1));
                r.put("cId", cId);
                r.put("dId", id);
                r.put("uId", ImDriver.id(poster));
                r.put("tUserId", ImDriver.id(commenter));
                r.put("status", "0");
                r.put("content", "回复" + i);
                r.put("ageMinutes", 4 - i);
                store().add("dynamicReplies", r);
            }
        }
        return id;
    }

    static List<Map<String, Object>> mine(String table, Map<String, Object> me) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : store().list(table)) {
            if (Store.same(r.get("uId"), ImDriver.id(me)) || Store.same(r.get("userId"), ImDriver.id(me))) {
                out.add(r);
            }
        }
        return out;
    }

    @Test
    public void commentReplyLikeAndAllRepliesAndAnEmptyCommentIsRefused() {
        Map<String, Object> me = ImDriver.newUser("看客");
        me.put("headurl", "img/avatar10003.png");
        Map<String, Object> poster = ImDriver.newUser("云朵摄影");
        Map<String, Object> fan = ImDriver.newUser("小粉丝");
        String content = "今天的云好低" + ImDriver.id(me);
        long dId = post(poster, content, fan, "像棉花糖一样", 3);
        DetailDynamicActivity post = CommunityPostTest.openPost(me, content);
        assertTrue(CommunityFeedTest.shows(post, "像棉花糖一样"));

        post.iv_act_communityDynamicDetail_msgSendBtn.performClick();
        assertTrue(AppDriver.idleUntil(() -> "评论失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue("an empty comment is not stored", mine("dynamicComments", me).isEmpty());

        post.et_act_communityDynamicDetail_msgSendEdit.setText("真好看");
        post.iv_act_communityDynamicDetail_msgSendBtn.performClick();
        assertTrue("input cleared once sent",
                AppDriver.idleUntil(() -> post.et_act_communityDynamicDetail_msgSendEdit.getText().length() == 0, 3000));
        assertTrue(AppDriver.texts(post.vp_act_communityDynamicDetail_commentReward).contains("真好看"));
        assertEquals(1, mine("dynamicComments", me).size());
        assertEquals(dId, Store.l(mine("dynamicComments", me).get(0), "dId"));

        View replyLine = CommunityPostTest.withText(post.vp_act_communityDynamicDetail_commentReward, "云朵摄影: 回复1");
        replyLine.performClick();
        assertEquals("@云朵摄影", post.et_act_communityDynamicDetail_msgSendEdit.getHint().toString());
        post.et_act_communityDynamicDetail_msgSendEdit.setText("同感");
        post.iv_act_communityDynamicDetail_msgSendBtn.performClick();
        assertTrue(AppDriver.idleUntil(() -> mine("dynamicReplies", me).size() == 1, 10000));
        Map<String, Object> reply = mine("dynamicReplies", me).get(0);
        assertEquals("1", reply.get("status"));
        assertEquals(ImDriver.id(poster), Store.l(reply, "tUserId"));

        assertTrue("my reply counts under the comment", AppDriver.idleUntil(() ->
                AppDriver.texts(post.vp_act_communityDynamicDetail_commentReward).contains("最多4条回复"), 3000));
        View more = CommunityPostTest.withText(post.vp_act_communityDynamicDetail_commentReward, "最多4条回复");
        View comment = (View) more.getParent().getParent();
        comment.findViewById(R.id.ll_item_communityDynamicDetail_commentApproveLayout).performClick();
        assertTrue("liked", AppDriver.idleUntil(() -> mine("dynamicPraises", me).size() == 1, 10000));

        more.performClick();
        DetailReplyCommentActivity all = ImDriver.next(DetailReplyCommentActivity.class);
        assertTrue(CommunityFeedTest.shows(all, "像棉花糖一样"));
        assertTrue("the comment and its four replies", AppDriver.idleUntil(() -> all.commentAdapter.getItemCount() == 5, 10000));
        all.rv_act_communityDynamicDetailMoreComment_list.scrollToPosition(4);
        assertTrue(CommunityFeedTest.shows(all, "云朵摄影: 回复3"));
        assertTrue("my reply among them", CommunityFeedTest.shows(all, "看客: 回复@云朵摄影同感"));
        // my reply's row shows my avatar, whose tap opens my page, not the commenter's
        View row = (View) CommunityPostTest.withText(all.rv_act_communityDynamicDetailMoreComment_list, "看客: 回复@云朵摄影同感").getParent();
        assertTrue(glideModel(row.findViewById(R.id.iv_item_communityDynamicDetailReply_userIcon)).endsWith("img/avatar10003.png"));
    }

    /** The address Glide was asked to show in this view. */
    static String glideModel(View view) {
        try {
            Object request = view.getTag();
            java.lang.reflect.Field model = request.getClass().getDeclaredField("model");
            model.setAccessible(true);
            return String.valueOf(model.get(request));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the cell of the gold grid that shows this amount. */
    static void tap(BottomRewardGoldDialog dialog, String amount) {
        android.widget.GridView grid = dialog.gv_view_rewardGoldDialog;
        assertTrue(AppDriver.idleUntil(() -> grid.getChildCount() > 0, 10000));
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (AppDriver.texts(grid.getChildAt(i)).contains(amount)) {
                grid.performItemClick(grid.getChildAt(i), i, grid.getItemIdAtPosition(i));
                return;
            }
        }
        throw new AssertionError(amount + " not in " + AppDriver.texts(grid));
    }

    @Test
    public void tipGoesToThePosterAndATipAboveTheBalanceIsRefused() {
        Map<String, Object> me = ImDriver.newUser("打赏人");
        Map<String, Object> poster = ImDriver.newUser("美食博主");
        store().addCoins(ImDriver.id(me), 50, "测试", "起始金币");
        String content = "自己包的饺子" + ImDriver.id(me);
        long dId = post(poster, content, null, null, 0);
        MainDynamicActivity home = CommunityFeedTest.openCommunity(me);
        home.cb_act_communityMain_hot.performClick();
        assertTrue(CommunityFeedTest.shows(home, content));
        View card = null;
        for (View v : CommunityFeedTest.views(home.vp_act_community_pageContainer)) {
            if (v.getId() == R.id.vg_item_communityDynamic_root && AppDriver.texts(v).contains(content)) {
                card = v;
            }
        }
        // the card's own tip button gives the post one gold
        card.findViewById(R.id.tv_item_communityDynamic_reward).performClick();
        assertTrue(AppDriver.idleUntil(() -> "打赏1金币".equals(ShadowToast.getTextOfLatestToast()), 10000));
        Map<String, Object> cardTip = mine("dynamicRewards", me).get(0);
        assertEquals("the tip goes to this post", dId, Store.l(cardTip, "dId"));
        assertEquals(49, store().gold(ImDriver.id(me)));
        store().addCoins(ImDriver.id(me), 1, "测试", "补回");
        card.performClick();
        DetailDynamicActivity post = ImDriver.next(DetailDynamicActivity.class);

        post.tv_act_communityDynamicDetail_reward.performClick();
        BottomRewardGoldDialog gold = ImDriver.dialog(BottomRewardGoldDialog.class);
        tap(gold, "10金币");
        assertTrue(AppDriver.idleUntil(() -> "打赏成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(40, store().gold(ImDriver.id(me)));
        assertEquals(11, store().gold(ImDriver.id(poster)));
        CommunityPostTest.withText(post.magic_act_communityDynamicDetail_tab, "赞赏").performClick();
        assertTrue("the tip shows in the tips list " + AppDriver.texts(post.vp_act_communityDynamicDetail_commentReward),
                AppDriver.idleUntil(() -> AppDriver.texts(post.vp_act_communityDynamicDetail_commentReward).contains("打赏人"), 3000));
        assertTrue("when, as the list shows it", AppDriver.texts(post.vp_act_communityDynamicDetail_commentReward).contains("刚刚"));

        post.tv_act_communityDynamicDetail_reward.performClick();
        gold = ImDriver.dialog(BottomRewardGoldDialog.class);
        tap(gold, "100金币");
        assertTrue(AppDriver.idleUntil(() -> "打赏失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(40, store().gold(ImDriver.id(me)));
        assertEquals(11, store().gold(ImDriver.id(poster)));
    }

    /** Comments come 20 to a page: the list's end asks for the next page once, and only once per page. */
    @Test
    public void commentsLoadTheNextPageWhenTheEndOfTheListShows() {
        Map<String, Object> me = ImDriver.newUser("翻评论的人");
        Map<String, Object> poster = ImDriver.newUser("热帖作者");
        Map<String, Object> fan = ImDriver.newUser("话痨");
        String content = "大家来盖楼" + ImDriver.id(me);
        long dId = post(poster, content, null, null, 0);
        for (int i = 1; i <= 25; i++) {
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("id", store().nextId("dynamicComments", "id", 1));
            c.put("dId", dId);
            c.put("uId", ImDriver.id(fan));
            c.put("content", i + "楼");
            c.put("ageMinutes", 100 - i);
            store().add("dynamicComments", c);
        }
        DetailDynamicActivity post = CommunityPostTest.openPost(me, content);
        assertTrue(CommunityFeedTest.shows(post, "1楼"));
        android.support.v7.widget.RecyclerView list = post.commentFragment.rv_frag_communityDetail_list;
        assertTrue(AppDriver.idleUntil(() -> list.getAdapter().getItemCount() == 21, 10000));

        list.scrollToPosition(20);
        assertTrue("page 2 appended", AppDriver.idleUntil(() -> post.commentFragment.communityCommentAdapter.getAllData().size() == 25, 5000));
        list.scrollToPosition(24);
        AppDriver.idleUntil(() -> false, 500);
        List<Object> pages = new ArrayList<>();
        for (Map<String, Object> call : AppDriver.server().calls()) {
            Map<?, ?> params = (Map<?, ?>) call.get("params");
            if ("/dynamic/getDynamicInteract".equals(call.get("path")) && String.valueOf(dId).equals(params.get("dId"))) {
                pages.add(params.get("pageNum"));
            }
        }
        assertEquals(java.util.Arrays.asList("1", "2"), pages);
        assertTrue(CommunityFeedTest.shows(post, "25楼"));
    }
}
