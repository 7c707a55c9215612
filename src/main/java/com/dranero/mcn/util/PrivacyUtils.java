/*
 * Turns the fixed consent sentence into a SpannableString with two clickable ranges, one for each
 * pair of book-title marks. Each range opens CommonWebViewActivity with its own url and title
 * extras. initPrivacy finds both ranges from the text itself and sets a movement method so that
 * taps reach the spans.
 */
package com.dranero.mcn.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.dranero.mcn.R;
import com.dranero.mcn.adapter.CommonWebViewActivity;
import com.dranero.util.BaseConstants;

/**
 * 登录页底部"同意《用户协议》和《隐私政策》"，两个书名号里的文字可点击打开对应H5页
 */
public class PrivacyUtils {

    public static final String PRIVACY_TEXT = "登录即代表同意《用户协议》和《隐私政策》";

    public static void initPrivacy(final Activity activity, TextView textView) {
        if (textView == null) {
            return;
        }
        SpannableString spannableString = new SpannableString(PRIVACY_TEXT);
        // indexOf finds the first pair of marks and lastIndexOf the second. The +1 keeps the
        // closing mark, because the span end is exclusive. PRIVACY_TEXT must keep exactly two
        // pairs of marks for both ranges to be right.
        setLink(activity, spannableString, PRIVACY_TEXT.indexOf("《"), PRIVACY_TEXT.indexOf("》") + 1,
                BaseConstants.USER_AGREEMENT, activity.getResources().getString(R.string.agreement));
        setLink(activity, spannableString, PRIVACY_TEXT.lastIndexOf("《"), PRIVACY_TEXT.lastIndexOf("》") + 1,
                BaseConstants.USER_PRIVACY, activity.getResources().getString(R.string.privacy));
        textView.setText(spannableString);
        // Without LinkMovementMethod, taps never reach a ClickableSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight removes the background flash when a link is tapped.
        textView.setHighlightColor(Color.TRANSPARENT);
    }

    private static void setLink(final Activity activity, SpannableString spannableString, int start, int end,
                                final String url, final String title) {
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(activity, CommonWebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                // The page is started from the Activity passed to initPrivacy, which the span
                // keeps a reference to.
                activity.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#FC2A41"));
                // Replaces the default link look with a fixed color and no underline.
                ds.setUnderlineText(false);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
