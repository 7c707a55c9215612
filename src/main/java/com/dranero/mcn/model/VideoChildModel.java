/*
 * Fetches one page of child news items for a video, identified by newsId, type and page, via
 * ApiParamProvider.getVideoChildNews and HttpDataLoad. Both loadData overloads wrap the caller's
 * observer, log errors, and forward onNext and onError; onCompleted is not forwarded. The second
 * overload also passes a CacheCallback to HttpDataLoad. subscriber must be non-null, because both
 * forwarding calls use it without a check.
 */
package com.dranero.mcn.model;

import android.arch.lifecycle.ViewModel;

import com.dranero.mcn.Vo.VideoChildNewsVo;
import com.dranero.mcn.cache.CacheCallback;
import com.dranero.mcn.network.ApiParamProvider;
import com.dranero.mcn.network.HttpDataLoad;
import com.dranero.mcn.util.LogUtils;

import java.util.List;

import observer.ResultObserver;

public class VideoChildModel extends ViewModel {
    public final String TAG = "VideoChildModel";

    public void loadData(String newsId, String type, int page, final ResultObserver<List<VideoChildNewsVo>> subscriber) {
        HttpDataLoad.loadApiData(new ResultObserver<List<VideoChildNewsVo>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.d(TAG, "onError" + e.toString());
                subscriber.onError(e);
            }

            // Calls only ResultObserver's own onStart; the caller's onStart is never invoked.
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onNext(List<VideoChildNewsVo> vo) {
                subscriber.onNext(vo);
            }
        }, ApiParamProvider.getVideoChildNews(newsId, type, page));
    }

    /**
     * Sends the same request and forwards results the same way as the overload above. The only
     * difference is the cacheCallback argument handed to HttpDataLoad.
     */
    public void loadData(String newsId, String type, int page, final ResultObserver<List<VideoChildNewsVo>> subscriber, CacheCallback cacheCallback) {
        HttpDataLoad.loadApiData(new ResultObserver<List<VideoChildNewsVo>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.d(TAG, "onError" +e.toString());
                subscriber.onError(e);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onNext(List<VideoChildNewsVo> vo) {
                subscriber.onNext(vo);
            }
        },ApiParamProvider.getVideoChildNews(newsId,type,page),cacheCallback);
    }
}
