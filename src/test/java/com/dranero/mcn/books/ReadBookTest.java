/*
 * Robolectric tests for reading a book. Each test walks from the store's editor picks to the
 * book's detail page and on into ReadBookActivity. openReader creates the user and records the
 * detail page in fields, and readingGold, rewards and the result hand-back all depend on them, so
 * every test calls it first. Page content is checked by drawing the page onto a bitmap and reading
 * the text the shadow canvas recorded. Paging is checked through PageLoader's chapter and page
 * fields, and server effects through the call log and the store tables. The static chapter cache
 * is cleared before each test, so every test fetches its chapters again.
 */
package com.dranero.mcn.books;

import static com.dranero.mcn.books.BookFlow.follow;
import static com.dranero.mcn.books.BookFlow.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dranero.book.PageView;
import com.dranero.book.dialog.AddBookShelfDialog;
import com.dranero.book.loader.DataCompute;
import com.dranero.book.loader.PageLoader;
import com.dranero.mcn.AppDriver;
import com.dranero.mcn.activity.book.BookDetailActivity;
import com.dranero.mcn.activity.book.ReadBookActivity;
import com.dranero.mcn.fragment.main.BookIndexFragment;
import com.dranero.server.Store;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Reading a book: the store's editor picks → 山海旧事's detail → 开始阅读 → the reader (PageLoader paging the chapters). */
@RunWith(RobolectricTestRunner.class)
public class ReadBookTest {
    /**
     * Every test reads this book, which must be among the first page of editor picks.
     */
    private static final String BOOK = "山海旧事";
    /**
     * Set by openReader, and read by readingGold and rewards to pick out this test's rows and
     * calls.
     */
    private Map<String, Object> user;
    /**
     * Kept so a test can hand the reader's result back to this page and start reading again from
     * it.
     */
    private BookDetailActivity detail;

    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @Before
    public void freshChapters() {
        // chapters fetched by an earlier test of this JVM are not kept on this phone
        PageLoader.sChapterCache.clear();
    }

    @Test
    public void readerShowsTheFirstChapterFetchedFromTheServer() {
        // Taken before opening, so the calls this reader causes can be counted on their own.
        int contents = AppDriver.server().callCount("/book/bookContent");
        ReadBookActivity reader = openReader();
        List<String> page = page(reader);
        assertTrue(page.toString(), page.contains("第一章 古道"));
        assertTrue(page.contains("\u3000\u3000天色将明，少年背着行囊走上了通往西山的古道。"));
        // The footer shows the page as position/total, so the first page must read 1/pages.
        int pages = reader.mPageLoader.mCurPageList.size();
        assertTrue("the chapter spans pages", pages >= 2);
        assertTrue(page.contains("1/" + pages));
        // the chapter and the next one are fetched through the reader's own client
        assertTrue(AppDriver.idleUntil(() -> AppDriver.server().callCount("/book/bookContent") >= contents + 2, 10000));
        assertEquals(2, store().findAll("bookReads", "userId", user.get("userId")).size());
        // the guide over the first page goes away with 我知道了
        assertEquals(View.VISIBLE, reader.rl_guide.getVisibility());
        reader.findViewById(com.dranero.mcn.R.id.tv_i_know).performClick();
        assertEquals(View.GONE, reader.rl_guide.getVisibility());
    }

