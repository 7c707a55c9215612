/*
 * Loads pages of a user's followed accounts into a LiveData. getAttentionsData creates and returns
 * the holder without loading. loadNetData requests one page and replaces the held list with it.
 * getAttentionsData must run first, because onNext writes to the field without a null check.
 */
package com.dranero.mcn.model;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.dranero.mcn.Vo.MyAttentionVo;
import com.dranero.mcn.network.ApiParamProvider;
import com.dranero.mcn.network.HttpDataLoad;

import java.util.List;

import observer.ResultObserver;

public class MyAttentionModel extends ViewModel {
    public MutableLiveData<List<MyAttentionVo>> accountData;

    /**
     * Does not read userId or start a request.
     */
    public LiveData<List<MyAttentionVo>> getAttentionsData(String userId) {
        if (accountData == null) {
            accountData = new MutableLiveData<>();
        }
        return accountData;
    }

    /**
     * Each page replaces the whole list instead of appending, so after requesting page 2 the
     * LiveData holds only page 2's items.
     */
    public void loadNetData(String userId, int page) {
        HttpDataLoad.loadApiData(new ResultObserver<List<MyAttentionVo>>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onCompleted() {

            }

            // Errors are swallowed, and the LiveData keeps whatever it held before.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<MyAttentionVo> list) {
                accountData.setValue(list);
            }
        }, ApiParamProvider.getMyAttentionList(userId, page));
    }
}
