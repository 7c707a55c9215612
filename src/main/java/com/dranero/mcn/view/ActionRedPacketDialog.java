/*
 * Shows a reward card sized to the screen, with a round avatar, up to two text lines and an
 * animated open button styled by dialog type. Tapping the button swaps it for a spinning variant
 * and loads a rewarded video ad. The ad callbacks set two flags, and jumpAction acts only once
 * both the close flag and the reward-verify flag are set. It then opens the web page when a jump
 * URL was given and dismisses. An ad error sets both flags at once, so the flow still finishes.
 * isCanLoadRewardAd stops a second load while one is pending.
 */
package com.dranero.mcn.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.activity.ActWebActivity;
import com.dranero.mcn.listener.AbsRewardAdListener;
import com.dranero.mcn.util.GlideLoadUtils;
import com.dranero.mcn.util.NetUtils;
import com.dranero.mcn.util.ScreenUtils;
import com.dranero.sspsdk.ads.SdkRewardVideoAd;
import com.dranero.util.BaseConstants;
import com.dranero.util.UnitConvertUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class ActionRedPacketDialog extends Dialog implements View.OnClickListener {
    /**
     * Design size of the card artwork; every size below is scaled from these two so the card keeps
     * the 327:475 shape at any screen width.
     */
    public static final int OriginalWidth = 327;
    public static final int OriginalHeight = 475;
    /**
     * Margin in dp kept on each side of the card, subtracted twice from the screen width.
     */
    public static final int space = 24;
    public SdkRewardVideoAd rewardVideoAdInstance;
    public Activity mContext;
    public ImageView iv_open;
    public ImageView iv_open_ing;
    public boolean isJumpH5 = false;
    public String actionUrl;
    public String actionId;
    /**
     * A value of 1 selects the red colors and assets; any other value selects the gold ones.
     */
    public int dialogType;       //1红包 2金币
    public String rewardAdAdId;
    /**
     * Gate that lets one ad request run at a time: requestVideoAd flips it from true to false, and
     * the ad callbacks set it back to true.
     */
    public AtomicBoolean isCanLoadRewardAd = new AtomicBoolean(true);
    /**
     * Together with rewardVerifyCalled this decides when jumpAction proceeds; both are reset to
     * false just before each loadAd.
     */
    public boolean adCloseCalled = false;
    public boolean rewardVerifyCalled = false;
    /**
     * Keeps the click report to at most one per loaded ad; it is reset before each new ad instance
     * is built.
     */
    public AtomicBoolean isReportClickMark = new AtomicBoolean(false);

    public ActionRedPacketDialog(Activity context, String jumpUrl, String actionId_, int
            dialogType_, String aDesc, String bDesc, String headurl,String beHelpUserId) {
        super(context, R.style.CustomDialog);
        this.mContext = context;
        this.actionId = actionId_;
        this.dialogType = dialogType_;
        isJumpH5 = !TextUtils.isEmpty(jumpUrl);
        // The query is appended whatever jumpUrl holds; e.g. "/act" with user "7", type 1 and
        // helped user "9" gives "/act?userId=7&from=1&beHelpUserId=9".
        this.actionUrl = jumpUrl + "?userId=" + McnApplication.getApplication()
                .getCurrentUserId() + "&from=" + dialogType + "&beHelpUserId="+beHelpUserId ;
        isCanLoadRewardAd.set(true);
        // Stops before any layout work if the built URL is empty or the host activity is null.
        if (TextUtils.isEmpty(actionUrl) || mContext == null) {
            dismiss();
            return;
        }
        setContentView(R.layout.dialog_action_red_packet);
        setCanceledOnTouchOutside(true);
        // Worked example: a 1080 px screen at density 3 gives 1080 - 72*2 = 936 px wide, then
        // 936*475/327 = 1359 px high and a 936*50/327 = 143 px avatar, with integer division
        // truncating.
        int dispWidth = ScreenUtils.getScreenRealWidth(context) - UnitConvertUtils.dip2px(context,
                space) * 2;
        int dispHeight = dispWidth * OriginalHeight / OriginalWidth;
        int dispHeadSize = dispWidth * 50 / OriginalWidth;              //圆形头像
        int dispHeadTop = dispHeight * 58 / OriginalHeight;
        int dispOpenSize = dispWidth * 90 / OriginalWidth;             //静态开
        // Height of the line, 100 design units above the bottom, on which both button centers sit;
        // subtracting half of each button's size centers the 90-unit and 100-unit buttons on the
        // same line.
        int specialMargin = dispHeight * 100 / OriginalHeight;
        int dispOpenBottom = specialMargin - dispOpenSize / 2;
        int dispOpenIngSize = dispWidth * 100 / OriginalWidth;          //动态开
        int dispOpenIngBottom = specialMargin - dispOpenIngSize / 2;

        RelativeLayout root = findViewById(R.id.root);
        // The root's layout params are edited in place so the card takes the computed pixel size.
        ViewGroup.LayoutParams rootLP = root.getLayoutParams();
        rootLP.width = dispWidth;
        rootLP.height = dispHeight;
        ImageView iv_bg_img = findViewById(R.id.iv_bg_img);
        ImageView iv_head = findViewById(R.id.iv_head);
        RelativeLayout.LayoutParams headParams = (RelativeLayout.LayoutParams) iv_head
                .getLayoutParams();
        headParams.width = dispHeadSize;
        headParams.height = dispHeadSize;
        headParams.topMargin = dispHeadTop;
        // Avatar is drawn as a circle, with the default user photo used on load error.
        GlideLoadUtils.getInstance().glideLoadImgCircle(mContext, headurl, iv_head, new
                RequestOptions().error(R.drawable.ic_default_user_headphoto));

        iv_open = findViewById(R.id.iv_open);
        iv_open_ing = findViewById(R.id.iv_open_ing);
        RelativeLayout.LayoutParams iv_openParams = (RelativeLayout.LayoutParams) iv_open
                .getLayoutParams();
        iv_openParams.width = dispOpenSize;
        iv_openParams.height = dispOpenSize;
        iv_openParams.bottomMargin = dispOpenBottom;
        iv_open.setOnClickListener(this);
        // Only the static button shows at first; the spinning one replaces it after a tap.
        iv_open.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams iv_openIngParams = (RelativeLayout.LayoutParams) iv_open_ing
                .getLayoutParams();
        iv_openIngParams.width = dispOpenIngSize;
        iv_openIngParams.height = dispOpenIngSize;
        iv_openIngParams.bottomMargin = dispOpenIngBottom;
        iv_open_ing.setVisibility(View.GONE);

        TextView tv_desc1 = findViewById(R.id.tv_desc1);
        TextView tv_desc2 = findViewById(R.id.tv_desc2);
        // Each description line is hidden when its text is empty, so it takes no space.
        if (TextUtils.isEmpty(aDesc)) {
            tv_desc1.setVisibility(View.GONE);
        } else {
            tv_desc1.setVisibility(View.VISIBLE);
            tv_desc1.setText(aDesc);
        }
        if (TextUtils.isEmpty(bDesc)) {
            tv_desc2.setVisibility(View.GONE);
        } else {
            tv_desc2.setVisibility(View.VISIBLE);
            tv_desc2.setText(bDesc);
        }
        if (dialogType_ == 1) {//1红包  2金币
            tv_desc1.setTextColor(Color.parseColor("#e6cea0"));
            tv_desc2.setTextColor(Color.parseColor("#fbe085"));
            GlideLoadUtils.getInstance().glideLoadImg(mContext, R.drawable.red_rp_bg, iv_bg_img);
            GlideLoadUtils.getInstance().glideLoadGif(mContext, R.drawable.gif_open_rp_red,
                    iv_open);
        } else {
            tv_desc1.setTextColor(Color.parseColor("#da9573"));
            tv_desc2.setTextColor(Color.parseColor("#ab755a"));
            GlideLoadUtils.getInstance().glideLoadImg(mContext, R.drawable.gold_rp_bg, iv_bg_img);
            GlideLoadUtils.getInstance().glideLoadGif(mContext, R.drawable.gif_open_rp_gold,
                    iv_open);
        }
    }

    @Override
    public void dismiss() {
        // The listener is cleared before destroyAd so that late callbacks no longer reach this
        // dialog; the field is then nulled so the show runnable skips it.
        super.dismiss();
        if (rewardVideoAdInstance != null) {
            rewardVideoAdInstance.setRewardAdListener(null);
            rewardVideoAdInstance.destroyAd();
            rewardVideoAdInstance = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_open) {//打开红包
            requestVideoAd();
        }
    }

    private void jumpAction() {
        // Both flags must be set, so whichever of the close and reward-verify callbacks arrives
        // second triggers the jump; the first one returns without effect.
        if (adCloseCalled && rewardVerifyCalled) {
            if (isJumpH5) {
                // The task base URL is prefixed to actionUrl, and actionId is passed to the web
                // activity.
                mContext.startActivity(ActWebActivity.creatIntent(mContext, BaseConstants
                        .TASK_URL_BASE + actionUrl, actionId));
            }
            dismiss();
        }
    }

    //请求视频广告
    private void requestVideoAd() {
        // compareAndSet lets one tap through until a callback reopens the gate; further taps while
        // loading do nothing.
        if (isCanLoadRewardAd.compareAndSet(true, false)) {
            iv_open.setVisibility(View.GONE);
            iv_open_ing.setVisibility(View.VISIBLE);
            if (dialogType == 1) {
                GlideLoadUtils.getInstance().glideLoadGif(mContext, R.drawable.gif_open_rp_red_ing,
                        iv_open_ing);
            } else {
                GlideLoadUtils.getInstance().glideLoadGif(mContext, R.drawable.gif_open_rp_gold_ing,
                        iv_open_ing);
            }
            // The ad slot id is read from remote config under a fixed key only when it is still
            // empty, then reused for later taps.
            if (TextUtils.isEmpty(rewardAdAdId)) {
                rewardAdAdId = McnApplication.getApplication()
                        .getRemoteAdKey("action_red_packet_dialog");         //开红包广告
            }
            // Any earlier ad is torn down before a new one is made, so only one instance holds a
            // live listener.
            if (rewardVideoAdInstance != null) {
                rewardVideoAdInstance.setRewardAdListener(null);
                rewardVideoAdInstance.destroyAd();
                rewardVideoAdInstance = null;
            }
            isReportClickMark.set(false);
            rewardVideoAdInstance = new SdkRewardVideoAd(mContext, rewardAdAdId);
            rewardVideoAdInstance.setRewardAdListener(new AbsRewardAdListener() {
                @Override
                public void onAdClose() {
                    isCanLoadRewardAd.set(true);
                    adCloseCalled = true;
                    jumpAction();
                }

                @Override
                public void onAdViewShow() {
                    NetUtils.reportAdOperational(1);
                    isCanLoadRewardAd.set(true);
                }

                @Override
                public void onAdViewClick() {
                    // Reports only the first click of this ad, even if the SDK calls back several
                    // times.
                    if (isReportClickMark.compareAndSet(false, true)) {
                        NetUtils.reportAdOperational(2);
                        isCanLoadRewardAd.set(true);
                    }
                }

                @Override
                public void onCacheVideoFinish() {
                    // The cached video is shown on the UI thread and only while the activity is
                    // not finishing; the inner null check covers an instance that dismiss already
                    // destroyed.
                    if (mContext != null && !mContext.isFinishing()) {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                isCanLoadRewardAd.set(true);
                                if (rewardVideoAdInstance != null) {
                                    rewardVideoAdInstance.show(mContext);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String
                        rewardName) {
                    isCanLoadRewardAd.set(true);
                    rewardVerifyCalled = true;
                    jumpAction();
                }

                @Override
                public void onAdError(int code, String message) {
                    super.onAdError(code, message);
                    isCanLoadRewardAd.set(true);
                    // Setting both flags lets jumpAction go through at once, so a failed ad still
                    // leads to the jump and the dismiss.
                    adCloseCalled = rewardVerifyCalled = true;         //失败则直接跳转
                    jumpAction();
                }
            });
            // The flags are reset after the listener is attached but before loadAd, so this load's
            // callbacks start from false.
            rewardVerifyCalled = false;
            adCloseCalled = false;
            rewardVideoAdInstance.loadAd();
        }
    }
}
