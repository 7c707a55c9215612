/*
 * Draws five stars and fills them up to the star value, clipping the last star when the value is
 * fractional. setStar clamps the value and redraws, and onTouchEvent maps a tap to a whole star
 * count. onMeasure and onDraw share one layout: each star is a square as tall as the view, with
 * the leftover width spread as gaps between stars.
 */
package com.dranero.mcn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 五角星评分条（0..5，支持半颗以下的部分填充）；可点击时点按设置星级
 */
public class CustomRatingBar extends View {
    public static final int STAR_COUNT = 5;
    public float star;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Path path = new Path();
    public int starColor = Color.parseColor("#FFB400");
    public int emptyColor = Color.parseColor("#E0E0E0");

    public CustomRatingBar(Context context) {
        this(context, null);
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public float getStar() {
        return star;
    }

    public void setStar(float star) {
        // Clamped to 0..5, so 7 becomes 5 and -1 becomes 0.
        this.star = Math.max(0, Math.min(STAR_COUNT, star));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            // The tap's x position as a fraction of the width is rounded up to whole stars. At
            // x=100 on a bar 168 px wide, 100/168*5 ≈ 2.98 gives 3 stars; a tap at x=0 gives 0.
            setStar((float) Math.ceil(event.getX() / getWidth() * STAR_COUNT));
        }
        // Returning true keeps the gesture coming to this view, so ACTION_UP arrives.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultSize = (int) (14 * getResources().getDisplayMetrics().density);
        int height = resolveSize(defaultSize, heightMeasureSpec);
        // The default height is 14dp, and the width is five squares plus four gaps of a quarter
        // height each; at 28 px high that is 140 + 28 = 168 px.
        int width = resolveSize(height * STAR_COUNT + (STAR_COUNT - 1) * height / 4, widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = getHeight();
        if (size <= 0) {
            return;
        }
        // At 168x28 the gap is (168-140)/4 = 7 px.
        float gap = STAR_COUNT > 1 ? (getWidth() - size * STAR_COUNT) / (STAR_COUNT - 1) : 0;
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = i * (size + gap);
            buildStar(left + size / 2, size / 2, size / 2);
            paint.setColor(emptyColor);
            canvas.drawPath(path, paint);
            // For star=3.4, stars 0 to 2 fill completely, star 3 fills 0.4 of its width and star 4
            // stays empty.
            float fill = Math.max(0, Math.min(1, star - i));
            if (fill > 0) {
                canvas.save();
                // The filled star is painted over the empty one, clipped to the left fraction of
                // its square; save and restore keep the clip from reaching the next star.
                canvas.clipRect(left, 0, left + size * fill, size);
                paint.setColor(starColor);
                canvas.drawPath(path, paint);
                canvas.restore();
            }
        }
    }

    private void buildStar(float cx, float cy, float r) {
        path.reset();
        float inner = r * 0.4f;
        // Ten points 36° apart, starting straight up and alternating between the outer radius r
        // and the inner radius 0.4r, trace a five-pointed star.
        for (int i = 0; i < 10; i++) {
            double angle = Math.toRadians(-90 + i * 36);
            float radius = i % 2 == 0 ? r : inner;
            float x = (float) (cx + radius * Math.cos(angle));
            float y = (float) (cy + radius * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
    }
}
