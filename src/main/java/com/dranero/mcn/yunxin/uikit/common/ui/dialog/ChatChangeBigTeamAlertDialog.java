/*
 * Shows the user's current area in a custom-styled dialog with a cancel/ok pair. init runs from
 * onCreate; it puts the area into the text, stops outside taps from dismissing the dialog, and
 * widens the window to the screen width. Each button dismisses the dialog and then reports
 * doCancel or doConfirm to the optional listener.
 */
package com.dranero.mcn.yunxin.uikit.common.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dranero.mcn.R;
import com.dranero.mcn.util.ScreenUtils;

public class ChatChangeBigTeamAlertDialog extends AlertDialog implements View.OnClickListener {
    public Context context;
    public String area;
    public ClickListenerInterface clickListenerInterface;
    public View view;

    public ChatChangeBigTeamAlertDialog(Context context, String area) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.area = area;
    }

    public void init() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_chat_change_big_team_alert, null);
        setContentView(view);
        TextView contentView = view.findViewById(R.id.tv_content1);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvOk = view.findViewById(R.id.tv_ok);
        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);

        // The area is appended with no separator, e.g. area "A" gives "您当前正在A". Through string
        // concatenation a null area shows as "您当前正在null".
        contentView.setText("您当前正在" + area);
        // Outside taps no longer close the dialog, so the two buttons are the usual way out. The
        // back key can still cancel it by default, and that path calls neither callback.
        setCanceledOnTouchOutside(false);

        if (getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            //屏幕宽度适配  （也就是要获取手机屏幕的宽度）
            lp.width = ScreenUtils.getScreenRealWidth(context);
            getWindow().setAttributes(lp);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                if (clickListenerInterface != null) {
                    clickListenerInterface.doCancel();
                }
                break;
            case R.id.tv_ok:
                dismiss();
                if (clickListenerInterface != null) {
                    clickListenerInterface.doConfirm();
                }
                break;
        }
    }

    /**
     * 点击监听接口
     */
    public interface ClickListenerInterface {
        public void doConfirm();

        public void doCancel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * 接口
     */
    public void setClickListenerInterface(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }


}
