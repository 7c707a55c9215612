/*
 * Builds the add-to-bookshelf prompt entirely in code: a rounded white card with a close mark, a
 * title, a message and two equal-width buttons. Each of the three clickable views dismisses the
 * dialog first and then calls the matching OnSomeClickListener method if one is set, so the caller
 * reacts after the dialog is gone. The window is made transparent and sized to 80% of the screen
 * width so only the rounded card shows.
 */
package com.dranero.book.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 退出阅读时询问是否加入书架：加入(okClick)、不加入(cancelClick)、右上角关闭(closeBtnClick)。
 * 点任何一个都会先关掉弹窗。
 */
public class AddBookShelfDialog extends Dialog {

    /**
     * May stay null; every click handler checks it, so the dialog still closes when no listener is
     * set.
     */
    public OnSomeClickListener onSomeClickListener;

    public AddBookShelfDialog(Context context) {
        super(context);
        // Must run before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Shared 20dp spacing for the card sides, its bottom and the message's vertical padding;
        // the top uses 10dp so the close mark sits near the edge.
        int padding = dp2px(20);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, dp2px(10), padding, padding);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp2px(8));
        root.setBackground(bg);

        TextView tv_close = new TextView(context);
        tv_close.setText("×");
        tv_close.setTextColor(Color.parseColor("#999999"));
        tv_close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means a listener that opens another screen or
                // dialog does not have this one still on top.
                dismiss();
                if (onSomeClickListener != null) {
                    onSomeClickListener.closeBtnClick();
                }
            }
        });
        // WRAP_CONTENT with END gravity keeps the close mark in the top right corner instead of
        // stretching across the card.
        LinearLayout.LayoutParams closeLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeLp.gravity = Gravity.END;
        root.addView(tv_close, closeLp);

        TextView tv_title = new TextView(context);
        tv_title.setText("加入书架");
        tv_title.setTextColor(Color.parseColor("#333333"));
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv_title.setGravity(Gravity.CENTER);
        root.addView(tv_title);

        TextView tv_content = new TextView(context);
        tv_content.setText("喜欢这本书就加入书架吧，方便下次继续阅读");
        tv_content.setTextColor(Color.parseColor("#666666"));
        tv_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv_content.setGravity(Gravity.CENTER);
        tv_content.setPadding(0, padding, 0, padding);
        root.addView(tv_content);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView tv_cancel = createButton(context, "暂不加入", Color.parseColor("#666666"), Color.parseColor("#F2F2F2"));
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onSomeClickListener != null) {
                    onSomeClickListener.cancelClick();
                }
            }
        });
        TextView tv_ok = createButton(context, "加入书架", Color.WHITE, Color.parseColor("#FC2A41"));
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onSomeClickListener != null) {
                    onSomeClickListener.okClick();
                }
            }
        });
        // Zero width with weight 1 on both buttons splits the row evenly; the 6dp inner margins
        // leave a 12dp gap between them.
        LinearLayout.LayoutParams cancelLp = new LinearLayout.LayoutParams(0, dp2px(40), 1);
        cancelLp.rightMargin = dp2px(6);
        buttons.addView(tv_cancel, cancelLp);
        LinearLayout.LayoutParams okLp = new LinearLayout.LayoutParams(0, dp2px(40), 1);
        okLp.leftMargin = dp2px(6);
        buttons.addView(tv_ok, okLp);
        root.addView(buttons);

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets the root's rounded corners show instead of the
            // default dialog frame.
            window.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
            // On a 1080px-wide screen this gives 864px; the height follows the content.
            window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Pill-shaped button: the 20dp corner radius is half of the 40dp height the caller gives it,
     * so both ends are fully round.
     */
    public TextView createButton(Context context, String text, int textColor, int bgColor) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(textColor);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(bgColor);
        bg.setCornerRadius(dp2px(20));
        button.setBackground(bg);
        return button;
    }

    /**
     * Converts dp to pixels with the current display density and truncates; for example 20dp at
     * density 2.75 gives 55px.
     */
    public int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    public void setOnSomeClickListener(OnSomeClickListener onSomeClickListener) {
        this.onSomeClickListener = onSomeClickListener;
    }

    public interface OnSomeClickListener {
        void okClick();

        void cancelClick();

        void closeBtnClick();
    }
}
