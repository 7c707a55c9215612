/*
 * Alert with a title, a description and one confirm button. The views are filled in onCreate
 * through init, from the values given to the constructor. The confirm tap calls the listener and
 * does not dismiss the dialog itself.
 */
package com.dranero.mcn.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dranero.mcn.R;

public class CustomAlertDialog extends AlertDialog {
    public Context context;
    public String title;
    public String confirmButtonText;
    public String desc;
    public ClickListenerInterface clickListenerInterface;

    public CustomAlertDialog(Context context, String title, String desc, String confirmButtonText) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.title = title;
        this.confirmButtonText = confirmButtonText;
        this.desc = desc;
    }

    /**
     * Runs from onCreate, when the window exists; the window is made to fill the parent in both
     * directions and centered.
     */
    public void init() {
        // 自定义弹窗布局文件
        View view = LayoutInflater.from(context).inflate(R.layout.custom_alert_dialog, null);
        // 添加控件
        setContentView(view);
        TextView mTvTitle = (TextView) view.findViewById(R.id.title);
        TextView mTvDesc = (TextView) view.findViewById(R.id.desc);
        TextView mTvConfirm = (TextView) view.findViewById(R.id.ok);
        mTvTitle.setText(title);
        mTvDesc.setText(desc);
        mTvConfirm.setText(confirmButtonText);
        mTvConfirm.setOnClickListener(new clickListener());
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        context.getResources().getDisplayMetrics(); // 获取屏幕解析度
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.getAttributes().gravity = Gravity.CENTER;    // 居中显示
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Can be set before or after showing, since the click handler reads the field at click time.
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    public interface ClickListenerInterface {
        public void doConfirm();

    }

    public class clickListener implements View.OnClickListener {
        private clickListener() {}

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Only the confirm button's id is handled; a click with any other id does nothing.
            switch (id) {
                case R.id.ok:
                    if (clickListenerInterface != null) {
                        clickListenerInterface.doConfirm();
                    }
                    break;
            }
        }
    }
}
