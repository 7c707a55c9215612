/*
 * Adapts a ResultObserver to a SubscriberOnNextListener by forwarding each start, item, completion
 * and error to that listener. Errors are wrapped in a new Exception whose cause is the original
 * throwable.
 */
package com.dranero.mcn.control.subscribers;

import com.dranero.mcn.network.SubscriberOnNextListener;

import observer.ResultObserver;

public class DefaultSubscriber<T> extends ResultObserver<T> {

	public SubscriberOnNextListener<T> subscriberOnNextListener;
	/**
	 * The listener must be non-null, because no callback checks it.
	 */
	public DefaultSubscriber(SubscriberOnNextListener<T> subscriberOnNextListener) {
		this.subscriberOnNextListener = subscriberOnNextListener;
	}

	@Override
	public void onCompleted() {
		subscriberOnNextListener.onFinish();
	}

	@Override
	public void onError(Throwable e) {
		subscriberOnNextListener.onError(new Exception(e));
	}

	@Override
	public void onNext(T t) {
		subscriberOnNextListener.onNext(t);
	}

	@Override
	public void onStart() {
		super.onStart();
		subscriberOnNextListener.onStart();
	}
}
