/*
 * Full-screen dialog that shows one native ad image from the ad SDK, with a countdown close
 * button. show displays the window, then starts loading the ad and the countdown. The close button
 * works only after the countdown ends, which is signalled by countDownTimer being cleared. A
 * failed load, an empty result, a finishing activity or the SDK's close callback all dismiss the
 * dialog, and dismiss always cancels a running timer.
 */
package com.dranero.mcn.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dranero.mcn.R;
import com.dranero.sspsdk.ads.SdkNativeAd;
import com.dranero.sspsdk.bean.AdNativeInfoBean;
import com.dranero.sspsdk.callback.AdListener;

import java.util.List;

/**
 * 全屏广告弹框：加载广告位 adPosition 的原生广告铺满屏幕，右上角倒计时 seconds 秒后可关闭；
 * 广告加载失败直接关闭。布局在代码里搭建。
 */
public class FullScreenAdDialog extends Dialog {
    public Activity activity;
    public String adPosition;
    public int seconds;
    public SdkNativeAd sdkNativeAd;
    public AdNativeInfoBean adNativeInfoBean;
    public ImageView iv_ad;
    public TextView tv_close;
    public CountDownTimer countDownTimer;

    public FullScreenAdDialog(Activity activity, String adPosition, int seconds) {
        super(activity, R.style.CustomDialog);
        this.activity = activity;
        this.adPosition = adPosition;
        this.seconds = seconds;
        // Not cancelable, so the back key and outside taps cannot close it during the countdown.
        setCancelable(false);
        setContentView(createView());
        if (getWindow() != null) {
            // A transparent window background and MATCH_PARENT size let the dim root and the ad
            // cover the whole screen.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(lp);
        }
    }

    private View createView() {
        float density = activity.getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.parseColor("#99000000"));

        iv_ad = new ImageView(activity);
        iv_ad.setScaleType(ImageView.ScaleType.CENTER_CROP);
        root.addView(iv_ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Clicks that arrive before the ad has loaded find adNativeInfoBean null and are ignored.
        iv_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adNativeInfoBean != null) {
                    adNativeInfoBean.dealClick(v);
                }
            }
        });

        tv_close = new TextView(activity);
        tv_close.setTextColor(Color.WHITE);
        tv_close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv_close.setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#66000000"));
        bg.setCornerRadius(14 * density);
        tv_close.setBackground(bg);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams((int) (64 * density), (int) (28 * density), Gravity.TOP | Gravity.END);
        closeParams.topMargin = (int) (36 * density);
        closeParams.rightMargin = (int) (16 * density);
        root.addView(tv_close, closeParams);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // countDownTimer is null only when seconds was 0 or less, or after onFinish or
                // dismiss, so taps during the countdown do nothing.
                if (countDownTimer == null) {
                    dismiss();
                }
            }
        });
        return root;
    }

    @Override
    public void show() {
        super.show();
        // Each call to show creates a fresh SdkNativeAd and a new timer.
        loadAd();
        startCountDown();
    }

    private void loadAd() {
        sdkNativeAd = new SdkNativeAd(activity, adPosition, new AdListener() {
            @Override
            public void onDataLoadSuccess(List<AdNativeInfoBean> list) {
                // Only the first ad in the list is used, and nothing is loaded into an activity
                // that is finishing.
                if (list == null || list.isEmpty() || activity.isFinishing()) {
                    dismiss();
                    return;
                }
                adNativeInfoBean = list.get(0);
                Glide.with(activity).load(adNativeInfoBean.getAdImageUrl()).into(iv_ad);
                // The same ImageView that forwards clicks is passed as the shown view.
                adNativeInfoBean.dealViewShow(iv_ad);
            }

            @Override
            public void onDataLoadAdFailed(int code, String msg) {
                dismiss();
            }

            @Override
            public void onAdViewShow() {
            }

            @Override
            public void onAdViewClick() {
            }

            @Override
            public void onAdClose() {
                dismiss();
            }
        });
        sdkNativeAd.loadAd();
    }

    private void startCountDown() {
        if (seconds <= 0) {
            tv_close.setText("关闭");
            return;
        }
        tv_close.setText(seconds + "s");
        // seconds * 1000L is computed as a long, and the 1000 ms interval gives one label update
        // per second.
        countDownTimer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds: 4500 ms left shows "5s", 4000 ms shows "4s" and 1 ms
                // shows "1s".
                tv_close.setText(((millisUntilFinished + 999) / 1000) + "s");
            }

            @Override
            public void onFinish() {
                // Clearing the field is what lets the close button dismiss the dialog.
                countDownTimer = null;
                tv_close.setText("关闭");
            }
        };
        countDownTimer.start();
    }

    @Override
    public void dismiss() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.dismiss();
    }
}
