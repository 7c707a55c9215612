/* Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served): a rounded line at
 * the bottom under the selected tab. While the pager scrolls the line's left edge moves by the start
 * interpolator and its right edge by the end interpolator. In MODE_EXACTLY the line is lineWidth
 * wide and centred on the tab; otherwise it spans the tab. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    /**
     * Only MODE_EXACTLY is declared. Every other mode, including the default 0, spans the tab's
     * bounds, so nothing here matches the library's wrap-content mode, which follows the text.
     */
    public static final int MODE_EXACTLY = 2;

    private int mode;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    private Integer[] colors = new Integer[0];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private List<Rect> bounds = new ArrayList<>();

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
        lineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator;
    }

    public void setColors(Integer... colors) {
        this.colors = colors;
    }

    @Override
    public void onPositionDataProvide(List<Rect> titleBounds) {
        this.bounds = titleBounds;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        if (bounds.isEmpty()) {
            return;
        }
        int from = Math.min(Math.max(position, 0), bounds.size() - 1);
        int to = Math.min(from + 1, bounds.size() - 1);
        float fromLeft = left(bounds.get(from)), toLeft = left(bounds.get(to));
        float fromRight = right(bounds.get(from)), toRight = right(bounds.get(to));
        line.left = fromLeft + (toLeft - fromLeft) * startInterpolator.getInterpolation(positionOffset);
        line.right = fromRight + (toRight - fromRight) * endInterpolator.getInterpolation(positionOffset);
        line.bottom = getHeight();
        line.top = getHeight() - lineHeight;
        if (colors.length > 0) {
            // The library blends this colour towards the next tab's colour by positionOffset; here
            // the colour jumps when from changes.
            paint.setColor(colors[from % colors.length]);
        }
        invalidate();
    }

    private float left(Rect r) {
        return mode == MODE_EXACTLY ? r.left + (r.width() - lineWidth) / 2 : r.left;
    }

    private float right(Rect r) {
        return mode == MODE_EXACTLY ? r.left + (r.width() + lineWidth) / 2 : r.right;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }
}