    @Test
    public void pagesTurnAcrossChaptersAndStopAtTheBooksEnds() {
        ReadBookActivity reader = openReader();
        PageLoader loader = reader.mPageLoader;
        // before the first page of the book
        turn(reader, false);
        assertTrue("已经是第一页了", ShadowToast.showedToast("已经是第一页了"));
        assertEquals(0, loader.getChapterPos());
        int pages1 = loader.mCurPageList.size();
        // Starting from index 0, pages1 - 1 turns reach the last page. With 3 pages, two turns
        // show 3/3.
        for (int i = 1; i < pages1; i++) {
            turn(reader, true);
        }
        assertTrue(page(reader).contains(pages1 + "/" + pages1));
        // past the chapter's last page: the next chapter's first page
        turn(reader, true);
        assertEquals(1, loader.getChapterPos());
        assertTrue(page(reader).contains("第二章 渡口"));
        assertTrue(page(reader).contains("1/" + loader.mCurPageList.size()));
        assertEquals(1, reader.mCurChapterPos);
        // back from a chapter's first page: the previous chapter's last page
        turn(reader, false);
        assertEquals(0, loader.getChapterPos());
        int last = loader.mCurPageList.size();
        // mCurPagePos is zero-based, so the last of 4 pages is index 3, shown as 4/4.
        assertEquals(last - 1, loader.mCurPagePos);
        assertTrue(page(reader).contains(last + "/" + last));
        // the menu's chapter buttons
        tapPage(reader, 0.5f);
        assertTrue(reader.view_read_book.menuIsShow());
        tapPage(reader, 0.5f);
        assertFalse("a tap closes the menu", reader.view_read_book.menuIsShow());
        tapPage(reader, 0.5f);
        menu(reader, "下一章").performClick();
        AppDriver.idleUntil(() -> false, 300);
        assertEquals(1, loader.getChapterPos());
        assertTrue(page(reader).contains("1/" + loader.mCurPageList.size()));
        menu(reader, "上一章").performClick();
        AppDriver.idleUntil(() -> false, 300);
        assertEquals(0, loader.getChapterPos());
        // A second 上一章 from chapter 0 has nowhere to go, so only the toast appears.
        menu(reader, "上一章").performClick();
        assertTrue("已经是第一章了", ShadowToast.showedToast("已经是第一章了"));
        // after the book's last page
        menu(reader, "下一章").performClick();
        AppDriver.idleUntil(() -> false, 300);
        int pages2 = loader.mCurPageList.size();
        // This middle tap closes the menu, so the turns that follow reach the page.
        tapPage(reader, 0.5f);
        for (int i = 1; i < pages2; i++) {
            turn(reader, true);
        }
        // One turn beyond the last page of chapter 1, the book's last chapter, must stay put and
        // show the toast.
        turn(reader, true);
        assertTrue("已经是最后一页了", ShadowToast.showedToast("已经是最后一页了"));
        assertEquals(1, loader.getChapterPos());
        assertTrue(page(reader).contains(pages2 + "/" + pages2));
    }

