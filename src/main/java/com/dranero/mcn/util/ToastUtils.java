/*
 * Shows toasts through the application context. Plain text toasts use the system layout. The two
 * custom toasts build a centered, rounded panel in code through createToastLayout. show(Context,
 * String) and showToastLong move to the main looper; the other methods run on the calling thread.
 */
package com.dranero.mcn.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toast 提示
 */
public class ToastUtils {

    /**
     * 可在工作线程调用（如任务墙 SDK 在工作线程回调的 onLoginExpired），此时转到主线程显示
     */
    public static void show(final Context context, final String msg) {
        // Off the main thread, the call reposts itself to the main looper and returns. The
        // reposted call then passes this check and shows the toast.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(context, msg);
                }
            });
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String msg) {
        show(context, msg);
    }

    /**
     * 可在任意线程调用（如网络线程里的提示），在主线程弹出
     */
    public static void showToastLong(final Context context, final String msg) {
        // Always posts, even on the main thread, so the toast appears after the current message
        // finishes rather than at once.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 只在debug包里提示
     */
    public static void debugShow(Context context, String msg) {
        // Decided by the app's debuggable flag, not by LogUtils.isDebug.
        if (Utils.isApkInDebug(context)) {
            show(context, msg);
        }
    }

    /**
     * 居中的金币奖励提示：标题 + "+N金币"
     */
    public static void showCustomToast(Context context, String title, String gold) {
        Context appContext = context.getApplicationContext();
        LinearLayout layout = createToastLayout(appContext);

        TextView tvTitle = new TextView(appContext);
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setText(title);
        layout.addView(tvTitle);

        TextView tvGold = new TextView(appContext);
        tvGold.setTextColor(Color.parseColor("#FFD84D"));
        tvGold.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tvGold.setGravity(Gravity.CENTER);
        // The gold text is shown as given, not parsed: "20" shows "+20金币".
        tvGold.setText("+" + gold + "金币");
        layout.addView(tvGold);

        Toast toast = new Toast(appContext);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    /**
     * 居中提示，内容按html显示(推送的自定义消息)
     */
    public static void showCustomToastHtml(Context context, String html) {
        Context appContext = context.getApplicationContext();
        LinearLayout layout = createToastLayout(appContext);
        TextView textView = new TextView(appContext);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setGravity(Gravity.CENTER);
        // Null becomes empty text, so Html.fromHtml always receives a string.
        textView.setText(Html.fromHtml(html == null ? "" : html));
        layout.addView(textView);

        Toast toast = new Toast(appContext);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Shared frame for the custom toasts: vertical, centered, with 16dp padding and 8dp rounded
     * corners on a background with an ARGB colour that includes alpha.
     */
    private static LinearLayout createToastLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = ScreenUtils.dip2px(context, 16);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(ScreenUtils.dip2px(context, 8));
        layout.setBackground(background);
        return layout;
    }
}
