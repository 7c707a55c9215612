/*
 * Draws a divider drawable between RecyclerView items but leaves out the one after the item at the
 * last adapter position. getItemOffsets reserves room for the divider. For vertical lists this is
 * a bottom inset equal to the drawable's intrinsic height, and for horizontal lists a right inset
 * equal to its width. onDraw then paints the drawable inside that reserved strip for every
 * attached child except the last one. Both paths read the shared mDivider and mOrientation, and a
 * null mDivider means no space is reserved and nothing is drawn.
 */
package com.ixtario.task.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Divider decoration that leaves out the divider after the last item.
 */
public class NoEndItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Log tag used only for the missing-divider warning in the constructor.
     */
    public static final String TAG = "DividerItem";

    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;

    /**
     * Theme attribute read in the constructor; the divider is taken from index 0 of the resulting
     * TypedArray.
     */
    public static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    /**
     * Null when the theme lacks listDivider and setDrawable has not been called; getItemOffsets
     * and onDraw both treat null as "no divider".
     */
    public Drawable mDivider;

    /**
     * Scratch rectangle refilled for each child while drawing, so the draw loops allocate no Rect
     * per frame.
     */
    public final Rect mBounds = new Rect();

    public int mOrientation;

    public NoEndItemDecoration(Context context, int orientation) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        if (mDivider == null) {
            Log.w(TAG, "@android:attr/listDivider was not set in the theme used for this "
                    + "DividerItemDecoration. Please set that attribute all call setDrawable()");
        }
        // The array is recycled before setOrientation runs, so an invalid orientation throws only
        // after the TypedArray has been released.
        a.recycle();
        setOrientation(orientation);
    }


    /**
     * Sets the orientation for this divider.
     *
     * @param orientation {@link #HORIZONTAL} or {@link #VERTICAL}
     */
    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException(
                    "Invalid orientation. It should be either HORIZONTAL or VERTICAL");
        }
        mOrientation = orientation;
    }

    /**
     * Sets the {@link Drawable} for this divider.
     *
     * @param drawable Drawable that should be used as a divider.
     */
    public void setDrawable(@NonNull Drawable drawable) {
        // The annotation is not enforced at runtime, so this check is what rejects null.
        if (drawable == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        mDivider = drawable;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (mDivider == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        if (mOrientation == VERTICAL) {
            if (lm != null && lm.getItemCount() - 1 == lm.getPosition(view))
                outRect.set(0, 0, 0, 0);
            else
                outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            if (lm != null && lm.getItemCount() - 1 == lm.getPosition(view))
                outRect.set(0, 0, 0, 0);
            else
                outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Returns early in the same cases where getItemOffsets reserved no space, so drawing never
        // overlaps content.
        if (parent.getLayoutManager() == null || mDivider == null) {
            return;
        }
        if (mOrientation == VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }

    }

    private void drawVertical(Canvas canvas, RecyclerView parent) {
        canvas.save();
        final int left;
        final int right;
        // When the list clips to padding, dividers span only the padded width, and the canvas is
        // clipped so dividers of partly scrolled children stay out of the padding.
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            canvas.clipRect(left, parent.getPaddingTop(), right,
                    parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutManager lm = parent.getLayoutManager();
            if (lm == null)
                continue;
            int pos = lm.getPosition(child);
            // Skips the last adapter position, matching the zero offset it was given.
            if (pos == (lm.getItemCount() - 1))
                continue;
            // The decorated bounds include the inset from getItemOffsets, so their bottom is the
            // bottom of the reserved strip. Adding translationY keeps the divider with an
            // animating child. Example: bottom 300, translationY 10.4 and height 2 give bottom 310
            // and top 308.
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            final int bottom = mBounds.bottom
                    + Math.round(child.getTranslationY());
            final int top = bottom - mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(canvas);
        }
        // Undoes the clip applied above so later drawing on the canvas is not clipped.
        canvas.restore();
    }

    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        canvas.save();
        final int top;
        final int bottom;
        // Mirrors drawVertical with the axes swapped: the divider spans the padded height and sits
        // in the right-hand inset.
        if (parent.getClipToPadding()) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            canvas.clipRect(parent.getPaddingLeft(), top,
                    parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            top = 0;
            bottom = parent.getHeight();
        }

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutManager lm = parent.getLayoutManager();
            // the last item gets no offset, so no divider is drawn over it
            if (lm.getPosition(child) == lm.getItemCount() - 1)
                continue;
            // Right edge of the reserved strip plus translationX. Example: right 200, translationX
            // 0 and width 3 give a divider from 197 to 200.
            lm.getDecoratedBoundsWithMargins(child, mBounds);
            final int right = mBounds.right + Math.round(child.getTranslationX());
            final int left = right - mDivider.getIntrinsicWidth();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(canvas);
        }
        canvas.restore();
    }

}
