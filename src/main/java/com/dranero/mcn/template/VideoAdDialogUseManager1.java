/*
 * Shows coin-reward dialogs and rewarded videos on top of one Activity. A before-dialog button
 * sends a logged-out user to login, or else plays a video through playVideo with isDouble true;
 * the early dialog's requestVideoAd and showVideoAd also reach playVideo. playVideo registers a
 * callback on the shared inLoadVideoAdManager, and its getReward calls claimDouble or
 * claimRandomGold, whose network result leads to showAfterDialog or rewardFailed. Each ending path
 * calls NotifyCallBack.dialog2Dismiss so the host knows the flow is over. destroy sets destroyed,
 * which canShow and every dismiss listener check, so dialogs closed by teardown report nothing.
 */
package com.dranero.mcn.template;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.BusyPointForClickVo;
import com.dranero.mcn.buryingpoint.BuryingPointConstantUtils;
import com.dranero.mcn.login.LoginHomeActivity;
import com.dranero.mcn.network.McnCallBack;
import com.dranero.mcn.util.NetUtils;
import com.dranero.mcn.util.ToastUtils;
import com.dranero.sspsdk.ads.SdkNativeAd;
import com.dranero.sspsdk.bean.AdNativeInfoBean;
import com.dranero.sspsdk.callback.AdListener;
import com.dranero.view.energyball.WaterModel;

import java.util.List;

/**
 * 激励视频与金币弹框的管理器（与 InLoadVideoAdManager、DoubleCoinEarlyDialog1 同一族）：
 * <ul>
 * <li>showDoubleCoinBeforeDialog：获得金币后的“翻倍前”弹框，点“金币翻倍”看激励视频（rewardAdId），
 * 看完请求 /home/data/v1/task/doubleSignGold（goldType）并弹出“翻倍后”弹框；关闭时回调
 * VideoAdManagerBeforeDialogDismiss（-1 关闭，1 去翻倍）；</li>
 * <li>showDoubleCoinEarlyDialog：DoubleCoinEarlyDialog1（“再领一次”看视频 againBtnAdId，看完同样请求
 * /home/data/v1/task/doubleSignGold（goldType））；</li>
 * <li>showVideoAd：直接看 WaterModel 指定的激励视频（金蛋、福袋、首页 gif 等），看完按 goldType 领随机金币
 * （/activity/book/getRandomGold）并弹出“领取后”弹框。</li>
 * </ul>
 * 弹框里的大图广告位为 beforeBigImgAdId / afterBigImgAdId（原生广告）。弹框视图在代码里搭建。
 */
public class VideoAdDialogUseManager1 {
    /**
     * Host page: canShow checks it before any dialog is built, and it is the context for the login
     * intent and the click-tracking item name.
     */
    public Activity activity;
    //翻倍的激励视频广告位
    public String rewardAdId;
    //“再领一次”的激励视频广告位
    public String againBtnAdId;
    //翻倍前弹框的三个能量球广告位
    public String ballOneAdId, ballTwoAdId, ballThreeAdId;
    //翻倍前 / 后弹框的大图广告位
    public String beforeBigImgAdId, afterBigImgAdId;
    //关闭按钮倒计时秒数
    public int seconds;
    //领奖类型
    public int goldType;
    /**
     * Handed to the early dialog through setAction, and joined in front of the ad id in the
     * click-tracking item id.
     */
    public String actionId;
    /**
     * Sent as the referer in click tracking and passed to DoubleCoinEarlyDialog1.
     */
    public String source;

    /**
     * May be null; when set, it gets getRewarding as a video starts and dialog2Dismiss on every
     * path that ends a flow (close, no reward, failure, after-dialog dismissed).
     */
    public NotifyCallBack notifyCallBack;
    public VideoAdManagerBeforeDialogDismiss videoManagerBeforeDialog;
    public DialogInterface.OnDismissListener afterDismissListener;
    public DialogInterface.OnShowListener afterOnShowListener;

