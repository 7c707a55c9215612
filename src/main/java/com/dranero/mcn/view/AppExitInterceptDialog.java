/*
 * Dialog with three buttons: exit (callback code 1), watch for a reward (callback code 2) and
 * close (no callback). The reward tap adds one to the caller's count and stores it under a key
 * that holds today's date. Every button logs an analytics click event, and onCreate logs a view
 * event. Two AtomicBooleans make the exit and reward actions fire at most once per dialog.
 */
package com.dranero.mcn.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dranero.mcn.R;
import com.dranero.mcn.Vo.BusyPointForClickVo;
import com.dranero.mcn.Vo.BusyPointForViewShow;
import com.dranero.mcn.buryingpoint.BuryingPointConstantUtils;
import com.dranero.mcn.util.DateUtils;
import com.dranero.util.AnimUtils;
import com.dranero.util.CanClearSpUtils;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 退出应用拦截dialog
 */
public class AppExitInterceptDialog extends Dialog implements View.OnClickListener {

    /**
     * Preferences file name and key prefix; the full key adds today's date as yyyyMMdd, so each
     * day keeps its own counter.
     */
    public static final String APP_EXIT_COUNT_SP_NAME = "appExitCountSpName";
    public static final String APP_EXIT_COUNT = "appExitCount";

    public CallBack callBack;
    /**
     * Both gates start true and are never set back to true here, so each action works only once
     * per dialog instance.
     */
    public AtomicBoolean isCanClickGetRewardBtn;//是否可以点击请求广告按钮
    public AtomicBoolean isCanClickExitAppBtn;//是否可以点击退出应用按钮
    public final CanClearSpUtils spUtils;
    /**
     * Count passed in by the caller; the reward tap stores count + 1.
     */
    public int count;
    public Activity activity;
    public long startTime;
    public String pageUuid;

    /**
     * 退出应用拦截dialog
     *
     * @param activity
     * @param count    今日已经看了广告的次数
     */
    public AppExitInterceptDialog(Activity activity, int count) {
        super(activity, R.style.CustomDialog);
        setContentView(R.layout.dialog_app_exit_intercept);

        // Back and outside taps cannot close it; only the three buttons leave the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        isCanClickGetRewardBtn = new AtomicBoolean(true);
        isCanClickExitAppBtn = new AtomicBoolean(true);
        this.activity = activity;
        this.count = count;

        spUtils = CanClearSpUtils.getInstance(activity.getApplicationContext(), APP_EXIT_COUNT_SP_NAME);

        findViewById(R.id.tv_exit_app).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        ImageView ll_get_reward_hint = findViewById(R.id.iv_get_reward_btn);
        ll_get_reward_hint.setOnClickListener(this);
        // The reward button's tada animation is set to repeat without end.
        ObjectAnimator objectAnimator = AnimUtils.tada(ll_get_reward_hint, 0.8f, 1000);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_exit_app) {
            if (isCanClickExitAppBtn.compareAndSet(true, false)) {
                // On exit, the dialog is dismissed before the callback runs, so the caller acts
                // after it is closed.
                dismiss();
                if (null != callBack) {
                    callBack.callBack(1);
                }
                BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                busyPointForClickVo.setReferer("page_dialog_exit_app");
                busyPointForClickVo.setSource("page_dialog_exit_app");
                busyPointForClickVo.setButtonType("button_dialog_exit_app_exit");
                BuryingPointConstantUtils.buttonClick(activity, busyPointForClickVo);
            }
        } else if (v.getId() == R.id.iv_get_reward_btn) {
            if (isCanClickGetRewardBtn.compareAndSet(true, false)) {
                // The stored value is the incremented count, e.g. 2 passed in becomes 3 under
                // today's key.
                count++;
                spUtils.putIntWithApply(APP_EXIT_COUNT + DateUtils.formatNow("yyyyMMdd"), count);
                if (null != callBack) {
                    callBack.callBack(2);
                }
                BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                busyPointForClickVo.setReferer("page_dialog_exit_app");
                busyPointForClickVo.setSource("page_dialog_exit_app");
                busyPointForClickVo.setButtonType("button_dialog_exit_app_show_video");
                BuryingPointConstantUtils.buttonClick(activity, busyPointForClickVo);

                // The reward path dismisses last, after the callback and the logging.
                dismiss();
            }
        } else if (v.getId() == R.id.iv_close) {
            // Close has no gate and no callback; it only logs and dismisses.
            BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
            busyPointForClickVo.setReferer("page_dialog_exit_app");
            busyPointForClickVo.setSource("page_dialog_exit_app");
            busyPointForClickVo.setButtonType("button_dialog_exit_app_close_dialog");
            BuryingPointConstantUtils.buttonClick(activity, busyPointForClickVo);
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Page start time and a fresh page id are set here, when the dialog is first created.
        startTime = System.currentTimeMillis();
        pageUuid = UUID.randomUUID().toString();
        BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.createBusyPointForClickVo();
        busyPointForViewShow.setViewName("page_dialog_exit_app");
        busyPointForViewShow.setPageName("page_home");
        BuryingPointConstantUtils.viewShow(activity, busyPointForViewShow);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void callBack(int position);
    }
}
