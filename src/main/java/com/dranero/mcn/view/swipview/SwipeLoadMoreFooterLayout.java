/*
 * Base for a load-more footer that SwipeToLoadLayout finds by type and drives in order. It gets
 * onPrepare when a pull-up starts and onMove with the non-positive offset on each move. Released
 * short, it gets onReset; released past the trigger, onRelease, then onMove with the expanded
 * offset and onLoadMore. Code-started loads skip onRelease and pass automatic as true, and the
 * layout always passes isComplete as false. Ending the load sends onComplete, then onReset.
 */
package com.dranero.mcn.view.swipview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * SwipeToLoadLayout 的加载更多尾部。放在 SwipeToLoadLayout 内即被当作尾部，
 * 按上拉/加载的进度收到下列回调。
 */
public abstract class SwipeLoadMoreFooterLayout extends FrameLayout {

    public SwipeLoadMoreFooterLayout(Context context) {
        this(context, null);
    }

    public SwipeLoadMoreFooterLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLoadMoreFooterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 回到初始状态
     */
    public abstract void onReset();

    /**
     * 开始上拉
     */
    public abstract void onPrepare();

    /**
     * @param y          当前上拉距离（负值）
     * @param isComplete 是否已加载完成
     * @param automatic  是否由代码触发
     */
    public abstract void onMove(int y, boolean isComplete, boolean automatic);

    /**
     * 超过触发距离后松手
     */
    public abstract void onRelease();

    /**
     * 开始加载更多
     */
    public abstract void onLoadMore();

    /**
     * 加载完成
     */
    public abstract void onComplete();
}
