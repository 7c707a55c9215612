/*
 * Loads advertising data for a screen. Each method wraps the caller's ResultObserver in an inner
 * observer and passes it to HttpDataLoad.loadApiData along with a request that ApiParamProvider
 * builds from the given params. The inner observer relays start, next, error and completion
 * unchanged, so the caller gets the same events the inner observer receives. Nothing is kept in
 * the ViewModel between calls.
 */
package com.dranero.mcn.model;

import android.arch.lifecycle.ViewModel;

import com.dranero.mcn.Vo.AdBean;
import com.dranero.mcn.Vo.AdConfigBean;
import com.dranero.mcn.network.ApiParamProvider;
import com.dranero.mcn.network.HttpDataLoad;

import java.util.List;
import java.util.Map;

import observer.ResultObserver;

public class AdModel extends ViewModel {
    public static final String TAG = "AdModel";

    public AdModel() {
    }

    public void loadAdConfig(Map<String, Object> params, ResultObserver subscriber){
        final ResultObserver innerSubscriber = subscriber;
        // The wrapper is typed to AdConfigBean but the caller's observer is raw, so onNext hands
        // the bean over through an unchecked call and the caller must expect an AdConfigBean.
        HttpDataLoad.loadApiData(new ResultObserver<AdConfigBean>() {
            @Override
            public void onCompleted() {
                innerSubscriber.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                innerSubscriber.onError(e);
            }

            @Override
            public void onStart() {
                super.onStart();
                innerSubscriber.onStart();
            }

            @Override
            public void onNext(AdConfigBean bean) {
                innerSubscriber.onNext(bean);
            }
        }, ApiParamProvider.getAdConfig(params));
    }
    public void loadNetData(Map<String, Object> params, ResultObserver subscriber){
        final ResultObserver innerSubscriber = subscriber;
        // The relay is the same as in loadAdConfig, but the payload is a List<AdBean> and the
        // request comes from getAdList.
        HttpDataLoad.loadApiData(new ResultObserver<List<AdBean>>() {
            @Override
            public void onCompleted() {
                innerSubscriber.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                innerSubscriber.onError(e);
            }

            @Override
            public void onStart() {
                super.onStart();
                innerSubscriber.onStart();
            }

            @Override
            public void onNext(List<AdBean> bean) {
                innerSubscriber.onNext(bean);
            }
        }, ApiParamProvider.getAdList(params));
    }
}
