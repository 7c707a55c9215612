/*
 * Forwards observer events to an optional SubscriberOnNextListener and, when runProgress is true,
 * reports load progress to the activity that was on top when the subscriber was built. onStart
 * triggers onLoadStart, onError triggers onLoadError and onCompleted triggers onLoadSuccess. In
 * each callback the listener is notified before the activity, and a null listener or activity just
 * skips that side. Every callback is logged under TAG.
 */
package com.dranero.mcn.control.subscribers;

import com.dranero.mcn.McnApplication;
import com.dranero.mcn.activity.BaseBusinessActivity;
import com.dranero.mcn.network.SubscriberOnNextListener;
import com.dranero.mcn.util.LogUtils;

import observer.ResultObserver;

public class LoadProgressSubscriber<T> extends ResultObserver<T> {


    public SubscriberOnNextListener<T> subscriberOnNextListener;
    public BaseBusinessActivity businessActivity;

    public boolean runProgress = true;

	public static final String TAG = "LoadProgressSubscriber";


    public LoadProgressSubscriber(SubscriberOnNextListener<T> subscriberOnNextListener) {
        this.subscriberOnNextListener = subscriberOnNextListener;
        // The top activity is read once, here, and cast. A null top activity stays null and is
        // skipped later; any other activity type makes the cast throw.
        businessActivity =(BaseBusinessActivity) McnApplication.getApplication().getTopActivity();
    }

    /**
     * Passing false keeps all listener callbacks but stops every onLoad call to the activity.
     */
    public LoadProgressSubscriber(SubscriberOnNextListener<T> subscriberOnNextListener, boolean runProgress) {
        this.subscriberOnNextListener = subscriberOnNextListener;
        businessActivity =(BaseBusinessActivity) McnApplication.getApplication().getTopActivity();
        this.runProgress = runProgress;
    }


    @Override
    public void onError(Throwable e) {
        LogUtils.d(TAG,"onError"+e.toString());
        if (subscriberOnNextListener != null){
            // The throwable is cast, not wrapped, so the listener receives the same object that
            // reached onError.
            subscriberOnNextListener.onError((Exception) e);
        }
        if (runProgress){
            if (businessActivity != null ){
                businessActivity.onLoadError();
            }
        }

    }

    @Override
    public void onNext(T o) {
		LogUtils.d(TAG,"onNext");
        if (subscriberOnNextListener != null){
            subscriberOnNextListener.onNext(o);

        }
    }

    @Override
    public void onStart() {
		LogUtils.d(TAG,"onStart");
        if (subscriberOnNextListener != null){
            subscriberOnNextListener.onStart();
        }
        if (runProgress){
            if (businessActivity != null ){
                businessActivity.onLoadStart();
            }
        }
    }

    @Override
    public void onCompleted() {
		LogUtils.d(TAG,"onCompleted");
        if (subscriberOnNextListener != null){
            subscriberOnNextListener.onFinish();
        }
        if (runProgress){
            if (businessActivity != null ){
                businessActivity.onLoadSuccess();
            }
        }
    }

    /**
     * Shows a toast on the captured activity; with no activity the message is dropped.
     */
    public void showMessage(String message){

        if (businessActivity != null ){
            businessActivity.toast(message);
        }
	}

}
