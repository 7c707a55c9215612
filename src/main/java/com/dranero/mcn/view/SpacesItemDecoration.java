/*
 * Gives every RecyclerView item the same fixed pixel insets on all four sides, whatever its
 * position.
 */
package com.dranero.mcn.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 每项四周的间距（px）
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    public int left, top, right, bottom;

    public SpacesItemDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbouring items each add their own inset. For example, a bottom of 10 and a top of 10
        // give a 20px gap between rows.
        outRect.set(left, top, right, bottom);
    }
}
