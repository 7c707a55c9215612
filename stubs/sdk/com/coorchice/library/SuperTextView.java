/* Stand-in for SuperTextView (com.coorchice.library, not served): a TextView with a solid, rounded
 * background. a(int) sets the solid colour and b(float) the corner radius in px (the names the
 * app's shrunk build calls them by). */
package com.coorchice.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class SuperTextView extends TextView {
    private final GradientDrawable background = new GradientDrawable();
    private int solid = Color.TRANSPARENT;
    private float corner;

    public SuperTextView(Context context) {
        super(context);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Solid background colour. */
    public SuperTextView a(int color) {
        solid = color;
        updateBackground();
        return this;
    }

    /** Corner radius of the background, in px. */
    public SuperTextView b(float radius) {
        corner = radius;
        updateBackground();
        return this;
    }

    private void updateBackground() {
        background.setColor(solid);
        background.setCornerRadius(corner);
        setBackground(background);
    }
}
