/*
 * Fetches login information for the IxtaRio entity and passes it to a caller-supplied CallBack.
 * getIxtaRioLoginInfo lazily creates the LiveData field, starts the request through loadNetData
 * and returns the field. loadNetData hands params unchanged to
 * ApiParamProvider.getIxtaRioLoginInfo and runs the request through HttpDataLoad. Its observer
 * forwards onNext and onError to the CallBack when one is given.
 */
package com.dranero.mcn.model;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.dranero.mcn.Vo.IxtaRioLoginInfo;
import com.dranero.mcn.network.ApiParamProvider;
import com.dranero.mcn.network.HttpDataLoad;

import java.util.Map;

import observer.ResultObserver;

/**
 * 获取Adxpand广告参数
 */
public class GetIxtaRioLoginInfoModel extends ViewModel {

    /**
     * Created lazily by getIxtaRioLoginInfo; stays null until that method is first called.
     */
    public MutableLiveData<IxtaRioLoginInfo> getConfigMutableLiveData;

    /**
     * Every call triggers a fresh request, while the returned LiveData is the same object across
     * calls.
     */
    public LiveData<IxtaRioLoginInfo> getIxtaRioLoginInfo(Map<String, Object> params, CallBack callBack) {
        if (getConfigMutableLiveData == null) {
            getConfigMutableLiveData = new MutableLiveData<>();
        }
        loadNetData(params, callBack);
        return getConfigMutableLiveData;
    }



    /**
     * It can be called directly to reload without touching the LiveData field.
     */
    public void loadNetData(Map<String, Object> params, CallBack callBack) {
        HttpDataLoad.loadApiData(new ResultObserver<IxtaRioLoginInfo>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // With a null callBack, failures are silently dropped.
                if (callBack!=null){
                    callBack.onError(e);
                }
            }

            @Override
            public void onNext(IxtaRioLoginInfo ixtaRioLoginInfo) {
                if (callBack!=null){
                    // Success is reported only through callBack; nothing in this observer writes
                    // to getConfigMutableLiveData.
                    callBack.onNext(ixtaRioLoginInfo);
                }
            }
        }, ApiParamProvider.getIxtaRioLoginInfo(params));
    }


    /**
     * Receives the parsed login info or the request's Throwable.
     */
    public interface CallBack{

        void onNext(IxtaRioLoginInfo ixtaRioLoginInfo);//网络请求数据

        void onError(Throwable e);//网络错误
    }
}
