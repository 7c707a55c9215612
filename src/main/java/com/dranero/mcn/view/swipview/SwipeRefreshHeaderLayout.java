/*
 * Base for a refresh header that SwipeToLoadLayout finds by type and drives in order. It gets
 * onPrepare when a pull-down starts and onMove with the offset on each move. Released short, it
 * gets onReset; released past the trigger, onRelease, then onMove with the expanded offset and
 * onRefresh. Code-started refreshes skip onRelease and pass automatic as true, and isComplete is
 * always false from the layout. Ending the refresh sends onComplete, then onReset.
 */
package com.dranero.mcn.view.swipview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * SwipeToLoadLayout 的下拉刷新头部。放在 SwipeToLoadLayout 内即被当作头部，
 * 按拖动/刷新的进度收到下列回调。
 */
public abstract class SwipeRefreshHeaderLayout extends FrameLayout {

    public SwipeRefreshHeaderLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshHeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRefreshHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 回到初始状态
     */
    public abstract void onReset();

    /**
     * 开始下拉
     */
    public abstract void onPrepare();

    /**
     * @param y          当前下拉距离
     * @param isComplete 是否已刷新完成
     * @param automatic  是否由代码触发
     */
    public abstract void onMove(int y, boolean isComplete, boolean automatic);

    /**
     * 超过触发距离后松手
     */
    public abstract void onRelease();

    /**
     * 开始刷新
     */
    public abstract void onRefresh();

    /**
     * 刷新完成
     */
    public abstract void onComplete();
}
