/*
 * Robolectric tests for the store home fragment. Each opens it as a tourist and compares what it
 * shows with expectations built from the test server's own tables. hottest ranks the books table
 * by views, and views adds a book's lookNum to its count of bookViews rows; the names helpers turn
 * both store rows and adapters into lists of names that can be compared. scrollToBottom scrolls
 * the page to its end, which triggers loading more editor picks. The server is started once per
 * class and shared by all tests.
 */
package com.dranero.mcn.books;

import static com.dranero.mcn.books.BookFlow.follow;
import static com.dranero.mcn.books.BookFlow.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;

import com.dranero.mcn.AppDriver;
import com.dranero.mcn.Vo.BookBean;
import com.dranero.mcn.activity.book.BookDetailActivity;
import com.dranero.mcn.fragment.main.BookIndexFragment;
import com.dranero.server.Store;
import com.youth.banner.Banner;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The book store home: the HOME tab's column of type 2 (BookIndexFragment) with its sections, banner and search hint. */
@RunWith(RobolectricTestRunner.class)
public class BookStoreTest {
    @BeforeClass
    public static void server() {
        // Starts or reuses the shared test server before any fragment is opened.
        AppDriver.server();
    }

    @Test
    public void bookColumnShowsTheStoreSections() {
        BookIndexFragment home = BookFlow.openStore(null);
        List<String> texts = AppDriver.texts(home.getView());
        for (String section : new String[]{"热门小说", "猜你喜欢", "新书推荐", "编辑推荐"}) {
            assertTrue(section, texts.contains(section));
        }
        // the hot section: the three most read books
        assertEquals(names(hottest(3)), names(home.hotListAdapter));
        // new books: six, newest first
        assertEquals(6, home.bookGridAdapter.getCount());
        assertEquals("晚风与你", ((BookBean) home.bookGridAdapter.getItem(0)).getName());
        // editor picks: the first page of ten, in the editors' order
        assertEquals(10, home.editorRecommendListData.size());
        assertEquals("星港值夜人", home.editorRecommendListData.get(0).getName());
        // the search box hints a keyword of the store's search box list
        String hint = home.book_index_text.getText().toString();
        // The hint must be an actual keyword row, and the next assert requires that row to have
        // type 1.
        assertTrue(hint, store().find("bookKeywords", "keyword", hint) != null);
        assertEquals(1, Store.i(store().find("bookKeywords", "keyword", hint), "type"));
    }

    @Test
    public void changeButtonsShowTheNextPage() {
        BookIndexFragment home = BookFlow.openStore(null);
        List<String> first = names(home.hotListAdapter);
        home.book_change_hot.performClick();
        // The change button reloads from the server, so the test waits up to 10 s until the names
        // differ from the first page.
        assertTrue(AppDriver.idleUntil(() -> !names(home.hotListAdapter).equals(first), 10000));
        List<Map<String, Object>> hot = hottest(6);
        // The second hot page is ranks 3 to 5 of the view ranking. For example, with books ranked
        // A to F it must show D, E and F.
        assertEquals(names(hot.subList(3, 6)), names(home.hotListAdapter));
        assertTrue(AppDriver.idleUntil(() -> ShadowToast.showedToast("人气小说已更新"), 10000));

        String firstNew = ((BookBean) home.bookGridAdapter.getItem(0)).getName();
        home.book_change_recommend.performClick();
        assertTrue(AppDriver.idleUntil(() -> !((BookBean) home.bookGridAdapter.getItem(0)).getName().equals(firstNew), 10000));
        assertTrue(AppDriver.idleUntil(() -> ShadowToast.showedToast("新书推荐已更新"), 10000));
    }

