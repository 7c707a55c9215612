/*
 * Reports whether data was served from a cached string or the network.
 */
package com.dranero.mcn.cache;

/**
 * 接口数据来源的回调：来自缓存时 onGetCache，来自网络时 onNetwork
 */
public interface CacheCallback {
    void onGetCache(String cache);

    void onNetwork();
}
