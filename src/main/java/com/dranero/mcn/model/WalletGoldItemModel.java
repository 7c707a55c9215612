/*
 * Loads a list of wallet gold items using query parameters supplied by the caller, and exposes the
 * list as LiveData. Each getGoldListData call reuses the same LiveData and starts a new request,
 * and its result replaces the earlier list.
 */
package com.dranero.mcn.model;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.dranero.mcn.Vo.WalletGoldItemVo;
import com.dranero.mcn.network.ApiParamProvider;
import com.dranero.mcn.network.HttpDataLoad;

import java.util.List;
import java.util.Map;

import observer.ResultObserver;

public class WalletGoldItemModel extends ViewModel {
    public static final String TAG = "WalletGoldItemModel";

    public MutableLiveData<List<WalletGoldItemVo>> goldListData;

    /**
     * Returns before the response arrives; the list shows up later through observers.
     */
    public LiveData<List<WalletGoldItemVo>> getGoldListData(Map<String, Object> params) {
        if (goldListData == null) {
            goldListData = new MutableLiveData<>();
        }
        loadNetData(params);
        return goldListData;
    }

    /**
     * Run getGoldListData first, because onNext writes to goldListData without a null check.
     */
    public void loadNetData(Map<String, Object> params) {
        HttpDataLoad.loadApiData(new ResultObserver<List<WalletGoldItemVo>>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onCompleted() {

            }

            // Errors are ignored, so observers keep the last list and receive no signal of
            // failure.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<WalletGoldItemVo> walletGoldItemVos) {
                // Each response replaces the whole list; nothing here adds it to earlier results.
                goldListData.setValue(walletGoldItemVos);
            }
        }, ApiParamProvider.getWalletGoldList(params));

    }
}
