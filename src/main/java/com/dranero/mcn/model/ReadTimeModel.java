/*
 * Submits collected reading information, built by ApiParamProvider.submitReadInfo, through
 * HttpDataLoad. The resulting ReadTimerVo, or the error, is relayed to the caller's
 * ResultObserver.
 */
package com.dranero.mcn.model;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.dranero.mcn.Vo.ReadTimerVo;
import com.dranero.mcn.network.ApiParamProvider;
import com.dranero.mcn.network.HttpDataLoad;
import com.dranero.mcn.util.LogUtils;

import java.util.Map;

import observer.ResultObserver;

public class ReadTimeModel extends ViewModel {

    public static final String TAG = "ReadTimeModel";
    public MutableLiveData<String> resultData;

    /**
     * Only onNext and onError are forwarded, and errors are logged first; the caller's onStart and
     * onCompleted are never called from here. subscriber must be non-null, because both forwarding
     * calls use it without a check.
     */
    public void submitReadData(Map<String, Object> map, final ResultObserver subscriber) {
        HttpDataLoad.loadApiData(new ResultObserver<ReadTimerVo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e(TAG, "error" + e.toString());
                subscriber.onError(e);

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onNext(ReadTimerVo readTimerVo) {
                subscriber.onNext(readTimerVo);
            }
        }, ApiParamProvider.submitReadInfo(map));
    }
}
