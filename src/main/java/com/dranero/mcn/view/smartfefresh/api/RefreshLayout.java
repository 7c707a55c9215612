package com.dranero.mcn.view.smartfefresh.api;

import android.view.ViewGroup;

/**
 * 刷新布局对外接口，监听回调中传入
 */
public interface RefreshLayout {

    /**
     * 结束刷新
     */
    void finishRefresh();

    /**
     * 结束加载更多
     */
    void finishLoadMore();

    /**
     * 结束加载更多并标记没有更多数据，之后不再触发加载更多
     */
    void finishLoadMoreWithNoMoreData();

    /**
     * 清除没有更多数据的标记
     */
    void resetNoMoreData();

    /**
     * 布局本身
     */
    ViewGroup getLayout();
}
