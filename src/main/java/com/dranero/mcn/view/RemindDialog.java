/*
 * Puts a view built by the caller into a dialog with the CustomDialog style, a transparent window
 * background and centred gravity. The caller keeps the contentView reference to find child views
 * and set up clicks.
 */
package com.dranero.mcn.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.dranero.mcn.R;

/**
 * 通用提醒弹框：内容视图由调用方传入（自己找控件、设点击），居中显示，背景透明
 */
public class RemindDialog extends Dialog {
    public View contentView;

    public RemindDialog(Context context, View contentView) {
        super(context, R.style.CustomDialog);
        this.contentView = contentView;
        setContentView(contentView);
        // The window changes only run when getWindow returns a window.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setGravity(Gravity.CENTER);
        }
    }

    /**
     * 设置弹框宽度（px）
     */
    public void setDialogWidth(int width) {
        if (getWindow() != null) {
            // The width is written through the window's LayoutParams and applied with
            // setAttributes. The value is in pixels, or one of the LayoutParams size constants.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = width;
            getWindow().setAttributes(lp);
        }
    }
}
