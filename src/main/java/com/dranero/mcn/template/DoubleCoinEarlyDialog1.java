/*
 * Shows a modal dialog after a coin reward that the user can leave only through its close area or
 * its "again" button. The constructor inflates the layout, wires the close area and calls
 * initData, which sets the again-button text from the login state, starts the close countdown and
 * asks the server for the remaining gold. The countdown subscription is shared state: initInterval
 * replaces it, and dismiss tears it down through destroy. Pressing the again button either opens
 * login or hands a WaterModel carrying the ad id to the registered OnCallBack, logs a click, and
 * closes the dialog. The outcome is kept in action for callers to read.
 */
package com.dranero.mcn.template;

import android.app.Activity;
import android.app.Dialog;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.BusyPointForClickVo;
import com.dranero.mcn.Vo.BusyPointForViewShow;
import com.dranero.mcn.Vo.SurplusGoldVo;
import com.dranero.mcn.buryingpoint.BuryingPointConstantUtils;
import com.dranero.mcn.login.LoginHomeActivity;
import com.dranero.mcn.network.McnCallBack;
import com.dranero.mcn.util.NetUtils;
import com.dranero.mcn.util.RxjavaUtils;
import com.dranero.mcn.util.StringUtils;
import com.dranero.util.AnimUtils;
import com.dranero.util.SpanStringUtils;
import com.dranero.util.SpannableStrVo;
import com.dranero.view.energyball.WaterModel;

import observer.ResultObserver;
import rx.Subscription;

public class DoubleCoinEarlyDialog1 extends Dialog implements View.OnClickListener {
    /**
     * Countdown length in seconds used by initInterval; it stays 3 unless initData receives a
     * non-negative value.
     */
    public int mSeconds = 3;
    public String mSource;
    public String mAgainVideoAdId;
    /**
     * Live countdown subscription, null when none is running, so destroy can be called any number
     * of times.
     */
    public Subscription interval;
    public TextView tv_double_success;
    public TextView tv_hint;
    public TextView tv_surplus_gold;
    public ViewGroup rl_close;
    public TextView tv_interval;
    public ImageView iv_close;
    public String actionId;
    public OnCallBack onCallBack;
    public String mRandomCoinMark;
    public Activity activity;
    /**
     * Result code read through getAction: -1 after closing from the close area, -2 after the again
     * button, and 0 if neither has happened.
     */
    public int action;

