/*
 * Drives the browse-history and collection screens end to end through the app's own UI, against
 * the server started once for the class. The history test writes rows into the app's local
 * database through the same model the article page uses. It then opens the MINE tab through
 * MineTab and checks paging, newest-first order, filtering by user, reopening an article and
 * clearing everything. The collection test skips the network by pushing a list straight into the
 * screen's LiveData, then taps the first row. Both follow the same chain: MineTab.open, a click on
 * an entry, MineTab.next to build the started screen, and AppDriver.nextStarted to catch the
 * detail intent.
 */
package com.dranero.mcn.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.dranero.mcn.AppDriver;
import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.BrowsHistoryVo;
import com.dranero.mcn.Vo.HomeChildNewsVo;
import com.dranero.mcn.activity.BrowsHistoryActivity;
import com.dranero.mcn.activity.MineActivity;
import com.dranero.mcn.activity.MyCollectionActivity;
import com.dranero.mcn.activity.NewsDetailActivity;
import com.dranero.mcn.enums.NewsType;
import com.dranero.mcn.model.BrowsHistoryModel;
import com.dranero.mcn.view.CustomConfirmDialog;
import com.dranero.server.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Mine → 浏览历史 (kept on the phone), and my collection's items opening their article. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    @BeforeClass
    public static void server() {
        // Runs once before any test in the class, so MineTab.newUser and the app's start-up
        // requests have a server store to work with.
        AppDriver.server();
    }

    /** What the article page stores when it is opened (NewsDetailFragmentOverride.insertBrowsHistory) */
    private static void read(int userId, String newsId, String title) {
        // Only the user, id and title vary per call; the click address is built from the id, and a
        // reopened article's intent is later compared against it.
        BrowsHistoryVo vo = new BrowsHistoryVo();
        vo.setNewsId(newsId);
        vo.setNewsType(NewsType.WORD_IMAGE_NEWS.getValue());
        vo.setTitle(title);
        vo.setUserId(userId);
        vo.setColumnId("1");
        vo.setColumnName("本地");
        vo.setClickUrl("http://127.0.0.1/news/page?id=" + newsId);
        vo.setNetworkContent("0");
        new BrowsHistoryModel().insertBrowsHistory(vo);
    }

    @Test
    public void browseHistoryListsMyReadsNewestFirstAndClears() {
        Map<String, Object> user = MineTab.newUser();
        int id = (int) Store.l(user, "userId");
        // Twenty-one rows are one more than a first page of twenty, so exactly one row is left for
        // the second page; ids run 1001 to 1021 and titles 1 to 21, in insertion order.
        for (int i = 1; i <= 21; i++) {
            read(id, String.valueOf(1000 + i), "读过的第" + i + "篇");
        }
        // This row is stored under the next user id and must never show up in this user's list;
        // the getUserId loop below checks that.
        read(id + 1, "9999", "别人读过的");
        MineActivity mine = MineTab.open(user);

        MineTab.click(mine, R.id.mine_history_layout);
        BrowsHistoryActivity history = MineTab.next(BrowsHistoryActivity.class);
        // Newest first: row 21, the last inserted, sits at position 0.
        assertEquals("a page of twenty", 20, history.browsHistoryAdapter.getItemCount());
        assertEquals("读过的第21篇", history.browsHistoryAdapter.getItemData(0).getTitle());
        assertTrue(MineTab.texts(history).contains("读过的第21篇"));
        // Triggers load-more; the wait ends when the single remaining row lands at index 20, and
        // the toast then reports that nothing is left.
        history.swp_act_browsHistory_refresh.setLoadingMore(true);
        AppDriver.idleUntil(() -> history.browsHistoryAdapter.getItemCount() == 21, 10000);
        assertEquals(21, history.browsHistoryAdapter.getItemCount());
        assertEquals("读过的第1篇", history.browsHistoryAdapter.getItemData(20).getTitle());
        assertEquals("全部加载完成", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 21; i++) {
            assertEquals(id, history.browsHistoryAdapter.getItemData(i).getUserId());
        }

        // The first row is the newest read, id 1021, so the detail intent must carry that id and
        // the address built from it in read().
        MineTab.tap(history.swipe_target.getChildAt(0));
        Intent detail = AppDriver.nextStarted(NewsDetailActivity.class, 3000);
        assertNotNull("article opened again", detail);
        assertEquals("1021", detail.getStringExtra("keyNewsIdToDetail"));
        assertEquals("http://127.0.0.1/news/page?id=1021", detail.getStringExtra("clickUrl"));

        // The right title-bar action asks for confirmation first. Confirming empties the adapter,
        // shows the empty layout and deletes the database rows, which is checked by querying page
        // 1 of 20 for this user.
        history.onRight1Click();
        CustomConfirmDialog confirm = (CustomConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("清除全部浏览记录？", confirm.tv_title.getText().toString());
        confirm.tv_confirm.performClick();
        assertEquals(0, history.browsHistoryAdapter.getItemCount());
        assertEquals(View.VISIBLE, history.mseeHistoryLayout.getVisibility());
        assertTrue(MineTab.texts(history).contains("暂无记录"));
        assertEquals(0, McnApplication.getApplication().getDb().browsHistoryDao().queryBrowsHistory(1, 20, id).size());
    }

    @Test
    public void collectedArticleOpensWithItsAddress() {
        MineActivity mine = MineTab.open(MineTab.newUser());
        AppDriver.tapMineEntry(mine, "我的收藏");
        MyCollectionActivity collection = MineTab.next(MyCollectionActivity.class);
        assertTrue(MineTab.texts(collection).contains("我的收藏"));
        HomeChildNewsVo news = new HomeChildNewsVo();
        news.id = "1001";
        news.title = "城市夜跑路线上新";
        news.clickUrl = "http://127.0.0.1/news/page?id=1001";
        List<HomeChildNewsVo> list = new ArrayList<>(Collections.singletonList(news));
        // Sets the model's LiveData directly, so the row is rendered with no server data; it
        // receives an ArrayList copy rather than the fixed-size singleton list.
        collection.homeChildNewsModel.newsListLiveData.setValue(list);
        // Waits until the RecyclerView has laid out the row, because tapping needs a real child
        // view.
        AppDriver.idleUntil(() -> collection.swipe_target.getChildCount() > 0, 10000);
        MineTab.tap(collection.swipe_target.getChildAt(0));
        Intent detail = AppDriver.nextStarted(NewsDetailActivity.class, 3000);
        assertNotNull(detail);
        assertEquals("1001", detail.getStringExtra("keyNewsIdToDetail"));
        // The detail intent must carry the item's own clickUrl unchanged.
        assertEquals("the address NewsDetailActivity reads", news.clickUrl, detail.getStringExtra("clickUrl"));
    }
}
