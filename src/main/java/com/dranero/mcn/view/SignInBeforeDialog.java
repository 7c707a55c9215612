/*
 * Check-in dialog built in code. It holds a seven-column calendar grid, a sign-in button, a
 * watch-video link and, only when the data has chests, one row of chest boxes. The button and
 * today's calendar cell both lead to signIn, which the signing flag gates so only one request runs
 * at a time. Success dismisses and reports signInOk; failure shows a toast and reports signInFail
 * while the dialog stays open. Tapping a chest calls openBox, which marks the chest opened when
 * the reply is a number. Every action first records a click event tagged with source and
 * className.
 */
package com.dranero.mcn.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.BusyPointForClickVo;
import com.dranero.mcn.Vo.SignInBoxtemVo;
import com.dranero.mcn.Vo.SignInNewItemVo;
import com.dranero.mcn.Vo.SignInNewObj;
import com.dranero.mcn.Vo.SignInVo;
import com.dranero.mcn.adapter.BaseRecyclerAdapter;
import com.dranero.mcn.adapter.SignInBeforeBottomAdapter;
import com.dranero.mcn.adapter.SignInBeforeGridAdapter;
import com.dranero.mcn.buryingpoint.BuryingPointConstantUtils;
import com.dranero.mcn.model.SignInModel;
import com.dranero.mcn.network.McnCallBack;
import com.dranero.mcn.util.NetUtils;
import com.dranero.mcn.util.ToastUtils;
import com.dranero.view.energyball.WaterModel;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 签到前的弹框：签到日历（SignInBeforeGridAdapter，今天的格子可点），“立即签到”按钮，
 * “看视频领更多金币”，最底部一排宝箱（SignInBeforeBottomAdapter，连续签到满 openCondition 天可开，
 * NetUtils.getSignInBottomBox → /mcn/signIn/signBoxAward）。签到走 SignInModel（/home/data/v1/task/signV1），
 * 结果交给 OnSignInCallBack。布局在代码里搭建，日历格子用 R.layout.item_sign_in_before，宝箱用 R.layout.item_sign_in_before_bottom。
 */
public class SignInBeforeDialog extends Dialog implements View.OnClickListener {
    /**
     * Used as the Context for every view, toast and click event, and kept for the dialog's whole
     * lifetime.
     */
    public Activity activity;
    /**
     * May be null. In that case the grid adapter gets a null list and no chest row is built.
     */
    public SignInNewObj signInNewObj;
    public String source;
    /**
     * Only affects the button label. Null or empty shows the plain label; for example, "50" gives
     * "立即签到 +50金币".
     */
    public String rewardCoin;
    public String className;
    public OnSignInCallBack onSignInCallBack;
    public RecyclerView rv_sign_in;
    public SignInBeforeGridAdapter gridAdapter;
    public RecyclerView rv_sign_in_box;
    public SignInBeforeBottomAdapter boxAdapter;
    public TextView tv_title, tv_sign_in, tv_video;
    //防止重复签到
    public AtomicBoolean signing = new AtomicBoolean(false);

    public SignInBeforeDialog(Activity activity, SignInNewObj signInNewObj, String source, String rewardCoin, String className) {
        super(activity, R.style.CustomDialog);
        this.activity = activity;
        this.signInNewObj = signInNewObj;
        this.source = source;
        this.rewardCoin = rewardCoin;
        this.className = className;
        // Outside taps do not close the dialog. The back key still can, because setCancelable is
        // left at its default.
        setCanceledOnTouchOutside(false);
        setContentView(createView());
    }

    private View createView() {
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * density);
        root.setPadding(padding, padding, padding, padding);
        // The 300dp minimum keeps the card from shrinking to its content; at density 2 that is
        // 600px.
        root.setMinimumWidth((int) (300 * density));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#FFF6E5"));
        bg.setCornerRadius(12 * density);
        root.setBackground(bg);

