/*
 * Drives the store's category screens through Robolectric against the local server that
 * AppDriver.server() starts once per class. Each test opens the store home through BookFlow, taps
 * an entry, and follows the started activity built from the app's own intent. It then waits with
 * AppDriver.idleUntil until the adapters have filled, and only then reads book names out of them.
 * The category screen's girls' and boys' tabs, a category's three status tabs and the classics
 * entry are checked against the rows the server holds. The server's call counter shows when a tab
 * is redrawn from memory instead of fetched again.
 */
package com.dranero.mcn.books;

import static com.dranero.mcn.books.BookFlow.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dranero.mcn.AppDriver;
import com.dranero.mcn.Vo.BookCategoryDetailVo;
import com.dranero.mcn.activity.book.BookCategoryActivity;
import com.dranero.mcn.activity.book.BookCategoryListActivity;
import com.dranero.mcn.activity.book.BookDetailActivity;
import com.dranero.mcn.adapter.BaseRecyclerAdapter;
import com.dranero.mcn.fragment.book.BookCategoryListFragment;
import com.dranero.mcn.fragment.main.BookIndexFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Categories (girls' and boys' tabs) and a category's books by status, from the store home's 分类 and 经典 entries. */
@RunWith(RobolectricTestRunner.class)
public class BookCategoryTest {
    @BeforeClass
    public static void server() {
        // Starting the server before any test lets every test's requests reach the same data,
        // which BookFlow.store() later reads through the same call.
        AppDriver.server();
    }

    @Test
    public void categoriesForGirlsAndBoys() {
        BookCategoryActivity categories = openCategories();
        assertEquals(Arrays.asList("古代言情", "现代言情"), names(categories.bookCategoryAdapter));
        categories.ll_act_bookCategory_boyLayout.performClick();
        // The boys' tab loads asynchronously, so the check waits up to 10 s for a known boys'
        // category instead of asserting right after the click.
        assertTrue(AppDriver.idleUntil(() -> names(categories.bookCategoryAdapter).contains("科幻"), 10000));
        assertEquals(Arrays.asList("科幻", "玄幻", "都市"), names(categories.bookCategoryAdapter));
        // back to the girls' tab: shown again without asking the server
        int calls = AppDriver.server().callCount("/book/bookCategory");
        categories.ll_act_bookCategory_girlLayout.performClick();
        // A condition that is never true makes idleUntil just run the looper for 300 ms, so any
        // request the girls' click might send has time to be counted before the comparison.
        AppDriver.idleUntil(() -> false, 300);
        assertEquals(Arrays.asList("古代言情", "现代言情"), names(categories.bookCategoryAdapter));
        // An unchanged count for /book/bookCategory shows that the girls' list came from what the
        // activity already held.
        assertEquals(calls, AppDriver.server().callCount("/book/bookCategory"));
    }

    @Test
    public void aCategorysBooksAllOngoingAndFinished() {
        BookCategoryActivity categories = openCategories();
        categories.ll_act_bookCategory_boyLayout.performClick();
        assertTrue(AppDriver.idleUntil(() -> names(categories.bookCategoryAdapter).contains("科幻"), 10000));
        // Row 0 of the boys' list is 科幻; with child id 0 the row itself is tapped, which opens
        // that category's book list.
        BookFlow.tapRow(categories.swipe_target, 0, 0);
        BookCategoryListActivity list = follow(BookCategoryListActivity.class);
        assertTrue(AppDriver.texts(list.getWindow().getDecorView()).contains("科幻"));
        // the most read first
        assertEquals(Arrays.asList("星港值夜人", "夜航列车", "月台上的人"), books(list, 0));
        list.ll_act_bookCategoryList_reading.performClick();
        // Tab 1 keeps only ongoing books and tab 2 only finished ones, so the three books split
        // one and two.
        assertEquals(Arrays.asList("星港值夜人"), books(list, 1));
        list.ll_act_bookCategoryList_finish.performClick();
        assertEquals(Arrays.asList("夜航列车", "月台上的人"), books(list, 2));

        BookCategoryListFragment finished = fragment(list, 2);
        // The second finished book is tapped, and its detail page must carry id 7012.
        BookFlow.tapRow(finished.swipe_target, 1, 0);
        BookDetailActivity detail = follow(BookDetailActivity.class);
        assertEquals("7012", detail.bookId);
    }

    @Test
    public void classicsFromTheStoreHome() {
        BookIndexFragment home = BookFlow.openStore(null);
        home.book_index_boutique.performClick();
        BookCategoryListActivity list = follow(BookCategoryListActivity.class);
        assertTrue(AppDriver.texts(list.getWindow().getDecorView()).contains("经典"));
        // the store's picks of classics, best rated first
        assertEquals(Arrays.asList("夜航列车", "星港值夜人", "宫墙柳", "山海旧事"), books(list, 0));
        list.ll_act_bookCategoryList_finish.performClick();
        assertEquals(Arrays.asList("夜航列车", "宫墙柳", "山海旧事"), books(list, 2));
    }

    // ------------------------------------------------------------------ helpers

    private static BookCategoryActivity openCategories() {
        BookIndexFragment home = BookFlow.openStore(null);
        home.book_index_category.performClick();
        BookCategoryActivity categories = follow(BookCategoryActivity.class);
        // Waits until the girls' tab has rows, so callers can read it straight away.
        assertTrue(AppDriver.idleUntil(() -> categories.bookCategoryAdapter.getItemCount() > 0, 10000));
        return categories;
    }

    private static BookCategoryListFragment fragment(BookCategoryListActivity list, int tab) {
        // The pager adapter returns the fragment for a tab index; the tests use 0 for all, 1 for
        // ongoing and 2 for finished.
        return (BookCategoryListFragment) list.bookFragmentAdapter.getItem(tab);
    }

    /** The book names a tab shows, once it has loaded. */
    private static List<String> books(BookCategoryListActivity list, int tab) {
        BookCategoryListFragment page = fragment(list, tab);
        // All three conditions are needed: the pager must be on the tab, the adapter must hold
        // rows, and isLoading must be false so a load still in flight cannot replace them; a
        // timeout fails naming the tab.
        assertTrue("tab " + tab + " loaded", AppDriver.idleUntil(() -> list.vp_act_bookCategoryList_container.getCurrentItem() == tab
                && page.bookCategoryDetailAdapter.getItemCount() > 0 && !page.isLoading, 10000));
        List<String> out = new ArrayList<>();
        for (Object vo : page.bookCategoryDetailAdapter.getListValue()) {
            out.add(((BookCategoryDetailVo) vo).getName());
        }
        return out;
    }

    private static List<String> names(BaseRecyclerAdapter<?, ?> adapter) {
        List<String> out = new ArrayList<>();
        // A null list, before anything has loaded, yields an empty result, so the idleUntil
        // conditions above can poll before the first response without throwing.
        if (adapter.getListValue() != null) {
            for (Object vo : adapter.getListValue()) {
                out.add(((BookCategoryDetailVo) vo).getName());
            }
        }
        return out;
    }
}
