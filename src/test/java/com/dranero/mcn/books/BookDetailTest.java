/*
 * Opens a book's detail screen the ways a user reaches it, then checks what the screen shows and
 * what it writes to the server's store. Most tests tap the first row of the store home's hot list,
 * which is book 7002, follow the started BookDetailActivity, and wait on fields the activity sets
 * once its requests answer: bookId, bean, mUserVo and chapterListDialog. Server rows are counted
 * before and after an action, so the tests prove that a view was counted, that a shelf row was
 * written once, or that nothing was written for a tourist. One test puts a news row into the feed
 * and removes it in finally.
 */
package com.dranero.mcn.books;

import static com.dranero.mcn.books.BookFlow.follow;
import static com.dranero.mcn.books.BookFlow.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dranero.book.bean.CollBookBean;
import com.dranero.mcn.AppDriver;
import com.dranero.mcn.activity.HomeActivity;
import com.dranero.mcn.activity.book.BookDetailActivity;
import com.dranero.mcn.activity.book.ReadBookActivity;
import com.dranero.mcn.fragment.main.BookIndexFragment;
import com.dranero.mcn.fragment.main.HomeChildFragment;
import com.dranero.mcn.login.LoginHomeActivity;
import com.dranero.server.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** A book's detail page, opened from the store's hot list: the book, its chapter list, adding it to the shelf. */
@RunWith(RobolectricTestRunner.class)
public class BookDetailTest {
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @Test
    public void detailShowsTheBookAndItsChapterList() {
        BookIndexFragment home = BookFlow.openStore(null);
        // Counting 7002's bookViews rows first lets the later check hold no matter how many
        // earlier tests opened the same book.
        int views = store().findAll("bookViews", "bookId", 7002L).size();
        BookFlow.tapRow(home.book_hot_listview, 0);
        BookDetailActivity detail = follow(BookDetailActivity.class);
        assertEquals("7002", detail.bookId);
        // chapterListDialog is set only after the chapter list has come, so waiting on it also
        // waits for the detail request.
        assertTrue(AppDriver.idleUntil(() -> detail.chapterListDialog != null, 10000));
        List<String> texts = AppDriver.texts(detail.getWindow().getDecorView());
        // Each text is checked on its own, so a failure message lists everything the screen shows.
        for (String t : new String[]{"星港值夜人", "周远", "科幻", "连载中", "连载中共2章", "加入书架", "开始阅读"}) {
            assertTrue(t + " in " + texts, texts.contains(t));
        }
        // Opening the detail page must write exactly one bookViews row.
        assertEquals(views + 1, store().findAll("bookViews", "bookId", 7002L).size());

        detail.findViewById(com.dranero.mcn.R.id.rl_chapter_list).performClick();
        // dialogShowing scans every shown dialog; matching the second chapter's title picks the
        // chapter list out of any dialog the home screen may have popped.
        assertTrue(AppDriver.idleUntil(() -> BookFlow.dialogShowing("第二章 信号") != null, 6000));
        List<String> chapters = AppDriver.texts(BookFlow.dialogShowing("第二章 信号").getWindow().getDecorView());
        assertTrue(chapters.contains("目录(共2章)"));
        assertTrue(chapters.contains("第一章 夜班"));
    }

    @Test
    public void aBookInTheNewsFeedOpensItsDetail() {
        // a book the feed carries among the 生活 column's news (a news item of data source 3)
        Map<String, Object> item = new java.util.LinkedHashMap<>();
        // 7005 serves as both the news id and the book the item opens, since the detail page later
        // reports bookId "7005".
        item.put("id", 7005);
        item.put("columnId", "3");
        item.put("title", "夜航列车：一列只在午夜出现的列车");
        item.put("contentSrc", "书城");
        item.put("createTime", store().now());
        item.put("layoutType", 0);
        item.put("dateSource", "3");
        store().add("news", item);
        try {
            HomeActivity home = BookFlow.openHome(null);
            // The column is found by its title, not a fixed index, because the columns come from
            // the server; column stays -1 if no title matches.
            int column = -1;
            for (int i = 0; i < home.homeTabAdapter.getCount(); i++) {
                if ("生活".equals(String.valueOf(home.homeTabAdapter.getPageTitle(i)))) {
                    column = i;
                }
            }
            assertTrue("生活 column", column >= 0);
            home.vp_home_content.setCurrentItem(column);
            HomeChildFragment feed = (HomeChildFragment) home.homeTabAdapter.getItem(column);
            // The feed loads asynchronously, so the row index is looked up inside the wait, and
            // looked up again for the tap.
            assertTrue(AppDriver.idleUntil(() -> feed.homeChildContentAdapter != null && row(feed, "7005") >= 0, 10000));
            // Tapping the item's root view goes through the click listener the adapter wires on
            // that view.
            BookFlow.tapRow(feed.rv_fragment_homeChild_content, row(feed, "7005"), com.dranero.mcn.R.id.cl_item_homeChildContent_root);
            BookDetailActivity detail = follow(BookDetailActivity.class);
            assertEquals("7005", detail.bookId);
            assertTrue(AppDriver.idleUntil(() -> "夜航列车".equals(detail.book_detail_name.getText().toString()), 10000));
        } finally {
            // Removing the same map object undoes the seeded row even when an assertion above has
            // failed.
            store().list("news").remove(item);
        }
    }

