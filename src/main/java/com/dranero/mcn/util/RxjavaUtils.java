/*
 * A countdown helper built on RxJava 1's Observable.interval, with results delivered to the
 * subscriber on the Android main thread.
 */
package com.dranero.mcn.util;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * RxJava 定时器
 */
public class RxjavaUtils {

    /**
     * 秒级倒计时：立即发出 seconds，之后每秒减一，发出 0 后结束；回调在主线程。
     * 返回的 Subscription 用于中途取消。
     */
    public static Subscription interval(final int seconds, Subscriber<Integer> subscriber) {
        final int count = seconds < 0 ? 0 : seconds;
        return Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(count + 1)
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long aLong) {
                        // interval emits 0, 1, 2 and so on, and take(count + 1) stops after count
                        // + 1 ticks. For 3 seconds this emits 3, 2, 1, 0 and then completes. A
                        // negative input is clamped to 0 and emits only 0.
                        return count - aLong.intValue();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