    /**
     * One instance serves every flow; playVideo replaces its callback on each call, so only the
     * latest flow's reward is handled.
     */
    public InLoadVideoAdManager inLoadVideoAdManager = new InLoadVideoAdManager();
    /**
     * The most recent dialog of each kind is kept so a new show can dismiss the old one and
     * destroy can close whatever is still open.
     */
    public CoinDialog beforeDialog;
    public CoinDialog afterDialog;
    public DoubleCoinEarlyDialog1 earlyDialog;
    /**
     * Set only by destroy; once true, canShow is false and dismiss listeners return early.
     */
    public boolean destroyed;

    /**
     * 只看激励视频（金蛋、福袋等）
     */
    public VideoAdDialogUseManager1(Activity activity, int seconds, String afterBigImgAdId, String source) {
        this.activity = activity;
        this.seconds = seconds;
        this.afterBigImgAdId = afterBigImgAdId;
        this.source = source;
    }

    /**
     * 翻倍弹框，翻倍与“再领一次”用同一个视频广告位
     */
    public VideoAdDialogUseManager1(Activity activity, String rewardAdId, String ballOneAdId, String ballTwoAdId, String ballThreeAdId,
                                    String beforeBigImgAdId, String afterBigImgAdId, int seconds, int goldType, String actionId, String source) {
        // rewardAdId is passed twice, so againBtnAdId ends up equal to rewardAdId.
        this(activity, rewardAdId, rewardAdId, ballOneAdId, ballTwoAdId, ballThreeAdId, beforeBigImgAdId, afterBigImgAdId, seconds, goldType, actionId, source);
    }

    /**
     * 翻倍弹框 + “再领一次”弹框
     */
    public VideoAdDialogUseManager1(Activity activity, String againBtnAdId, String rewardAdId, String ballOneAdId, String ballTwoAdId, String ballThreeAdId,
                                    String beforeBigImgAdId, String afterBigImgAdId, int seconds, int goldType, String actionId, String source) {
        this.activity = activity;
        this.againBtnAdId = againBtnAdId;
        this.rewardAdId = rewardAdId;
        this.ballOneAdId = ballOneAdId;
        this.ballTwoAdId = ballTwoAdId;
        this.ballThreeAdId = ballThreeAdId;
        this.beforeBigImgAdId = beforeBigImgAdId;
        this.afterBigImgAdId = afterBigImgAdId;
        this.seconds = seconds;
        this.goldType = goldType;
        this.actionId = actionId;
        this.source = source;
    }

    public void setGoldType(int goldType) {
        this.goldType = goldType;
    }

    public void setNotifyCallBack(NotifyCallBack notifyCallBack) {
        this.notifyCallBack = notifyCallBack;
    }

    public void setVideoManagerBeforeDialog(VideoAdManagerBeforeDialogDismiss videoManagerBeforeDialog) {
        this.videoManagerBeforeDialog = videoManagerBeforeDialog;
    }

    public void setAfterDismissListener(DialogInterface.OnDismissListener afterDismissListener) {
        this.afterDismissListener = afterDismissListener;
    }

    public void setAfterOnShowListener(DialogInterface.OnShowListener afterOnShowListener) {
        this.afterOnShowListener = afterOnShowListener;
    }

    /**
     * False after destroy, with no activity, or while the activity is finishing; every show path
     * and rewardFailed's toast depend on it.
     */
    private boolean canShow() {
        return !destroyed && activity != null && !activity.isFinishing();
    }

    /**
     * 是否有弹框或视频正在显示
     */
    public boolean hasDialogShow() {
        // Also reports busy whenever isCanInLoad reads false, even with no dialog on screen.
        return (beforeDialog != null && beforeDialog.isShowing())
                || (afterDialog != null && afterDialog.isShowing())
                || (earlyDialog != null && earlyDialog.isShowing())
                || !inLoadVideoAdManager.isCanInLoad.get();
    }

    /**
     * 页面回到前台：登录状态可能变了，刷新弹框按钮
     */
    public void refresh() {
        if (beforeDialog != null && beforeDialog.isShowing()) {
            // Only the label changes; the buttonText field keeps the original text so it can be
            // restored after login, and the click handler rechecks login on its own.
            beforeDialog.setButtonText(McnApplication.getApplication().isLogin() ? beforeDialog.buttonText : "登录领取奖励");
        }
    }

    //--------------------------------------------  翻倍前弹框  --------------------------------------------

