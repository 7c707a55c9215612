/*
 * Robolectric tests for the book shelf reached from the store home. Each test creates a fresh user
 * and writes rows straight into the test server's bookShelves table through shelve. openShelf then
 * opens the shelf through the UI and waits until the server's list is on screen. Assertions read
 * the activity's list, recycler and buttons, and after a delete they read the store rows again.
 * The server starts once per class, so tests share its store and stay apart only through their
 * separate users.
 */
package com.dranero.mcn.books;

import static com.dranero.mcn.books.BookFlow.follow;
import static com.dranero.mcn.books.BookFlow.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dranero.mcn.AppDriver;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.BookShelfVo;
import com.dranero.mcn.activity.book.BookDetailActivity;
import com.dranero.mcn.activity.book.BookShelfActivity;
import com.dranero.mcn.fragment.main.BookIndexFragment;
import com.dranero.mcn.login.LoginHomeActivity;
import com.dranero.server.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The book shelf, from the store home's 书架 entry: the user's books, manage and delete. */
@RunWith(RobolectricTestRunner.class)
public class BookShelfTest {
    @BeforeClass
    public static void server() {
        // Starts or reuses the shared test server before any test opens the app.
        AppDriver.server();
    }

    @Test
    public void shelfShowsTheUsersBooksNewestFirst() {
        Map<String, Object> user = BookFlow.newUser();
        // The shelf sorts by the row's time, newest first. 7005, put on one minute ago, becomes
        // row 0 (夜航列车). 7003, put on two minutes ago, becomes row 1.
        shelve(user, 7003, 2);
        shelve(user, 7005, 1);
        BookShelfActivity shelf = openShelf(user);
        List<BookShelfVo> rows = shelf.bookShelfVoList;
        // Two books plus the trailing add tile, which the next asserts recognise by its id of 0.
        assertEquals(3, rows.size());
        assertEquals("夜航列车", rows.get(0).getName());
        assertEquals("青石巷的猫", rows.get(1).getName());
        // the last tile leads back to the store to add books
        assertEquals(0, rows.get(2).getId());
        assertTrue(AppDriver.texts(shelf.swipe_target).contains("夜航列车"));

        // Row 1 is the older book, 7003, so its detail page must receive that id as a string.
        BookFlow.tapRow(shelf.swipe_target, 1, 0);
        BookDetailActivity detail = follow(BookDetailActivity.class);
        assertEquals("7003", detail.bookId);
        // the blank tile goes back (the system's back) rather than opening a book
        BookFlow.tapRow(shelf.swipe_target, 2, 0);
        // A null from nextStarted within 200 ms means no detail page was started.
        assertEquals(null, AppDriver.nextStarted(BookDetailActivity.class, 200));
    }

    @Test
    public void shelfAsksATouristToLogIn() {
        // A null user opens the store as a tourist, with nobody signed in.
        BookIndexFragment home = BookFlow.openStore(null);
        home.book_index_shelf.performClick();
        BookFlow.started(LoginHomeActivity.class);
        assertEquals(null, AppDriver.nextStarted(BookShelfActivity.class, 200));
    }

    @Test
    public void manageAndDeleteTickedBooks() {
        Map<String, Object> user = BookFlow.newUser();
        shelve(user, 7003, 3);
        shelve(user, 7005, 2);
        shelve(user, 7008, 1);
        BookShelfActivity shelf = openShelf(user);
        // The title's right button switches the shelf into manage mode, which shows the delete
        // button with its tick count.
        shelf.flTitleRight.performClick();
        // The condition never holds, so this only lets the main looper run for the full 300 ms.
        AppDriver.idleUntil(() -> false, 300);
        assertEquals("删除(0)", shelf.tv_bookShelf_del.getText().toString());
        assertEquals(View.VISIBLE, shelf.tv_bookShelf_del.getVisibility());
        // nothing ticked: nothing to confirm
        shelf.tv_bookShelf_del.performClick();
        AppDriver.idleUntil(() -> false, 300);
        assertEquals(null, BookFlow.dialogShowing("确定"));
        // a tap on a book in manage mode does not open it
        BookFlow.tapRow(shelf.swipe_target, 0, 0);
        assertEquals(null, AppDriver.nextStarted(BookDetailActivity.class, 200));

        // The rows are 7008, 7005 and 7003, newest first. Ticking positions 0 and 2 marks 7008 and
        // 7003, which leaves 7005 (夜航列车).
        tick(shelf, 0);
        tick(shelf, 2);
        assertEquals("删除(2)", shelf.tv_bookShelf_del.getText().toString());
        shelf.tv_bookShelf_del.performClick();
        android.app.Dialog confirm = BookFlow.dialogShowing("确认删除其中的2本小说吗?");
        assertNotNull(confirm);
        confirm.findViewById(R.id.tv_view_right).performClick();
        // The delete goes to the server, so the test waits up to 10 s for the success toast before
        // it checks the store.
        assertTrue(AppDriver.idleUntil(() -> ShadowToast.showedToast("删除成功"), 10000));

        List<Map<String, Object>> left = store().findAll("bookShelves", "userId", user.get("userId"));
        assertEquals(1, left.size());
        // Store.same does the comparison because the row's bookId may come back as a different
        // numeric type than the int literal.
        assertTrue(Store.same(7005, left.get(0).get("bookId")));
        // The activity's list also shrinks, from three rows to two: the remaining book plus the
        // add tile.
        assertEquals(2, shelf.bookShelfVoList.size());
        assertEquals("夜航列车", shelf.bookShelfVoList.get(0).getName());
        // back out of manage mode
        assertEquals(View.GONE, shelf.tv_bookShelf_del.getVisibility());
        assertEquals("管理", shelf.tvTitleRight1.getText().toString());
    }

    // ------------------------------------------------------------------ helpers

    /** A book the user put on the shelf some minutes ago (on this or another phone). */
    private static void shelve(Map<String, Object> user, long bookId, int minutesAgo) {
        // Builds one bookShelves row by hand. nextId picks a free id so that several shelved books
        // never collide.
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", store().nextId("bookShelves", "id", 1));
        r.put("userId", user.get("userId"));
        r.put("day", store().today());
        // The long literal keeps the product in long arithmetic. For 3 minutes the row's time is
        // now minus 180000 ms, which is what places it in the shelf order.
        r.put("time", store().now() - minutesAgo * 60_000L);
        r.put("bookId", bookId);
        store().add("bookShelves", r);
    }

    private static BookShelfActivity openShelf(Map<String, Object> user) {
        BookIndexFragment home = BookFlow.openStore(user);
        home.book_index_shelf.performClick();
        BookShelfActivity shelf = follow(BookShelfActivity.class);
        // The list and the recycler fill asynchronously after the server answers, so both must be
        // non-empty before a test may tap or tick rows.
        assertTrue(AppDriver.idleUntil(() -> shelf.bookShelfVoList.size() > 0 && shelf.swipe_target.getChildCount() > 0, 10000));
        return shelf;
    }

    private static void tick(BookShelfActivity shelf, int position) {
        // A view holder exists only for bound rows, so the row is scrolled into view and then
        // awaited; otherwise the lookup below would return null.
        shelf.swipe_target.scrollToPosition(position);
        AppDriver.idleUntil(() -> shelf.swipe_target.findViewHolderForAdapterPosition(position) != null, 2000);
        CheckBox box = shelf.swipe_target.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cb_item_bookShelf_select);
        // The checkbox is shown only in manage mode, so this also confirms the mode is on.
        assertEquals(View.VISIBLE, box.getVisibility());
        box.performClick();
        AppDriver.idleUntil(() -> false, 200);
    }
}
