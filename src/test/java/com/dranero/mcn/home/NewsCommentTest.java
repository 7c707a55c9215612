/*
 * Tests of the comment sheet on an article opened from the recommend feed, checked against the
 * server store and against the likes kept on the phone. openComments taps the write bar and waits
 * for the sheet and its first rows; send, rowOf, comments and row then act on that sheet's adapter
 * and RecyclerView. The first test adds, likes and deletes a comment. The second makes the server
 * refuse the next comment and the next like through failNext, then checks that nothing changed on
 * either side.
 */
package com.dranero.mcn.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.dranero.mcn.AppDriver;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.NewsCommentDBVo;
import com.dranero.mcn.Vo.NewsCommentVo;
import com.dranero.mcn.activity.HomeActivity;
import com.dranero.mcn.activity.NewsDetailActivity;
import com.dranero.mcn.service.CommentLocalService;
import com.dranero.mcn.view.NewsDetailCommentDialog;
import com.dranero.server.ApiError;
import com.dranero.server.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Job 3: comment on an article from the HOME feed, like a comment, delete one's own. */
@RunWith(RobolectricTestRunner.class)
public class NewsCommentTest {
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    /** The article's comment sheet, opened from its "写评论..." bar, once its comments have come. */
    private static NewsDetailCommentDialog openComments(NewsDetailActivity detail) {
        // The tap goes to the write bar in the article fragment's root view; the sheet is then
        // found as the latest dialog.
        detail.newsDetailFragment.rootView.findViewById(R.id.et_act_homeChildNews_write).performClick();
        assertTrue(AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof NewsDetailCommentDialog
                && ShadowDialog.getLatestDialog().isShowing(), 3000));
        NewsDetailCommentDialog sheet = (NewsDetailCommentDialog) ShadowDialog.getLatestDialog();
        // This wait is not asserted, so an article with no comments still returns the sheet after
        // 10000 ms.
        AppDriver.idleUntil(() -> sheet.newsCommentAdapter.getItemCount() > 0, 10000);
        return sheet;
    }

    private static String texts(NewsDetailCommentDialog sheet) {
        return String.join("|", AppDriver.texts(sheet.getWindow().getDecorView()));
    }

    private static void send(NewsDetailCommentDialog sheet, String text) {
        sheet.et_act_homeChildNews_write.setText(text);
        // Setting text is expected to make the send button show, which is checked before the tap.
        assertEquals(View.VISIBLE, sheet.tv_act_homeChildNews_send.getVisibility());
        sheet.tv_act_homeChildNews_send.performClick();
        // Returns once any toast has been shown. Callers then wait for the exact text, because an
        // earlier toast would also end this wait.
        AppDriver.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
    }

    private static int rowOf(NewsDetailCommentDialog sheet, String content) {
        for (int i = 0; i < sheet.newsCommentAdapter.getItemCount(); i++) {
            NewsCommentVo c = sheet.newsCommentAdapter.getItemData(i);
            // Content must match exactly. The first matching row wins, and -1 is returned when
            // none matches.
            if (content.equals(c.getContent())) {
                return i;
            }
        }
        return -1;
    }

    /** Comment rows of the sheet, without the "暂无更多评论" footer */
    private static int comments(NewsDetailCommentDialog sheet) {
        int n = 0;
        for (int i = 0; i < sheet.newsCommentAdapter.getItemCount(); i++) {
            // Rows whose getNoMoreComments is not 0 are footers and are not counted.
            n += sheet.newsCommentAdapter.getItemData(i).getNoMoreComments() == 0 ? 1 : 0;
        }
        return n;
    }

    private static View row(NewsDetailCommentDialog sheet, int position) {
        RecyclerView list = sheet.recycler_view;
        list.scrollToPosition(position);
        AppDriver.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void commentLikeAndDeleteOnAnArticle() {
        Map<String, Object> user = HomeFlow.newUser();
        long uid = Store.l(user, "userId");
        Store store = AppDriver.server().store();
        HomeActivity home = HomeFlow.open(user);
        NewsDetailActivity detail = HomeFlow.openArticle(home, 1001);
        // The article's server comment count before the test, compared again after the delete.
        int before = store.findAll("comments", "newsId", "1001").size();

        NewsDetailCommentDialog sheet = openComments(detail);
        assertTrue(texts(sheet), texts(sheet).contains("终于能晚上去江边跑步了，灯光很舒服。"));
        assertTrue(texts(sheet), texts(sheet).contains("补水点很贴心。"));
        // The sheet's count shows the server's comment total for news 1001.
        assertEquals(String.valueOf(before), sheet.tv_view_newsComment_messageNum.getText().toString());

        // a new comment: kept by the server, shown first
        send(sheet, "  夜跑的人越来越多了  ");
        AppDriver.idleUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> mine = null;
        for (Map<String, Object> c : store.findAll("comments", "newsId", "1001")) {
            if (Store.l(c, "userId") == uid) {
                mine = c;
            }
        }
        assertNotNull(mine);
        assertEquals("夜跑的人越来越多了", mine.get("content"));
        // The comment is stored with typeId "5", the same id the recommend column uses in the
        // other tests.
        assertEquals("5", mine.get("typeId"));
        assertEquals(0, rowOf(sheet, "夜跑的人越来越多了"));
        // Row 0 holds the server id of the new comment, and the later delete goes by that row.
        assertEquals(Store.i(mine, "id"), sheet.newsCommentAdapter.getItemData(0).getId());
        // The input is emptied after a successful send.
        assertEquals("", sheet.et_act_homeChildNews_write.getText().toString());

        // liking another reader's comment: the server counts it, the phone keeps it in Room
        int other = rowOf(sheet, "补水点很贴心。");
        View like = row(sheet, other).findViewById(R.id.iv_item_homeChildNews_like);
        assertFalse(like.isSelected());
        like.performClick();
        // The like is recorded on the server under comment id "2", the comment at row other.
        assertTrue(AppDriver.idleUntil(() -> !store.findAll("commentLikes", "commentId", "2").isEmpty(), 10000));
        // This wait is not asserted; the asserts after it look the row up again, so a row rebound
        // meanwhile is still checked.
        AppDriver.idleUntil(() -> {
            RecyclerView.ViewHolder h = sheet.recycler_view.findViewHolderForAdapterPosition(other);
            return h != null && h.itemView.findViewById(R.id.iv_item_homeChildNews_like).isSelected()
                    && "1".equals(((android.widget.TextView) h.itemView.findViewById(R.id.tv_item_homeChildNews_commentApproveNum)).getText().toString());
        }, 10000);
        View liked = row(sheet, other);
        assertTrue(liked.findViewById(R.id.iv_item_homeChildNews_like).isSelected());
        assertEquals("1", ((android.widget.TextView) liked.findViewById(R.id.tv_item_homeChildNews_commentApproveNum)).getText().toString());
        boolean kept = false;
        // The like must also be kept in the phone's Room store for this user, matched by comment
        // id.
        for (NewsCommentDBVo vo : CommentLocalService.queryAllCommentLikes((int) uid)) {
            kept |= "2".equals(vo.getToutiaoCommentId());
        }
        assertTrue(kept);

        // a long press on one's own comment offers delete; the server drops it
        row(sheet, 0).performLongClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(pop);
        View del = pop.getContentView().findViewById(R.id.iv_view_commentPop_del);
        assertEquals(View.VISIBLE, del.getVisibility());
        del.performClick();
        // The id is copied into a local because mine is reassigned above, so the lambda cannot
        // capture it.
        Object mineId = mine.get("id");
        assertTrue(AppDriver.idleUntil(() -> store.find("comments", "id", mineId) == null, 10000));
        AppDriver.idleUntil(() -> rowOf(sheet, "夜跑的人越来越多了") == -1, 10000);
        assertEquals(-1, rowOf(sheet, "夜跑的人越来越多了"));
        // The server's count is back to what it was before the add.
        assertEquals(before, store.findAll("comments", "newsId", "1001").size());
    }

    @Test
    public void refusedCommentAndLikeChangeNothing() {
        Map<String, Object> user = HomeFlow.newUser();
        long uid = Store.l(user, "userId");
        Store store = AppDriver.server().store();
        HomeActivity home = HomeFlow.open(user);
        NewsDetailActivity detail = HomeFlow.openArticle(home, 1001);
        NewsDetailCommentDialog sheet = openComments(detail);
        // Comment rows before the refused send, with the footer left out.
        int rows = comments(sheet);

        // the server refuses the comment: "发送失败", nothing added, the text stays for another try
        AppDriver.server().failNext("/home/data/v3/news/comment/add", ApiError.BAD_PARAM, "评论含有敏感词");
        send(sheet, "加我领红包");
        AppDriver.idleUntil(() -> "发送失败".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("发送失败", ShadowToast.getTextOfLatestToast());
        assertEquals(rows, comments(sheet));
        assertEquals(-1, rowOf(sheet, "加我领红包"));
        // The text stays in the input after the failure, so it can be sent again.
        assertEquals("加我领红包", sheet.et_act_homeChildNews_write.getText().toString());
        for (Map<String, Object> c : store.findAll("comments", "newsId", "1001")) {
            assertFalse(Store.l(c, "userId") == uid);
        }

        // the server refuses the like: not marked, not kept on the phone, may be tried again
        int first = rowOf(sheet, "终于能晚上去江边跑步了，灯光很舒服。");
        AppDriver.server().failNext("/home/data/v1/news/comment/like", ApiError.ALREADY_DONE, "已经点过赞了");
        row(sheet, first).findViewById(R.id.iv_item_homeChildNews_like).performClick();
        // There is no server change to wait for, so a plain 1500 ms wait lets the refused like's
        // reply arrive.
        AppDriver.idleUntil(() -> false, 1500);
        assertFalse(row(sheet, first).findViewById(R.id.iv_item_homeChildNews_like).isSelected());
        // Nothing is kept in Room for this fresh user, since the only like tried was refused.
        assertTrue(CommentLocalService.queryAllCommentLikes((int) uid).isEmpty());
        for (Map<String, Object> l : store.findAll("commentLikes", "commentId", "1")) {
            assertFalse(Store.l(l, "userId") == uid);
        }
    }
}
