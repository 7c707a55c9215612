/*
 * One counter, maxPage, picks the page for each request; the caller advances it only after a
 * request succeeds. Example: a default load asks for page 1 and resetPageNum sets 1; a refresh
 * then asks for 2 and prePage makes it 2; a load-more asks for 3.
 */
package com.dranero.mcn.util;

/**
 * 信息流分页：默认加载取第1页；下拉刷新和上拉加载都取下一张没拿过的页，
 * 刷新得到的内容插在顶部(prePage)，加载更多的内容接在底部(nextPage)，两者共用同一个已取页数。
 * 请求成功后由调用方调用 prePage / nextPage / resetPageNum 记账。
 */
public class PageUtilsOverride {

    public static final int LOAD_DEFAULT = 0;
    public static final int LOAD_MORE = 1;
    public static final int LOAD_REFRESH = 2;

    public static final int PAGE_SIZE = 10;

    /**
     * 区分不同列表，打日志用
     */
    private final String tag;
    /**
     * 已取到的最大页号，0 表示还没取过（列表为空时的第一次刷新取第1页）
     */
    private int maxPage = 0;

    public PageUtilsOverride(String tag) {
        this.tag = tag;
    }

    /**
     * 本次请求的页号
     *
     * @param loadType 0 默认加载，1 加载更多，2 刷新
     */
    public int getCurrentPage(int loadType) {
        if (loadType == LOAD_DEFAULT) {
            return 1;
        }
        // Refresh and load-more both ask for maxPage + 1, so neither fetches a page twice. A
        // failed request leaves maxPage unchanged, so the same page is asked for again.
        return maxPage + 1;
    }

    public int getPageSize() {
        return PAGE_SIZE;
    }

    /**
     * 刷新成功，新的一页放在顶部
     */
    public void prePage() {
        maxPage++;
        LogUtils.d(tag, "prePage maxPage=" + maxPage);
    }

    /**
     * 加载更多成功，新的一页接在底部
     */
    public void nextPage() {
        maxPage++;
        LogUtils.d(tag, "nextPage maxPage=" + maxPage);
    }

    /**
     * 默认加载成功，回到第1页
     */
    public void resetPageNum() {
        // This sets the counter instead of incrementing it, so repeating a default load starts
        // counting again from 1.
        maxPage = 1;
    }
}
