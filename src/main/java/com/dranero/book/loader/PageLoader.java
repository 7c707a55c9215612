/*
 * Lays out and draws one chapter at a time for PageView and moves through pages and chapters.
 * Chapter text lives in the static sChapterCache. openChapter lays out the current chapter from
 * it; when the text is missing, it sets STATUS_LOADING and asks the listener for it, and the
 * caller must call openChapter again once saveChapterInfo has stored it. mPageStatus,
 * mCurChapterPos, mCurPagePos and mCurPageList together decide what drawPage shows and what next
 * and prev do. Nothing opens until refreshChapterList has run and prepareDisplay has given a
 * non-zero size.
 */
package com.dranero.book.loader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;

import com.dranero.book.PageView;
import com.dranero.book.bean.ChapterInfoBean;
import com.dranero.book.bean.CollBookBean;
import com.dranero.book.bean.TxtChapter;
import com.dranero.book.bean.TxtPage;
import com.dranero.util.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 阅读器的分页与翻页：把当前章的正文按 PageView 的尺寸排成 TxtPage，画在 PageView 上，
 * 处理上一页/下一页/跳章。章节内容不在本地时通过 OnPageChangeListener.requestChapters 请求，
 * ReadPresenter 取回后存进 {@link #saveChapterInfo}，再由页面调 openChapter 打开。
 * 阅读进度(章节位置、页位置)按 书籍id_用户id 存在 SpUtils。
 */
public class PageLoader {

    //正在加载章节内容
    public static final int STATUS_LOADING = 1;
    //章节已排版
    public static final int STATUS_FINISH = 2;
    //加载失败
    public static final int STATUS_ERROR = 3;
    //章节内容为空
    public static final int STATUS_EMPTY = 4;
    //目录为空
    public static final int STATUS_CATEGORY_EMPTY = 5;

    /**
     * 已取回的章节内容：key 为 书籍id_章节id
     */
    public static final Map<String, ChapterInfoBean> sChapterCache = new HashMap<>();

    /**
     * The map is static, so every PageLoader in the process shares it; the lock serialises access
     * to the HashMap, which is not thread-safe itself. A second save for the same book and chapter
     * replaces the first.
     */
    public static void saveChapterInfo(String bookId, String chapterId, ChapterInfoBean chapterInfo) {
        synchronized (sChapterCache) {
            sChapterCache.put(bookId + "_" + chapterId, chapterInfo);
        }
    }

    /**
     * Returns null when the chapter has not been stored, which openChapter and requestChapters
     * treat as not yet fetched.
     */
    public static ChapterInfoBean getChapterInfo(String bookId, String chapterId) {
        synchronized (sChapterCache) {
            return sChapterCache.get(bookId + "_" + chapterId);
        }
    }

    public Context mContext;
    public PageView mPageView;
    public CollBookBean mCollBook;
    public String mUserId;
    public OnPageChangeListener mPageChangeListener;
    public OnPageShowListener mPageShowListener;

    /**
     * Catalog converted by refreshChapterList; mCurChapterPos indexes into it.
     */
    public List<TxtChapter> mChapterList = new ArrayList<>();
    /**
     * Pages of the current chapter only, replaced by every openChapter; it is emptied while
     * loading and by closeBook, so getCurPage then returns null.
     */
    public List<TxtPage> mCurPageList = new ArrayList<>();
    //正在请求内容的章节id
    public Set<String> mRequesting = new HashSet<>();
    /**
     * Restored from SpUtils in the constructor and clamped by openChapter.
     */
    public int mCurChapterPos;
    public int mCurPagePos;
    //打开上一章时停在它的最后一页
    public boolean toLastPage;
    /**
     * Starts as STATUS_LOADING so drawPage shows the loading tip until the first chapter opens.
     */
    public int mPageStatus = STATUS_LOADING;
    /**
     * Stays false until refreshChapterList gets a non-null catalog; openChapter does nothing
     * before that.
     */
    public boolean isChapterListPrepare;
    /**
     * Set by closeBook; openChapter, next and prev then return at once.
     */
    public boolean isClose;
    //本次打开书的时间
    public long mOpenTime = System.currentTimeMillis();

    public int mDisplayWidth;
    public int mDisplayHeight;
    /**
     * Width and height left for text after the margins on both sides, computed in prepareDisplay;
     * both are zero until then.
     */
    public int mVisibleWidth;
    public int mVisibleHeight;
    public int mMarginWidth;
    public int mMarginHeight;
    public int mTextSize;
    public int mTitleSize;
    public int mTextInterval;
    public int mTitleInterval;
    /**
     * Extra gap added once after the last title line, both when measuring in loadPages and when
     * drawing.
     */
    public int mTitlePara;
    public int mTipSize;

    public Paint mTextPaint;
    public Paint mTitlePaint;
    public Paint mTipPaint;
    public int mBgColor = Color.parseColor("#F3EBD8");
    public int mTextColor = Color.parseColor("#333333");

    public PageLoader(PageView pageView, CollBookBean collBook, String userId) {
        mPageView = pageView;
        mContext = pageView.getContext();
        mCollBook = collBook;
        mUserId = userId;

        // All sizes are dp converted to pixels. At density 3 the body text is 54px with a 27px
        // line gap, the title 66px with 33px, and the margins are 48px and 84px.
        mTextSize = dp2px(18);
        mTitleSize = dp2px(22);
        mTipSize = dp2px(12);
        mTextInterval = mTextSize / 2;
        mTitleInterval = mTitleSize / 2;
        mTitlePara = mTitleSize;
        mMarginWidth = dp2px(16);
        mMarginHeight = dp2px(28);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);
        mTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTitlePaint.setColor(mTextColor);
        mTitlePaint.setTextSize(mTitleSize);
        mTitlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        mTipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTipPaint.setColor(Color.parseColor("#999999"));
        mTipPaint.setTextSize(mTipSize);

        // 上次读到的位置
        String recordKey = SpUtils.getChapterKey(mCollBook.getId() + "_" + mUserId);
        // Missing records read as chapter 0, page 0; an index beyond the catalog is reset later by
        // openChapter.
        mCurChapterPos = (int) SpUtils.get(mContext, recordKey, 0);
        mCurPagePos = (int) SpUtils.get(mContext, recordKey + "_page", 0);

        // Hands this loader to the view before any size or catalog arrives.
        mPageView.setPageLoader(this);
    }

    public int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }

    /**
     * If the catalog is already prepared, the listener is told at once, so a listener attached
     * after refreshChapterList still gets onCategoryFinish.
     */
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mPageChangeListener = listener;
        if (isChapterListPrepare && mPageChangeListener != null) {
            mPageChangeListener.onCategoryFinish(mChapterList);
        }
    }

    public void setOnPageShowListener(OnPageShowListener listener) {
        mPageShowListener = listener;
    }

    public CollBookBean getCollBook() {
        return mCollBook;
    }

    public void setCollBook(CollBookBean collBook) {
        mCollBook = collBook;
    }

    public List<TxtChapter> getChapterList() {
        return mChapterList;
    }

    public int getChapterPos() {
        return mCurChapterPos;
    }

    /**
     * 指定从哪一章开始读(从该章第一页)
     */
    public void setmCurChapterPos(int pos) {
        // Does not redraw; the position takes effect at the next openChapter, for instance the one
        // from refreshChapterList.
        mCurChapterPos = pos;
        mCurPagePos = 0;
    }

    public int getPageStatus() {
        return mPageStatus;
    }

    /**
     * PageView 尺寸确定(或改变)后调用
     */
    public void prepareDisplay(int width, int height) {
        // Only stores sizes. Example: 1080x1920 with 48px and 84px margins leaves 984x1752 for
        // text. openChapter must be called afterwards for a chapter that was waiting on the size.
        mDisplayWidth = width;
        mDisplayHeight = height;
        mVisibleWidth = mDisplayWidth - mMarginWidth * 2;
        mVisibleHeight = mDisplayHeight - mMarginHeight * 2;
    }

    /**
     * 目录(CollBookBean.bookChapterList)到位后调用：转换目录并打开当前章
     */
    public void refreshChapterList() {
        // A null catalog leaves isChapterListPrepare false, so openChapter stays idle; an empty
        // but non-null one proceeds and ends in STATUS_CATEGORY_EMPTY.
        if (mCollBook.getBookChapterList() == null) {
            return;
        }
        mChapterList = DataCompute.convertTxtChapter(mCollBook.getBookChapterList());
        isChapterListPrepare = true;
        if (mPageChangeListener != null) {
            mPageChangeListener.onCategoryFinish(mChapterList);
        }
        openChapter();
    }

    /**
     * 打开当前章：内容已取回就排版显示，否则请求内容并显示加载中
     */
    public void openChapter() {
        if (isClose || !isChapterListPrepare) {
            return;
        }
        // Empty catalog: the pages are cleared and the view redrawn so drawPage shows the
        // empty-catalog tip.
        if (mChapterList.isEmpty()) {
            mPageStatus = STATUS_CATEGORY_EMPTY;
            mCurPageList = new ArrayList<>();
            mPageView.invalidate();
            return;
        }
        // A saved position beyond the catalog, for example chapter 50 of a 40-chapter book,
        // restarts from chapter 0, page 0.
        if (mCurChapterPos < 0 || mCurChapterPos >= mChapterList.size()) {
            mCurChapterPos = 0;
            mCurPagePos = 0;
        }
        // 还没有尺寸就没法排版，等 PageView 的尺寸回调后再打开
        if (mVisibleWidth <= 0 || mVisibleHeight <= 0) {
            return;
        }
        TxtChapter chapter = mChapterList.get(mCurChapterPos);
        ChapterInfoBean chapterInfo = getChapterInfo(mCollBook.getId(), chapter.getChapterId());
        if (chapterInfo == null) {
            // Shows the loading tip and requests this chapter and the next one in one batch.
            mPageStatus = STATUS_LOADING;
            mCurPageList = new ArrayList<>();
            mPageView.invalidate();
            requestChapters(mCurChapterPos, mCurChapterPos + 1);
            return;
        }
        mCurPageList = loadPages(chapter, chapterInfo);
        if (mCurPageList.isEmpty()) {
            mPageStatus = STATUS_EMPTY;
        } else {
            mPageStatus = STATUS_FINISH;
        }
        // Set by prev so that stepping back lands on the previous chapter's final page; it is
        // cleared after one use.
        if (toLastPage) {
            mCurPagePos = mCurPageList.size() - 1;
            toLastPage = false;
        }
        // Clamps a restored or carried-over page index; with no pages the first clamp gives -1 and
        // the next one lifts it to 0.
        if (mCurPagePos >= mCurPageList.size()) {
            mCurPagePos = mCurPageList.size() - 1;
        }
        if (mCurPagePos < 0) {
            mCurPagePos = 0;
        }
        if (mPageChangeListener != null) {
            mPageChangeListener.onChapterChange(mCurChapterPos);
            mPageChangeListener.onPageCountChange(mCurPageList.size());
        }
        // 预先取下一章
        requestChapters(mCurChapterPos + 1, mCurChapterPos + 1);
        showCurPage();
    }

    /**
     * 请求 [from, to] 中还没有内容、也没在请求中的章节
     */
    public void requestChapters(int from, int to) {
        // Skips chapters already cached or already requested, so repeated opens do not send
        // duplicate requests. An id stays in mRequesting after its content is saved, which does no
        // harm because the cache is checked first. Indexes past the end of the catalog are
        // ignored.
        List<TxtChapter> chapters = new ArrayList<>();
        for (int i = from; i <= to && i < mChapterList.size(); i++) {
            TxtChapter chapter = mChapterList.get(i);
            if (getChapterInfo(mCollBook.getId(), chapter.getChapterId()) == null
                    && !mRequesting.contains(chapter.getChapterId())) {
                mRequesting.add(chapter.getChapterId());
                chapters.add(chapter);
            }
        }
        if (!chapters.isEmpty() && mPageChangeListener != null) {
            mPageChangeListener.requestChapters(chapters);
        }
    }

    /**
     * 章节内容请求失败
     */
    public void chapterError() {
        // Clearing every pending id lets the retry in next or prev request them again; drawPage
        // shows the retry tip.
        mRequesting.clear();
        mPageStatus = STATUS_ERROR;
        mPageView.invalidate();
    }

    /**
     * 把一章的正文排成页：标题在第一页开头，正文按段落首行缩进，逐行按可用宽度折行，
     * 一页放满可用高度就换下一页。章节够两页时，免广告时段外在中间插一个大图广告页。
     */
    public List<TxtPage> loadPages(TxtChapter chapter, ChapterInfoBean chapterInfo) {
        List<TxtPage> pages = new ArrayList<>();
        // The title from the content reply wins over the catalog title when it is non-empty.
        String title = !TextUtils.isEmpty(chapterInfo.getTitle()) ? chapterInfo.getTitle() : chapter.getTitle();
        List<String> paragraphs = new ArrayList<>();
        String content = chapterInfo.getContent() == null ? "" : chapterInfo.getContent();
        // Blank and whitespace-only lines are dropped, and each remaining paragraph is indented
        // with two full-width spaces.
        for (String para : content.split("\n")) {
            para = para.trim();
            if (!para.isEmpty()) {
                paragraphs.add("\u3000\u3000" + para);
            }
        }
        // No text left after trimming gives an empty list, which openChapter turns into
        // STATUS_EMPTY.
        if (paragraphs.isEmpty()) {
            return pages;
        }
        List<String> lines = new ArrayList<>();
        int titleLines = 0;
        float rHeight = mVisibleHeight;
        boolean showTitle = !TextUtils.isEmpty(title);
        List<String> blocks = new ArrayList<>();
        if (showTitle) {
            blocks.add(title);
        }
        blocks.addAll(paragraphs);
        for (String block : blocks) {
            String rest = block;
            // showTitle is true only while the first block, the title, is being laid out, so the
            // title paint and sizes apply to it alone.
            Paint paint = showTitle ? mTitlePaint : mTextPaint;
            int lineHeight = showTitle ? mTitleSize : mTextSize;
            int interval = showTitle ? mTitleInterval : mTextInterval;
            while (rest.length() > 0) {
                if (rHeight < lineHeight && !lines.isEmpty()) {
                    pages.add(createPage(pages.size(), title, titleLines, lines));
                    lines = new ArrayList<>();
                    // titleLines counts only the title lines on the page being filled, so a title
                    // that spills over starts counting afresh on the next page.
                    titleLines = 0;
                    rHeight = mVisibleHeight;
                }
                int count = breakLine(rest, paint, mVisibleWidth);
                lines.add(rest.substring(0, count));
                rest = rest.substring(count);
                // The gap after each line is charged too, matching how drawPage advances y.
                rHeight -= lineHeight + interval;
                if (showTitle) {
                    titleLines++;
                }
            }
            // After the title block, the extra title gap is charged once and all later blocks use
            // body settings.
            if (showTitle) {
                rHeight -= mTitlePara;
                showTitle = false;
            }
        }
        if (!lines.isEmpty()) {
            pages.add(createPage(pages.size(), title, titleLines, lines));
        }
        // Needs at least two pages, the no-ad window to be over and a big-image view already
        // loaded. The ad page goes in the middle: with 5 pages it is inserted at index 2, giving 6
        // pages, and all positions are renumbered 0 to 5.
        if (pages.size() >= 2 && !DataCompute.isNoAdStatus(mContext) && DataCompute.getBigImgAdView() != null) {
            TxtPage adPage = new TxtPage();
            adPage.setTitle(title);
            adPage.setTitleLines(0);
            adPage.setLines(new ArrayList<String>());
            adPage.setAd(true);
            pages.add(pages.size() / 2, adPage);
            for (int i = 0; i < pages.size(); i++) {
                pages.get(i).setPosition(i);
            }
        }
        return pages;
    }

    public TxtPage createPage(int position, String title, int titleLines, List<String> lines) {
        TxtPage page = new TxtPage();
        page.setPosition(position);
        page.setTitle(title);
        page.setTitleLines(titleLines);
        page.setLines(lines);
        return page;
    }

    /**
     * 从 text 开头起能放进 maxWidth 的字符数(至少 1)
     */
    public int breakLine(String text, Paint paint, float maxWidth) {
        // Measures one character at a time until the next one would overflow. Example: with a
        // 984px maxWidth and 54px characters, 18 fit, since a 19th would reach 1026px.
        float width = 0;
        int i = 0;
        while (i < text.length()) {
            float charWidth = paint.measureText(text, i, i + 1);
            if (width + charWidth > maxWidth) {
                break;
            }
            width += charWidth;
            i++;
        }
        // At least one character is returned, so a single character wider than the line still
        // moves loadPages forward instead of looping forever.
        return Math.max(i, 1);
    }

    /**
     * 去掉当前章里的广告页(看完激励视频免广告后)
     */
    public void removeAdPages() {
        if (mCurPageList.isEmpty()) {
            return;
        }
        // Remembers the page on screen so the reader stays on it after renumbering.
        TxtPage curPage = mCurPagePos < mCurPageList.size() ? mCurPageList.get(mCurPagePos) : null;
        List<TxtPage> pages = new ArrayList<>();
        for (TxtPage page : mCurPageList) {
            if (!page.isAd()) {
                page.setPosition(pages.size());
                pages.add(page);
            } else if (page == curPage) {
                // 正停在广告页上：改停在它后面那一页
                curPage = null;
            }
        }
        // If the reader was on the ad page, its old index now points at the page that followed the
        // ad. Example: on the ad in pages 0,1,[ad 2],3,4, index 2 now holds the old page 3.
        // Otherwise the remembered page's new index is used, and an empty result is lifted to 0.
        int newPos = curPage != null ? pages.indexOf(curPage) : Math.min(mCurPagePos, pages.size() - 1);
        mCurPageList = pages;
        mCurPagePos = Math.max(newPos, 0);
        if (mPageChangeListener != null) {
            mPageChangeListener.onPageCountChange(mCurPageList.size());
        }
        showCurPage();
    }

    /**
     * 下一页；本章最后一页时进入下一章
     *
     * @return 是否翻动了
     */
    public boolean next() {
        if (isClose) {
            return false;
        }
        // The checks run in this order: a failed chapter is retried, a finished chapter moves
        // within itself, a loading chapter blocks, and any other state (last page, empty content)
        // moves to the next chapter if there is one.
        if (mPageStatus == STATUS_ERROR) {
            // 点一下重新加载
            openChapter();
            return false;
        }
        if (mPageStatus == STATUS_FINISH && mCurPagePos < mCurPageList.size() - 1) {
            mCurPagePos++;
            showCurPage();
            return true;
        }
        if (mPageStatus == STATUS_LOADING) {
            return false;
        }
        if (mCurChapterPos < mChapterList.size() - 1) {
            mCurChapterPos++;
            mCurPagePos = 0;
            // Clears a stale prefetch entry for the new chapter so openChapter can request it
            // again.
            forgetRequest(mCurChapterPos);
            openChapter();
            return true;
        }
        return false;
    }

    /**
     * 上一页；本章第一页时进入上一章的最后一页
     */
    public boolean prev() {
        if (isClose) {
            return false;
        }
        if (mPageStatus == STATUS_ERROR) {
            openChapter();
            return false;
        }
        if (mPageStatus == STATUS_FINISH && mCurPagePos > 0) {
            mCurPagePos--;
            showCurPage();
            return true;
        }
        if (mPageStatus == STATUS_LOADING) {
            return false;
        }
        if (mCurChapterPos > 0) {
            mCurChapterPos--;
            // openChapter reads this flag and lands on the previous chapter's last page once its
            // pages are built, even if the chapter must load first.
            toLastPage = true;
            forgetRequest(mCurChapterPos);
            openChapter();
            return true;
        }
        return false;
    }

    /**
     * 跳到某一章的第一页
     */
    public void skipToChapter(int pos) {
        // Out-of-range positions are ignored, which also keeps forgetRequest from indexing outside
        // the catalog.
        if (pos < 0 || pos >= mChapterList.size()) {
            return;
        }
        mCurChapterPos = pos;
        mCurPagePos = 0;
        toLastPage = false;
        forgetRequest(mCurChapterPos);
        openChapter();
    }

    /**
     * 换到一章时，它之前的预取请求若失败了不会有回调(页面只在加载中时处理失败)，
     * 所以忘掉它，让 openChapter 重新请求
     */
    public void forgetRequest(int chapterPos) {
        // chapterPos must be a valid index; every caller here either checks the bounds or moves
        // one step inside them.
        mRequesting.remove(mChapterList.get(chapterPos).getChapterId());
    }

    /**
     * Returns false at the first chapter instead of moving; skipNextChapter does the same at the
     * last one.
     */
    public boolean skipPreChapter() {
        if (mCurChapterPos <= 0) {
            return false;
        }
        skipToChapter(mCurChapterPos - 1);
        return true;
    }

    public boolean skipNextChapter() {
        if (mCurChapterPos >= mChapterList.size() - 1) {
            return false;
        }
        skipToChapter(mCurChapterPos + 1);
        return true;
    }

    public TxtPage getCurPage() {
        // Null unless the chapter has finished layout, so the loading, error and empty states fall
        // through to drawPage's tips.
        if (mPageStatus != STATUS_FINISH || mCurPagePos >= mCurPageList.size()) {
            return null;
        }
        return mCurPageList.get(mCurPagePos);
    }

    public void showCurPage() {
        // Redraws even without a page so the status tips appear; listeners hear only about real
        // pages.
        mPageView.invalidate();
        TxtPage page = getCurPage();
        if (page == null) {
            return;
        }
        if (mPageChangeListener != null) {
            mPageChangeListener.onPageChange(mCurPagePos);
        }
        if (mPageShowListener != null) {
            TxtChapter chapter = mChapterList.get(mCurChapterPos);
            // The open time, as a string, marks this reading session and is the same for every
            // page shown by this loader.
            mPageShowListener.onPageShow(String.valueOf(mOpenTime), mCurChapterPos, chapter.getChapterId(), page,
                    mCurPagePos, mCurPageList.size());
        }
    }

    /**
     * 画当前页(由 PageView.onDraw 调用)
     */
    public void drawPage(Canvas canvas) {
        canvas.drawColor(mBgColor);
        if (mDisplayWidth <= 0) {
            return;
        }
        // Baseline centred in the top margin: with an 84px margin and 36px tip text, y is 42 + 18
        // = 60.
        float tipY = mMarginHeight / 2f + mTipSize / 2f;
        if (isChapterListPrepare && !mChapterList.isEmpty() && mCurChapterPos < mChapterList.size()) {
            String chapterTitle = mChapterList.get(mCurChapterPos).getTitle();
            if (chapterTitle != null) {
                canvas.drawText(chapterTitle, mMarginWidth, tipY, mTipPaint);
            }
        }
        TxtPage page = getCurPage();
        if (page == null) {
            String tip;
            switch (mPageStatus) {
                case STATUS_ERROR:
                    tip = "加载失败(点击重试)";
                    break;
                case STATUS_EMPTY:
                    tip = "文章内容为空";
                    break;
                case STATUS_CATEGORY_EMPTY:
                    tip = "目录列表为空";
                    break;
                default:
                    tip = "正在拼命加载中...";
                    break;
            }
            float tipWidth = mTextPaint.measureText(tip);
            // Status tips are centred horizontally and drawn on the screen's vertical midline.
            canvas.drawText(tip, (mDisplayWidth - tipWidth) / 2, mDisplayHeight / 2f, mTextPaint);
            return;
        }
        // The page counter is drawn right-aligned in the bottom margin and counts ad pages, for
        // example 3/12 on the third of twelve pages.
        String pageTip = (mCurPagePos + 1) + "/" + mCurPageList.size();
        canvas.drawText(pageTip, mDisplayWidth - mMarginWidth - mTipPaint.measureText(pageTip),
                mDisplayHeight - mMarginHeight / 2f + mTipSize / 2f, mTipPaint);
        if (page.isAd()) {
            // 广告页的内容由 ReadBookView 叠在上面的广告 View 显示
            return;
        }
        // y is advanced by the text size before each draw because drawText places text on its
        // baseline. The same size-plus-gap steps and the extra title gap match what loadPages
        // charged, so the lines stay within the visible height.
        float y = mMarginHeight;
        for (int i = 0; i < page.getLines().size(); i++) {
            String line = page.getLines().get(i);
            if (i < page.getTitleLines()) {
                y += mTitleSize;
                float x = (mDisplayWidth - mTitlePaint.measureText(line)) / 2;
                canvas.drawText(line, x, y, mTitlePaint);
                y += mTitleInterval;
                // The extra title gap goes after the last title line on this page only.
                if (i == page.getTitleLines() - 1) {
                    y += mTitlePara;
                }
            } else {
                y += mTextSize;
                canvas.drawText(line, mMarginWidth, y, mTextPaint);
                y += mTextInterval;
            }
        }
    }

    /**
     * 保存阅读进度：章节位置存在 getChapterKey(书籍id_用户id)，页位置在其后加 "_page"
     */
    public void saveRecord(String userId) {
        // Uses the userId passed in rather than mUserId, with the same key scheme the constructor
        // reads back.
        String recordKey = SpUtils.getChapterKey(mCollBook.getId() + "_" + userId);
        SpUtils.put(mContext, recordKey, mCurChapterPos);
        SpUtils.put(mContext, recordKey + "_page", mCurPagePos);
    }

    public void closeBook() {
        // Makes later openChapter, next and prev calls no-ops and drops the listeners so late
        // callbacks reach nobody; the static chapter cache is kept.
        isClose = true;
        mPageChangeListener = null;
        mPageShowListener = null;
        mRequesting.clear();
        mCurPageList = new ArrayList<>();
    }

    /**
     * 页面/章节变化
     */
    public interface OnPageChangeListener {
        /**
         * 需要请求这些章节的内容
         */
        void requestChapters(List<TxtChapter> requestChapters);

        void onChapterChange(int pos);

        /**
         * 目录已就绪
         */
        void onCategoryFinish(List<TxtChapter> chapters);

        void onPageCountChange(int count);

        void onPageChange(int pos);
    }

    /**
     * 一页显示出来(ReadBookView 用来通知页面)
     */
    public interface OnPageShowListener {
        void onPageShow(String openTime, int chapterPos, String chapterId, TxtPage page, int pagePos, int pageCount);
    }
}
