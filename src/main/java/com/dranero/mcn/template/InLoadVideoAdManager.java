/*
 * Loads and plays one reward video at a time and reports its lifecycle to a single
 * OnVideoAdCallBack. showVideoAd claims the isCanInLoad gate, creates the SDK ad, shows a progress
 * dialog and starts loading. The listener shows the ad once it has loaded and records two flags:
 * ad closed and reward verified. The reward goes out through getReward only after both flags are
 * true, in either order, and that step also frees the ad and reopens the gate. An error sets both
 * flags, so the callback still receives a reward, with type 1.
 */
package com.dranero.mcn.template;

import android.app.Activity;

import com.dranero.mcn.listener.AbsRewardAdListener;
import com.dranero.mcn.util.CustomProgressDialog;
import com.dranero.mcn.util.NetUtils;
import com.dranero.mcn.util.ShowProgressDialog;
import com.dranero.mcn.util.StringUtils;
import com.dranero.sspsdk.ads.SdkRewardVideoAd;
import com.dranero.view.energyball.WaterModel;

import java.util.concurrent.atomic.AtomicBoolean;

public class InLoadVideoAdManager {
    public SdkRewardVideoAd inLoadSdkRewardVideoAd;
    public CustomProgressDialog customProgressDialogInLoad;
    public OnVideoAdCallBack onVideoAdCallBack;
    /**
     * Set by onRewardVerify and reset for each new ad; getReward needs it together with
     * onAdCloseBoolean.
     */
    public boolean onRewardVerifyBoolean;
    public boolean onAdCloseBoolean;
    /**
     * Lets only one ad load at a time. showVideoAd switches it to false, and it returns to true
     * after a reward, an error, or a close without verification.
     */
    public AtomicBoolean isCanInLoad = new AtomicBoolean(true);
    public AtomicBoolean isReportClickMark = new AtomicBoolean(false);//是否上报了点击

    /**
     * Exceptions from dismissing are printed and swallowed, because this runs from ad callbacks
     * and from cleanup.
     */
    private void destroyProgressDialog() {
        try {
            if (customProgressDialogInLoad != null) {
                ShowProgressDialog.dismissProgressDialog(customProgressDialogInLoad);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * type   1 广告出错  2 广告正常结束
     */
    private void getReward(WaterModel waterModel,int type) {
        // Fires once both events have arrived. If verification comes first, the later close
        // triggers it; if the close comes first, the later verification does.
        if (onAdCloseBoolean && onRewardVerifyBoolean) {
            // Frees the ad and the progress dialog before the reward callback runs.
            destroyJLAD();
            if(onVideoAdCallBack != null){
                onVideoAdCallBack.getReward(waterModel,type);
            }
            isCanInLoad.set(true);
        }
    }

    public void destroyJLAD() {
        try {
            if (inLoadSdkRewardVideoAd != null) {
                inLoadSdkRewardVideoAd.destroyAd();
                // The listener is cleared so late SDK events stop reaching this manager. The null
                // field also makes the tag-based callbacks below skip their notifications.
                inLoadSdkRewardVideoAd.setRewardAdListener(null);
                inLoadSdkRewardVideoAd = null;
            }
            destroyProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnVideoAdCallBack {
        void onAdLoad(String tag);

        void onAdError(String tag);

        void onAdClose(String tag);

        void onRewardVerify(String tag);

        void noAfterDialog(String tag);

        void getReward(WaterModel waterModel,int type);
    }

    public void setOnVideoAdCallBack(OnVideoAdCallBack onVideoAdCallBack) {
        this.onVideoAdCallBack = onVideoAdCallBack;
    }

    public void showVideoAd(final Activity context, final WaterModel waterModel){
        // For a missing or finishing activity nothing happens, and the gate is left untouched.
        if(context == null || context.isFinishing()){
            return;
        }
        // While an ad is in progress, another call fails this check and silently does nothing.
        if (isCanInLoad.compareAndSet(true,false)) {
            String btnAgainAdId = waterModel.getAdId();
            // Both flags are reset for each new ad, so leftover state from an earlier ad cannot
            // release a reward.
            onAdCloseBoolean = false;
            onRewardVerifyBoolean = false;
            inLoadSdkRewardVideoAd = new SdkRewardVideoAd(context, btnAgainAdId);
            inLoadSdkRewardVideoAd.setTag(btnAgainAdId);
            // This dialog stays up until the load succeeds or fails, or destroyJLAD runs.
            customProgressDialogInLoad = ShowProgressDialog.showProgressDialog(context, "正在加载" + StringUtils.getSimpleStr("InLoadVideo"), true);
            isReportClickMark.set(false);
            inLoadSdkRewardVideoAd.setRewardAdListener(new AbsRewardAdListener() {
                @Override
                public void onAdLoad() {
                    super.onAdLoad();
                    if(inLoadSdkRewardVideoAd != null && onVideoAdCallBack != null){
                        onVideoAdCallBack.onAdLoad((String) inLoadSdkRewardVideoAd.getTag());
                    }
                    destroyProgressDialog();
                    if (inLoadSdkRewardVideoAd != null) {
                        inLoadSdkRewardVideoAd.show(context);
                    }
                }

                @Override
                public void onAdClose() {
                    super.onAdClose();
                    if(inLoadSdkRewardVideoAd != null && onVideoAdCallBack != null){
                        onVideoAdCallBack.onAdClose((String) inLoadSdkRewardVideoAd.getTag());
                        // A close that arrives before verification also notifies noAfterDialog.
                        if(!onRewardVerifyBoolean){
                            onVideoAdCallBack.noAfterDialog((String) inLoadSdkRewardVideoAd.getTag());
                        }
                    }
                    onAdCloseBoolean = true;
                    getReward(waterModel,2);
                    if (!onRewardVerifyBoolean) {
                        //没看完就关了：没有奖励，下次仍可再看
                        isCanInLoad.set(true);
                    }
                }

                @Override
                public void onAdError(int i, String s) {
                    if(inLoadSdkRewardVideoAd != null && onVideoAdCallBack != null){
                        onVideoAdCallBack.onAdError((String) inLoadSdkRewardVideoAd.getTag());
                    }
                    destroyProgressDialog();
                    // Both flags are forced true so getReward passes its check, reports type 1,
                    // and frees the ad and dialog.
                    onRewardVerifyBoolean = onAdCloseBoolean = true;
                    getReward(waterModel,1);
                    isCanInLoad.set(true);
                }

                @Override
                public void onAdViewShow() {
                    super.onAdViewShow();
                    //代表广告展示
                    NetUtils.reportAdOperational(1);
                }

                @Override
                public void onRewardVerify(boolean b, int i, String s) {
                    super.onRewardVerify(b, i, s);
                    if(inLoadSdkRewardVideoAd != null && onVideoAdCallBack != null){
                        onVideoAdCallBack.onRewardVerify((String) inLoadSdkRewardVideoAd.getTag());
                    }
                    onRewardVerifyBoolean = true;
                    getReward(waterModel,2);
                }

                @Override
                public void onAdViewClick() {
                    super.onAdViewClick();
                    // Only the first click on each ad is reported; showVideoAd resets the mark.
                    if(isReportClickMark.compareAndSet(false, true)){
                        //代表广告点击
                        NetUtils.reportAdOperational(2);
                    }
                }
            });
            // The listener is attached before loading starts, so onAdLoad always has a listener to
            // reach.
            inLoadSdkRewardVideoAd.loadAd();
        }
    }
}
