/*
 * A ClickableSpan drawn in a fixed red with no underline that passes clicks on to the spanClicked
 * field. The context and text fields are stored but not read by the span itself.
 */
package com.dranero.mcn.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 可点击的文字片段（如“用户协议”）：红色、无下划线，点击回调 spanClicked
 */
public class TextSpanClickable extends ClickableSpan {
    public Context context;
    public String text;
    /**
     * Callers assign this public field directly; while it is null, taps do nothing.
     */
    public DefineTextSpanClicked spanClicked;

    public TextSpanClickable(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.parseColor("#FC2A41"));
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        if (spanClicked != null) {
            spanClicked.onTextSpanClicked();
        }
    }

    public interface DefineTextSpanClicked {
        void onTextSpanClicked();
    }
}
