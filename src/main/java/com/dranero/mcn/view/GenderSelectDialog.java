/*
 * A bottom-anchored, full-width dialog that offers two choices, reports the pick as an integer
 * code to an optional OnItemClickListener, and then closes itself. The constructor sizes and
 * places the window and wires both options to onClick. The listener is read only when a click
 * arrives, so it can be set any time before a tap.
 */
package com.dranero.mcn.view;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.dranero.mcn.R;
import com.dranero.mcn.util.ScreenUtils;

public class GenderSelectDialog extends Dialog implements View.OnClickListener {

    public OnItemClickListener onItemClickListener;

    public GenderSelectDialog(FragmentActivity activity) {
        super(activity, R.style.bottom_style);

        setContentView(R.layout.dialog_gender_select);
        setCanceledOnTouchOutside(true);

        if (getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Setting the full screen width together with bottom gravity makes the dialog span the
            // whole bottom edge as a sheet.
            lp.width = ScreenUtils.getScreenWidth(activity);
            getWindow().setAttributes(lp);
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setWindowAnimations(R.style.bottom_anim_style);
        }

        findViewById(R.id.tv_man).setOnClickListener(this);
        findViewById(R.id.tv_woman).setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // The man option maps to 1 and the woman option to 2. The dialog dismisses after either
        // tap, even when no listener is set.
        if (view.getId() == R.id.tv_man) {
            if (onItemClickListener != null) {
                onItemClickListener.itemClick(1);
            }
        } else if (view.getId() == R.id.tv_woman) {
            if (onItemClickListener != null) {
                onItemClickListener.itemClick(2);
            }
        }
        dismiss();
    }

    public interface OnItemClickListener {
        void itemClick(int gender);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
