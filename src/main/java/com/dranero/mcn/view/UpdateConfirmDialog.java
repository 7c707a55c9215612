/*
 * Update prompt built in code. It has the content text, a hidden horizontal progress bar with its
 * label, and a pair of cancel and update buttons. forceUpdate is checked when the dialog is built
 * and again on every cancel tap. A non-zero value makes the dialog non-cancelable and turns cancel
 * into an exit button that only reports doCancel; zero lets cancel simply dismiss. The update
 * button only reports doUpdate. The caller runs the download and drives the view with
 * updateProgress and updateComplete, on the main thread, because both change views directly.
 */
package com.dranero.mcn.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dranero.mcn.R;
import com.dranero.mcn.Vo.UpdateVo;

/**
 * 版本更新弹框：立即更新 / 以后再说；下载时显示进度。
 * 强制更新（forceUpdate != 0）时不能关闭，点“以后再说”只回调 doCancel。
 * 布局在代码里搭建。
 */
public class UpdateConfirmDialog extends Dialog implements View.OnClickListener {
    /**
     * May be null. The dialog then counts as optional, shows a generic text and passes null to
     * doUpdate.
     */
    public UpdateVo updateVo;
    public OnUpdateClickListener onUpdateClickListener;
    public TextView tv_title, tv_content, tv_update, tv_cancel, tv_progress;
    public ProgressBar pb_progress;

    public UpdateConfirmDialog(Context context, UpdateVo updateVo) {
        super(context, R.style.CustomDialog);
        this.updateVo = updateVo;
        // Any non-zero value, negatives included, counts as a forced update.
        boolean force = updateVo != null && updateVo.getForceUpdate() != 0;
        // setCancelable(false) blocks cancelling with the back key. Outside taps are off in both
        // modes.
        setCancelable(!force);
        setCanceledOnTouchOutside(false);
        setContentView(createView(context, force));
    }

    private View createView(Context context, boolean force) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (20 * density);
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(10 * density);
        root.setBackground(bg);
        root.setMinimumWidth((int) (280 * density));

        tv_title = new TextView(context);
        tv_title.setText("发现新版本");
        tv_title.setTextColor(Color.parseColor("#333333"));
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv_title.setGravity(Gravity.CENTER);
        root.addView(tv_title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        tv_content = new TextView(context);
        // For example, a versionCode of 120 gives "新版本（120）已发布，是否立即更新？".
        tv_content.setText(updateVo == null ? "有新版本可以更新" : "新版本（" + updateVo.getVersionCode() + "）已发布，是否立即更新？");
        tv_content.setTextColor(Color.parseColor("#666666"));
        tv_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.topMargin = (int) (14 * density);
        root.addView(tv_content, contentParams);

        // progressBarStyleHorizontal gives a determinate bar; a max of 100 matches the 0..100
        // values passed to updateProgress.
        pb_progress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        pb_progress.setMax(100);
        // Both progress views start GONE, and only updateProgress makes them visible.
        pb_progress.setVisibility(View.GONE);
        LinearLayout.LayoutParams pbParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pbParams.topMargin = (int) (14 * density);
        root.addView(pb_progress, pbParams);

        tv_progress = new TextView(context);
        tv_progress.setGravity(Gravity.CENTER);
        tv_progress.setTextColor(Color.parseColor("#999999"));
        tv_progress.setVisibility(View.GONE);
        root.addView(tv_progress, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (42 * density));
        buttonsParams.topMargin = (int) (18 * density);
        root.addView(buttons, buttonsParams);

        tv_cancel = new TextView(context);
        // In forced mode the left button reads "退出", but tapping it still only calls doCancel; the
        // dialog stays open.
        tv_cancel.setText(force ? "退出" : "以后再说");
        tv_cancel.setGravity(Gravity.CENTER);
        tv_cancel.setTextColor(Color.parseColor("#999999"));
        tv_cancel.setOnClickListener(this);
        // Width 0 with weight 1 on both buttons splits the row evenly between them.
        buttons.addView(tv_cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        tv_update = new TextView(context);
        tv_update.setText("立即更新");
        tv_update.setGravity(Gravity.CENTER);
        tv_update.setTextColor(Color.WHITE);
        GradientDrawable btnBg = new GradientDrawable();
        btnBg.setColor(Color.parseColor("#FC2A41"));
        btnBg.setCornerRadius(21 * density);
        tv_update.setBackground(btnBg);
        tv_update.setOnClickListener(this);
        buttons.addView(tv_update, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return root;
    }

    @Override
    public void onClick(View v) {
        if (v == tv_update) {
            if (onUpdateClickListener != null) {
                // The dialog stays open so it can show progress; the listener is expected to start
                // the download.
                onUpdateClickListener.doUpdate(updateVo);
            }
        } else if (v == tv_cancel) {
            // forceUpdate is read again here rather than stored. A forced dialog never dismisses
            // itself, so the listener decides what exit means and is given the forceUpdate value.
            if (updateVo != null && updateVo.getForceUpdate() != 0) {
                if (onUpdateClickListener != null) {
                    onUpdateClickListener.doCancel(updateVo.getForceUpdate());
                }
            } else {
                dismiss();
            }
        }
    }

    /**
     * 下载进度 0..100
     */
    public void updateProgress(int progress) {
        // Every call shows the progress views and disables the update button, so the first
        // progress value switches the dialog into download mode. The label shows the raw value;
        // for example, 42 gives "正在下载 42%".
        pb_progress.setVisibility(View.VISIBLE);
        tv_progress.setVisibility(View.VISIBLE);
        pb_progress.setProgress(progress);
        tv_progress.setText("正在下载 " + progress + "%");
        // Disabling the button stops repeated taps from calling doUpdate again while downloading.
        tv_update.setEnabled(false);
        tv_update.setText("下载中");
    }

    /**
     * 下载完成
     */
    public void updateComplete() {
        // Only the bar and the two texts change. The update button stays disabled if
        // updateProgress ran before.
        pb_progress.setProgress(100);
        tv_progress.setText("下载完成");
        tv_update.setText("下载完成");
    }

    public void setOnUpdateClickListener(OnUpdateClickListener onUpdateClickListener) {
        this.onUpdateClickListener = onUpdateClickListener;
    }

    /**
     * doCancel comes only from forced dialogs and carries the forceUpdate value. doUpdate gets the
     * same UpdateVo the dialog was built with, which may be null.
     */
    public interface OnUpdateClickListener {
        void doCancel(int forceUpdate);

        void doUpdate(UpdateVo updateVo);
    }
}
