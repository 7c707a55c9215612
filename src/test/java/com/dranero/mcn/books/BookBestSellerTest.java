/*
 * Robolectric test of the best-seller list opened from the book store home, checked against an
 * order the test works out from the store. BookFlow helpers open the store, follow started
 * activities and tap a row. The test waits on the fragment's adapter count and its isLoading flag,
 * and it asks for more pages through the refresh layout's setLoadingMore. mostShelved ranks every
 * book by its shelfCount plus its bookShelves rows, highest first, and that ranking is the
 * expected list.
 */
package com.dranero.mcn.books;

import static com.dranero.mcn.books.BookFlow.follow;
import static com.dranero.mcn.books.BookFlow.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.dranero.mcn.AppDriver;
import com.dranero.mcn.Vo.BookCategoryDetailVo;
import com.dranero.mcn.activity.book.BookBestSellerListActivity;
import com.dranero.mcn.activity.book.BookDetailActivity;
import com.dranero.mcn.fragment.book.BookBestSellerListFragment;
import com.dranero.mcn.fragment.main.BookIndexFragment;
import com.dranero.server.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The best-sellers, from the store home's 畅销 entry: the books most put on shelves, ten a page. */
@RunWith(RobolectricTestRunner.class)
public class BookBestSellerTest {
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @Test
    public void bestSellersPageByPage() {
        BookIndexFragment home = BookFlow.openStore(null);
        home.book_index_best_seller.performClick();
        BookBestSellerListActivity page = follow(BookBestSellerListActivity.class);
        assertTrue(AppDriver.texts(page.getWindow().getDecorView()).contains("畅销"));
        // The list fragment is found by the "bestSeller" tag.
        Fragment f = page.getSupportFragmentManager().findFragmentByTag("bestSeller");
        assertTrue(f instanceof BookBestSellerListFragment);
        BookBestSellerListFragment list = (BookBestSellerListFragment) f;
        // The first page is complete only when 10 rows are shown and no load is still running.
        assertTrue(AppDriver.idleUntil(() -> list.classicBookNovelAdapter.getItemCount() == 10 && !list.isLoading, 10000));
        List<String> expected = mostShelved();
        // The first page must be the top ten of the computed ranking, in the same order.
        assertEquals(expected.subList(0, 10), names(list));

        // pulling up at the end brings the rest, then says all is there
        list.swp_frag_category_refresh.setLoadingMore(true);
        // The second pull is done when every stored book is listed.
        assertTrue(AppDriver.idleUntil(() -> list.classicBookNovelAdapter.getItemCount() == expected.size() && !list.isLoading, 10000));
        assertEquals(expected, names(list));
        // A further pull with nothing left must only show the all-loaded toast.
        list.swp_frag_category_refresh.setLoadingMore(true);
        AppDriver.idleUntil(() -> false, 300);
        assertTrue("已经全部加载完毕", ShadowToast.showedToast("已经全部加载完毕"));

        // Tapping the first row must open that row's book.
        BookFlow.tapRow(list.swipe_target, 0, 0);
        BookDetailActivity detail = follow(BookDetailActivity.class);
        // The detail screen keeps the id as a string, so the adapter's id is converted before
        // comparing.
        assertEquals(String.valueOf(list.classicBookNovelAdapter.getItemData(0).getId()), detail.bookId);
    }

    private static List<String> mostShelved() {
        List<Map<String, Object>> books = new ArrayList<>(store().list("books"));
        // Comparing b before a sorts in descending order; ArrayList.sort is stable, so tied books
        // keep their store order, and the app must break ties the same way.
        books.sort((a, b) -> Integer.compare(shelved(b), shelved(a)));
        List<String> out = new ArrayList<>();
        for (Map<String, Object> b : books) {
            out.add(Store.s(b, "name"));
        }
        return out;
    }

    private static int shelved(Map<String, Object> b) {
        // The stored count plus live shelf rows: for example, shelfCount 3 with two bookShelves
        // rows ranks as 5.
        return Store.i(b, "shelfCount") + store().findAll("bookShelves", "bookId", Store.l(b, "id")).size();
    }

    /**
     * Names in the adapter's display order.
     */
    private static List<String> names(BookBestSellerListFragment list) {
        List<String> out = new ArrayList<>();
        for (BookCategoryDetailVo vo : list.classicBookNovelAdapter.getListValue()) {
            out.add(vo.getName());
        }
        return out;
    }
}
