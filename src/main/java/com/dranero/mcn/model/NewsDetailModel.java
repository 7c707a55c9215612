/*
 * Fetches one news article's detail by id and platform and publishes it through a LiveData. The
 * field is created lazily, a request is started on every call, and the same LiveData is returned
 * immediately, before the result arrives.
 */
package com.dranero.mcn.model;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.dranero.mcn.Vo.NewsDetailVo;
import com.dranero.mcn.network.ApiParamProvider;
import com.dranero.mcn.network.HttpDataLoad;

import observer.ResultObserver;

public class NewsDetailModel extends ViewModel {
    public MutableLiveData<NewsDetailVo> newsDetailVoLiveData;

    public LiveData<NewsDetailVo> getNewsDetailVoLiveData(String newsId, String platform) {
        if (newsDetailVoLiveData == null){
            newsDetailVoLiveData = new MutableLiveData<>();
        }
        HttpDataLoad.loadApiData(new ResultObserver<NewsDetailVo>(){

            @Override
            public void onCompleted() {

            }

            // Failures are ignored, so observers simply receive no new value.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(NewsDetailVo newsDetailVo) {
                // Overwrites any detail from an earlier call, so the latest arriving response
                // wins.
                newsDetailVoLiveData.setValue(newsDetailVo);
            }
        },ApiParamProvider.getNewsDetail(newsId,platform));
        return newsDetailVoLiveData;
    }
}
