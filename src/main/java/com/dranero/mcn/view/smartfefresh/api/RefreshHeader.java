package com.dranero.mcn.view.smartfefresh.api;

/**
 * 刷新头部：放在 SmartRefreshLayout 内的、实现本接口的 View 即为头部
 */
public interface RefreshHeader {

    /**
     * 下拉中
     *
     * @param overTrigger 是否已越过触发距离（松手即刷新）
     */
    void onPulling(boolean overTrigger);

    /**
     * 开始刷新
     */
    void onRefreshStart();

    /**
     * 刷新结束（头部收起前）
     */
    void onRefreshFinish();
}
