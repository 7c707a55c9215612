/*
 * Refresh callback; the handler ends refreshing through the passed layout's finishRefresh.
 */
package com.dranero.mcn.view.smartfefresh.listener;

import android.support.annotation.NonNull;

import com.dranero.mcn.view.smartfefresh.api.RefreshLayout;

/**
 * 刷新监听
 */
public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
