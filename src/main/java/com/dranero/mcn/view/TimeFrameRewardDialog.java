/*
 * Centred card that explains the timed-coin rule, built entirely in the constructor. It has a
 * title, a fixed explanation and a confirm button that only dismisses. There is no listener or
 * other state, so callers just create it and call show. Both outside taps and the back key close
 * it.
 */
package com.dranero.mcn.view;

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
 * 时段金币说明弹框：倒计时未结束时点时段金币入口弹出，说明领取规则。布局在代码里搭建。
 */
public class TimeFrameRewardDialog extends Dialog {
    /**
     * Kept as fields so a caller can change the texts after construction, for example with
     * tv_content.setText.
     */
    public TextView tv_title, tv_content, tv_confirm;

    public TimeFrameRewardDialog(Activity activity) {
        super(activity, R.style.CustomDialog);
        // density converts dp values to pixels, and the (int) casts truncate. For example, at
        // density 2.625 the 20dp padding becomes 52px.
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (20 * density);
        root.setPadding(padding, padding, padding, padding);
        // The 280dp minimum keeps the card from collapsing to the width of its text.
        root.setMinimumWidth((int) (280 * density));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(10 * density);
        root.setBackground(bg);

        tv_title = new TextView(activity);
        tv_title.setText("时段奖励");
        tv_title.setGravity(Gravity.CENTER);
        tv_title.setTextColor(Color.parseColor("#333333"));
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        root.addView(tv_title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        tv_content = new TextView(activity);
        tv_content.setText("每隔一段时间可以领取一次时段金币，倒计时结束后点击首页右上角的金币即可领取。");
        tv_content.setTextColor(Color.parseColor("#666666"));
        tv_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.topMargin = (int) (12 * density);
        root.addView(tv_content, contentParams);

        tv_confirm = new TextView(activity);
        tv_confirm.setText("我知道了");
        tv_confirm.setGravity(Gravity.CENTER);
        tv_confirm.setTextColor(Color.WHITE);
        GradientDrawable btnBg = new GradientDrawable();
        btnBg.setColor(Color.parseColor("#FC2A41"));
        btnBg.setCornerRadius(20 * density);
        tv_confirm.setBackground(btnBg);
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * density));
        btnParams.topMargin = (int) (18 * density);
        root.addView(tv_confirm, btnParams);
        // The button only dismisses; the tap is not reported anywhere.
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(root);
        // Outside taps close this dialog, unlike the sign-in and update dialogs, which turn that
        // off.
        setCanceledOnTouchOutside(true);
    }
}
