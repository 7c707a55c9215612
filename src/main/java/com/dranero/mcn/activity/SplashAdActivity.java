/*
 * Shows the "splashAdHot" splash ad in the full-screen container and closes the activity once the
 * ad is done. onCreate calls initViewState, which creates the SdkSplashAd and its listener, and
 * then loadData, which starts the ad and schedules a three-second message. Listener callbacks set
 * adResponse, and a failure or a close calls splashFinish, which only finishes. MyHandler's
 * timeout finishes the activity if the SDK has not answered by then.
 */
package com.dranero.mcn.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.util.LogUtils;
import com.dranero.sspsdk.ads.SdkSplashAd;
import com.dranero.sspsdk.bean.AdNativeInfoBean;
import com.dranero.sspsdk.callback.AdListener;

import java.lang.ref.WeakReference;
import java.util.List;

public class SplashAdActivity extends BaseBusinessActivity {

    public SdkSplashAd splashAd;
    @BindView(R.id.rl_act_splash_container)
    public LinearLayout rl_act_splash_container;//开屏广告 全屏
    public String adIdSplash = "";
    public MyHandler mHandler;
    public boolean adResponse = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash, BaseActivity.ContentLayoutType.LAYOUT_TYPE_PROGRESS);
        mHandler = new MyHandler(this);
        initViewState();
        loadData();
    }

    @Override
    public void initViewState() {
        adIdSplash = McnApplication.getApplication().getRemoteAdKey("splashAdHot");
        // With no key, finish is requested and splashAd stays null. loadData still runs
        // afterwards, and the exception from loadAd is caught there, which calls finish again.
        if (TextUtils.isEmpty(adIdSplash)) {
            splashFinish();
            return;
        }
        splashAd = new SdkSplashAd(this, adIdSplash, rl_act_splash_container);
        splashAd.setAdListener(new AdListener() {
            @Override
            public void onDataLoadSuccess(List<AdNativeInfoBean> list) {
                LogUtils.i("adSuccess", "onDataLoadSuccess");
                adResponse = true;
            }

            @Override
            public void onDataLoadAdFailed(int i, String s) {
                adResponse = true;
                splashFinish();
            }

            @Override
            public void onAdClose() {
                adResponse = true;
                splashFinish();
            }

            @Override
            public void onAdViewClick() {
                adResponse = true;
            }

            @Override
            public void onAdViewShow() {
                adResponse = true;
            }
        });


    }




    @Override
    public void initListener() {

    }

    @Override
    public void loadData() {
        synchronized (this) {
            try {
                splashAd.loadAd();
                // Any message on MyHandler leads to handFinish, whatever its code.
                mHandler.sendEmptyMessageDelayed(1, 3000);
            } catch (Exception e) {
                finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    public static class MyHandler extends Handler {
        public WeakReference<SplashAdActivity> activityRef;

        public MyHandler(SplashAdActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SplashAdActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.handFinish();
        }
    }

    private void handFinish() {
        // Closes only if no SDK callback arrived within the three seconds; after any callback,
        // closing waits for onAdClose or onDataLoadAdFailed.
        if (!adResponse) {
            splashFinish();
        }
    }

    public void splashFinish() {
        finish();
    }
}
