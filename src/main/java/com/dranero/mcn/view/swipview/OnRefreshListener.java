/*
 * Called once refreshing starts; SwipeToLoadLayout.setRefreshing(false) ends it.
 */
package com.dranero.mcn.view.swipview;

/**
 * 下拉刷新监听
 */
public interface OnRefreshListener {
    void onRefresh();
}
