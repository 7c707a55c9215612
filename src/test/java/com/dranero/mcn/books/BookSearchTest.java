/*
 * Exercises book search from the store home: the search page's keywords and ranking, the local
 * history, the result list and its row buttons. Each test opens the store, taps the search box and
 * follows BookSearchActivity; every search there starts BookSearchResultActivity, which is
 * followed and read through its adapter. The expected keyword order is computed from the server's
 * own rows, so the tests hold for whatever keyword and search rows exist. History lives in
 * SharedPreferences under book_search_history and is read back when the search page resumes. One
 * test adds twelve books and removes them in finally.
 */
package com.dranero.mcn.books;

import static com.dranero.mcn.books.BookFlow.follow;
import static com.dranero.mcn.books.BookFlow.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dranero.book.bean.CollBookBean;
import com.dranero.mcn.AppDriver;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.BookSearchResultVo;
import com.dranero.mcn.activity.book.BookDetailActivity;
import com.dranero.mcn.activity.book.BookSearchActivity;
import com.dranero.mcn.activity.book.BookSearchResultActivity;
import com.dranero.mcn.activity.book.ReadBookActivity;
import com.dranero.mcn.fragment.main.BookIndexFragment;
import com.dranero.mcn.util.SharedPreferencesUtils;
import com.dranero.server.Store;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Searching books from the store home's search box: hot keywords, the ranking, the local history, the results. */
@RunWith(RobolectricTestRunner.class)
public class BookSearchTest {
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @Test
    public void searchPageOffersHotKeywordsAndTheRanking() {
        BookIndexFragment home = BookFlow.openStore(null);
        // The store home's search box text becomes the hint on the search page.
        String hint = home.book_index_text.getText().toString();
        BookSearchActivity search = openSearch(home);
        assertEquals(hint, search.et_view_search_input.getHint().toString());
        // keywords(0) rebuilds, from the store, the order in which the page should list type-0
        // keywords.
        List<String> words = keywords(0);
        // One page shows nine keyword tags.
        assertTrue(AppDriver.idleUntil(() -> tags(search.tfl_act_bookSearch_keyword).size() == 9, 10000));
        assertEquals(words.subList(0, 9), tags(search.tfl_act_bookSearch_keyword));
        // 换一换: the next keywords, then round again
        search.tv_act_bookSearch_keywordMore.performClick();
        // 换一换 shows keywords 9 onward; since the next click returns to the first nine, this check
        // assumes at most 18 keywords of type 0.
        assertTrue(AppDriver.idleUntil(() -> tags(search.tfl_act_bookSearch_keyword).equals(words.subList(9, words.size())), 10000));
        search.tv_act_bookSearch_keywordMore.performClick();
        assertTrue(AppDriver.idleUntil(() -> tags(search.tfl_act_bookSearch_keyword).equals(words.subList(0, 9)), 10000));
        // the ranking below: the books most put on shelves
        assertTrue(AppDriver.idleUntil(() -> search.rankAdapter.getItemCount() == 10, 10000));
        // no history yet
        assertEquals(View.GONE, search.book_search_history_ll.getVisibility());
        // a keyword tag searches it
        search.tfl_act_bookSearch_keyword.getChildAt(1).performClick();
        BookSearchResultActivity results = follow(BookSearchResultActivity.class);
        assertEquals(words.get(1), results.et_view_search_input.getText().toString());
    }

    @Test
    public void searchShowsResultsAndKeepsTwelveWordsOfHistory() {
        BookIndexFragment home = BookFlow.openStore(null);
        BookSearchActivity search = openSearch(home);
        // This word matches exactly three books.
        search.et_view_search_input.setText("林青");
        search.tv_view_search_goSearch.performClick();
        BookSearchResultActivity results = follow(BookSearchResultActivity.class);
        assertTrue(AppDriver.idleUntil(() -> results.bookSearchResultAdapter.getItemCount() == 3, 10000));
        assertEquals(Arrays.asList("山海旧事", "宫墙柳", "茶山记"), names(results));
        assertEquals(View.VISIBLE, results.swp_act_bookSearchResult_refresh.getVisibility());

        // back on the search page the word is in the history
        search.onResume();
        AppDriver.idleUntil(() -> false, 300);
        assertEquals(View.VISIBLE, search.book_search_history_ll.getVisibility());
        assertEquals(Arrays.asList("林青"), tags(search.tfl_act_bookSearch_history));

        // the newest first, at most twelve; a word searched again moves to the front
        for (int i = 1; i <= 12; i++) {
            search.et_view_search_input.setText("词" + i);
            search.tv_view_search_goSearch.performClick();
        }
        search.onResume();
        AppDriver.idleUntil(() -> false, 300);
        List<String> history = tags(search.tfl_act_bookSearch_history);
        assertEquals(12, history.size());
        assertEquals("词12", history.get(0));
        assertEquals("词1", history.get(11));
        // 词5 is already in the history; searching it again moves it to index 0 and leaves the size
        // at 12 with a single copy.
        search.et_view_search_input.setText("词5");
        search.tv_view_search_goSearch.performClick();
        search.onResume();
        AppDriver.idleUntil(() -> false, 300);
        history = tags(search.tfl_act_bookSearch_history);
        assertEquals(12, history.size());
        assertEquals("词5", history.get(0));
        assertEquals(1, history.stream().filter("词5"::equals).count());
        // a history tag searches it again
        search.tfl_act_bookSearch_history.getChildAt(3).performClick();
        Intent again = AppDriver.nextStarted(BookSearchResultActivity.class, 6000);
        while (again != null && !history.get(3).equals(again.getStringExtra("searchStr"))) {
            again = AppDriver.nextStarted(BookSearchResultActivity.class, 500);
        }
        // null means no queued intent carried the word within the waits.
        assertNotNull(again);
        // cleared
        search.tv_act_bookSearch_clear.performClick();
        AppDriver.idleUntil(() -> false, 300);
        assertEquals(View.GONE, search.book_search_history_ll.getVisibility());
        // Clearing empties the stored list as well as hiding the section.
        assertTrue(SharedPreferencesUtils.getStrListValue("book_search_history").isEmpty());
    }