        tv_title = new TextView(activity);
        tv_title.setText("每日签到领金币");
        tv_title.setGravity(Gravity.CENTER);
        tv_title.setTextColor(Color.parseColor("#7E2912"));
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        root.addView(tv_title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        rv_sign_in = new RecyclerView(activity);
        // Seven columns, so each grid row holds seven calendar cells.
        rv_sign_in.setLayoutManager(new GridLayoutManager(activity, 7));
        gridAdapter = new SignInBeforeGridAdapter(activity, signInNewObj == null ? null : signInNewObj.getSignInList());
        gridAdapter.setOnRecyclerViewOptionListener(new BaseRecyclerAdapter.OnRecyclerViewOptionListener() {
            @Override
            public void onRecyclerViewItemClick(View view, int position, MotionEvent event) {
                // The item is looked up by position. A null item or any other background type
                // makes the tap do nothing.
                SignInNewItemVo item = gridAdapter.getItemData(position);
                //今天的格子（backgroundType 3）点了直接签到
                if (item != null && item.getBackgroundType() == 3) {
                    signIn();
                }
            }

            @Override
            public void onRecyclerViewItemLongClick(View view, int position) {
            }
        });
        rv_sign_in.setAdapter(gridAdapter);
        LinearLayout.LayoutParams rvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rvParams.topMargin = (int) (12 * density);
        root.addView(rv_sign_in, rvParams);

        tv_sign_in = new TextView(activity);
        // For example, a rewardCoin of "100" produces "立即签到 +100金币".
        tv_sign_in.setText(TextUtils.isEmpty(rewardCoin) ? "立即签到" : "立即签到 +" + rewardCoin + "金币");
        tv_sign_in.setGravity(Gravity.CENTER);
        tv_sign_in.setTextColor(Color.WHITE);
        tv_sign_in.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        GradientDrawable btnBg = new GradientDrawable();
        btnBg.setColor(Color.parseColor("#FC2A41"));
        btnBg.setCornerRadius(22 * density);
        tv_sign_in.setBackground(btnBg);
        // Both buttons share this dialog's onClick, which tells them apart by comparing view
        // references.
        tv_sign_in.setOnClickListener(this);
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density));
        btnParams.topMargin = (int) (16 * density);
        root.addView(tv_sign_in, btnParams);

        tv_video = new TextView(activity);
        tv_video.setText("看视频领更多金币");
        tv_video.setGravity(Gravity.CENTER);
        tv_video.setTextColor(Color.parseColor("#FC2A41"));
        tv_video.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_video.setOnClickListener(this);
        LinearLayout.LayoutParams videoParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (36 * density));
        videoParams.topMargin = (int) (6 * density);
        root.addView(tv_video, videoParams);

        List<SignInBoxtemVo> boxes = signInNewObj == null ? null : signInNewObj.getSignInBoxList();
        // The chest row is built only for a non-empty list. Otherwise rv_sign_in_box and
        // boxAdapter stay null.
        if (boxes != null && boxes.size() > 0) {
            rv_sign_in_box = new RecyclerView(activity);
            // The span count equals the number of chests, so they all sit on one row; for example,
            // 4 chests give 4 columns. The size check above rules out a span count of zero, which
            // GridLayoutManager rejects.
            rv_sign_in_box.setLayoutManager(new GridLayoutManager(activity, boxes.size()));
            boxAdapter = new SignInBeforeBottomAdapter(activity, boxes);
            boxAdapter.setOnRecyclerViewOptionListener(new BaseRecyclerAdapter.OnRecyclerViewOptionListener() {
                @Override
                public void onRecyclerViewItemClick(View view, int position, MotionEvent event) {
                    // The looked-up item goes straight to openBox, which handles a null item.
                    openBox(boxAdapter.getItemData(position));
                }

                @Override
                public void onRecyclerViewItemLongClick(View view, int position) {
                }
            });
            rv_sign_in_box.setAdapter(boxAdapter);
            LinearLayout.LayoutParams boxParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            boxParams.topMargin = (int) (12 * density);
            root.addView(rv_sign_in_box, boxParams);
        }
        return root;
    }

    /**
     * Set this before the dialog can be used. While it is null, sign-in results and the video
     * request are dropped without notice.
     */
    public void setOnSignInCallBack(OnSignInCallBack onSignInCallBack) {
        this.onSignInCallBack = onSignInCallBack;
    }

    @Override
    public void onClick(View v) {
        if (v == tv_sign_in) {
            signIn();
        } else if (v == tv_video) {
            // The dialog dismisses first, in every case. The WaterModel carries the ad id read
            // from the remote key signInVideoAd, and the callback decides how to play it. The
            // click is tracked even when there is no callback.
            dismiss();
            if (onSignInCallBack != null) {
                WaterModel waterModel = new WaterModel("sign_in_before_video");
                String adId = McnApplication.getApplication().getRemoteAdKey("signInVideoAd");
                waterModel.setAdId(adId);
                onSignInCallBack.showVideoAd(waterModel);
            }
            buttonClick("button_sign_in_video");
        }
    }

    /**
     * 签到
     */
    private void signIn() {
        // compareAndSet changes false to true in one atomic step. A second tap on the button or on
        // today's cell while a request is pending returns here, with no new request and no second
        // click event.
        if (!signing.compareAndSet(false, true)) {
            return;
        }
        buttonClick("button_sign_in");
        new SignInModel().signIn(new SignInModel.OnRepCallBack() {
            @Override
            public void onNext(SignInVo signInVo) {
                // The flag is cleared in both outcomes, so the user can tap again after a failure.
                // It stays set only while neither callback has run.
                signing.set(false);
                // The dialog dismisses before signInOk runs, so the callback is free to show a
                // result dialog of its own.
                dismiss();
                if (onSignInCallBack != null) {
                    onSignInCallBack.signInOk(signInVo);
                }
            }

            @Override
            public void onError(Throwable e) {
                // On error the dialog stays open, so tapping the button or today's cell retries.
                signing.set(false);
                ToastUtils.show(activity, "签到失败，请稍后再试");
                if (onSignInCallBack != null) {
                    onSignInCallBack.signInFail();
                }
            }
        });
    }

    /**
     * 开底部宝箱：已开的不再请求；奖励或失败原因以 toast 显示
     */
    private void openBox(final SignInBoxtemVo box) {
        // An openStatus of 1 means the chest is already open. Taps on such chests, and null items,
        // return with no click event and no request.
        if (box == null || box.getOpenStatus() == 1) {
            return;
        }
        buttonClick("button_sign_in_box");
        // The chest's openCondition is sent as a string; for example, a condition of 7 becomes
        // "7".
        NetUtils.getSignInBottomBox(String.valueOf(box.getOpenCondition()), new McnCallBack() {
            @Override
            public void callBack(Object data) {
                // The reply type decides the outcome. A Number is the coin reward; for example, 20
                // shows "恭喜获得20金币". Any other reply is read as a String message, and null or empty
                // falls back to "宝箱开启失败".
                if (data instanceof Number) {
                    // The shared box object is updated in place and the whole adapter is
                    // refreshed, so the chest redraws as opened with its tip hidden. The
                    // openStatus guard then blocks any further request for it.
                    box.setOpenStatus(1);
                    box.setShowTipView(false);
                    boxAdapter.notifyDataSetChanged();
                    ToastUtils.show(activity, "恭喜获得" + data + "金币");
                } else {
                    ToastUtils.show(activity, TextUtils.isEmpty((String) data) ? "宝箱开启失败" : (String) data);
                }
            }
        });
    }

    /**
     * Builds one click event with this dialog's fixed referer plus the caller's source and
     * className, and passes it to BuryingPointConstantUtils.
     */
    private void buttonClick(String buttonType) {
        BusyPointForClickVo clickVo = BusyPointForClickVo.createBusyPointForClickVo();
        clickVo.setReferer("page_dialog_sign_in");
        clickVo.setSource(source);
        clickVo.setButtonType(buttonType);
        clickVo.setItemName(className);
        BuryingPointConstantUtils.buttonClick(activity, clickVo);
    }

    /**
     * Implemented by the host. signInOk gets the server result after the dialog has closed, and
     * signInFail arrives while the dialog is still shown. showVideoAd gets the prepared WaterModel
     * after dismissal.
     */
    public interface OnSignInCallBack {
        void signInOk(SignInVo signInVo);

        void signInFail();

        void showVideoAd(WaterModel waterModel);
    }
}
