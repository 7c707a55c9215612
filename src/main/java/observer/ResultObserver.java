package observer;

import rx.Subscriber;

/**
 * 接口请求结果的观察者，交给 HttpDataLoad.loadApiData：onStart / onNext / onError / onCompleted
 */
public abstract class ResultObserver<T> extends Subscriber<T> {
}
