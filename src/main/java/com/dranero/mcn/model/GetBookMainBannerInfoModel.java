/*
 * Fetches the book home-page banner list and passes it to a caller-supplied CallBack.
 * getBookMainBannerInfo lazily creates the shared LiveData field, starts the request through
 * loadNetData and returns the field. The map is handed unchanged to
 * ApiParamProvider.getBookMainBannerInfo, and HttpDataLoad runs the request. Its observer relays
 * onNext and onError to the CallBack and leaves completion unhandled.
 */
package com.dranero.mcn.model;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.dranero.mcn.Vo.BookBannerVo;
import com.dranero.mcn.network.ApiParamProvider;
import com.dranero.mcn.network.HttpDataLoad;

import java.util.List;
import java.util.Map;

import observer.ResultObserver;

public class GetBookMainBannerInfoModel extends ViewModel {
    /**
     * Stays null until getBookMainBannerInfo first runs, then one instance is reused for the life
     * of this ViewModel.
     */
    public MutableLiveData<List<BookBannerVo>> getBannerInfoMutableLiveData;

    public LiveData<List<BookBannerVo>> getBookMainBannerInfo(Map<String, Object> map, CallBack callBack) {
        if (getBannerInfoMutableLiveData == null) {
            getBannerInfoMutableLiveData = new MutableLiveData<>();
        }
        // A request goes out on every call, even when the LiveData already exists.
        loadNetData(map, callBack);
        return getBannerInfoMutableLiveData;
    }



    public void loadNetData(Map<String, Object> map, CallBack callBack) {
        HttpDataLoad.loadApiData(new ResultObserver<List<BookBannerVo>>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The null check lets callers pass no CallBack; results and errors are then
                // discarded.
                if (callBack!=null){
                    callBack.onError(e);
                }
            }

            @Override
            public void onNext(List<BookBannerVo> list) {
                if (callBack!=null){
                    callBack.onNext(list);
                }
            }
        }, ApiParamProvider.getBookMainBannerInfo(map));
    }


    /**
     * Receives the banner list on success or the Throwable on failure.
     */
    public interface CallBack{

        void onNext(List<BookBannerVo> list);//网络请求数据

        void onError(Throwable e);//网络错误
    }
}
