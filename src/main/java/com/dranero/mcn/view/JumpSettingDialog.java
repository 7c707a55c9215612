/*
 * A centred prompt with a close icon and an action button. The action dismisses the dialog and
 * then asks the caller, through CallBack.jumpSetting, to open settings. The constructor inflates
 * the layout, wires both clicks, and narrows the root layout to the real screen width minus 43 dp
 * on each side. The description TextView is kept in a public field so callers can set its text
 * after construction.
 */
package com.dranero.mcn.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranero.mcn.R;
import com.dranero.mcn.util.ScreenUtils;
import com.dranero.util.UnitConvertUtils;

public class JumpSettingDialog extends Dialog implements View.OnClickListener {

    public Context mContext;

    public TextView tv_desc;

    public CallBack callBack;

    public JumpSettingDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.mContext = context;
        setContentView(R.layout.dialog_jump_setting);
        setCanceledOnTouchOutside(true);
        tv_desc = (TextView) findViewById(R.id.tv_desc);

        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_click).setOnClickListener(this);

        int width = ScreenUtils.getScreenRealWidth(mContext);

        RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.root);
        ViewGroup.LayoutParams rootParam = rootLayout.getLayoutParams();
        // If 43 dp comes to 129 px on a 1080 px wide screen, the root becomes 1080 - 258 = 822 px
        // wide.
        int finalWidth = width - UnitConvertUtils.dip2px(mContext, 43.0F) * 2;
        rootParam.width = finalWidth;

    }

    private void intercept() {
        if (callBack != null) {
            callBack.jumpSetting();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_click:
                //跳转到设置
                dismiss();
                intercept();
                break;
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void jumpSetting();
    }
}
