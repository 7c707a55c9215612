/*
 * Fetches play information for a given play id and publishes it through a LiveData held by the
 * ViewModel. Each getVideoPlayUrlData call starts a new request and returns the same LiveData,
 * whose value later becomes the response, or null when the request fails or returns nothing.
 */
package com.dranero.mcn.model;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.dranero.mcn.Vo.VideoPlayVo;
import com.dranero.mcn.network.ApiParamProvider;
import com.dranero.mcn.network.HttpDataLoad;
import com.dranero.mcn.util.LogUtils;

import observer.ResultObserver;

public class VideoPlayUrlModel extends ViewModel {
    public static final String TAG = "VideoPlayUrlModel";
    public MutableLiveData<VideoPlayVo> videoPlayUrlData;

    /**
     * Creates the LiveData lazily and reuses it, so observers attached earlier also get results of
     * later requests. It has no new value yet when this returns.
     */
    public MutableLiveData<VideoPlayVo> getVideoPlayUrlData(String playId) {
        if (videoPlayUrlData == null) {
            videoPlayUrlData = new MutableLiveData<>();
        }
        loadData(playId);
        return videoPlayUrlData;
    }

    /**
     * Run getVideoPlayUrlData first, because the callbacks write to videoPlayUrlData without a
     * null check.
     */
    public void loadData(String playId) {
        HttpDataLoad.loadApiData(new ResultObserver<VideoPlayVo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e(TAG, "commentsLoadError" + e.toString());
                // Observers get null both here and for an empty response, so they must null-check.
                videoPlayUrlData.setValue(null);
            }

            @Override
            public void onNext(VideoPlayVo videoPlayVo) {
                if (videoPlayVo != null) {
                    videoPlayUrlData.setValue(videoPlayVo);
                } else {
                    videoPlayUrlData.setValue(null);
                }
            }
        }, ApiParamProvider.getVideoPlayUrl(playId));

    }
}
