/*
 * Shows a custom-styled notice about joining a group: type 1 says today's join allowance is used
 * up, and type 2 welcomes the user with their member position. init runs from onCreate, fills the
 * view from the constructor's fields, and then sets the window width to the screen width. Both the
 * close area and the confirm button dismiss the dialog and then notify the optional listener:
 * close through doCancel and confirm through doConfirm.
 */
package com.dranero.mcn.yunxin.uikit.common.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranero.mcn.R;
import com.dranero.mcn.util.ScreenUtils;

public class ChatAlertDialog2 extends AlertDialog implements View.OnClickListener {
    public Context context;
    public int index;
    public int type;
    public ClickListenerInterface clickListenerInterface;
    public View view;

    public ChatAlertDialog2(Context context, int index, int type) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.index = index;
        this.type = type;
    }

    public void init() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_chat_alert2, null);
        setContentView(view);
        ImageView leftDecorate = view.findViewById(R.id.iv_left_decorate);
        ImageView rightDecorate = view.findViewById(R.id.iv_right_decorate);
        TextView textTitle = view.findViewById(R.id.tv_title);
        TextView textContent = view.findViewById(R.id.tv_content);
        TextView textConfirm = view.findViewById(R.id.tv_confirm);
        //btn
        View close = view.findViewById(R.id.rl_close);
        // Listeners are attached before the type check, so both views respond for every type. This
        // includes values other than 1 and 2, where the texts and decorations keep their layout
        // defaults.
        close.setOnClickListener(this);
        textConfirm.setOnClickListener(this);
        if (type == 1){
            leftDecorate.setVisibility(View.GONE);
            rightDecorate.setVisibility(View.GONE);
            textContent.setText("明日再来吧");
            textTitle.setText("今日可加入群数已用完");
            textConfirm.setText("知道了");
        }else if (type == 2){
            leftDecorate.setVisibility(View.VISIBLE);
            rightDecorate.setVisibility(View.VISIBLE);
            textTitle.setText("欢迎成为");
            textConfirm.setText("去打个招呼");
            // A positive index is shown as a position, e.g. index 12 gives "第12位群友". Zero or a
            // negative index falls back to a generic line without a number.
            if (index <= 0){
                textContent.setText("本群成员");
            }else{
                textContent.setText("第" + index + "位群友");
            }
        }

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
            // Unlike ChatAlertDialog1, closing here does report doCancel, so a listener gets a
            // callback from either of the two views.
            case R.id.rl_close:
                dismiss();
                if (clickListenerInterface != null) {
                    clickListenerInterface.doCancel();
                }
                break;
            case R.id.tv_confirm:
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
