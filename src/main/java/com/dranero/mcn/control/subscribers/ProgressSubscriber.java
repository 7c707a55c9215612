/*
 * Forwards observer events to a SubscriberOnNextListener while, if isRunAnim is true, driving the
 * submit lifecycle of the captured top activity. That means onPreSubmit on start, onFinishSubmit
 * on completion and onErrorSubmit on error. In each of these the activity hook runs before the
 * listener. Only onError checks the listener for null, and no callback checks the activity.
 */
package com.dranero.mcn.control.subscribers;

import com.dranero.mcn.McnApplication;
import com.dranero.mcn.activity.BaseBusinessActivity;
import com.dranero.mcn.exception.McnException;
import com.dranero.mcn.network.SubscriberOnNextListener;

import observer.ResultObserver;

public class ProgressSubscriber<T> extends ResultObserver<T> {

    public SubscriberOnNextListener<T> subscriberOnNextListener;
    public BaseBusinessActivity businessActivity;

    public boolean isRunAnim = true;

	public ProgressSubscriber(SubscriberOnNextListener<T> subscriberOnNextListener) {
		this.subscriberOnNextListener = subscriberOnNextListener;
		businessActivity =(BaseBusinessActivity) McnApplication.getApplication().getTopActivity();
	}

	public ProgressSubscriber(SubscriberOnNextListener<T> subscriberOnNextListener, boolean isRunAnim) {
		this.subscriberOnNextListener = subscriberOnNextListener;
		this.isRunAnim = isRunAnim;
	}

	@Override
	public void onCompleted() {
		if (isRunAnim){
			businessActivity.onFinishSubmit();
		}
		subscriberOnNextListener.onFinish();
	}

    @Override
    public void onError(Throwable e) {
		if (isRunAnim){
			businessActivity.onErrorSubmit();
		}
		if (subscriberOnNextListener != null){
			// McnException instances pass through unchanged. Any other throwable becomes a plain
			// Exception that carries only its message, so its type, cause and stack are not kept.
			if (e instanceof McnException){
				subscriberOnNextListener.onError((Exception) e);
			}else {
				subscriberOnNextListener.onError(new Exception(e.getMessage()));
			}
		}
    }

    @Override
    public void onNext(T t) {
        subscriberOnNextListener.onNext(t);
    }

	@Override
	public void onStart() {
		super.onStart();
		if (isRunAnim){
			businessActivity.onPreSubmit();
		}
		subscriberOnNextListener.onStart();
	}


    public void showMessage(String message){
        if (businessActivity != null ){
            businessActivity.toast(message);
        }
	}

}
