/*
 * A NestedScrollView that forwards every scroll change to an optional ScrollViewListener and
 * reports reaching the bottom to an optional OnScrollBottomListener. Both checks run in
 * onScrollChanged after the base class handles the scroll. The bottom check keeps a counter, so
 * repeated callbacks at the bottom notify only once until the view scrolls away.
 */
package com.dranero.mcn.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自定义滑动监听
 */
public class MyScrollView extends NestedScrollView {

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context) {
        super(context);
    }

    //滚动监听者对象
    public ScrollViewListener scrollViewListener = null;

    public interface ScrollViewListener {
        //滚动监听
        void onScrollChanged(NestedScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    public interface OnScrollBottomListener {
        void srollToBottom();
    }

    public OnScrollBottomListener _listener; //到底监听者对象
    public int _calCount;    // 用于计算是到底，不用理睬它

    @Override
    public void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        //复写滚动监听的回调
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }

        if (_listener != null) {
            View mChild = getChildAt(0);
            // The bottom is reached when the visible height plus the scroll offset equals the
            // first child's height, e.g. 800 + 1200 == 2000. This requires the view to have a
            // child.
            if (getHeight() + getScrollY() == mChild.getHeight()) { // 刚好等于的时候,会调用里面一次
                _calCount++;
                // The first call at the bottom sets the count to 1 and notifies the listener.
                // Further calls raise the count past 1 and stay silent. Any position off the
                // bottom resets it to 0, so the next arrival notifies again.
                if (_calCount == 1) {
                    _listener.srollToBottom();
                }
            } else {
                _calCount = 0;
            }
        }
    }

    public void setScrollBottomListener(OnScrollBottomListener listener) {
        _listener = listener;
    }
}
