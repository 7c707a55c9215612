/*
 * Timer-thread tick that posts the ad binder to its progress handler while holding the binder
 * lock, so the countdown step runs on the handler's thread; cancels its timer once the progress
 * bar reads 0.
 */
package com.ixtario.ad.util;

import com.ixtario.ad.util.AdController.AdBinder;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownTask extends TimerTask {

    private final Timer timer;
    
    private final AdBinder binder;

    public CountdownTask(AdBinder binder, Timer timer) {
        this.binder = binder;
        this.timer = timer;
    }

    @Override
    public void run() {
        //循环倒计时
        if (binder.views.getProgressBar().getProgress() == 0) {
            timer.cancel();
        }

        binder.getLock().lock();
        try {
            if (null != binder.getProgressHandler()) {
                binder.getProgressHandler().post(binder);
            }
        } catch (Exception e) {
            AdLog.logError(e, new Object[0]);
        } finally {
            binder.getLock().unlock();
        }
    }
}
