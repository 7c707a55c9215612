/*
 * A non-focusable PopupWindow whose whole content is one red, rounded TextView. Callers set the
 * text with setTips and choose the show position themselves.
 */
package com.dranero.mcn.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 列表刷新后顶部的红色提示条（如“已为您推荐10条信息”）
 */
public class TopRedTipsPopupWindow extends PopupWindow {
    public TextView tv_tips;

    public TopRedTipsPopupWindow(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        tv_tips = new TextView(context);
        tv_tips.setTextColor(Color.WHITE);
        tv_tips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv_tips.setGravity(Gravity.CENTER);
        // Horizontal padding is twice the vertical padding; at density 3 that is 48px left and
        // right and 24px top and bottom.
        int p = (int) (8 * density);
        tv_tips.setPadding(2 * p, p, 2 * p, p);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#FC2A41"));
        bg.setCornerRadius(16 * density);
        tv_tips.setBackground(bg);
        setContentView(tv_tips);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent, non-null background together with setOutsideTouchable lets a touch
        // outside the popup dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Because the popup is not focusable, focus and key input stay with the window underneath.
        setFocusable(false);
        setOutsideTouchable(true);
    }

    public void setTips(String tips) {
        tv_tips.setText(tips);
    }
}
