/*
 * Fetches a reading reward for a book and passes it to a caller-supplied CallBack.
 * getReadBookReward lazily creates the LiveData field, starts the request through loadNetData and
 * returns the field. loadNetData sends params unchanged to ApiParamProvider.getReadBookReward
 * through HttpDataLoad. The observer forwards the reward or the error to the CallBack when one is
 * present.
 */
package com.dranero.mcn.model;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.dranero.mcn.Vo.BookReward;
import com.dranero.mcn.network.ApiParamProvider;
import com.dranero.mcn.network.HttpDataLoad;

import java.util.Map;

import observer.ResultObserver;

public class ReadBookRewardModel extends ViewModel {
    public MutableLiveData<BookReward> bookRewardMutableLiveData;

    /**
     * Each call triggers a new reward request, whether or not the LiveData existed before.
     */
    public LiveData<BookReward> getReadBookReward(Map<String, Object> params, CallBack callBack) {
        if (bookRewardMutableLiveData == null) {
            bookRewardMutableLiveData = new MutableLiveData<>();
        }
        loadNetData(params, callBack);
        return bookRewardMutableLiveData;
    }



    public void loadNetData(Map<String, Object> params, CallBack callBack) {
        HttpDataLoad.loadApiData(new ResultObserver<BookReward>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The null check means a missing callBack silently drops the failure.
                if (callBack!=null){
                    callBack.onError(e);
                }
            }

            @Override
            public void onNext(BookReward bookReward) {
                if (callBack!=null){
                    // The reward reaches the caller only through callBack; this observer does not
                    // touch bookRewardMutableLiveData.
                    callBack.onNext(bookReward);
                }
            }
        }, ApiParamProvider.getReadBookReward(params));
    }


    /**
     * Gets the fetched BookReward or the Throwable that ended the request.
     */
    public interface CallBack{

        void onNext(BookReward bookReward);//网络请求数据

        void onError(Throwable e);//网络错误
    }
}