    /**
     * @param tips       标题，如“恭喜获得30金币”
     * @param type       来源 1 资讯/小说 2 首页时段 3 游戏/喝水 4 视频
     * @param subTips    副标题，空为默认
     * @param buttonText 按钮文字，空为“金币翻倍”
     */
    public void showDoubleCoinBeforeDialog(String tips, final int type, String subTips, String buttonText) {
        if (!canShow()) {
            return;
        }
        // The replaced dialog still has identification -1, so unless destroyed its dismiss
        // listener reports a close and can call dialog2Dismiss.
        if (beforeDialog != null && beforeDialog.isShowing()) {
            beforeDialog.dismiss();
        }
        final String btnText = TextUtils.isEmpty(buttonText) ? "金币翻倍" : buttonText;
        // Empty subTips or buttonText fall back to the default strings; the dialog's close
        // countdown uses this manager's seconds.
        final CoinDialog dialog = new CoinDialog(activity, tips, TextUtils.isEmpty(subTips) ? "看一段视频，金币翻倍" : subTips, btnText, beforeBigImgAdId, seconds);
        beforeDialog = dialog;
        dialog.setButtonText(McnApplication.getApplication().isLogin() ? btnText : "登录领取奖励");
        dialog.onButtonClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before dismiss so the dismiss listener reports 1 and skips dialog2Dismiss;
                // this also holds on the login path, where no video follows.
                dialog.identification = 1;
                dialog.dismiss();
                if (!McnApplication.getApplication().isLogin()) {
                    // Not logged in: login is started for result with request code 8004, and no
                    // video is played from this click.
                    activity.startActivityForResult(LoginHomeActivity.createIntent(activity, "home_channel", 0), 8004);
                    return;
                }
                // The model tag carries the source type, e.g. type 3 gives "double_coin_3".
                WaterModel waterModel = new WaterModel("double_coin_" + type);
                waterModel.setAdId(rewardAdId);
                playVideo(waterModel, true, type);
                buttonClick("button_double_coin_before", rewardAdId);
            }
        };
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                //页面销毁时关掉的不算用户关闭
                if (destroyed) {
                    return;
                }
                int identification = dialog.identification;
                if (videoManagerBeforeDialog != null) {
                    videoManagerBeforeDialog.doubleCoinBeforeDialogDismiss(identification);
                }
                // Only a real close (-1) ends the flow; with 1 the video path ends it later.
                if (identification == -1 && notifyCallBack != null) {
                    notifyCallBack.dialog2Dismiss();
                }
            }
        });
        dialog.show();
    }

    //--------------------------------------------  “再领一次”弹框  --------------------------------------------

    /**
     * @param actionTips     奖励说明，如“30金币”
     * @param seconds        关闭按钮倒计时
     * @param subTips        未用到时传 ""
     * @param buttonText     未用到时传 ""
     * @param randomCoinMark 再领一次的来源标记（远程广告位名，如 "SignInTemplateAgainBtn"）
     */
    public void showDoubleCoinEarlyDialog(String actionTips, int seconds, String subTips, String buttonText, String randomCoinMark) {
        if (!canShow()) {
            return;
        }
        if (earlyDialog != null && earlyDialog.isShowing()) {
            earlyDialog.dismiss();
        }
        // This dialog gets againBtnAdId, which equals rewardAdId when the eleven-argument
        // constructor was used.
        final DoubleCoinEarlyDialog1 dialog = new DoubleCoinEarlyDialog1(activity, againBtnAdId, actionTips, seconds, source, randomCoinMark);
        earlyDialog = dialog;
        dialog.setAction(actionId);
        dialog.setOnCallBack(new DoubleCoinEarlyDialog1.OnCallBack() {
            @Override
            public void requestVideoAd(Activity context, WaterModel waterModel) {
                //再领一次：看完视频把这笔奖励（goldType）再发一次
                playVideo(waterModel, true, 2);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                //关闭（不是去看视频）时通知
                if (!destroyed && dialog.getAction() == -1 && notifyCallBack != null) {
                    notifyCallBack.dialog2Dismiss();
                }
            }
        });
        dialog.show();
    }

    //--------------------------------------------  激励视频  --------------------------------------------

    /**
     * 看 waterModel 指定的激励视频，看完按 goldType 领随机金币
     *
     * @param type 业务类型（随机金币接口的 gold 参数）
     */
    public void showVideoAd(WaterModel waterModel, int type) {
        playVideo(waterModel, false, type);
    }

    /**
     * @param isDouble true 翻倍（doubleSignGold），false 随机金币（getRandomGold）
     */
    private void playVideo(WaterModel waterModel, final boolean isDouble, final int type) {
        // A null model or a dead page returns silently, without getRewarding or dialog2Dismiss.
        if (!canShow() || waterModel == null) {
            return;
        }
        if (notifyCallBack != null) {
            // Sent before the video starts so the host can mark a reward as in progress.
            notifyCallBack.getRewarding();
        }
        // Only noAfterDialog and getReward act; the other callbacks are left empty.
        inLoadVideoAdManager.setOnVideoAdCallBack(new InLoadVideoAdManager.OnVideoAdCallBack() {
            @Override
            public void onAdLoad(String tag) {
            }

            @Override
            public void onAdError(String tag) {
            }

            @Override
            public void onAdClose(String tag) {
            }

            @Override
            public void onRewardVerify(String tag) {
            }

            @Override
            public void noAfterDialog(String tag) {
                //没看完视频，没有奖励
                if (notifyCallBack != null) {
                    notifyCallBack.dialog2Dismiss();
                }
            }

            @Override
            public void getReward(WaterModel model, int resultType) {
                // type matters only on the random-gold path; the double path uses goldType alone.
                if (isDouble) {
                    claimDouble();
                } else {
                    claimRandomGold(type);
                }
            }
        });
        inLoadVideoAdManager.showVideoAd(activity, waterModel);
    }

    /**
     * 翻倍
     */
    private void claimDouble() {
        NetUtils.doubleReward(goldType, new McnCallBack() {
            @Override
            public void callBack(Object data) {
                // Any result that is not a Throwable counts as success, and its content is not
                // read.
                if (data instanceof Throwable) {
                    rewardFailed((Throwable) data);
                    return;
                }
                showAfterDialog("翻倍成功", "金币已到账，继续加油哦");
            }
        });
    }

    /**
     * 随机金币
     */
    private void claimRandomGold(int type) {
        NetUtils.getRandomGold(new McnCallBack() {
            @Override
            public void callBack(Object data) {
                // An Integer is shown as the amount, e.g. 50 gives "恭喜获得50金币"; any other
                // non-Throwable result gets the generic text.
                if (data instanceof Integer) {
                    showAfterDialog("恭喜获得" + data + "金币", "金币已到账，继续加油哦");
                } else if (data instanceof Throwable) {
                    rewardFailed((Throwable) data);
                } else {
                    showAfterDialog("奖励已发放", "金币已到账，继续加油哦");
                }
            }
        }, type, goldType);
    }

    private void rewardFailed(Throwable e) {
        // The toast needs a live page, but dialog2Dismiss is sent either way so the host is not
        // left waiting; an empty error message falls back to "领取失败".
        if (canShow()) {
            ToastUtils.show(activity, TextUtils.isEmpty(e.getMessage()) ? "领取失败" : e.getMessage());
        }
        if (notifyCallBack != null) {
            notifyCallBack.dialog2Dismiss();
        }
    }

    /**
     * 领取后的弹框
     */
    private void showAfterDialog(String tips, String subTips) {
        // When the page is gone the reward still ends the flow with dialog2Dismiss instead of
        // showing a dialog.
        if (!canShow()) {
            if (notifyCallBack != null) {
                notifyCallBack.dialog2Dismiss();
            }
            return;
        }
        if (afterDialog != null && afterDialog.isShowing()) {
            afterDialog.dismiss();
        }
        // Uses afterBigImgAdId and the same close countdown as the before-dialog.
        final CoinDialog dialog = new CoinDialog(activity, tips, subTips, "好的", afterBigImgAdId, seconds);
        afterDialog = dialog;
        // The button only dismisses; the dismiss listener below does the reporting.
        dialog.onButtonClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (afterOnShowListener != null) {
                    afterOnShowListener.onShow(dialog);
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // After destroy neither afterDismissListener nor dialog2Dismiss is called.
                if (destroyed) {
                    return;
                }
                if (afterDismissListener != null) {
                    afterDismissListener.onDismiss(dialogInterface);
                }
                if (notifyCallBack != null) {
                    notifyCallBack.dialog2Dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Item id example: actionId "sign" and adId "123" give "sign_123"; an empty actionId gives
     * just "123".
     */
    private void buttonClick(String buttonType, String adId) {
        BusyPointForClickVo clickVo = BusyPointForClickVo.createBusyPointForClickVo();
        clickVo.setReferer(source);
        clickVo.setSource("page_reward_video");
        clickVo.setButtonType(buttonType);
        clickVo.setItemName(activity.getClass().getSimpleName());
        clickVo.setItemId(TextUtils.isEmpty(actionId) ? adId : actionId + "_" + adId);
        BuryingPointConstantUtils.buttonClick(activity, clickVo);
    }

    /**
     * destroyed is set first, so the dismiss listeners fired by the dismisses below return early
     * and report nothing.
     */
    public void destroy() {
        destroyed = true;
        // Exceptions from dismissing are printed and ignored, so the video cleanup below still
        // runs.
        try {
            if (beforeDialog != null && beforeDialog.isShowing()) beforeDialog.dismiss();
            if (afterDialog != null && afterDialog.isShowing()) afterDialog.dismiss();
            if (earlyDialog != null && earlyDialog.isShowing()) earlyDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        inLoadVideoAdManager.destroyJLAD();
        // Detaches this manager's callback so a late reward does not start a claim.
        inLoadVideoAdManager.setOnVideoAdCallBack(null);
    }

    /**
     * 翻倍相关弹框的状态通知
     */
    public interface NotifyCallBack {
        /**
         * 弹框流程结束（关闭或领完）
         */
        void dialog2Dismiss();

        /**
         * 开始看视频领奖励
         */
        void getRewarding();
    }

    /**
     * 翻倍前弹框关闭
     */
    public interface VideoAdManagerBeforeDialogDismiss {
        /**
         * @param identification -1 关闭，1 去翻倍
         */
        void doubleCoinBeforeDialogDismiss(int identification);
    }

    /**
     * 金币弹框：标题、副标题、大图原生广告、按钮、右上角倒计时后可关闭
     */
    public static class CoinDialog extends Dialog {
        public Activity activity;
        public String buttonText;
        public TextView tv_tips, tv_sub_tips, tv_button, tv_close;
        public ImageView iv_ad;
        public View.OnClickListener onButtonClick;
        public CountDownTimer countDownTimer;
        public SdkNativeAd sdkNativeAd;
        public AdNativeInfoBean adNativeInfoBean;
        //关闭方式 -1 关闭
        public int identification = -1;

        /**
         * Builds the whole view in code, then starts the countdown and the ad load before show is
         * called; with cancelable false, back and outside taps do nothing, so only code, the
         * button or the close circle dismiss it.
         */
        public CoinDialog(Activity activity, String tips, String subTips, String buttonText, String bigImgAdId, int seconds) {
            super(activity, R.style.CustomDialog);
            this.activity = activity;
            this.buttonText = buttonText;
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            float density = activity.getResources().getDisplayMetrics().density;

            FrameLayout frame = new FrameLayout(activity);
            LinearLayout root = new LinearLayout(activity);
            root.setOrientation(LinearLayout.VERTICAL);
            // dp values are scaled by density, e.g. at density 3 the 18dp padding is 54px.
            int padding = (int) (18 * density);
            root.setPadding(padding, padding, padding, padding);
            root.setMinimumWidth((int) (290 * density));
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(12 * density);
            root.setBackground(bg);
            FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The card is pushed 30dp down so the 26dp close circle at the frame's top end sits
            // above the card's corner.
            rootParams.topMargin = (int) (30 * density);
            frame.addView(root, rootParams);

            tv_tips = new TextView(activity);
            tv_tips.setText(tips);
            tv_tips.setGravity(Gravity.CENTER);
            tv_tips.setTextColor(Color.parseColor("#FC2A41"));
            tv_tips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            root.addView(tv_tips, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            tv_sub_tips = new TextView(activity);
            tv_sub_tips.setText(subTips);
            tv_sub_tips.setGravity(Gravity.CENTER);
            tv_sub_tips.setTextColor(Color.parseColor("#999999"));
            tv_sub_tips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            LinearLayout.LayoutParams subParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            subParams.topMargin = (int) (6 * density);
            root.addView(tv_sub_tips, subParams);

            tv_button = new TextView(activity);
            tv_button.setText(buttonText);
            tv_button.setGravity(Gravity.CENTER);
            tv_button.setTextColor(Color.WHITE);
            tv_button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            GradientDrawable btnBg = new GradientDrawable();
            btnBg.setColor(Color.parseColor("#FC2A41"));
            btnBg.setCornerRadius(22 * density);
            tv_button.setBackground(btnBg);
            LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density));
            btnParams.topMargin = (int) (16 * density);
            root.addView(tv_button, btnParams);
            tv_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onButtonClick is read at click time, so it may be assigned after the
                    // constructor, as the manager does.
                    if (onButtonClick != null) {
                        onButtonClick.onClick(v);
                    }
                }
            });

            iv_ad = new ImageView(activity);
            iv_ad.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Hidden until an ad arrives; it stays GONE when the ad id is empty or the load fails.
            iv_ad.setVisibility(View.GONE);
            LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (150 * density));
            adParams.topMargin = (int) (14 * density);
            root.addView(iv_ad, adParams);
            iv_ad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adNativeInfoBean != null) {
                        adNativeInfoBean.dealClick(v);
                    }
                }
            });

            tv_close = new TextView(activity);
            tv_close.setGravity(Gravity.CENTER);
            tv_close.setTextColor(Color.WHITE);
            tv_close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            GradientDrawable closeBg = new GradientDrawable();
            closeBg.setShape(GradientDrawable.OVAL);
            closeBg.setColor(Color.parseColor("#99000000"));
            tv_close.setBackground(closeBg);
            frame.addView(tv_close, new FrameLayout.LayoutParams((int) (26 * density), (int) (26 * density), Gravity.TOP | Gravity.END));
            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks do nothing while the countdown runs; countDownTimer is null once it
                    // finishes or when seconds was 0 or less.
                    if (countDownTimer == null) {
                        identification = -1;
                        dismiss();
                    }
                }
            });
            setContentView(frame);
            startCountDown(seconds);
            loadBigImgAd(bigImgAdId);
        }

        public void setButtonText(String text) {
            tv_button.setText(text);
        }

        private void startCountDown(int seconds) {
            // Zero or negative seconds makes the dialog closable at once.
            if (seconds <= 0) {
                tv_close.setText("×");
                return;
            }
            tv_close.setText(String.valueOf(seconds));
            countDownTimer = new CountDownTimer(seconds * 1000L, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Rounds up to whole seconds, e.g. 2999 ms left gives (2999+999)/1000 = 3 and
                    // 1500 ms gives 2.
                    tv_close.setText(String.valueOf((millisUntilFinished + 999) / 1000));
                }

                @Override
                public void onFinish() {
                    // Clearing the timer is what lets the close circle dismiss.
                    countDownTimer = null;
                    tv_close.setText("×");
                }
            };
            countDownTimer.start();
        }

        private void loadBigImgAd(String adId) {
            if (TextUtils.isEmpty(adId)) {
                return;
            }
            sdkNativeAd = new SdkNativeAd(activity, adId, new AdListener() {
                @Override
                public void onDataLoadSuccess(List<AdNativeInfoBean> list) {
                    // An empty or null list, or a finishing activity, leaves the image hidden;
                    // only the first ad is used.
                    if (list == null || list.isEmpty() || activity.isFinishing()) {
                        return;
                    }
                    adNativeInfoBean = list.get(0);
                    iv_ad.setVisibility(View.VISIBLE);
                    Glide.with(activity).load(adNativeInfoBean.getAdImageUrl()).into(iv_ad);
                    adNativeInfoBean.dealViewShow(iv_ad);
                }

                @Override
                public void onDataLoadAdFailed(int code, String msg) {
                }

                @Override
                public void onAdViewClick() {
                }

                @Override
                public void onAdViewShow() {
                }

                @Override
                public void onAdClose() {
                }
            });
            sdkNativeAd.loadAd();
        }

        @Override
        public void dismiss() {
            // Cancelling stops onTick and onFinish from touching the views after dismissal.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            super.dismiss();
        }
    }
}
