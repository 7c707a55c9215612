/*
 * A ViewPager whose swiping can be switched off: both touch hooks check the canScroll flag first,
 * so when it is false the pager neither takes nor handles touches, while setCurrentItem still
 * changes pages.
 */
package com.dranero.mcn.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止左右滑动的 ViewPager（setCanScroll(false) 后只能通过 setCurrentItem 切换）
 */
public class MyViewPager extends ViewPager {
    public boolean canScroll = true;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When canScroll is false this returns false before super runs, so child views keep
        // getting the gesture.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here also means the pager never consumes a drag itself.
        return canScroll && super.onTouchEvent(ev);
    }
}
