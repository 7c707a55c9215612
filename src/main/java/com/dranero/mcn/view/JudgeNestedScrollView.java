/*
 * A NestedScrollView that takes touch events from its children only for clearly vertical drags, so
 * children that swipe sideways keep their gestures. Movement is summed per axis from each down
 * event onward. Interception is allowed only while isNeedScroll is true, and setNeedScroll lets a
 * caller switch vertical interception off.
 */
package com.dranero.mcn.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class JudgeNestedScrollView extends NestedScrollView {
    public float xDistance, yDistance, xLast, yLast;

    public int scaledTouchSlop;

    public boolean isNeedScroll = true;

    public JudgeNestedScrollView(Context context) {
        this(context, null);
    }

    public JudgeNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JudgeNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //记录按下的坐标
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                //手指移动的整体距离
                final float curX = ev.getX();
                final float curY = ev.getY();
                //使用Math.abs把差值都换算成绝对值的形式
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;
                Log.e("ScrollDebug", "xDistance ：" + xDistance + "---yDistance:" + yDistance);
                //属于左右移动
                if (xDistance >= yDistance) {
                    return false;
                }
                //上下移动距离未超过最小滑动距离
                if (yDistance < scaledTouchSlop) {
                    return false;
                }
                if (!isNeedScroll) {
                    return false;
                }
                return true;
        }
        // Down events and other actions still reach the base class, so it can track the gesture
        // for its own scrolling. Move events are decided entirely above and never get here.
        return super.onInterceptTouchEvent(ev);
    }

    public void setNeedScroll(boolean isNeedScroll) {
        this.isNeedScroll = isNeedScroll;
    }
}
