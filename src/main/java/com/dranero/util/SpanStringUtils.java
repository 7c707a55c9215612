/*
 * Colours parts of a string: each SpannableStrVo adds a ForegroundColorSpan over its range, using
 * its parsed colour.
 */
package com.dranero.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 富文本
 */
public class SpanStringUtils {

    /**
     * 给 content 的若干区间设置前景色
     */
    public static SpannableString setStyleForegroundColor(String content, SpannableStrVo... spans) {
        SpannableString spannableString = new SpannableString(content);
        if (spans != null) {
            for (SpannableStrVo vo : spans) {
                // parseColor throws IllegalArgumentException on a malformed colour, and setSpan
                // throws for a range outside content, such as end 10 on 5 characters.
                // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge uncoloured.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(vo.color)),
                        vo.start, vo.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }
}
