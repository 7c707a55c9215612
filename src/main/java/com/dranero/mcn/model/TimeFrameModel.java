/*
 * Requests time-frame reward data for a type via ApiParamProvider.timeFrame and delivers it along
 * one of two independent paths. The public loadData pushes the result to a LoadDataCallBack and
 * tags errors with the action value set at construction. getTimeFrameReward goes through the
 * private overload, which publishes into a lazily created LiveData. Only the LiveData path touches
 * timeFrameVoMutableLiveData.
 */
package com.dranero.mcn.model;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.dranero.mcn.Vo.TimeFrameVo;
import com.dranero.mcn.network.ApiParamProvider;
import com.dranero.mcn.network.HttpDataLoad;

import observer.ResultObserver;

public class TimeFrameModel extends ViewModel {

    public MutableLiveData<TimeFrameVo> timeFrameVoMutableLiveData;

    /**
     * Set by the one-argument constructor and passed back in LoadDataCallBack.onError, which lets
     * one callback tell requests apart. It stays 0 when the no-argument constructor is used.
     */
    public int action;

    /**
     * callBack may be null; results and errors are then dropped. onNext is forwarded without the
     * action value.
     */
    public void loadData(int type, final LoadDataCallBack callBack) {


        HttpDataLoad.loadApiData(new ResultObserver<TimeFrameVo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (callBack != null) {
                    callBack.onError(action, e);
                }
            }

            @Override
            public void onNext(TimeFrameVo timeFrameVo) {
                if (callBack != null) {
                    callBack.onNext(timeFrameVo);
                }
            }
        }, ApiParamProvider.timeFrame(type));


    }

    /**
     * The request is sent on every call, while the LiveData is created only on the first.
     */
    public MutableLiveData<TimeFrameVo> getTimeFrameReward(int type) {

        if (null == timeFrameVoMutableLiveData) {
            timeFrameVoMutableLiveData = new MutableLiveData<TimeFrameVo>();
        }
        loadData(type);
        return timeFrameVoMutableLiveData;
    }

    /**
     * Errors are ignored, so after a failed request the LiveData keeps its previous value, or
     * stays empty. onNext uses setValue, which requires the main thread.
     */
    private void loadData(int type) {


        HttpDataLoad.loadApiData(new ResultObserver<TimeFrameVo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(TimeFrameVo timeFrameVo) {
                timeFrameVoMutableLiveData.setValue(timeFrameVo);
            }
        }, ApiParamProvider.timeFrame(type));


    }

    public interface LoadDataCallBack {
        void onNext(TimeFrameVo timeFrameVo);

        void onError(int action, Throwable e);
    }


    /**
     * The default ViewModelProvider factory uses only the no-argument constructor, so this one
     * needs a custom factory or direct construction.
     */
    public TimeFrameModel(int action) {
        this.action = action;
    }

    public TimeFrameModel() {
    }
}
