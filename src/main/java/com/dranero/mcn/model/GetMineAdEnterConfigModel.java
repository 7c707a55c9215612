/*
 * Fetches the list of ad-entry configurations for the "mine" screen and reports it to a
 * caller-supplied CallBack. getMineAdEnterConfig lazily creates the LiveData field, starts the
 * request through loadNetData and returns the field. The map is passed as-is to
 * ApiParamProvider.getMineAdEnterConfig and run by HttpDataLoad. The observer forwards data and
 * errors to the CallBack and ignores completion.
 */
package com.dranero.mcn.model;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.dranero.mcn.Vo.MineAdConfigVo;
import com.dranero.mcn.network.ApiParamProvider;
import com.dranero.mcn.network.HttpDataLoad;

import java.util.List;
import java.util.Map;

import observer.ResultObserver;

public class GetMineAdEnterConfigModel extends ViewModel {
    /**
     * Lazily created on first use and then shared by later calls.
     */
    public MutableLiveData<List<MineAdConfigVo>> getConfigMutableLiveData;

    /**
     * The returned LiveData does not wait for the request; the data itself arrives later through
     * callBack.
     */
    public LiveData<List<MineAdConfigVo>> getMineAdEnterConfig(Map<String, Object> map, CallBack callBack) {
        if (getConfigMutableLiveData == null) {
            getConfigMutableLiveData = new MutableLiveData<>();
        }
        loadNetData(map, callBack);
        return getConfigMutableLiveData;
    }


    public void loadNetData(Map<String, Object> params, CallBack callBack) {
        HttpDataLoad.loadApiData(new ResultObserver<List<MineAdConfigVo>>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A null callBack is tolerated, and the error is then lost.
                if (callBack != null) {
                    callBack.onError(e);
                }
            }

            @Override
            public void onNext(List<MineAdConfigVo> list) {
                if (callBack != null) {
                    callBack.onNext(list);
                }
            }
        }, ApiParamProvider.getMineAdEnterConfig(params));
    }


    /**
     * Has one method for the loaded list and one for the failure.
     */
    public interface CallBack {

        void onNext(List<MineAdConfigVo> list);

        void onError(Throwable e);
    }
}
