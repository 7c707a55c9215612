/*
 * Shows a centered toast by inflating the layout resource that XPandTaskAgent reports, when that
 * id is non-zero. Otherwise it falls back to Toast.makeText, and a null context does nothing.
 */
package com.ixtario.task.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtario.task.core.XPandTaskAgent;

/**
 * 彩色提示：使用接入方提供的布局 xpand_toast（其中文字视图的 id 为 @android:id/message），
 * 布局缺失时退回系统默认样式
 */
public class ColorFullToast {

    /**
     * @param context  上下文
     * @param text     提示文字
     * @param isLong   是否长时间显示
     * @param xOffset  相对屏幕中心的横向偏移
     * @param yOffset  相对屏幕中心的纵向偏移
     */
    public static void showToast(Context context, String text, boolean isLong, int xOffset, int yOffset) {
        if (context == null) {
            return;
        }
        int duration = isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        int layout = XPandTaskAgent.getXpand_toast();
        if (layout == 0) {
            Toast.makeText(context, text, duration).show();
            return;
        }
        View view = LayoutInflater.from(context).inflate(layout, null);
        // The layout root may itself be the text view; otherwise it is found by id, and if that is
        // absent the toast shows the layout with no text.
        TextView message = view instanceof TextView ? (TextView) view : (TextView) view.findViewById(android.R.id.message);
        if (message != null) {
            message.setText(text);
        }
        // Built on the application context, while the inflation above used the caller's context
        // and its theme.
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, xOffset, yOffset);
        toast.show();
    }
}
