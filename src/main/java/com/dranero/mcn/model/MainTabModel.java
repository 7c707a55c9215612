/*
 * Loads the main tab list, sorts it and publishes it through a LiveData. getMainTabList lazily
 * creates the field and starts the request through HttpDataLoad with a LoadProgressSubscriber. On
 * success it tells the application's top activity that loading succeeded. Errors are only logged.
 */
package com.dranero.mcn.model;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.dranero.mcn.McnApplication;
import com.dranero.mcn.Vo.TabTypeVo;
import com.dranero.mcn.control.subscribers.LoadProgressSubscriber;
import com.dranero.mcn.network.ApiParamProvider;
import com.dranero.mcn.network.HttpDataLoad;
import com.dranero.mcn.network.SubscriberOnNextListener;
import com.dranero.mcn.util.LogUtils;

import java.util.Collections;
import java.util.List;

public class MainTabModel extends ViewModel {
    /**
     * Shared holder for the sorted tab list, created on first getMainTabList call.
     */
    public MutableLiveData<List<TabTypeVo>> mainTabLiveData;
    public static final String TAG = "MainTabModel";

    public LiveData<List<TabTypeVo>> getMainTabList() {
        if (mainTabLiveData == null){
            mainTabLiveData = new MutableLiveData<>();
        }
        LogUtils.d(TAG,"准备请求tab");
        // Each call issues a new request, and each success overwrites the previous value.
        HttpDataLoad.loadApiData(new LoadProgressSubscriber(new SubscriberOnNextListener<List<TabTypeVo>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(List<TabTypeVo> tabTypeVos) {
                // Collections.sort orders the tabs by TabTypeVo's natural ordering; a null list
                // skips sorting but is still published as null.
                if (tabTypeVos!=null)
                Collections.sort(tabTypeVos);
                // setValue must run on the main thread, so this listener relies on HttpDataLoad
                // delivering onNext there.
                mainTabLiveData.setValue(tabTypeVos);
                McnApplication.getApplication().getTopActivity().onLoadSuccess();
            }

            @Override
            public void onError(Exception e) {
                // On failure, onLoadSuccess is not called and the LiveData keeps its previous
                // value.
                LogUtils.d(TAG,"e="+e.toString());
            }

            @Override
            public void onFinish() {

            }
        }),ApiParamProvider.getHomeTapParam());
        return mainTabLiveData;
    }
}