    /**
     * Scans the feed adapter for the row with that news id; -1 when it is absent, which the wait
     * above treats as not loaded yet.
     */
    private static int row(HomeChildFragment feed, String newsId) {
        for (int i = 0; i < feed.homeChildContentAdapter.getItemCount(); i++) {
            if (newsId.equals(feed.homeChildContentAdapter.getItemData(i).getNewsId())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void addToShelfAsksATouristToLogIn() {
        BookIndexFragment home = BookFlow.openStore(null);
        BookFlow.tapRow(home.book_hot_listview, 0);
        BookDetailActivity detail = follow(BookDetailActivity.class);
        // bean is set only once the detail request answers; a tap before that would not reach the
        // shelf logic.
        assertTrue(AppDriver.idleUntil(() -> detail.bean != null, 10000));
        int shelves = store().list("bookShelves").size();
        detail.book_add_shelf.performClick();
        // With no stored user, both buttons send the tourist to the login screen and never write a
        // shelf row, so the count stays as it was.
        BookFlow.started(LoginHomeActivity.class);
        // reading also needs a login
        detail.book_start_read.performClick();
        BookFlow.started(LoginHomeActivity.class);
        assertEquals(shelves, store().list("bookShelves").size());
    }

    @Test
    public void addToShelfOnce() {
        Map<String, Object> user = BookFlow.newUser();
        BookIndexFragment home = BookFlow.openStore(user);
        BookFlow.tapRow(home.book_hot_listview, 0);
        BookDetailActivity detail = follow(BookDetailActivity.class);
        // mUserVo must be present too, or the click would be handled as a tourist's.
        assertTrue(AppDriver.idleUntil(() -> detail.bean != null && detail.mUserVo != null, 10000));
        detail.book_add_shelf.performClick();
        assertTrue(AppDriver.idleUntil(() -> "已加入书架".equals(detail.book_add_shelf.getText().toString()), 10000));
        assertTrue("添加成功，可在“书架”中查看", ShadowToast.showedToast("添加成功，可在“书架”中查看"));
        List<Map<String, Object>> shelf = store().findAll("bookShelves", "userId", user.get("userId"));
        assertEquals(1, shelf.size());
        assertTrue(Store.same(7002, shelf.get(0).get("bookId")));
        // a book already on the shelf is not added twice
        assertFalse(detail.book_add_shelf.isClickable());
        detail.onClick(detail.book_add_shelf);
        AppDriver.idleUntil(() -> false, 500);
        // The second attempt is refused with a toast, and the shelf still holds exactly one row
        // for this user.
        assertTrue("不可重复添加", ShadowToast.showedToast("不可重复添加"));
        assertEquals(1, store().findAll("bookShelves", "userId", user.get("userId")).size());
    }

    @Test
    public void chapterListOpensTheReaderAtTheChapterTapped() {
        Map<String, Object> user = BookFlow.newUser();
        BookIndexFragment home = BookFlow.openStore(user);
        BookFlow.tapRow(home.book_hot_listview, 0);
        BookDetailActivity detail = follow(BookDetailActivity.class);
        assertTrue(AppDriver.idleUntil(() -> detail.chapterListDialog != null && detail.mUserVo != null, 10000));
        detail.findViewById(com.dranero.mcn.R.id.rl_chapter_list).performClick();
        assertTrue(AppDriver.idleUntil(() -> detail.chapterListDialog.isShowing(), 6000));
        // Row 1 is the second chapter; the dialog closes and the reader starts at that chapter.
        BookFlow.tapRow(detail.chapterListDialog.lv_chapter_list, 1);
        assertFalse(detail.chapterListDialog.isShowing());
        Intent read = BookFlow.started(ReadBookActivity.class);
        // A missing extra would read -1, so it fails here instead of passing by accident.
        assertEquals(1, read.getIntExtra(ReadBookActivity.EXTRA_CHAPTER_POSITION, -1));
        CollBookBean book = read.getParcelableExtra(ReadBookActivity.EXTRA_COLL_BOOK);
        assertEquals("7002", book.getId());
        // The book handed to the reader carries its whole chapter list, two chapters for 7002.
        assertEquals(2, book.getBookChapterList().size());
        // Clearing the recorded dialogs keeps this chapter dialog out of later dialogShowing
        // scans.
        ShadowDialog.reset();
    }
}
