/*
 * Load-more callback; the handler ends loading through the passed layout, e.g. finishLoadMore.
 */
package com.dranero.mcn.view.smartfefresh.listener;

import android.support.annotation.NonNull;

import com.dranero.mcn.view.smartfefresh.api.RefreshLayout;

/**
 * 加载更多监听
 */
public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
