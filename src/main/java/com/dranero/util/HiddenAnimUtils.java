/*
 * Expands or collapses a view by animating its layout height between 0 and a fixed height,
 * optionally rotating an arrow 180 degrees alongside it. toggle picks the direction from the
 * view's current visibility. animate then drives the height with a ValueAnimator and reports
 * start, every frame and end to an optional listener. A collapse sets the view to GONE when it
 * ends.
 */
package com.dranero.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 通过改变高度展开/收起一个View
 */
public class HiddenAnimUtils {

    /**
     * newStatus: 1 展开，2 收起
     */
    public static final int STATUS_OPEN = 1;
    public static final int STATUS_CLOSE = 2;
    /**
     * status: 1 动画开始，2 动画进行中，3 动画结束
     */
    public static final int PROCESS_START = 1;
    public static final int PROCESS_RUNNING = 2;
    public static final int PROCESS_END = 3;

    private static final long DURATION = 300;

    /**
     * Target height in px for an expansion; a collapse always animates down from this value,
     * whatever the view's current height is.
     */
    private final int mHeight;
    private final View hideView;
    private final View down;

    /**
     * @param hideView 需要展开/收起的View
     * @param down     随之旋转的箭头，可为 null
     * @param height   展开后的高度(px)
     */
    public static HiddenAnimUtils newInstance(Context context, View hideView, View down, int height) {
        return new HiddenAnimUtils(context, hideView, down, height);
    }

    private HiddenAnimUtils(Context context, View hideView, View down, int height) {
        this.hideView = hideView;
        this.down = down;
        this.mHeight = height;
    }

    /**
     * 可见则收起，否则展开
     */
    public void toggle(OnAnimationProcessListener listener) {
        if (down != null) {
            // The arrow turns 180→360 when collapsing and 0→180 when expanding, so it always comes
            // to rest pointing the same way for each state.
            float from = hideView.getVisibility() == View.VISIBLE ? 180f : 0f;
            ObjectAnimator.ofFloat(down, "rotation", from, from + 180f).setDuration(DURATION).start();
        }
        // Visibility is read before any change here; INVISIBLE counts as collapsed, so it expands.
        if (hideView.getVisibility() == View.VISIBLE) {
            animate(STATUS_CLOSE, mHeight, 0, listener);
        } else {
            // Made visible before the animator starts, so each frame's height change is drawn.
            hideView.setVisibility(View.VISIBLE);
            animate(STATUS_OPEN, 0, mHeight, listener);
        }
    }

    private void animate(final int newStatus, int start, int end, final OnAnimationProcessListener listener) {
        // With mHeight 300, an opening run moves the height through integers from 0 to 300 over
        // 300 ms.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The view must already have layout params (for example from being added to a
                // parent); each frame overwrites only their height.
                ViewGroup.LayoutParams layoutParams = hideView.getLayoutParams();
                layoutParams.height = (int) animation.getAnimatedValue();
                hideView.setLayoutParams(layoutParams);
                if (listener != null) {
                    listener.process(newStatus, PROCESS_RUNNING, hideView);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.process(newStatus, PROCESS_START, hideView);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only a collapse ends in GONE; an expansion leaves the height fixed at mHeight.
                if (newStatus == STATUS_CLOSE) {
                    hideView.setVisibility(View.GONE);
                }
                if (listener != null) {
                    listener.process(newStatus, PROCESS_END, hideView);
                }
            }
        });
        animator.start();
    }

    /**
     * Called on the animator's thread with the direction (STATUS_*), the phase (PROCESS_*) and the
     * animated view.
     */
    public interface OnAnimationProcessListener {
        /**
         * @param newStatus 1 展开，2 收起
         * @param status    1 开始，2 进行中，3 结束
         */
        void process(int newStatus, int status, View target);
    }
}
