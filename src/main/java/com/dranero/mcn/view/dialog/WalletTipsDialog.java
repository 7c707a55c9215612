/*
 * Shows a fixed notice, built in code, that the withdrawal amount may not exceed the balance, with
 * one full-width button that closes it. The constructor does all the work. No result is reported
 * back, so the caller learns of the dismissal only through the normal Dialog listeners.
 */
package com.dranero.mcn.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranero.mcn.R;

/**
 * 提现金额大于余额的提示。布局在代码里搭建。
 */
public class WalletTipsDialog extends Dialog {
    public TextView tv_content, tv_confirm;

    public WalletTipsDialog(Activity activity) {
        super(activity, R.style.CustomDialog);
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (20 * density);
        root.setPadding(padding, padding, padding, padding);
        // The minimum width is 260dp converted to px, which keeps the card from shrinking to the
        // width of its short text.
        root.setMinimumWidth((int) (260 * density));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(10 * density);
        root.setBackground(bg);

        tv_content = new TextView(activity);
        tv_content.setText("余额不足，提现金额不能大于余额");
        tv_content.setGravity(Gravity.CENTER);
        tv_content.setTextColor(Color.parseColor("#333333"));
        tv_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        root.addView(tv_content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        tv_confirm = new TextView(activity);
        tv_confirm.setText("我知道了");
        tv_confirm.setGravity(Gravity.CENTER);
        tv_confirm.setTextColor(Color.WHITE);
        GradientDrawable btnBg = new GradientDrawable();
        btnBg.setColor(Color.parseColor("#FC2A41"));
        btnBg.setCornerRadius(20 * density);
        tv_confirm.setBackground(btnBg);
        // The button spans the card's width at a fixed 40dp height, with an 18dp gap below the
        // message.
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * density));
        btnParams.topMargin = (int) (18 * density);
        root.addView(tv_confirm, btnParams);
        // Closing the dialog is the button's only action; it carries no callback.
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(root);
    }
}
