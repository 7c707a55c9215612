/*
 * newsReadCount and newsShareCount both go through postNewsCount, which sends the count request
 * with a subscriber that ignores success and only logs failures.
 */
package com.dranero.mcn.service;

import com.dranero.mcn.enums.NewsCountType;
import com.dranero.mcn.network.ApiParamProvider;
import com.dranero.mcn.network.HttpDataLoad;
import com.dranero.mcn.util.LogUtils;

import rx.Subscriber;

/**
 * 新闻计数上报（阅读数、分享数），结果不需要
 */
public class NewsOptionService {
    public static final String TAG = "NewsOptionService";

    public static void newsReadCount(String newsId) {
        postNewsCount(newsId, NewsCountType.NEWS_READ_COUNT);
    }

    public static void newsShareCount(String newsId) {
        postNewsCount(newsId, NewsCountType.NEWS_SHARE_COUNT);
    }

    /**
     * The type chooses which counter the request updates through
     * ApiParamProvider.getPostNewsCount.
     */
    private static void postNewsCount(String newsId, NewsCountType type) {
        HttpDataLoad.loadApiData(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // The log line includes the count type, so read and share failures can be told
                // apart.
                LogUtils.e(TAG, "postNewsCount " + type + " error " + e.toString());
            }

            @Override
            public void onNext(Object o) {
            }
        }, ApiParamProvider.getPostNewsCount(newsId, type));
    }
}
