/*
 * Creates and shows CustomProgressDialog instances and dismisses them defensively. The returned
 * dialog is the handle callers pass back to dismissProgressDialog.
 */
package com.dranero.mcn.util;

import android.app.Activity;
import android.content.Context;

/**
 * 显示/关闭加载框
 */
public class ShowProgressDialog {

    public static CustomProgressDialog showProgressDialog(Context context) {
        return showProgressDialog(context, "正在加载", true);
    }

    /**
     * 页面已结束时不显示，但仍返回对话框对象
     *
     * @param cancelable 能否用返回键取消
     */
    public static CustomProgressDialog showProgressDialog(Context context, String message, boolean cancelable) {
        CustomProgressDialog dialog = new CustomProgressDialog(context, message);
        dialog.setCancelable(cancelable);
        // Tapping outside never closes the dialog; only the back key can, and only when cancelable
        // is true.
        dialog.setCanceledOnTouchOutside(false);
        // A non-Activity context always shows the dialog. An Activity that is finishing skips
        // show.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    public static void dismissProgressDialog(CustomProgressDialog dialog) {
        // A null or already hidden dialog is ignored, and dismiss errors are printed rather than
        // thrown.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
