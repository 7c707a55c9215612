/*
 * Loads video detail for a request map through ApiParamProvider.getVideoDetail and publishes it in
 * a lazily created LiveData. On error it publishes null, so observers receive null on failure.
 * updateUserAttention flips the loaded detail's whether flag between 0 and 1 and republishes the
 * same object, which requires a detail to have been loaded first.
 */
package com.dranero.mcn.model;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.dranero.mcn.Vo.VideoDetailVo;
import com.dranero.mcn.network.ApiParamProvider;
import com.dranero.mcn.network.HttpDataLoad;
import com.dranero.mcn.util.LogUtils;

import java.util.Map;

import observer.ResultObserver;

public class VideoDetailModel extends ViewModel {

    public static final String TAG = "VideoDetailModel";

    public MutableLiveData<VideoDetailVo> detailVoLiveData;


    private void loadData(Map<String, Object> map) {
        HttpDataLoad.loadApiData(new ResultObserver<VideoDetailVo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.d(TAG, "onError");
                // Observers must handle a null value, since this is how a failed load is reported.
                detailVoLiveData.setValue(null);
            }

            @Override
            public void onNext(VideoDetailVo videoDetailVo) {
                detailVoLiveData.setValue(videoDetailVo);
            }
        }, ApiParamProvider.getVideoDetail(map));
    }

    /**
     * A new request is sent on every call, while the LiveData is created only on the first.
     */
    public LiveData<VideoDetailVo> getDetailVoLiveData(Map<String, Object> map) {
        if (null == detailVoLiveData) {
            detailVoLiveData = new MutableLiveData<VideoDetailVo>();
        }
        loadData(map);
        return detailVoLiveData;
    }

    public void updateUserAttention(){
        VideoDetailVo videoDetailVo = detailVoLiveData.getValue();
        // Any value other than 0 becomes 0, so 0 becomes 1 and 1 becomes 0. Republishing the same
        // instance still notifies observers, because setValue dispatches on every call.
        if(videoDetailVo.getWhether() == 0){
            videoDetailVo.setWhether(1);
        }else{
            videoDetailVo.setWhether(0);
        }
        detailVoLiveData.setValue(videoDetailVo);
    }

}
