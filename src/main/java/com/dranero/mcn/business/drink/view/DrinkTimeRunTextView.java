/*
 * Counts down a number of seconds and displays the remaining time as HH:MM:SS inside "等%s后再喝".
 * startTime(seconds) splits the count into hours, minutes and seconds, then schedules MyTimerTask
 * every 1000 ms starting at once. Each tick runs on the Timer thread and calls timerRun, which
 * steps the fields down in ComputeTime. The text update and the final stop are posted to the
 * view's thread as refreshRun and stopRun. stopTime cancels the timer and reports onTimeEnd.
 */
package com.dranero.mcn.business.drink.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.dranero.mcn.util.LogUtils;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class DrinkTimeRunTextView extends AppCompatTextView {

    public OnTimeViewListener timeViewListener;
    public Timer timer = null;
    public MyTimerTask timerTask = null;

    public long mHour, mMin, mSecond;//小时，分钟，秒
    public long timeCount;
    public String finalStrTime;

    /**
     * Holds the view only weakly, so a pending timer does not keep a discarded view alive.
     */
    public static class MyTimerTask extends TimerTask {
        public WeakReference<DrinkTimeRunTextView> weakReference;
        public DrinkTimeRunTextView drinkTimeRunTextView;

        public MyTimerTask(DrinkTimeRunTextView view) {
            weakReference = new WeakReference<>(view);
        }

        @Override
        public void run() {
            // If the view has been collected, the tick does nothing, but the timer keeps running
            // until it is cancelled.
            drinkTimeRunTextView = weakReference.get();
            if (drinkTimeRunTextView == null) {
                return;
            }
            drinkTimeRunTextView.timerRun();
        }
    }

    public Runnable stopRun = new Runnable() {
        @Override
        public void run() {
            stopTime();
        }
    };

    public Runnable refreshRun = new Runnable() {
        @Override
        public void run() {
            setText(String.format("等%s后再喝", finalStrTime));
        }
    };

    public void timerRun() {
        // The check comes before the decrement, so the display reaches 00:00:00 and the stop is
        // posted on the following tick. onTimeEnd therefore fires about one second after zero is
        // shown.
        if ((mHour + mMin + mSecond) > 0) {
            --timeCount;
            ComputeTime();
        } else {
            post(stopRun);
        }
    }

    public DrinkTimeRunTextView(Context context) {
        super(context);
    }

    public DrinkTimeRunTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DrinkTimeRunTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Cancels any running task and timer so a new startTime does not stack a second countdown. The
     * fields are nulled because a cancelled Timer cannot be scheduled again.
     */
    public void initTime() {
        try {
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void ComputeTime() {
        String Hour, Min, Second;
        // Borrows from the larger unit when the smaller one is zero; for example, 01:00:00 becomes
        // 00:59:59. At 00:00:00 it only logs and leaves the values unchanged.
        if (mSecond == 0) {
            if (mMin == 0) {
                if (mHour == 0) {
                    LogUtils.e("timer--", "时间结束");
                } else {
                    mHour--;
                    mMin = 59;
                    mSecond = 59;
                }
            } else {
                mMin--;
                mSecond = 59;
            }
        } else {
            mSecond--;
        }

        // Values below 10 get a leading zero. Hours of 100 or more print all their digits.
        Hour = mHour < 10 ? "0" + mHour : String.valueOf(mHour);
        Min = mMin < 10 ? "0" + mMin : String.valueOf(mMin);
        Second = mSecond < 10 ? "0" + mSecond : String.valueOf(mSecond);

        finalStrTime = Hour + ":" + Min + ":" + Second;
        post(refreshRun);
    }

    public void setTimeViewListener(OnTimeViewListener l) {
        timeViewListener = l;
    }

    public interface OnTimeViewListener {
        void onTimeStart();

        void onTimeEnd();
    }

    public void startTime(long second) {
        timeCount = second;
        initTime();
        // For example, 3725 seconds gives 1 hour, 2 minutes and 5 seconds. With a delay of 0 the
        // first tick runs at once, so startTime(90) shows 00:01:29 straight away.
        mHour = timeCount / 3600;
        mMin = (timeCount % 3600) / 60;
        mSecond = timeCount % 60;

        if (timer == null) timer = new Timer();
        if (timerTask == null) timerTask = new MyTimerTask(this);
        timer.schedule(timerTask, 0, 1000);

        if (timeViewListener != null) {
            timeViewListener.onTimeStart();
        }
    }

    /**
     * Reports onTimeEnd whenever a listener is set, even if no countdown was running.
     */
    public void stopTime() {
        try {
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (timeViewListener != null) {
            timeViewListener.onTimeEnd();
        }
    }

}
