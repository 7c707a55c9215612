/*
 * A centered loading dialog: a spinner on a dark rounded panel, with an optional white message
 * below it. The view is built in onCreate, so the message is fixed at construction and cannot be
 * changed afterwards.
 */
package com.dranero.mcn.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dranero.mcn.R;

/**
 * 居中的加载框：转圈 + 提示文字(视图在代码里创建)
 */
public class CustomProgressDialog extends android.app.Dialog {

    /**
     * Null or empty means no text view is added and only the spinner shows.
     */
    private final String message;

    public CustomProgressDialog(Context context, String message) {
        super(context, R.style.CustomDialog);
        this.message = message;
    }

    /**
     * Runs when the dialog is first created, not in the constructor, so getContext already carries
     * the CustomDialog theme.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Sizes go through ScreenUtils.dip2px, so padding and minimum width scale with screen
        // density.
        int padding = ScreenUtils.dip2px(context, 20);
        layout.setPadding(padding, padding, padding, padding);
        layout.setMinimumWidth(ScreenUtils.dip2px(context, 120));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(ScreenUtils.dip2px(context, 8));
        layout.setBackground(background);

        layout.addView(new ProgressBar(context));
        if (!TextUtils.isEmpty(message)) {
            TextView textView = new TextView(context);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, ScreenUtils.dip2px(context, 10), 0, 0);
            textView.setText(message);
            layout.addView(textView);
        }
        setContentView(layout);
    }
}
