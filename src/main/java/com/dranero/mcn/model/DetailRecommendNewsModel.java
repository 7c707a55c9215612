/*
 * ViewModel that loads recommended items for a detail page into one shared LiveData. The general
 * getter requests type "1" and the video getter requests type "2".
 */
package com.dranero.mcn.model;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.dranero.mcn.Vo.RecommendNewsVo;
import com.dranero.mcn.network.ApiParamProvider;
import com.dranero.mcn.network.HttpDataLoad;
import com.dranero.mcn.util.LogUtils;

import java.util.List;

import observer.ResultObserver;

/**
 * 详情页推荐model
 */
public class DetailRecommendNewsModel extends ViewModel {
    public static final String TAG = "DetailRecommendNewsModel";
    public MutableLiveData<List<RecommendNewsVo>> newsListLiveData;

    public DetailRecommendNewsModel() {
    }

    public LiveData<List<RecommendNewsVo>> getDetailRecommendNewsListData() {
        LogUtils.d(TAG,"*******************");
        if (newsListLiveData == null) {
            newsListLiveData = new MutableLiveData<>();
            // Both getters share newsListLiveData and load only when it is null. Whichever is
            // called first fixes the type for this ViewModel, and a later call to the other getter
            // returns the same data without a new request.
            loadData("1");
        }
        return newsListLiveData;
    }

    public LiveData<List<RecommendNewsVo>>  getVideoDetailRecommendNewsListData() {
        if (newsListLiveData == null) {
            newsListLiveData = new MutableLiveData<>();
            loadData("2");
        }
        return newsListLiveData;
    }

    private void loadData(String type){
        HttpDataLoad.loadApiData(new ResultObserver<List<RecommendNewsVo>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failed request sets the value to null, so observers must treat null as a
                // failed load.
                newsListLiveData.setValue(null);

            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onNext(List<RecommendNewsVo> detailRecommendNewsVos) {
                LogUtils.d(TAG,"onNext加载数据成功");
                // A successful result is set as received, even if it is null or empty.
                if (newsListLiveData!=null)
                    newsListLiveData.setValue(detailRecommendNewsVos);
            }
        },ApiParamProvider.getRecommendNews(type));
    }
}
