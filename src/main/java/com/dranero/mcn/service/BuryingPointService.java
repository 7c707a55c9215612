/*
 * Sends one analytics event: ApiParamProvider turns the query and point type into request
 * parameters, and the caller's subscriber receives the result.
 */
package com.dranero.mcn.service;

import com.dranero.mcn.network.ApiParamProvider;
import com.dranero.mcn.network.HttpDataLoad;

import rx.Subscriber;

/**
 * 埋点上报
 */
public class BuryingPointService {

    /**
     * @param query     埋点内容（JSON 字符串）
     * @param pointType 埋点类型
     */
    public static void buryingPoint(String query, String pointType, Subscriber<Object> subscriber) {
        HttpDataLoad.loadApiData(subscriber, ApiParamProvider.getBuryingPoint(query, pointType));
    }
}
