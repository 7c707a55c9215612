/*
 * Loads the list of video tab types and exposes it as LiveData. The request goes through a
 * LoadProgressSubscriber that wraps a listener, and that listener's onNext stores the list. Errors
 * are only logged, so the LiveData keeps whatever value it held before.
 */
package com.dranero.mcn.model;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.dranero.mcn.Vo.TabTypeVo;
import com.dranero.mcn.control.subscribers.LoadProgressSubscriber;
import com.dranero.mcn.network.ApiParamProvider;
import com.dranero.mcn.network.HttpDataLoad;
import com.dranero.mcn.network.SubscriberOnNextListener;
import com.dranero.mcn.util.LogUtils;

import java.util.List;

public class VideoTabModel extends ViewModel {
    public final String TAG = "VideoTabModel";
    public MutableLiveData<List<TabTypeVo>> videoTabLiveData;

    /**
     * Reuses one LiveData across calls and starts a new request each time. The list arrives after
     * this method has returned.
     */
    public MutableLiveData<List<TabTypeVo>> getVideoTabLiveData() {
        if (videoTabLiveData == null) {
            videoTabLiveData = new MutableLiveData<>();
        }
        HttpDataLoad.loadApiData(new LoadProgressSubscriber<>(new SubscriberOnNextListener<List<TabTypeVo>>() {


            @Override
            public void onStart() {

            }

            @Override
            public void onError(Exception e) {
                LogUtils.e(TAG, "onError" + e.toString());
            }

            @Override
            public void onFinish() {
                LogUtils.d(TAG, "onCompleted");
            }

            @Override
            public void onNext(List<TabTypeVo> result) {
                // LiveData.setValue must run on the main thread, so this depends on the subscriber
                // delivering onNext there.
                videoTabLiveData.setValue(result);
            }
        }), ApiParamProvider.getVideoTab());

        return videoTabLiveData;
    }
}
