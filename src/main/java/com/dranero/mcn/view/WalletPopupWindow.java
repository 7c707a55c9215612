/*
 * A popup window that always shows the wallet_pop_layout view, either sized to its content or at a
 * fixed 180 by 180 pixels. Its touch and outside-touch setters ignore their arguments and always
 * pass true.
 */
package com.dranero.mcn.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dranero.mcn.R;

public class WalletPopupWindow extends PopupWindow {

    public String txt;
    public Context context;

    public WalletPopupWindow(Context context) {
        // Wraps the inflated view to its content, and sets context only after the delegated
        // constructor returns.
        this(LayoutInflater.from(context).inflate(R.layout.wallet_pop_layout, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
    }

    public WalletPopupWindow(Context context, String txt) {
        // PopupWindow sizes are in pixels, so the popup's on-screen size changes with screen
        // density. txt is only stored here.
        this(LayoutInflater.from(context).inflate(R.layout.wallet_pop_layout, null), 180, 180);
        this.txt = txt;
        this.context = context;
    }

    public WalletPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public WalletPopupWindow(View contentView) {
        super(contentView);
    }

    @Override
    public void setOutsideTouchable(boolean touchable) {
        // The argument is ignored, so callers cannot turn off outside touches through this method.
        super.setOutsideTouchable(true);

    }

    @Override
    public void setTouchable(boolean touchable) {
        // The argument is ignored here as well, so the popup always stays touchable.
        super.setTouchable(true);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);

    }
}
