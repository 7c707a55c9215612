/*
 * Builds, entirely in code, a dialog that tells the user why a withdrawal can't go ahead and
 * offers two buttons. The constructor lays out a white rounded card with a title, a content line
 * and a row of two equal-width buttons, and makes the dialog itself the click listener for both.
 * onClick always dismisses first. Only the submit button then calls back through SubmitInterface,
 * so the caller decides what happens after "go get money" / "keep earning".
 */
package com.dranero.mcn.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranero.mcn.R;

/**
 * 不满足提现条件的提示：显示还差什么（提现页按钮上的提示文字），“知道了”关闭，
 * 第二个按钮（“去拿钱”/“继续赚钱”）关闭后回调 onSubmitClick。布局在代码里搭建。
 */
public class WalletRuleDialog extends Dialog implements View.OnClickListener {
    public SubmitInterface submitInterface;
    public TextView tv_title, tv_content, tv_cancel, tv_submit;

    /**
     * A null or empty content falls back to a default line, while submitText is shown exactly as
     * given. submitInterface may be null, in which case the submit button only closes the dialog.
     */
    public WalletRuleDialog(Activity activity, String content, String submitText, SubmitInterface submitInterface) {
        super(activity, R.style.CustomDialog);
        this.submitInterface = submitInterface;
        // All sizes are written in dp and multiplied by density. For example, with density 3 the
        // 20dp padding becomes 60 px and the 280dp minimum width becomes 840 px.
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (20 * density);
        root.setPadding(padding, padding, padding, padding);
        root.setMinimumWidth((int) (280 * density));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(10 * density);
        root.setBackground(bg);

        tv_title = new TextView(activity);
        tv_title.setText("暂不满足提现条件");
        tv_title.setGravity(Gravity.CENTER);
        tv_title.setTextColor(Color.parseColor("#333333"));
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        root.addView(tv_title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        tv_content = new TextView(activity);
        tv_content.setText(TextUtils.isEmpty(content) ? "完成任务后即可提现" : content);
        tv_content.setGravity(Gravity.CENTER);
        tv_content.setTextColor(Color.parseColor("#666666"));
        tv_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.topMargin = (int) (12 * density);
        root.addView(tv_content, contentParams);

        LinearLayout buttons = new LinearLayout(activity);
        // The button row has a fixed height of 40dp, and both buttons fill that height.
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * density));
        buttonsParams.topMargin = (int) (18 * density);
        root.addView(buttons, buttonsParams);

        tv_cancel = new TextView(activity);
        tv_cancel.setText("知道了");
        tv_cancel.setGravity(Gravity.CENTER);
        tv_cancel.setTextColor(Color.parseColor("#999999"));
        tv_cancel.setOnClickListener(this);
        // Width 0 with weight 1 on each button splits the row evenly between cancel and submit,
        // whatever their text lengths.
        buttons.addView(tv_cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        tv_submit = new TextView(activity);
        tv_submit.setText(submitText);
        tv_submit.setGravity(Gravity.CENTER);
        tv_submit.setTextColor(Color.WHITE);
        GradientDrawable btnBg = new GradientDrawable();
        btnBg.setColor(Color.parseColor("#FC2A41"));
        btnBg.setCornerRadius(20 * density);
        tv_submit.setBackground(btnBg);
        tv_submit.setOnClickListener(this);
        buttons.addView(tv_submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the callback means the dialog is already closed when the callback
        // runs, even if the callback opens another screen.
        dismiss();
        // The check compares by identity with the view created in the constructor. Any other view,
        // including tv_cancel, only dismisses.
        if (v == tv_submit && submitInterface != null) {
            submitInterface.onSubmitClick();
        }
    }

    public interface SubmitInterface {
        void onSubmitClick();
    }
}
