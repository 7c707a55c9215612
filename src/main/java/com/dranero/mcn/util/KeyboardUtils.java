/*
 * Shows or hides the soft keyboard for a view through InputMethodManager; KeyBoard picks one of
 * the two from a status string.
 */
package com.dranero.mcn.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘
 */
public class KeyboardUtils {

    public static void showKeyboard(View view) {
        // Focus is set up and requested first, because showSoftInput only acts on the view that
        // has focus.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT is a request that the system may ignore.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hides the keyboard for the window the view is attached to, using that window's
            // token.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * status 为 "open" 时弹出键盘，否则收起
     */
    public static void KeyBoard(EditText editText, String status) {
        // Any other value, including null, hides the keyboard.
        if ("open".equals(status)) {
            showKeyboard(editText);
        } else {
            hideKeyboard(editText);
        }
    }
}
