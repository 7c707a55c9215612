/*
 * Shows a custom-styled alert whose body is the given text and whose buttons depend on type: type
 * 1 shows one confirm button, and type 2 shows a cancel/ok pair. A close area is wired in both
 * cases. onCreate calls init when the dialog is first created, and init builds the view from the
 * constructor's fields, so changing those fields afterward does not change what is shown. Each
 * button press dismisses the dialog first and then reports to the optional ClickListenerInterface.
 * That listener is read at click time, so it may be set before or after showing.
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

public class ChatAlertDialog1 extends AlertDialog implements View.OnClickListener {
    public Context context;
    public String content;
    public int type;
    public ClickListenerInterface clickListenerInterface;
    public View view;

    public ChatAlertDialog1(Context context, String content, int type) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.content = content;
        this.type = type;
    }

    public void init() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_chat_alert1, null);
        setContentView(view);
        TextView title = view.findViewById(R.id.title);
        TextView content = view.findViewById(R.id.content);
        TextView tvConfirm = view.findViewById(R.id.tv_confirm);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvOk = view.findViewById(R.id.tv_ok);
        View bottomBtn = view.findViewById(R.id.rl_bottom_btn);
        View close = view.findViewById(R.id.rl_close);

        close.setOnClickListener(this);
        content.setText(this.content);
        // For any type other than 1 or 2 neither branch runs, so the title, button visibility and
        // button text keep their layout values, and only the close area has a listener.
        if (type == 1) {
            title.setText("温馨提示");
            bottomBtn.setVisibility(View.GONE);
            tvConfirm.setVisibility(View.VISIBLE);
            tvConfirm.setOnClickListener(this);
        } else if (type == 2) {
            title.setText("重要提示");
            bottomBtn.setVisibility(View.VISIBLE);
            tvConfirm.setVisibility(View.GONE);
            tvCancel.setOnClickListener(this);
            tvOk.setOnClickListener(this);
        }


        // This runs after setContentView. Only the window's width is overwritten, with the value
        // from ScreenUtils.getScreenRealWidth, and the other window attributes stay as they were.
        if (getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            //屏幕宽度适配  （也就是要获取手机屏幕的宽度）
            lp.width = ScreenUtils.getScreenRealWidth(context);
            getWindow().setAttributes(lp);
        }
    }

    @Override
    public void onClick(View v) {
        // Close dismisses without any callback, while tv_ok and tv_confirm both end in doConfirm,
        // so a listener cannot tell the single-button confirm from the two-button one. Callbacks
        // run after dismiss, so the dialog is already closing when the listener runs.
        switch (v.getId()) {
            case R.id.rl_close:
                dismiss();
                break;
            case R.id.tv_confirm:
                dismiss();
                if (clickListenerInterface != null) {
                    clickListenerInterface.doConfirm();
                }
                break;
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
