/*
 * A TextView that shows a title followed by a clickable " 原文 " marker. setContent builds a span
 * string whose trailing marker is a ClickableSpan that calls imgClick. It also installs
 * LinkMovementMethod so the span receives taps. Only the marker reacts to taps; the title text
 * does not.
 */
package com.dranero.mcn.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

/**
 * 标题文字末尾跟一个可点的“原文”标记（图文混排），点标记回调 OnAllClickListener.imgClick
 */
public class TextAndImg extends AppCompatTextView {
    /**
     * The leading and trailing spaces lie inside the clickable range and separate the marker from
     * the title.
     */
    public static final String IMG_TEXT = " 原文 ";
    public OnAllClickListener onAllClickListener;

    public TextAndImg(Context context) {
        super(context);
    }

    public TextAndImg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextAndImg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnAllClickListener(OnAllClickListener onAllClickListener) {
        this.onAllClickListener = onAllClickListener;
    }

    public void setContent(String content) {
        // Null content is treated as empty, which leaves just the marker.
        SpannableStringBuilder builder = new SpannableStringBuilder(content == null ? "" : content);
        // start is the title length. For example, "Hello" gives a span from 5 to 9 over the
        // four-character marker.
        int start = builder.length();
        builder.append(IMG_TEXT);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (onAllClickListener != null) {
                    // The boolean returned by imgClick is ignored here.
                    onAllClickListener.imgClick();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Replaces the default link look with a fixed colour and no underline.
                ds.setColor(Color.parseColor("#4A90E2"));
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(builder);
        // Without LinkMovementMethod the ClickableSpan would never receive taps.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public interface OnAllClickListener {
        /**
         * @return true 表示已处理
         */
        boolean imgClick();
    }
}