    @Test
    public void leavingAddsTheBookToTheShelfAndKeepsThePlace() {
        ReadBookActivity reader = openReader();
        PageLoader loader = reader.mPageLoader;
        // From the last page of chapter 0, one turn opens chapter 1 and the second reaches its
        // page index 1.
        toLastPage(reader);
        turn(reader, true);
        turn(reader, true);
        assertEquals(1, loader.getChapterPos());
        assertEquals(1, loader.mCurPagePos);

        // back: a book not on the shelf asks first
        reader.onBackPressed();
        // The reader asks only because this user has not shelved the book yet.
        android.app.Dialog ask = BookFlow.dialogShowing("喜欢这本书就加入书架吧，方便下次继续阅读");
        assertTrue(ask instanceof AddBookShelfDialog);
        button(ask.getWindow().getDecorView(), "加入书架").performClick();
        assertTrue(AppDriver.idleUntil(reader::isFinishing, 10000));
        assertEquals(1, store().findAll("bookShelves", "userId", user.get("userId")).size());
        // The reader's result carries isAdd and the chapter where reading stopped, 1 here.
        Intent result = shadowOf(reader).getResultIntent();
        assertTrue(result.getBooleanExtra("isAdd", false));
        assertEquals(1, result.getIntExtra("mCurChapterPos", -1));

        // the detail page learns it, and its chapter list marks the chapter read
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        AppDriver.idleUntil(() -> false, 300);
        assertEquals("已加入书架", detail.book_add_shelf.getText().toString());
        detail.findViewById(com.dranero.mcn.R.id.rl_chapter_list).performClick();
        // The chapter list marks index 1, the chapter the reader returned.
        assertEquals(1, detail.chapterListDialog.mSelected);
        detail.chapterListDialog.dismiss();

        // the next time the book opens where the reading stopped
        detail.book_start_read.performClick();
        ReadBookActivity again = follow(ReadBookActivity.class);
        // The reader reopens at chapter 1, page index 1, where the last session stopped.
        assertTrue(AppDriver.idleUntil(() -> again.mPageLoader.getPageStatus() == PageLoader.STATUS_FINISH, 10000));
        assertEquals(1, again.mPageLoader.getChapterPos());
        assertEquals(1, again.mPageLoader.mCurPagePos);
        // a book on the shelf leaves without asking
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void aFullRingOfReadingEarnsGoldTwicePerChapter() {
        ReadBookActivity reader = openReader();
        // Reading counts as started once this user has at least two type-1 reward calls.
        assertTrue("reading started", AppDriver.idleUntil(() -> rewards(1) >= 2, 10000));
        assertEquals(View.VISIBLE, reader.view_read_book.getRtp_reward().getVisibility());
        // 45 s of reading turn the ring once: the gold is paid and the ring shows it
        ringFull();
        assertTrue("the ring shows the gold", AppDriver.idleUntil(
                () -> "+15".equals(reader.view_read_book.getRtp_reward().tv_reward.getText().toString()), 10000));
        assertEquals(15, readingGold());
        // the offer to double it (the home screen behind may pop its own coins meanwhile)
        assertTrue(AppDriver.idleUntil(() -> BookFlow.dialogShowing("恭喜获得15金币") != null, 10000));
        // and the golden egg comes out for the chapter
        assertTrue(AppDriver.idleUntil(() -> reader.golden_egg.getVisibility() == View.VISIBLE, 10000));
        // while the offer is up the reading time stops (8 s after it opened); the reader closes it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        BookFlow.dialogShowing("恭喜获得15金币").dismiss();
        // a page turn starts the next ring; the second ring of the chapter pays too
        turn(reader, true);
        ringFull();
        // The second full ring of the chapter pays another 15, for 30 in total.
        assertTrue(AppDriver.idleUntil(() -> readingGold() == 30, 10000));
        // the chapter's limit: the ring stops, the next page turn does not start it again
        turn(reader, true);
        // Type-2 calls are counted before a further full ring. An unchanged count and an unchanged
        // 30 gold show the chapter's limit is reached.
        int claims = rewards(2);
        ringFull();
        AppDriver.idleUntil(() -> false, 500);
        assertEquals(claims, rewards(2));
        assertEquals(30, readingGold());
    }

    @Test
    public void chapterEndsShowTheInterstitialFromTheSecondOn() {
        ReadBookActivity reader = openReader();
        // Interstitial requests are counted by their adPlaceConfig calls for this slot, starting
        // from the count before this test.
        int before = adRequests("slot_book_screen");
        // the first chapter end read on this phone only starts the count
        toLastPage(reader);
        // After one second with no new request, the first chapter end has shown nothing.
        AppDriver.idleUntil(() -> false, 1000);
        assertEquals(before, adRequests("slot_book_screen"));
        // the next chapter's end brings the interstitial over the page
        turn(reader, true);
        assertEquals(1, reader.mPageLoader.getChapterPos());
        toLastPage(reader);
        // The second chapter end must add exactly one request for the slot.
        assertTrue(AppDriver.idleUntil(() -> adRequests("slot_book_screen") == before + 1, 10000));
    }

    @Test
    public void rewardVideoMakesReadingAdFree() {
        ReadBookActivity reader = openReader();
        assertFalse(DataCompute.isNoAdStatus(reader));
        // The chapter after this is laid out with ad pages only once both ad views exist, so the
        // test waits for them first.
        assertTrue("ads loaded", AppDriver.idleUntil(() -> DataCompute.getBigImgAdView() != null && DataCompute.getBottomAdView() != null, 10000));
        // the next chapter, laid out with the ads at hand, carries a full-page ad
        tapPage(reader, 0.5f);
        menu(reader, "下一章").performClick();
        assertTrue(AppDriver.idleUntil(() -> hasAdPage(reader.mPageLoader), 10000));
        assertEquals(View.VISIBLE, reader.view_read_book.fl_bottom_ad.getVisibility());

        menu(reader, "看视频免广告").performClick();
        com.dranero.adcommon.activity.SdkRewardVideoActivity player = follow(com.dranero.adcommon.activity.SdkRewardVideoActivity.class);
        // The shadow video view does not play, so the test fires its prepared and completion
        // listeners by hand before tapping close.
        shadowOf(player.videoView).getOnPreparedListener().onPrepared(null);
        AppDriver.idleUntil(() -> false, 300);
        shadowOf(player.videoView).getOnCompletionListener().onCompletion(null);
        player.tvClose.performClick();
        AppDriver.idleUntil(() -> false, 300);

        org.robolectric.shadows.ShadowActivity.IntentForResult forResult = shadowOf(reader).getNextStartedActivityForResult();
        assertNotNull("the ad-free page", forResult);
        // The ad-free page must be started for a result with request code 111.
        assertEquals(111, forResult.requestCode);
        // That page is built by hand from the captured intent, because Robolectric does not start
        // it.
        com.dranero.mcn.activity.book.DelAdSuccessActivity done = org.robolectric.Robolectric
                .buildActivity(com.dranero.mcn.activity.book.DelAdSuccessActivity.class, forResult.intent).setup().get();
        assertTrue(AppDriver.texts(done.getWindow().getDecorView()).contains("立享无广告阅读"));
        assertTrue(DataCompute.isNoAdStatus(reader));
        done.findViewById(com.dranero.mcn.R.id.tv_again_read).performClick();
        assertTrue(done.isFinishing());
        // Handing the page's result code and data back to the reader makes it lay out the chapter
        // again without ad pages or the bottom ad.
        shadowOf(reader).receiveResult(forResult.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        AppDriver.idleUntil(() -> false, 300);
        assertFalse(hasAdPage(reader.mPageLoader));
        assertFalse(reader.view_read_book.fl_bottom_ad.getVisibility() == View.VISIBLE);
        // the pages after stay ad-free
        turn(reader, true);
        assertFalse(reader.view_read_book.fl_bottom_ad.getVisibility() == View.VISIBLE);
    }

    // ------------------------------------------------------------------ helpers

    /** A signed-in reader opens 山海旧事 from the store's editor picks and starts reading it. */
    private ReadBookActivity openReader() {
        // Each call creates a new user, so shelves, reads and gold never carry over between tests.
        user = BookFlow.newUser();
        BookIndexFragment home = BookFlow.openStore(user);
        int row = -1;
        // Scans all the picks without stopping at a match; if the name appears twice, the last row
        // is kept.
        for (int i = 0; i < home.editorRecommendListData.size(); i++) {
            if (BOOK.equals(home.editorRecommendListData.get(i).getName())) {
                row = i;
            }
        }
        assertTrue(BOOK + " among the editor picks", row >= 0);
        BookFlow.tapRow(home.editor_recommend, row);
        detail = follow(BookDetailActivity.class);
        // The detail page needs both its chapter list and the user before 开始阅读 does anything
        // useful.
        assertTrue(AppDriver.idleUntil(() -> detail.chapterListDialog != null && detail.mUserVo != null, 10000));
        detail.book_start_read.performClick();
        ReadBookActivity reader = follow(ReadBookActivity.class);
        // STATUS_FINISH means the first chapter has been fetched and paged.
        assertTrue("first page", AppDriver.idleUntil(() -> reader.mPageLoader.getPageStatus() == PageLoader.STATUS_FINISH, 10000));
        return reader;
    }

    /** The texts drawn for the page on screen. */
    private static List<String> page(ReadBookActivity reader) {
        PageView view = reader.view_read_book.getPageView();
        // A bitmap the size of the view receives the drawing; the shadow canvas records each text
        // draw call in order.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowCanvas shadow = Shadow.extract(canvas);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            out.add(shadow.getDrawnTextEvent(i).text);
        }
        return out;
    }

    /** A tap on the page at the given fraction of its width (left third back, right third on, middle the menu). */
    private static void tapPage(ReadBookActivity reader, float fraction) {
        PageView view = reader.view_read_book.getPageView();
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() * fraction;
        float y = view.getHeight() / 2f;
        // A down and an up at the same point 50 ms apart make a tap, not a swipe.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Waits up to 6 s for a turn that crosses chapters, which may need a fetch, to stop
        // loading.
        AppDriver.idleUntil(() -> reader.mPageLoader.getPageStatus() != PageLoader.STATUS_LOADING, 6000);
    }

    private static void toLastPage(ReadBookActivity reader) {
        // Turns until the index reaches size - 1. For example, 4 pages from index 0 take three
        // turns.
        while (reader.mPageLoader.mCurPagePos < reader.mPageLoader.mCurPageList.size() - 1) {
            turn(reader, true);
        }
    }

    private static void turn(ReadBookActivity reader, boolean next) {
        // 0.85 falls in the right third, which turns forward; 0.15 falls in the left third, which
        // turns back.
        tapPage(reader, next ? 0.85f : 0.15f);
    }

    private static View menu(ReadBookActivity reader, String label) {
        View v = viewWithText(reader.view_read_book, label);
        assertNotNull(label, v);
        // isShown fails if the menu holding the label is not open.
        assertTrue(label + " shown", v.isShown());
        return v;
    }

    /** The view showing that text which a tap acts on. */
    private static View button(View root, String text) {
        // Unlike viewWithText, a match here also needs click listeners. That skips labels showing
        // the same text. The search is depth-first and returns the first match in child order.
        if (root instanceof android.widget.TextView && root.hasOnClickListeners() && text.equals(((android.widget.TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = button(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View viewWithText(View root, String text) {
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = viewWithText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean hasAdPage(PageLoader loader) {
        // Only the current chapter's pages are checked for an ad page.
        for (com.dranero.book.bean.TxtPage p : loader.mCurPageList) {
            if (p.isAd()) {
                return true;
            }
        }
        return false;
    }

    /** 45 s and more of the ring's time. */
    private static void ringFull() {
        // One second over the 45 s ring, so the ring is sure to complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(46));
    }

    /** The gold this user was paid for reading (the ledger's 阅读奖励 entries). */
    private int readingGold() {
        int sum = 0;
        for (Map<String, Object> r : store().findAll("coinLog", "userId", user.get("userId"))) {
            if ("阅读奖励".equals(r.get("name"))) {
                sum += Store.i(r, "gold");
            }
        }
        return sum;
    }

    /** This user's reading-reward calls of a type (1 start, 2 ring full). */
    private int rewards(int type) {
        int n = 0;
        for (Map<String, Object> c : AppDriver.server().calls()) {
            @SuppressWarnings("unchecked")
            Map<String, Object> params = (Map<String, Object>) c.get("params");
            // The type is compared as a string, so the match holds whether the parameter was
            // stored as a number or as text.
            if ("/book/bookArawd".equals(c.get("path")) && Store.same(user.get("userId"), c.get("userId"))
                    && params != null && String.valueOf(type).equals(String.valueOf(params.get("type")))) {
                n++;
            }
        }
        return n;
    }

    private static int adRequests(String slot) {
        int n = 0;
        for (Map<String, Object> c : AppDriver.server().calls()) {
            @SuppressWarnings("unchecked")
            Map<String, Object> params = (Map<String, Object>) c.get("params");
            // Counts this slot's ad configuration requests across all users in the call log.
            if ("/mssp/adPlaceConfig".equals(c.get("path")) && params != null && slot.equals(params.get("adPlaceId"))) {
                n++;
            }
        }
        return n;
    }
}
