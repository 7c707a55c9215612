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
import com.dranero.mcn.activity.book.BookDetailActivity;
import com.dranero.mcn.activity.book.ReadBookActivity;
import com.dranero.mcn.fragment.main.BookIndexFragment;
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
        int views = store().findAll("bookViews", "bookId", 7002L).size();
        BookFlow.tapRow(home.book_hot_listview, 0);
        BookDetailActivity detail = follow(BookDetailActivity.class);
        assertEquals("7002", detail.bookId);
        assertTrue(AppDriver.idleUntil(() -> detail.chapterListDialog != null, 5000));
        List<String> texts = AppDriver.texts(detail.getWindow().getDecorView());
        for (String t : new String[]{"星港值夜人", "周远", "科幻", "连载中", "连载中共2章", "加入书架", "开始阅读"}) {
            assertTrue(t + " in " + texts, texts.contains(t));
        }
        assertEquals(views + 1, store().findAll("bookViews", "bookId", 7002L).size());

        detail.findViewById(com.dranero.mcn.R.id.rl_chapter_list).performClick();
        assertTrue(AppDriver.idleUntil(() -> BookFlow.dialogTexts().contains("第二章 信号"), 3000));
        assertTrue(BookFlow.dialogTexts().contains("目录(共2章)"));
        assertTrue(BookFlow.dialogTexts().contains("第一章 夜班"));
    }

    @Test
    public void addToShelfAsksATouristToLogIn() {
        BookIndexFragment home = BookFlow.openStore(null);
        BookFlow.tapRow(home.book_hot_listview, 0);
        BookDetailActivity detail = follow(BookDetailActivity.class);
        assertTrue(AppDriver.idleUntil(() -> detail.bean != null, 5000));
        int shelves = store().list("bookShelves").size();
        detail.book_add_shelf.performClick();
        assertNotNull(AppDriver.nextStarted(LoginHomeActivity.class, 2000));
        // reading also needs a login
        detail.book_start_read.performClick();
        assertNotNull(AppDriver.nextStarted(LoginHomeActivity.class, 2000));
        assertEquals(shelves, store().list("bookShelves").size());
    }

    @Test
    public void addToShelfOnce() {
        Map<String, Object> user = BookFlow.newUser();
        BookIndexFragment home = BookFlow.openStore(user);
        BookFlow.tapRow(home.book_hot_listview, 0);
        BookDetailActivity detail = follow(BookDetailActivity.class);
        assertTrue(AppDriver.idleUntil(() -> detail.bean != null && detail.mUserVo != null, 5000));
        detail.book_add_shelf.performClick();
        assertTrue(AppDriver.idleUntil(() -> "已加入书架".equals(detail.book_add_shelf.getText().toString()), 5000));
        assertEquals("添加成功，可在“书架”中查看", ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> shelf = store().findAll("bookShelves", "userId", user.get("userId"));
        assertEquals(1, shelf.size());
        assertTrue(Store.same(7002, shelf.get(0).get("bookId")));
        // a book already on the shelf is not added twice
        assertFalse(detail.book_add_shelf.isClickable());
        detail.onClick(detail.book_add_shelf);
        AppDriver.idleUntil(() -> false, 500);
        assertEquals("不可重复添加", ShadowToast.getTextOfLatestToast());
        assertEquals(1, store().findAll("bookShelves", "userId", user.get("userId")).size());
    }

    @Test
    public void chapterListOpensTheReaderAtTheChapterTapped() {
        Map<String, Object> user = BookFlow.newUser();
        BookIndexFragment home = BookFlow.openStore(user);
        BookFlow.tapRow(home.book_hot_listview, 0);
        BookDetailActivity detail = follow(BookDetailActivity.class);
        assertTrue(AppDriver.idleUntil(() -> detail.chapterListDialog != null && detail.mUserVo != null, 5000));
        detail.findViewById(com.dranero.mcn.R.id.rl_chapter_list).performClick();
        assertTrue(AppDriver.idleUntil(() -> detail.chapterListDialog.isShowing(), 3000));
        BookFlow.tapRow(detail.chapterListDialog.lv_chapter_list, 1);
        assertFalse(detail.chapterListDialog.isShowing());
        Intent read = AppDriver.nextStarted(ReadBookActivity.class, 3000);
        assertNotNull(read);
        assertEquals(1, read.getIntExtra(ReadBookActivity.EXTRA_CHAPTER_POSITION, -1));
        CollBookBean book = read.getParcelableExtra(ReadBookActivity.EXTRA_COLL_BOOK);
        assertEquals("7002", book.getId());
        assertEquals(2, book.getBookChapterList().size());
        ShadowDialog.reset();
    }
}
