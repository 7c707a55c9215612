/*
 * Puts message text into a TextView and colors each @mention. No emoji images are substituted.
 */
package com.dranero.mcn.yunxin.uikit.business.session.emoji;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 消息文字: 标出 @某人. 没有表情包资源, [表情] 标签按原文显示.
 */
public class MoonUtil {

    private static final Pattern AT_PATTERN = Pattern.compile("@[^\\s@]+");
    private static final int AT_COLOR = 0xff3f9ae0;

    /**
     * context and align are not used; any view that is not a TextView is left untouched.
     */
    public static void identifyFaceExpressionAndATags(Context context, View textView, String value, int align) {
        if (!(textView instanceof TextView)) {
            return;
        }
        ((TextView) textView).setText(makeSpannableStringTags(value));
    }

    private static SpannableString makeSpannableStringTags(String value) {
        // Null text becomes an empty string, so setText never gets null.
        SpannableString spannable = new SpannableString(value == null ? "" : value);
        Matcher matcher = AT_PATTERN.matcher(spannable);
        while (matcher.find()) {
            spannable.setSpan(new ForegroundColorSpan(AT_COLOR), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
