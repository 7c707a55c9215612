/*
 * Four-step request callback; ModifyPswBeforeActivity's SMS send implements it but acts only in
 * onNext and onError.
 */
package com.dranero.mcn.network;

/**
 * 请求过程的监听，由 DefaultSubscriber / ProgressSubscriber / LoadProgressSubscriber 转发
 */
public interface SubscriberOnNextListener<T> {
    void onStart();

    void onNext(T t);

    void onError(Exception e);

    void onFinish();
}
