/*
 * Detects the soft keyboard by checking the decor view's visible display frame on every global
 * layout pass. The first pass records a baseline height. Later passes compare against that
 * baseline and report a show or hide only when the height changes by more than 200px, then make
 * the new height the baseline. Use setListener to start it; the layout listener stays registered
 * for the life of the window's view tree.
 */
package com.dranero.mcn.view;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘弹出 / 收起监听：比较窗口可见区域高度的变化（变化超过 200px 视为键盘弹出或收起）
 */
public class SoftKeyBoardListener {
    public View rootView;
    //记录根视图的显示高度
    public int rootViewVisibleHeight;
    public OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;

    public SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                // Zero means no baseline exists yet, so the first layout only records the height
                // and reports nothing.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                if (rootViewVisibleHeight == visibleHeight) {
                    return;
                }
                //显示高度变小超过200，可以看作软键盘显示了
                if (rootViewVisibleHeight - visibleHeight > 200) {
                    if (onSoftKeyBoardChangeListener != null) {
                        // The reported height is the amount of shrink. For example, a baseline of
                        // 1920 and a new height of 1100 report 820, and 1100 becomes the baseline.
                        onSoftKeyBoardChangeListener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                //显示高度变大超过200，可以看作软键盘隐藏了
                if (visibleHeight - rootViewVisibleHeight > 200) {
                    if (onSoftKeyBoardChangeListener != null) {
                        // For example, going from 1100 back to 1920 reports 820 and restores 1920
                        // as the baseline.
                        onSoftKeyBoardChangeListener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                    }
                    // Changes of 200px or less match neither branch and leave the baseline
                    // unchanged. A later comparison is therefore still made against the older
                    // height.
                    rootViewVisibleHeight = visibleHeight;
                }
            }
        });
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
        // The instance is not returned; the registered layout listener keeps it reachable. The
        // callback is null-checked, so setting it after registration is fine.
        SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener(activity);
        softKeyBoardListener.onSoftKeyBoardChangeListener = onSoftKeyBoardChangeListener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
