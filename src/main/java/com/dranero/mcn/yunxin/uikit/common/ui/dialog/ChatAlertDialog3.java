/*
 * Shows a custom-styled group-chat prompt chosen by a type code from 1 to 9: types 1 to 4 ask for
 * a decision with a cancel/ok pair, and types 5 to 9 show a single confirm button. The three
 * constructors decide which fields init can use. One takes a caller's text, one takes only a type
 * and relies on the fixed texts, and one fixes type 9 with a caller-supplied title, text and
 * button label. init runs from onCreate, fills the view from those fields, and sizes the window to
 * the screen width; each click dismisses the dialog and then notifies the optional listener.
 */
package com.dranero.mcn.yunxin.uikit.common.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dranero.mcn.R;
import com.dranero.mcn.util.ScreenUtils;

public class ChatAlertDialog3 extends AlertDialog implements View.OnClickListener {
    public Context context;
    public String content;
    public String title;
    public String btnText;
    public int type;
    public ClickListenerInterface clickListenerInterface;
    public View view;

    /**
     * For any type other than 4 the text is stored unchanged. In init only cases 4 and 8 read it,
     * so other types ignore it.
     */
    public ChatAlertDialog3(Context context, int type, String content) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.type = type;
        // type 4 asks to confirm removing the given member
        if (type == 4) {
            this.content = "是否确认将" + content + "移除群聊?";
        } else {
            this.content = content;
        }
    }

    /**
     * Leaves content, title and btnText null, which fits the types whose text is fixed in init (1,
     * 2, 3, 5, 6 and 7). Types 4 and 8 read content, and with this constructor it stays null.
     */
    public ChatAlertDialog3(Context context, int type) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.type = type;
    }

    /**
     * Always uses type 9, which is the only case in init that reads title and btnText.
     */
    public ChatAlertDialog3(Context context, String content, String title, String btnText) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.type = 9;
        this.content = content;
        this.title = title;
        this.btnText = btnText;

    }

    public void init() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_chat_alert3, null);
        setContentView(view);
        TextView title = view.findViewById(R.id.tv_title);
        TextView content = view.findViewById(R.id.tv_content);
        View bottomBtn = view.findViewById(R.id.ll_bottom_btn);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvOk = view.findViewById(R.id.tv_ok);
        TextView tvConfirm = view.findViewById(R.id.tv_confirm);
        // All three buttons get the listener whatever the type. Views set to GONE cannot be
        // pressed, and in onClick both tv_ok and tv_confirm map to doConfirm.
        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);


        // The title is reset to VISIBLE before the switch, so each case starts from a shown title.
        // Cases 5 to 8 hide it, and case 9 hides it only when no title was given. A type outside 1
        // to 9 matches no case and keeps the layout's texts and button visibility.
        title.setVisibility(View.VISIBLE);
        switch (type) {
            case 1:
                title.setText("重要提示");
                content.setText("打开消息免打扰后, 您将不会受到消息提醒, 将大概率会失去抢红包的机会");
                bottomBtn.setVisibility(View.VISIBLE);
                tvConfirm.setVisibility(View.GONE);
                break;
            case 2:
                title.setText("提示");
                content.setText("退出群后, 将不能抢此群的红包");
                bottomBtn.setVisibility(View.VISIBLE);
                tvConfirm.setVisibility(View.GONE);
                break;
            case 3:
                title.setText("重要提示");
                content.setText("解散群后, 群员将自动移除, 是否确认继续?");
                bottomBtn.setVisibility(View.VISIBLE);
                tvConfirm.setVisibility(View.GONE);
                break;
            case 4:
                title.setText("提示");
                content.setText(this.content);
                bottomBtn.setVisibility(View.VISIBLE);
                tvConfirm.setVisibility(View.GONE);
                break;
            case 5:
                title.setVisibility(View.GONE);
                content.setText("很遗憾, 您已被移除群聊");
                bottomBtn.setVisibility(View.GONE);
                tvConfirm.setVisibility(View.VISIBLE);
                break;
            case 6:
                title.setVisibility(View.GONE);
                content.setText("很遗憾, 该群已被群主解散");
                bottomBtn.setVisibility(View.GONE);
                tvConfirm.setVisibility(View.VISIBLE);
                break;
            case 7:
                title.setVisibility(View.GONE);
                content.setText("您已在本区群, 无需更换");
                bottomBtn.setVisibility(View.GONE);
                tvConfirm.setVisibility(View.VISIBLE);
                break;
            case 8:
                title.setVisibility(View.GONE);
                content.setText(this.content);
                bottomBtn.setVisibility(View.GONE);
                tvConfirm.setVisibility(View.VISIBLE);
                break;
            case 9:
                // The caller's title is shown only when it is non-empty, e.g. a null or "" title
                // hides the title view entirely instead of showing a blank line.
                if (!TextUtils.isEmpty(this.title)){
                    title.setText(this.title);
                    title.setVisibility(View.VISIBLE);
                }else{
                    title.setVisibility(View.GONE);
                }
                content.setText(this.content);
                bottomBtn.setVisibility(View.GONE);
                tvConfirm.setVisibility(View.VISIBLE);
                // An empty or null btnText keeps the confirm button's layout label.
                if (!TextUtils.isEmpty(btnText)){
                    tvConfirm.setText(btnText);
                }
                break;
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
        // tv_cancel is the only path to doCancel. Each branch dismisses the dialog before calling
        // back.
        switch (v.getId()) {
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
