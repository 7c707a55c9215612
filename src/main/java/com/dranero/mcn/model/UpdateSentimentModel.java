/*
 * Sends an update-sentiment request for a URL through HttpDataLoad, using parameters from
 * ApiParamProvider.updateSentiment. The response and any error are ignored, so each call is
 * fire-and-forget. updateSentimentModel creates the LiveData on first use and returns it, but the
 * request never sets its value.
 */
package com.dranero.mcn.model;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.dranero.mcn.network.ApiParamProvider;
import com.dranero.mcn.network.HttpDataLoad;

import observer.ResultObserver;

public class UpdateSentimentModel extends ViewModel {

    public static final String TAG = "UpdateSentimentModel";

    public MutableLiveData<Object> updateSentimentModel;

    public void loadData(String url) {
        HttpDataLoad.loadApiData(new ResultObserver<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object object) {
            }
        }, ApiParamProvider.updateSentiment(url));
    }


    /**
     * A new request is sent on every call, whether or not the LiveData already existed.
     */
    public MutableLiveData<Object> updateSentimentModel(String url) {
        if (null == updateSentimentModel) {
            updateSentimentModel = new MutableLiveData<Object>();
        }

        loadData(url);

        return updateSentimentModel;
    }
}
