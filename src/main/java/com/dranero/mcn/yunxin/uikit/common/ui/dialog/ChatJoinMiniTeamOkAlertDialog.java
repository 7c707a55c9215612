/*
 * Shows a join-success notice that names the group and shows a progress count as current/total.
 * The constructor normalises the current count against the total. init runs from onCreate, writes
 * the title and count into the layout, and widens the window. Each of the two buttons dismisses
 * the dialog before calling its listener method: tv_confirm calls doConfirm and iv_wen_hao calls
 * doWenHao.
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

/**
 * 加入小公会成功时的dialog
 */
public class ChatJoinMiniTeamOkAlertDialog extends AlertDialog implements View.OnClickListener {

    public Context context;
    public String teamName;
    public int allNum,curNum;
    public ClickListenerInterface clickListenerInterface;
    /**
     * The listener may be set at any time before a click, since onClick reads the field when a
     * view is pressed.
     */
    public void setClickListenerInterface(ClickListenerInterface clickListenerInterface){
        this.clickListenerInterface = clickListenerInterface;
    }

    /**
     * The parameter order is curNum then allNum, so callers pass the current count before the
     * total.
     */
    public ChatJoinMiniTeamOkAlertDialog(Context context,String teamName,int curNum,int allNum) {
        super(context, R.style.CustomDialog);

        this.context = context;
        this.teamName = teamName;
        // The count wraps at allNum: curNum 7 with allNum 5 stores 2 and shows "2/5", and curNum 5
        // shows "5/5". An allNum of 0 keeps curNum as given, and a negative curNum keeps
        // its sign.
        this.curNum = allNum == 0 ? curNum : (curNum > 0 && curNum % allNum == 0 ? allNum : curNum % allNum);
        this.allNum = allNum;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init(){
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_chat_join_mini_team_ok_alert,null);
        setContentView(root);

        TextView title = root.findViewById(R.id.tv_title);
        TextView redFlagNum = root.findViewById(R.id.tv_red_flag_num);

        title.setText("恭喜你加入了" + teamName + "公会");
        // With the stored values, e.g. curNum 3 and allNum 10, the line reads "一起攒小红旗: 3/10".
        redFlagNum.setText("一起攒小红旗: " + curNum + "/" + allNum);

        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.iv_wen_hao).setOnClickListener(this);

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
        }else if (v.getId() == R.id.iv_wen_hao){
            // The iv_wen_hao icon also closes the dialog before doWenHao runs.
            dismiss();
            if (clickListenerInterface != null){
                clickListenerInterface.doWenHao();
            }
        }
    }

    public interface ClickListenerInterface{
        void doConfirm();
        void doWenHao();
    }
}
