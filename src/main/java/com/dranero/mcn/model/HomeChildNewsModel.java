/*
 * Loads news lists for a home child tab and relays every request event to a caller-supplied
 * ResultObserver. getNewsListLiveData only creates and returns the shared LiveData holder. The two
 * loadNetData overloads each start a request built by ApiParamProvider.getHomeChildNews. The
 * second overload also hands a CacheCallback on to HttpDataLoad. Neither overload writes to
 * newsListLiveData, so callers receive data through their subscriber.
 */
package com.dranero.mcn.model;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.dranero.mcn.Vo.HomeChildNewsVo;
import com.dranero.mcn.cache.CacheCallback;
import com.dranero.mcn.network.ApiParamProvider;
import com.dranero.mcn.network.HttpDataLoad;

import java.util.List;
import java.util.Map;

import observer.ResultObserver;

//资讯数据请求model
public class HomeChildNewsModel extends ViewModel {

    public static final String TAG = "HomeChildNewsModel";
    /**
     * Null until getNewsListLiveData is first called.
     */
    public MutableLiveData<java.util.List<HomeChildNewsVo>> newsListLiveData;


    /**
     * Starts no request and does not read the map argument; it only guarantees the holder exists
     * and returns it.
     */
    public LiveData<List<HomeChildNewsVo>> getNewsListLiveData(Map<String, Object> map) {
        if (newsListLiveData == null) {
            newsListLiveData = new MutableLiveData<>();
        }
        return newsListLiveData;
    }


    /**
     * The subscriber must be non-null, because every relayed event dereferences it unchecked.
     */
    public void loadNetData(Map<String, Object> params, final ResultObserver<List<HomeChildNewsVo>> subscriber) {

        HttpDataLoad.loadApiData(new ResultObserver<List<HomeChildNewsVo>>() {
            @Override
            public void onCompleted() {
                subscriber.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                subscriber.onError(e);
            }

            @Override
            public void onStart() {
                // The base onStart runs before the subscriber's, matching the other relays in this
                // package.
                super.onStart();
                subscriber.onStart();
            }

            @Override
            public void onNext(List<HomeChildNewsVo> list) {
                subscriber.onNext(list);
            }
        }, ApiParamProvider.getHomeChildNews(params));
    }


    /**
     * Identical relay to the two-argument overload, except that callback goes to HttpDataLoad's
     * three-argument loadApiData, which decides how the cache is used.
     */
    public void loadNetData(Map<String, Object> params, final ResultObserver<List<HomeChildNewsVo>> subscriber,final CacheCallback callback) {

        HttpDataLoad.loadApiData(new ResultObserver<List<HomeChildNewsVo>>() {
            @Override
            public void onCompleted() {
                subscriber.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                subscriber.onError(e);
            }

            @Override
            public void onStart() {
                super.onStart();
                subscriber.onStart();
            }

            @Override
            public void onNext(List<HomeChildNewsVo> list) {
                subscriber.onNext(list);
            }
        }, ApiParamProvider.getHomeChildNews(params),callback);
    }


}
