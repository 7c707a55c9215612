/*
 * Asks the server through NetUtils.getScoreStatus whether to ask for a rating. If ifShow is 1 and
 * the Activity is still alive, it shows an AlertDialog holding a five-star RatingBar preset to 5.
 * Submit sends the whole-star rating, and Skip, when canSkip allows it, calls onSkip. The dismiss
 * handler calls onDismiss for every other way of closing. The listener is read when the dialog
 * buttons and dismiss fire, so setting it any time before then is enough.
 */
package com.dranero.mcn.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.dranero.mcn.Vo.ScoreStatusVo;
import com.dranero.mcn.network.McnCallBack;

/**
 * 应用评分：向服务器询问是否弹评分框(ifShow == 1 时弹)，用户打分后提交；
 * 提交或关闭时回调 onDismiss，点"跳过"时回调 onSkip。
 */
public class ScoreHelp {

    private static final String TAG = "ScoreHelp";

    /**
     * May be null; every callback checks it before calling.
     */
    private DialogHelperListener listener;

    public void setOnDismissListener(DialogHelperListener listener) {
        this.listener = listener;
    }

    /**
     * @param canSkip  评分框是否带"跳过"按钮
     * @param pageName 发起评分的页面，记日志用
     */
    public void getScoreStatus(final Activity activity, final boolean canSkip, final String pageName) {
        NetUtils.getScoreStatus(new McnCallBack() {
            @Override
            public void callBack(Object o) {
                // The Activity check runs when the reply arrives, because the page may have closed
                // while the request was in flight.
                if (o instanceof ScoreStatusVo && ((ScoreStatusVo) o).getIfShow() == 1
                        && activity != null && !activity.isFinishing()) {
                    LogUtils.d(TAG, "show score dialog on " + pageName);
                    showScoreDialog(activity, canSkip);
                }
            }
        });
    }

    private void showScoreDialog(final Activity activity, boolean canSkip) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setGravity(Gravity.CENTER);
        int padding = ScreenUtils.dip2px(activity, 16);
        layout.setPadding(padding, padding, padding, padding);
        final RatingBar ratingBar = new RatingBar(activity);
        ratingBar.setNumStars(5);
        // A step of 1 keeps the rating a whole number, so the later int cast loses nothing.
        ratingBar.setStepSize(1f);
        ratingBar.setRating(5f);
        layout.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // A one-element array lets the anonymous listeners change a captured final variable. Skip
        // sets it before dismissal, so a skip reports only onSkip and not onDismiss.
        final boolean[] skipped = {false};
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("给我们评个分吧")
                .setView(layout)
                .setPositiveButton("提交", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The null callback means the submission result is not observed; the
                        // thank-you toast is shown either way.
                        NetUtils.submitScore((int) ratingBar.getRating(), null);
                        ToastUtils.show(activity, "感谢您的评价");
                    }
                });
        if (canSkip) {
            builder.setNegativeButton("跳过", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    skipped[0] = true;
                    if (listener != null) {
                        listener.onSkip();
                    }
                }
            });
        }
        AlertDialog dialog = builder.create();
        // Dismissal happens on submit, skip, back press and outside touch; skip is filtered out by
        // the flag.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!skipped[0] && listener != null) {
                    listener.onDismiss();
                }
            }
        });
        dialog.show();
    }

    public interface DialogHelperListener {
        void onDismiss();

        void onSkip();
    }
}
