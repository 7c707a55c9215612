/*
 * Shows a notice with optional caller text, a confirm button and a close icon. init runs from
 * onCreate and sizes the window to the screen width. Confirm dismisses the dialog and calls the
 * listener's single doConfirm method. The close icon only dismisses, so a listener gets no
 * callback when the user closes.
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

/*
    加入小公会时的dialog
 */
public class ChatJoinMiniTeamAlertDialog extends AlertDialog implements View.OnClickListener {

    public Context context;
    public String content;
    public ClickListenerInterface clickListenerInterface;

    public ChatJoinMiniTeamAlertDialog(Context context,String content) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.content = content;
    }

    public void init(){
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_chat_join_mini_team_alert,null);
        setContentView(root);

        // Dialog.findViewById searches the content view set just above, so it must come after
        // setContentView.
        TextView textContent = findViewById(R.id.tv_content);

        // A null or empty content keeps whatever text the layout gives tv_content.
        if (!TextUtils.isEmpty(content)){
            textContent.setText(content);
        }

        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);

        if (getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = ScreenUtils.getScreenRealWidth(context);
            getWindow().setAttributes(lp);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm){
            dismiss();
            if (clickListenerInterface != null){
                clickListenerInterface.doConfirm();
            }
        }else if (v.getId() == R.id.iv_close){
            dismiss();
        }

    }

    public interface ClickListenerInterface{
        void doConfirm();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void setClickListenerInterface(ClickListenerInterface clickListenerInterface){
        this.clickListenerInterface = clickListenerInterface;
    }
}
