/*
 * Sends the sign-in request built by ApiParamProvider.signInApi and passes the resulting SignInVo,
 * or the error, to an OnRepCallBack. signIn creates signInVoMutableLiveData lazily and returns it,
 * but results reach the caller through the callback rather than through that LiveData.
 */
package com.dranero.mcn.model;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.dranero.mcn.Vo.SignInVo;
import com.dranero.mcn.network.ApiParamProvider;
import com.dranero.mcn.network.HttpDataLoad;

import observer.ResultObserver;

public class SignInModel extends ViewModel {

    public MutableLiveData<SignInVo> signInVoMutableLiveData;


    /**
     * callBack may be null, in which case the response or error is dropped. Completion is not
     * reported.
     */
    public void loadData(final OnRepCallBack callBack) {


        HttpDataLoad.loadApiData(new ResultObserver<SignInVo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (callBack != null) {
                    callBack.onError(e);
                }
            }

            @Override
            public void onNext(SignInVo signInVo) {
                if (callBack != null) {
                    callBack.onNext(signInVo);
                }
            }
        }, ApiParamProvider.signInApi());


    }

    /**
     * Receives either the parsed sign-in result or the failure for one request.
     */
    public interface OnRepCallBack {
        void onNext(SignInVo signInVo);

        void onError(Throwable e);
    }

    /**
     * A new sign-in request is sent on every call, even when the LiveData already exists.
     */
    public MutableLiveData<SignInVo> signIn(OnRepCallBack callBack) {
        if (null == signInVoMutableLiveData) {
            signInVoMutableLiveData = new MutableLiveData<SignInVo>();
        }
        loadData(callBack);
        return signInVoMutableLiveData;
    }
}
