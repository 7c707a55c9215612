/*
 * Two static request helpers built on HttpDataLoad.loadApiData. One passes the guide configuration
 * to the caller's subscriber. The other sends a give-up request for a task through an internal
 * subscriber that ignores the result.
 */
package com.dranero.mcn.model;

import com.dranero.mcn.Vo.MainGuideTaskVo;
import com.dranero.mcn.network.ApiParamProvider;
import com.dranero.mcn.network.HttpDataLoad;
import com.dranero.mcn.util.LogUtils;

import rx.Subscriber;

/**
 * 新手任务引导
 */
public class TaskGuideStaticModel {
    public static final String TAG = "TaskGuideStaticModel";

    /**
     * 获取新手任务引导配置
     */
    public static void loadTaskGuideData(Subscriber<MainGuideTaskVo> subscriber) {
        HttpDataLoad.loadApiData(subscriber, ApiParamProvider.guidePageConfigParam());
    }

    /**
     * 放弃该新手任务，结果不需要
     */
    public static void loadGiveUpGuideTaskApiData(String taskId) {
        HttpDataLoad.loadApiData(new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Failures are only logged under TAG; the caller is never told.
                LogUtils.e(TAG, "giveUpGuideTask error " + e.toString());
            }

            @Override
            public void onNext(String s) {
            }
        }, ApiParamProvider.getGiveUpGuideTaskApiParam(taskId));
    }
}