    @Test
    public void emptySearchFieldSearchesTheHint() {
        BookIndexFragment home = BookFlow.openStore(null);
        String hint = home.book_index_text.getText().toString();
        BookSearchActivity search = openSearch(home);
        // The field starts empty and shows only the hint.
        assertEquals("", search.et_view_search_input.getText().toString());
        search.tv_view_search_goSearch.performClick();
        BookSearchResultActivity results = follow(BookSearchResultActivity.class);
        // With an empty field the hint text itself is searched, and the first result's name equals
        // it.
        assertEquals(hint, results.et_view_search_input.getText().toString());
        assertTrue(AppDriver.idleUntil(() -> results.bookSearchResultAdapter.getItemCount() > 0, 10000));
        assertEquals(hint, results.bookSearchResultAdapter.getItemData(0).getName());

        // on the results page an emptied field sends nothing and says there is nothing
        int calls = AppDriver.server().callCount("/book/popularHotList");
        results.iv_view_search_clear.performClick();
        results.tv_view_search_goSearch.performClick();
        AppDriver.idleUntil(() -> false, 300);
        assertEquals(calls, AppDriver.server().callCount("/book/popularHotList"));
        assertEquals(View.VISIBLE, results.findViewById(R.id.tv_no_data).getVisibility());
        // The no-data view is shown and the result list hidden.
        assertEquals(View.GONE, results.swp_act_bookSearchResult_refresh.getVisibility());
    }

    @Test
    public void firstRowButtonsActOnTheFirstBookShownAfterLoadingMore() {
        // Twelve books named 短篇合集之一 to 之十二 with ids 7100 to 7111, so the results need a first page
        // of ten and a second of two.
        List<Map<String, Object>> added = addBooks("短篇合集", 12);
        try {
            Map<String, Object> user = BookFlow.newUser();
            BookIndexFragment home = BookFlow.openStore(user);
            BookSearchActivity search = openSearch(home);
            search.et_view_search_input.setText("短篇合集");
            search.tv_view_search_goSearch.performClick();
            BookSearchResultActivity results = follow(BookSearchResultActivity.class);
            // mUserVo must be set as well, so the shelf button acts for this user and not as a
            // tourist.
            assertTrue(AppDriver.idleUntil(() -> results.bookSearchResultAdapter.getItemCount() == 10 && results.mUserVo != null, 10000));
            // setLoadingMore(true) starts the load-more path as a swipe at the list's bottom
            // would, bringing the last two books.
            results.swp_act_bookSearchResult_refresh.setLoadingMore(true);
            assertTrue(AppDriver.idleUntil(() -> results.bookSearchResultAdapter.getItemCount() == 12, 10000));
            BookSearchResultVo first = results.bookSearchResultAdapter.getItemData(0);
            // After loading more, the first row must still hold the first book.
            assertEquals("短篇合集之一", first.getName());

            // 加入书架 on the first row puts the first book on the shelf, and the list stays whole
            BookFlow.tapRow(results.swipe_target, 0, R.id.tv_add_shelf);
            // The store is polled until a shelf row appears; the message includes the latest toast
            // to explain a failure.
            boolean onShelf = AppDriver.idleUntil(() -> !store().findAll("bookShelves", "userId", user.get("userId")).isEmpty(), 10000);
            assertTrue("on the shelf (last toast: " + ShadowToast.getTextOfLatestToast() + ")", onShelf);
            List<Map<String, Object>> shelf = store().findAll("bookShelves", "userId", user.get("userId"));
            assertEquals(1, shelf.size());
            assertTrue(Store.same(first.getId(), shelf.get(0).get("bookId")));
            // Waits until row 0 has been rebound with joinShelf 1, the read button shown and the
            // add button hidden; the result is not asserted here, because the asserts below report
            // each part.
            AppDriver.idleUntil(() -> results.bookSearchResultAdapter.getItemData(0).getJoinShelf() == 1
                    && results.swipe_target.findViewHolderForAdapterPosition(0) != null
                    && results.swipe_target.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_read_whole).getVisibility() == View.VISIBLE
                    && results.swipe_target.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_add_shelf).getVisibility() == View.GONE, 10000);
            // The list still holds all twelve books after the update.
            assertEquals(12, results.bookSearchResultAdapter.getItemCount());
            assertEquals(1, results.bookSearchResultAdapter.getItemData(0).getJoinShelf());
            View row = results.swipe_target.findViewHolderForAdapterPosition(0).itemView;
            assertEquals(View.VISIBLE, row.findViewById(R.id.tv_read_whole).getVisibility());
            assertEquals(View.GONE, row.findViewById(R.id.tv_add_shelf).getVisibility());

