/*
 * Positions the drawable with an image matrix so that it is scaled uniformly to cover the view,
 * centered horizontally and pinned to the top. updateMatrix runs again whenever the frame, the
 * drawable or the align type changes. It does nothing until the scale type is MATRIX, an align
 * type is set and both the view and the drawable have a positive size.
 */
package com.dranero.mcn.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 可按对齐方式裁剪的 ImageView：ScaleType 为 MATRIX 时，图片等比放大铺满控件，
 * 再按 AlignType 对齐（如 TOP_CENTER：顶部对齐、水平居中，裁掉多余的底部）
 */
public class CustomScaleTypeImageView extends AppCompatImageView {

    public enum AlignType {
        TOP_CENTER
    }

    public AlignType alignType;

    public CustomScaleTypeImageView(Context context) {
        super(context);
    }

    public CustomScaleTypeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScaleTypeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAlignType(AlignType alignType) {
        this.alignType = alignType;
        updateMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        updateMatrix();
        return changed;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateMatrix();
    }

    private void updateMatrix() {
        if (alignType == null || getScaleType() != ScaleType.MATRIX) {
            return;
        }
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) {
            return;
        }
        // The larger of the two ratios makes the image cover both dimensions. A 100x100 image in a
        // 300x200 area scales by 3 to 300x300, so 100 px are cut from the bottom.
        float scale = Math.max((float) viewWidth / dw, (float) viewHeight / dh);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        //TOP_CENTER：水平居中，顶部对齐
        matrix.postTranslate((viewWidth - dw * scale) / 2f, 0);
        setImageMatrix(matrix);
    }
}
