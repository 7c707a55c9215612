/*
 * Draws a circular progress ring: a full base circle in roundColor, then an arc in
 * roundProgressColor that starts at 12 o'clock and sweeps progress / max of a full turn clockwise.
 * setProgress caps the value at max and schedules a redraw from any thread. onDraw recomputes all
 * geometry from the current size on every pass.
 */
package com.dranero.mcn.view.news;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条：灰色底圈，上面按 progress / max 画一段红色圆弧（从 12 点方向顺时针）
 */
public class RoundProgressBar extends View {

    public int max = 100;
    public int progress;
    public Paint paint;
    public RectF oval = new RectF();
    //圆环宽度（px）
    public float roundWidth;
    public int roundColor = Color.parseColor("#33FFFFFF");
    public int roundProgressColor = Color.parseColor("#FC2A41");

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        // 3 dp converted to pixels; at density 2.0 the stroke is 6 px wide.
        roundWidth = 3 * context.getResources().getDisplayMetrics().density;
    }

    public synchronized int getMax() {
        return max;
    }

    public synchronized void setMax(int max) {
        this.max = max;
    }

    public synchronized int getProgress() {
        return progress;
    }

    public synchronized void setProgress(int progress) {
        if (progress > max) {
            progress = max;
        }
        this.progress = progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = roundWidth / 2;
        float size = Math.min(getWidth(), getHeight());
        // The oval is inset by half the stroke so the stroke stays inside the smaller side. For
        // example, a 6 px stroke in a 100 x 120 view gives (3, 3, 97, 97), a ring anchored at the
        // top-left.
        oval.set(half, half, size - half, size - half);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(roundColor);
        canvas.drawArc(oval, 0, 360, false, paint);
        if (max > 0) {
            paint.setColor(roundProgressColor);
            // The max > 0 check above avoids dividing by zero. 360f makes the math float: progress
            // 25 of max 100 sweeps 90 degrees, from -90 (12 o'clock) to 3 o'clock.
            canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
        }
    }
}
