/*
 * Keeps one shared progress dialog in a public static field. updateLoadingMessage changes its text
 * only while that dialog exists and is showing.
 */
package com.dranero.mcn.yunxin.uikit.common.ui.dialog;

import android.app.ProgressDialog;

/**
 * 全局的加载框
 */
public class DialogMaker {

    public static ProgressDialog progressDialog;

    /**
     * 加载框正在显示时更新它的文字
     */
    public static void updateLoadingMessage(String message) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage(message);
        }
    }
}
