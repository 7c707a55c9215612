/*
 * Asks the server whether an app update is available and passes the UpdateVo result to the
 * caller's observer.
 */
package com.dranero.mcn.model;

import android.arch.lifecycle.ViewModel;

import com.dranero.mcn.Vo.UpdateVo;
import com.dranero.mcn.network.ApiParamProvider;
import com.dranero.mcn.network.HttpDataLoad;

import java.util.Map;

import observer.ResultObserver;

/**
 * 版本检查
 */
public class CheckUpdateModel extends ViewModel {

    public CheckUpdateModel() {
    }

    public void checkUpdate(ResultObserver subscriber, Map<String, Object> params) {
        final ResultObserver innerSubscriber = subscriber;
        // Only onError and onNext are forwarded. The wrapper never calls the caller's onStart or
        // onCompleted, and its own onStart also skips the parent's onStart.
        HttpDataLoad.loadApiData(new ResultObserver<UpdateVo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                innerSubscriber.onError(e);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onNext(UpdateVo bean) {
                innerSubscriber.onNext(bean);

            }
        }, ApiParamProvider.checkUpdate(params));
    }
}
