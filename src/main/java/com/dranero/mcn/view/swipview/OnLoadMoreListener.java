/*
 * Called once loading starts; SwipeToLoadLayout.setLoadingMore(false) ends it.
 */
package com.dranero.mcn.view.swipview;

/**
 * 上拉加载更多监听
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