    @Test
    public void editorPicksLoadMoreAtTheBottom() {
        BookIndexFragment home = BookFlow.openStore(null);
        scrollToBottom(home);
        // The first page held 10 picks, and one more after the bottom scroll makes 11, all of them
        // reaching the list's adapter too.
        assertTrue(AppDriver.idleUntil(() -> home.editorRecommendListData.size() == 11, 10000));
        assertEquals("灯下夜读", home.editorRecommendListData.get(10).getName());
        assertEquals(11, home.editor_recommend.getAdapter().getCount());
        // no more picks: the page says so and stops loading more
        home.scrollView.scrollTo(0, 0);
        AppDriver.idleUntil(() -> false, 300);
        scrollToBottom(home);
        assertTrue(AppDriver.idleUntil(() -> ShadowToast.showedToast("已无更多内容了"), 10000));
        assertEquals(11, home.editorRecommendListData.size());
        // The call count is taken after the no-more toast. A further bottom scroll must leave it
        // unchanged, which shows the page stops asking the server for more.
        int calls = AppDriver.server().callCount("/book/popularHotList");
        home.scrollView.scrollTo(0, 0);
        AppDriver.idleUntil(() -> false, 300);
        scrollToBottom(home);
        assertEquals(calls, AppDriver.server().callCount("/book/popularHotList"));
    }

    @Test
    public void bannerOpensItsBookAndHintRotates() {
        BookIndexFragment home = BookFlow.openStore(null);
        Banner banner = home.getView().findViewById(com.dranero.mcn.R.id.banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The banner shows one child per bookBanners row of channel 1.
        assertEquals(store().findAll("bookBanners", "channel", 1).size(), banner.getChildCount());
        banner.getChildAt(0).performClick();
        BookDetailActivity detail = follow(BookDetailActivity.class);
        assertEquals("7002", detail.bookId);
        assertTrue(AppDriver.idleUntil(() -> "星港值夜人".equals(detail.book_detail_name.getText().toString()), 10000));

        // coming back to the store moves the search hint on to the next keyword
        String hint = home.book_index_text.getText().toString();
        // Calling onResume directly runs the same step the fragment takes when the user returns to
        // the store. The hint must then change to another entry of searchKeysList.
        home.onResume();
        AppDriver.idleUntil(() -> false, 300);
        assertNotEquals(hint, home.book_index_text.getText().toString());
        assertTrue(home.searchKeysList.contains(home.book_index_text.getText().toString()));
    }

    // ------------------------------------------------------------------ helpers

    /** The user's finger takes the store page to its end, where the page asks for more picks. */
    private static void scrollToBottom(BookIndexFragment home) {
        // Waiting first lets layout finish, so the heights used below are real.
        AppDriver.idleUntil(() -> false, 300);
        View content = home.scrollView.getChildAt(0);
        // The largest scroll offset is the content height minus the viewport height. For example,
        // 3000 px of content in an 800 px view scrolls to 2200.
        home.scrollView.scrollTo(0, content.getHeight() - home.scrollView.getHeight());
        AppDriver.idleUntil(() -> false, 300);
    }

    private static List<Map<String, Object>> hottest(int n) {
        // Copies the store's list so that sorting never reorders the store's own data.
        List<Map<String, Object>> books = new ArrayList<>(store().list("books"));
        // Comparing b before a sorts by views in descending order, so the most viewed book comes
        // first.
        books.sort((a, b) -> Integer.compare(views(b), views(a)));
        return books.subList(0, n);
    }

    private static int views(Map<String, Object> b) {
        // A book's views are its lookNum plus its number of bookViews rows. For example, a lookNum
        // of 100 with 3 view rows counts as 103.
        return Store.i(b, "lookNum") + store().findAll("bookViews", "bookId", Store.l(b, "id")).size();
    }

    private static List<String> names(List<Map<String, Object>> books) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> b : books) {
            out.add(Store.s(b, "name"));
        }
        return out;
    }

    private static List<String> names(ListAdapter adapter) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Every adapter passed here must hold BookBean items; anything else fails the cast.
            out.add(((BookBean) adapter.getItem(i)).getName());
        }
        return out;
    }
}
