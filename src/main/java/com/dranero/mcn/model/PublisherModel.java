/*
 * Loads a publisher's profile into a LiveData, pages through the publisher's videos for a caller,
 * and flips the follow state locally. getPublisherInfo creates the LiveData and then calls the
 * private loadData, whose listener writes the fetched profile into it. updateUserAttention edits
 * the object already held and republishes it, so it depends on a profile having loaded. Video
 * pages bypass the LiveData and go straight to the caller's ResultObserver.
 */
package com.dranero.mcn.model;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.dranero.mcn.Vo.PublisherInfoVo;
import com.dranero.mcn.Vo.PublisherVideoVo;
import com.dranero.mcn.control.subscribers.ProgressSubscriber;
import com.dranero.mcn.network.ApiParamProvider;
import com.dranero.mcn.network.HttpDataLoad;
import com.dranero.mcn.network.SubscriberOnNextListener;
import com.dranero.mcn.util.LogUtils;

import observer.ResultObserver;

public class PublisherModel extends ViewModel {
    public static final String TAG = "PublisherModel";
    public MutableLiveData<PublisherInfoVo> publisherInfoVoMutableLiveData;

    /**
     * Assumes publisherInfoVoMutableLiveData already exists; only getPublisherInfo calls it, after
     * creating the field.
     */
    private void loadData(String publisherId) {
        HttpDataLoad.loadApiData(new ProgressSubscriber(new SubscriberOnNextListener<PublisherInfoVo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(PublisherInfoVo publisherInfoVo) {
                publisherInfoVoMutableLiveData.setValue(publisherInfoVo);
            }

            @Override
            public void onError(Exception e) {
                // Errors are logged only, leaving the held profile unchanged.
                LogUtils.d(TAG, "onError=" + e.toString());
            }

            @Override
            public void onFinish() {

            }
        }), ApiParamProvider.getPublisherInfo(publisherId));
    }

    public LiveData<PublisherInfoVo> getPublisherInfo(String publisherId) {
        if (publisherInfoVoMutableLiveData == null) {
            publisherInfoVoMutableLiveData = new MutableLiveData<>();
        }
        loadData(publisherId);
        return publisherInfoVoMutableLiveData;
    }

    /**
     * The caller's subscriber is passed directly to HttpDataLoad, so it receives every event of
     * the request.
     */
    public void loadPublisherVideo(String publisherId, ResultObserver<PublisherVideoVo> subscriber, int position) {
        HttpDataLoad.loadApiData(subscriber, ApiParamProvider.getPublisherVideo(publisherId, position));
    }


    /**
     * Changes only the in-memory profile and sends no request. It requires a loaded value, because
     * getValue is dereferenced unchecked.
     */
    public void updateUserAttention() {
        PublisherInfoVo publisherInfoVo = publisherInfoVoMutableLiveData.getValue();
        // A whether of 0 means not followed. For example, whether 0 with attention 10 becomes
        // whether 1 with attention 11. Any other whether value counts as followed and is reset to
        // 0 with one fewer.
        if (publisherInfoVo.getWhether() == 0) {
            publisherInfoVo.setWhether(1);
            publisherInfoVo.setAttention(publisherInfoVo.getAttention() + 1);
        } else {
            publisherInfoVo.setWhether(0);
            publisherInfoVo.setAttention(publisherInfoVo.getAttention() - 1);
        }
        // Setting the same mutated object again notifies observers of the change.
        publisherInfoVoMutableLiveData.setValue(publisherInfoVo);
    }
}