    public DoubleCoinEarlyDialog1(Activity context, String btnAgainAdId, String actionTips, int seconds, String source, String randomCoinMark) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_double_coin_early);
        // Back press and outside taps are both disabled, so the countdown-gated close area and the
        // again button are the only ways out.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        this.activity = context;
        this.mSource = source;
        this.mRandomCoinMark = randomCoinMark;
        tv_double_success = findViewById(R.id.tv_double_success);
        tv_surplus_gold = findViewById(R.id.tv_surplus_gold);
        tv_hint = findViewById(R.id.tv_hint);
        iv_close = findViewById(R.id.iv_close);
        tv_interval = findViewById(R.id.tv_interval);
        rl_close = findViewById(R.id.rl_close);
        rl_close.setOnClickListener(this);
        // Must come after the views are looked up, since initData writes to tv_hint, tv_interval
        // and the close views.
        initData(actionTips, btnAgainAdId, seconds, source);
    }

    /**
     * Stops the countdown so its observer no longer updates views after the dialog is gone.
     */
    public void destroy() {
        if (interval != null)
            interval.unsubscribe();
        interval = null;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after super.dismiss, so every dismissal, whether from either button or from outside
        // code, also releases the countdown.
        destroy();
    }

    public int getAction() {
        return action;
    }

    /**
     * Can be called again on a shown dialog to re-arm it. A negative seconds keeps the previous
     * mSeconds, a new countdown replaces the old one, and the gold request is sent again. A null
     * or empty actionTips falls back to the built-in default text.
     */
    public void initData(String actionTips, String btnAgainAdId, int seconds, String source) {
        this.mSource = source;
        this.mAgainVideoAdId = btnAgainAdId;
        if (seconds >= 0)
            this.mSeconds = seconds;
        setHintByLoginStatus();
        tv_hint.setText(TextUtils.isEmpty(actionTips) ? "金币" : actionTips);
        initInterval();
        getSurplusGold();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_close:
                // The close area is honoured only once the countdown has revealed iv_close; during
                // the countdown, clicks are also blocked by setClickable(false).
                if (iv_close.getVisibility() == View.VISIBLE) {
                    action = -1;
                    DoubleCoinEarlyDialog1.this.dismiss();
                }
                break;
            case R.id.tv_btn_again:
                if (!McnApplication.getApplication().isLogin()) {
                    // Without login no ad is requested; the activity gets the login result under
                    // request code 8004 instead.
                    activity.startActivityForResult(LoginHomeActivity.createIntent(activity, "home_channel", 0), 8004);
                } else {
                    // With no callback registered, the button still logs the click and closes
                    // without requesting an ad.
                    if (onCallBack != null) {
                        WaterModel waterModel = new WaterModel(mRandomCoinMark);
                        waterModel.setAdId(mAgainVideoAdId);
                        onCallBack.requestVideoAd(activity, waterModel);
                    }

                    //埋点
                    BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                    busyPointForClickVo.setReferer("page_dialog_early_pop");
                    busyPointForClickVo.setSource("task_page");
                    busyPointForClickVo.setButtonType("button_double_coin_early_get_more_coin");
                    if (activity != null) {
                        busyPointForClickVo.setItemName(activity.getClass().getSimpleName());
                    }
                    // The item id joins the action id and the ad id, so actionId "sign" with ad id
                    // "ad1" gives "sign_ad1"; without an action id only the ad id is sent.
                    if (!StringUtils.isEmpty(actionId))
                        busyPointForClickVo.setItemId(actionId + "_" + mAgainVideoAdId);
                    else {
                        busyPointForClickVo.setItemId(mAgainVideoAdId);
                    }
                    BuryingPointConstantUtils.buttonClick(activity, busyPointForClickVo);
                }
                // Reached in both the login and the logged-in branches, so action becomes -2 and
                // the dialog closes whichever path ran.
                action = -2;
                DoubleCoinEarlyDialog1.this.dismiss();
                break;
        }
    }

    /**
     * Stores the id used in click and show tracking; it does not change action.
     */
    public void setAction(String actionId) {
        this.actionId = actionId;
    }

    public void setOnCallBack(OnCallBack onCallBack) {
        this.onCallBack = onCallBack;
    }

    @Override
    public void show() {
        // Tracking runs after the dialog is visible and uses whatever ad id and action id are set
        // at that moment, so setAction must be called before show for the id to be included.
        super.show();
        //埋点
        BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.createBusyPointForClickVo();
        busyPointForViewShow.setViewName("page_dialog_early_pop");
        busyPointForViewShow.setPageName(getContext().getClass().getSimpleName());
        busyPointForViewShow.setItemName(mAgainVideoAdId);
        busyPointForViewShow.setItemId(actionId);
        BuryingPointConstantUtils.viewShow(getContext(), busyPointForViewShow);
    }

    /**
     * Chooses between two mutually exclusive text views. The remaining-gold line is shown when the
     * server reports a positive amount; otherwise, including for any response that is not a
     * SurplusGoldVo, the plain success line is shown.
     */
    private void getSurplusGold() {
        NetUtils.surplusGold(new McnCallBack() {
            @Override
            public void callBack(Object data) {
                boolean surplus = false;
                if (data instanceof SurplusGoldVo) {
                    SurplusGoldVo vo = (SurplusGoldVo) data;
                    surplus = vo.getSurplusGold() > 0;
                    if (surplus) {
                        int len = String.valueOf(vo.getSurplusGold()).length();
                        String content = activity.getResources().
                                getString(R.string.surplus_gold_hint, vo.getSurplusGold());
                        // Colours two ranges whose offsets depend on the digit count. For 150
                        // gold, len is 3, so characters 2 to 5 and 8 to the end are coloured. This
                        // only lines up while the resource text keeps the number at index 2.
                        SpannableString spannableStrContent = SpanStringUtils.setStyleForegroundColor(content,
                                new SpannableStrVo(2, 2 + len, "#FC2A41")
                                , new SpannableStrVo(5 + len, content.length(), "#FC2A41"));
                        tv_surplus_gold.setText(spannableStrContent);
                        tv_double_success.setVisibility(View.GONE);
                        tv_surplus_gold.setVisibility(View.VISIBLE);
                        // Returning here skips the fallback below, which would otherwise hide the
                        // line just shown.
                        return;
                    }
                }
                if (!surplus) {
                    tv_surplus_gold.setVisibility(View.GONE);
                    tv_double_success.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Any running countdown is cancelled first, so a re-arm from initData never leaves two
     * observers writing to tv_interval.
     */
    private void initInterval() {
        if (interval != null)
            interval.unsubscribe();
        // Zero seconds means no wait: the close icon shows and the close area is clickable at
        // once.
        if (mSeconds == 0) {
            iv_close.setVisibility(View.VISIBLE);
            tv_interval.setVisibility(View.GONE);
            rl_close.setClickable(true);
        } else {
            rl_close.setClickable(false);
            iv_close.setVisibility(View.GONE);
            tv_interval.setVisibility(View.VISIBLE);
            String second = mSeconds + "S";
            tv_interval.setText(second);
            // Whether the countdown completes or fails, the close control is restored, so the
            // dialog is never left without a way to close.
            interval = RxjavaUtils.interval(mSeconds, new ResultObserver<Integer>() {
                @Override
                public void onCompleted() {
                    iv_close.setVisibility(View.VISIBLE);
                    tv_interval.setVisibility(View.GONE);
                    rl_close.setClickable(true);
                }

                @Override
                public void onError(Throwable e) {
                    iv_close.setVisibility(View.VISIBLE);
                    tv_interval.setVisibility(View.GONE);
                    rl_close.setClickable(true);
                }

                @Override
                public void onNext(Integer other) {
                    // Each tick sets the close area back to non-clickable; a null tick value is
                    // shown as "0S".
                    rl_close.setClickable(false);
                    if (null != other) {
                        String second = other + "S";
                        tv_interval.setText(second);
                    } else {
                        tv_interval.setText("0S");
                    }
                }
            });
        }
    }

    private void setHintByLoginStatus() {
        // The again button is not kept in a field. Its text and listener are set here from the
        // login state at the moment initData runs, so the label does not change if the user logs
        // in while the dialog is open.
        TextView tv_btn_again =  findViewById(R.id.tv_btn_again);
        if (!McnApplication.getApplication().isLogin()) {
            tv_btn_again.setText("登录领取奖励");
        } else {
            tv_btn_again.setText("再领一次");
        }
        tv_btn_again.setOnClickListener(this);
        //按钮添加动画
        AnimUtils.scaleAnim(tv_btn_again, 800, 1.0F, 1.2F, 1.0F);
    }

    /**
     * Implemented by the host to load and play the reward video for the given WaterModel.
     */
    public interface OnCallBack {
        void requestVideoAd(Activity context, WaterModel waterModel);
    }
}
