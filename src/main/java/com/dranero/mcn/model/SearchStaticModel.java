/*
 * Static entry points for the hot-search-word feature, with no state kept here. Each method builds
 * one request with ApiParamProvider and passes it, together with the caller's ResultObserver, to
 * HttpDataLoad, so results and errors reach the caller directly. The requests cover fetching hot
 * words, claiming a reward, reading the user's task progress, submitting a task and checking
 * whether the feature is enabled.
 */
package com.dranero.mcn.model;

import com.dranero.mcn.Vo.ReadTimerVo;
import com.dranero.mcn.Vo.SearchHotWordInfoVo;
import com.dranero.mcn.Vo.SearchUserTaskInfoVo;
import com.dranero.mcn.network.ApiParamProvider;
import com.dranero.mcn.network.HttpDataLoad;

import observer.ResultObserver;

public class SearchStaticModel {


    /**
     * 获取热搜词汇
     */
    public static void loadHotWord(ResultObserver<SearchHotWordInfoVo> subscriber) {
        HttpDataLoad.loadApiData(subscriber, ApiParamProvider.getHotWordApiParam());
    }

    /**
     * 热搜词获得奖励
     */
    public static void loadGetHotWordReward(String hotWord,int type,ResultObserver<ReadTimerVo> subscriber) {
        // hotWord and type go into the reward request unchanged. The response is parsed as
        // ReadTimerVo, the same type returned by the read-time submission.
        HttpDataLoad.loadApiData(subscriber, ApiParamProvider.getSubmitRewardGoldApiParam(hotWord,type));
    }

    /**
     * 热搜词任务执行情况
     */
    public static void loadUserHotWordTaskInfo(ResultObserver<SearchUserTaskInfoVo> subscriber) {
        HttpDataLoad.loadApiData(subscriber, ApiParamProvider.getHotWordUserDrawApiParam());
    }

    /**
     * 提交执行任务
     */
    public static void submitHotWordTask(String id,String hotWord, ResultObserver<String> subscriber) {
        // The task id and the hot word are sent together in one request, and the reply is
        // delivered as a raw String.
        HttpDataLoad.loadApiData(subscriber, ApiParamProvider.getSubmitHotWordTaskApiParam(id,hotWord));
    }

    /**
     * 获得热搜词功能是否可用
     */
    public static void getHotWordEnable(ResultObserver<String> subscriber) {
        HttpDataLoad.loadApiData(subscriber, ApiParamProvider.getHotWordEnableApiParam());
    }
}
