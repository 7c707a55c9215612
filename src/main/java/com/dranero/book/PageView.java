/*
 * Custom View for the reading page. It hands layout size and drawing to a PageLoader and turns
 * touches into page turns or a center tap. A tap or horizontal swipe on UP becomes a call to
 * next() or prev() on the loader, and the result goes back through TouchListener. A page load can
 * start before or after layout, because both setPageLoader and onSizeChanged pass the size on.
 */
package com.dranero.book;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.dranero.book.loader.PageLoader;

/**
 * 阅读页：内容由 PageLoader 排版并画出。点左侧三分之一或向右滑翻到上一页，点右侧三分之一或向左滑
 * 翻到下一页，点中间交给 TouchListener(显示/隐藏菜单)。尺寸确定或改变时先告诉 PageLoader，再通知
 * OnSizeChangedListener(阅读页据此加载目录)。
 */
public class PageView extends View {

    public PageLoader mPageLoader;
    public OnSizeChangedListener onSizeChangedListener;
    public TouchListener mTouchListener;
    /**
     * The system's scaled touch slop in pixels. Movement beyond it counts as a swipe rather than a
     * tap.
     */
    public int mTouchSlop;
    public float mDownX;
    public float mDownY;
    public boolean isMove;

    public PageView(Context context) {
        this(context, null);
    }

    public PageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPageLoader(PageLoader pageLoader) {
        mPageLoader = pageLoader;
        // If the view is already laid out, onSizeChanged will not fire again for this loader, so
        // the current size is passed on right away.
        if (getWidth() > 0 && getHeight() > 0) {
            mPageLoader.prepareDisplay(getWidth(), getHeight());
        }
    }

    public void setOnSizeChangedListener(OnSizeChangedListener onSizeChangedListener) {
        this.onSizeChangedListener = onSizeChangedListener;
    }

    public void setTouchListener(TouchListener touchListener) {
        mTouchListener = touchListener;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The loader is prepared before the listener is told, so a listener that starts loading
        // content sees a loader that already knows its size.
        super.onSizeChanged(w, h, oldw, oldh);
        if (mPageLoader != null) {
            mPageLoader.prepareDisplay(w, h);
        }
        if (onSizeChangedListener != null) {
            onSizeChangedListener.sizeChange();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPageLoader != null) {
            // All page content comes from the loader. Without one, the view draws only its
            // background.
            mPageLoader.drawPage(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is compared with single-pointer constants only, so events from a second finger
        // do not match these cases.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                // Every gesture starts as a tap until movement passes the slop.
                isMove = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isMove) {
                    // Once true, this stays true for the rest of the gesture, even if the finger
                    // returns near its start.
                    isMove = Math.abs(event.getX() - mDownX) > mTouchSlop || Math.abs(event.getY() - mDownY) > mTouchSlop;
                }
                break;
            case MotionEvent.ACTION_UP:
                // While the listener intercepts, this UP does nothing else: no turn and no center
                // tap.
                if (mTouchListener != null && mTouchListener.intercept()) {
                    // 菜单开着时，点页面只是关菜单
                    break;
                }
                if (isMove) {
                    float dx = event.getX() - mDownX;
                    // Only horizontal distance counts. A mostly vertical swipe is a move that
                    // turns no page. A negative dx, a swipe to the left, goes to the next page.
                    if (Math.abs(dx) > mTouchSlop) {
                        turnPage(dx < 0);
                    }
                } else {
                    float x = event.getX();
                    int width = getWidth();
                    // Taps are split into thirds of the width. For example, on a 1080 px view x <
                    // 360 is previous, x > 720 is next, and the middle goes to center().
                    if (x < width / 3f) {
                        turnPage(false);
                    } else if (x > width * 2 / 3f) {
                        turnPage(true);
                    } else if (mTouchListener != null) {
                        mTouchListener.center();
                    }
                }
                break;
        }
        // Returning true for every event, including DOWN, keeps the MOVE and UP events of the
        // gesture coming to this view.
        return true;
    }

    public void turnPage(boolean isNext) {
        if (mPageLoader == null) {
            return;
        }
        // The loader reports whether it actually moved, and that result decides which listener
        // callback follows.
        boolean turned = isNext ? mPageLoader.next() : mPageLoader.prev();
        if (turned && mTouchListener != null) {
            mTouchListener.turned();
        }
        // 已排好版却翻不动：到了书的第一页/最后一页
        if (!turned && mPageLoader.getPageStatus() == PageLoader.STATUS_FINISH && mTouchListener != null) {
            // A failed turn while the loader is in any other status, such as still loading, is
            // silent.
            mTouchListener.noMorePage(isNext);
        }
    }

    /**
     * Called after every size change, once the loader has been given the new size.
     */
    public interface OnSizeChangedListener {
        void sizeChange();
    }

    /**
     * 点击/翻页(ReadBookView 用)
     */
    public interface TouchListener {
        /**
         * 返回 true 时这次点击不翻页
         */
        boolean intercept();

        /**
         * A tap in the middle third that was not intercepted.
         */
        void center();

        /**
         * Called only after the loader actually changed page.
         */
        void turned();

        /**
         * isNext tells which end was hit: true means the last page, false means the first.
         */
        void noMorePage(boolean isNext);
    }
}
