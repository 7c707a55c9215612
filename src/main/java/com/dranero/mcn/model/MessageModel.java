/*
 * Sends phone-login and SMS-code requests, both wrapped in a ProgressSubscriber. submit relays
 * only the success and error events of the login request to a caller-supplied ResultObserver.
 * sendMessageCode hands the caller's listener straight to ProgressSubscriber.
 */
package com.dranero.mcn.model;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.dranero.mcn.Vo.UserVo;
import com.dranero.mcn.control.subscribers.ProgressSubscriber;
import com.dranero.mcn.network.ApiParamProvider;
import com.dranero.mcn.network.HttpDataLoad;
import com.dranero.mcn.network.SubscriberOnNextListener;
import com.dranero.mcn.util.LogUtils;

import java.util.Map;

import observer.ResultObserver;

public class MessageModel extends ViewModel {
    public static final String TAG = "MessageModel";
    public MutableLiveData<UserVo> loginResult;

    /**
     * The subscriber must be non-null; its onStart and onCompleted are never invoked by this path,
     * because the empty onStart and onFinish do not forward.
     */
    public void submit(Map<String, Object> params, final ResultObserver<UserVo> subscriber) {
        HttpDataLoad.loadApiData(new ProgressSubscriber(new SubscriberOnNextListener<UserVo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(UserVo userVo) {
                subscriber.onNext(userVo);
            }

            @Override
            public void onError(Exception e) {
                // The exception is logged before it is passed on, so failures appear in the log
                // even if the subscriber ignores them.
                LogUtils.d(TAG, "出现异常，异常信息：" + e.toString());
                subscriber.onError(e);
            }

            @Override
            public void onFinish() {
            }
        }), ApiParamProvider.loginWithPhone(params));

    }

    /**
     * Here params is a single String given as-is to ApiParamProvider.sendMessageCode, unlike the
     * Map used by submit.
     */
    public void sendMessageCode(String params, SubscriberOnNextListener<String> subscriber) {
        HttpDataLoad.loadApiData(new ProgressSubscriber(subscriber), ApiParamProvider.sendMessageCode(params));
    }
}
