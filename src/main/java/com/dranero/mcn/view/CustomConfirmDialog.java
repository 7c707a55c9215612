/*
 * Confirm dialog whose whole layout is built in code: a rounded white card holding a title, a
 * divider and a row with cancel and confirm buttons. Clicks on either button go through onClick to
 * the ClickListenerInterface set with setClicklistener. The dialog never dismisses itself, so the
 * listener must call dismiss.
 */
package com.dranero.mcn.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranero.mcn.R;

/**
 * 确认弹框：标题 + 确定 / 取消两个按钮；取消文字为空时只显示确定按钮。
 * 按钮只回调，不关闭弹框（由调用方 dismiss）。布局在代码里搭建。
 */
public class CustomConfirmDialog extends Dialog implements View.OnClickListener {
    public String title;
    public String confirmButtonText;
    public String cancelButtonText;
    public ClickListenerInterface clickListenerInterface;
    public TextView tv_title, tv_confirm, tv_cancel;

    /**
     * The views are built here, so the title and button texts are fixed at construction; changing
     * the public fields afterwards does not change the shown text.
     */
    public CustomConfirmDialog(Context context, String title, String confirmButtonText, String cancelButtonText) {
        super(context, R.style.MyDialog);
        this.title = title;
        this.confirmButtonText = confirmButtonText;
        this.cancelButtonText = cancelButtonText;
        setContentView(createView(context));
    }

    /**
     * Sizes are dp values multiplied by the screen density; at density 3 the card is at least 810
     * px wide and the button row is 138 px tall.
     */
    private View createView(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(10 * density);
        root.setBackground(bg);
        root.setMinimumWidth((int) (270 * density));

        tv_title = new TextView(context);
        tv_title.setText(title);
        tv_title.setTextColor(Color.parseColor("#333333"));
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv_title.setGravity(Gravity.CENTER);
        int padding = (int) (24 * density);
        tv_title.setPadding(padding, padding, padding, padding);
        root.addView(tv_title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#EEEEEE"));
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (46 * density)));

        tv_cancel = new TextView(context);
        tv_cancel.setText(cancelButtonText);
        tv_cancel.setGravity(Gravity.CENTER);
        tv_cancel.setTextColor(Color.parseColor("#999999"));
        tv_cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv_cancel.setOnClickListener(this);
        // With an empty cancel text the cancel button is GONE, so the confirm button, the only
        // weighted child left, fills the whole row.
        tv_cancel.setVisibility(TextUtils.isEmpty(cancelButtonText) ? View.GONE : View.VISIBLE);
        // Width 0 with weight 1 for both buttons splits the row evenly between them.
        buttons.addView(tv_cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        tv_confirm = new TextView(context);
        tv_confirm.setText(confirmButtonText);
        tv_confirm.setGravity(Gravity.CENTER);
        tv_confirm.setTextColor(Color.parseColor("#FC2A41"));
        tv_confirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv_confirm.setOnClickListener(this);
        buttons.addView(tv_confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return root;
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, clicks are ignored; the listener can be set at any time after
        // construction.
        if (clickListenerInterface == null) {
            return;
        }
        // The two buttons are told apart by identity against the views created in createView.
        if (v == tv_confirm) {
            clickListenerInterface.doConfirm();
        } else if (v == tv_cancel) {
            clickListenerInterface.doCancel();
        }
    }

    public interface ClickListenerInterface {
        void doConfirm();

        void doCancel();
    }
}