            // and reading it opens the first book
            BookFlow.tapRow(results.swipe_target, 0, R.id.tv_read_whole);
            Intent read = BookFlow.started(ReadBookActivity.class);
            CollBookBean book = read.getParcelableExtra(ReadBookActivity.EXTRA_COLL_BOOK);
            assertEquals(String.valueOf(first.getId()), book.getId());
            // The reader is told the book is already collected.
            assertTrue(read.getBooleanExtra(ReadBookActivity.EXTRA_IS_COLLECTED, false));

            // a book put on the shelf from the detail page of a later row marks that row
            BookFlow.tapRow(results.swipe_target, 1, 0);
            // The detail page is started for a result; returning RESULT_OK with no data is enough
            // for the results page to mark row 1.
            ShadowActivity.IntentForResult detail = shadowOf(results).getNextStartedActivityForResult();
            assertEquals(BookDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
            shadowOf(results).receiveResult(detail.intent, Activity.RESULT_OK, null);
            assertEquals(1, results.bookSearchResultAdapter.getItemData(1).getJoinShelf());
        } finally {
            // The added rows are removed so later searches and rankings see the store as it was.
            store().list("books").removeAll(added);
        }
    }

    // ------------------------------------------------------------------ helpers

    private static BookSearchActivity openSearch(BookIndexFragment home) {
        home.book_index_search.performClick();
        BookSearchActivity search = follow(BookSearchActivity.class);
        // Waits for the ranking without asserting; tests that need it check it themselves.
        AppDriver.idleUntil(() -> search.rankAdapter.getItemCount() > 0, 10000);
        return search;
    }

    /** The store's keywords of a type, most searched first (as the stand-in orders them). */
    private static List<String> keywords(int type) {
        // Sorted on a copy, so the list findAll returned is never reordered.
        List<Map<String, Object>> ks = new ArrayList<>(store().findAll("bookKeywords", "type", type));
        // Descending by how many bookSearches rows name the keyword; List.sort is stable, so ties
        // keep the store's order.
        ks.sort((a, b) -> Integer.compare(searched(b), searched(a)));
        List<String> out = new ArrayList<>();
        for (Map<String, Object> k : ks) {
            out.add(Store.s(k, "keyword"));
        }
        return out;
    }

    private static int searched(Map<String, Object> k) {
        // Counts every search row for the keyword on each call, so the sort calls findAll twice
        // per comparison.
        return store().findAll("bookSearches", "keyword", Store.s(k, "keyword")).size();
    }

    private static List<String> tags(TagFlowLayout layout) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            // Each child of the flow layout is cast to TextView to read its label.
            out.add(((TextView) layout.getChildAt(i)).getText().toString());
        }
        return out;
    }

    private static List<String> names(BookSearchResultActivity results) {
        List<String> out = new ArrayList<>();
        for (BookSearchResultVo vo : results.bookSearchResultAdapter.getListValue()) {
            out.add(vo.getName());
        }
        return out;
    }

    /** Books a publisher put in the store under one keyword (taken out again by the test). */
    private static List<Map<String, Object>> addBooks(String keyword, int n) {
        // Only twelve numerals are listed, so n above 12 would index past the array.
        String[] numbers = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二"};
        List<Map<String, Object>> added = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("id", 7100L + i);
            b.put("name", keyword + "之" + numbers[i]);
            b.put("author", "佚名");
            b.put("brief", "一组小故事。");
            b.put("keyWords", "短篇");
            b.put("wordCount", 20000);
            b.put("cover", "img/book7100.png");
            b.put("grade", 6.0);
            b.put("completeStatus", "Y");
            b.put("bookCategory", "都市");
            b.put("categoryId", "15");
            b.put("platformId", 1);
            // createTime is set 365 days, in milliseconds, before the store's current time.
            b.put("createTime", store().now() - 365L * 24 * 3600_000L);
            b.put("lookNum", 0);
            b.put("shelfCount", 0);
            // The map returned by add is kept, so the finally in the caller can remove exactly
            // these rows.
            added.add(store().add("books", b));
        }
        return added;
    }
}
