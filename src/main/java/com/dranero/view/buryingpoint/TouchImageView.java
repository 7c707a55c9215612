/*
 * An image view that passes each ACTION_DOWN reaching it, with screen coordinates, pressure and
 * touch size, to an optional listener before normal dispatch. The return value is passed through
 * unchanged, so clicks work as in a plain ImageView.
 */
package com.dranero.view.buryingpoint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * 埋点用的图片按钮：按下时把触摸坐标（屏幕坐标）、压力、面积交给 onTouchDataListener，
 * 页面在点击埋点里上报
 */
public class TouchImageView extends ImageView {
    public onTouchDataListener onTouchDataListener;

    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTouchDataListener(onTouchDataListener onTouchDataListener) {
        this.onTouchDataListener = onTouchDataListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Comparing getAction with ACTION_DOWN reports only the first finger; a second pointer
        // going down carries a different action value and is skipped.
        if (event.getAction() == MotionEvent.ACTION_DOWN && onTouchDataListener != null) {
            // getRawX and getRawY are screen coordinates, not coordinates inside the view.
            onTouchDataListener.touchData(this, event, event.getRawX(), event.getRawY(), event.getPressure(), event.getSize());
        }
        return super.dispatchTouchEvent(event);
    }

    public interface onTouchDataListener {
        void touchData(View view, MotionEvent event, float downX, float downY, float downPressure, float downSize);
    }
}
