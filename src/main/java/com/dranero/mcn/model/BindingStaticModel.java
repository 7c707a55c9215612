/*
 * Starts the phone-binding requests. Each method pairs a ProgressSubscriber, built around the
 * caller's listener, with a request from ApiParamProvider and hands both to
 * HttpDataLoad.loadApiData.
 */
package com.dranero.mcn.model;

import com.dranero.mcn.control.subscribers.ProgressSubscriber;
import com.dranero.mcn.network.ApiParamProvider;
import com.dranero.mcn.network.HttpDataLoad;
import com.dranero.mcn.network.SubscriberOnNextListener;

/**
 * 绑定手机号model静态类
 */
public class BindingStaticModel {
    /**
     * 绑定手机号
     * @param phoneNumber
     * @param listener
     */
    public static void bindPhoneNumber(String phoneNumber, SubscriberOnNextListener<String> listener){
        HttpDataLoad.loadApiData(new ProgressSubscriber(listener),
                ApiParamProvider.bindPhoneNumberParam(phoneNumber));
    }

    /**
     * 绑定手机号与验证码
     * @param phoneNumber
     * @param authCode
     * @param listener
     */
    public static void bindPhoneNumberAuthCode(String phoneNumber,String authCode, SubscriberOnNextListener<String> listener){
        // Uses the two-argument bindPhoneNumberParam overload, so the auth code is sent together
        // with the number, while bindPhoneNumber sends the number alone.
        HttpDataLoad.loadApiData(new ProgressSubscriber(listener),
                ApiParamProvider.bindPhoneNumberParam(phoneNumber,authCode));
    }

}
