/*
 * Builds the pill-shaped view for each barrage item, made of a comment text followed by a like
 * label, and holds one font colour and one background colour shared by all of them. Each view
 * handed out is recorded in liveViews with its self flag until recycleView removes it, so
 * changeColor can repaint everything still showing. The weak keys also let a view that is dropped
 * elsewhere leave the map even if recycleView is never called. Clicks on either label go to one
 * shared listener together with the item the view was built for.
 */
package com.dranero.mcn.business.drink.view.cbarrage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranero.mcn.McnApplication;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 弹幕数据适配器：为每条弹幕生成一个圆角条（内容 + 点赞），颜色可随主题切换。
 * 点击内容回调 onBarrageClick，点击"赞"回调 onPraiseClick。
 */
public class BarrageDataAdapter {

    public Context context;
    public int fontColor;
    public int bgColor;
    public OnBarrageClickListener onBarrageClickListener;
    /**
     * 还在屏幕上的弹幕条，换主题时一起换色
     */
    public Map<View, Boolean> liveViews = new WeakHashMap<>();

    public BarrageDataAdapter(Context context, String fontColor, String bgColor) {
        this.context = context;
        this.fontColor = parseColor(fontColor, Color.WHITE);
        this.bgColor = parseColor(bgColor, Color.parseColor("#4D000000"));
    }

    /**
     * 换文字色与背景色，已在屏幕上的弹幕立即生效；无法解析的颜色保持原色
     */
    public void changeColor(String fontColor, String bgColor) {
        this.fontColor = parseColor(fontColor, this.fontColor);
        this.bgColor = parseColor(bgColor, this.bgColor);
        for (View view : liveViews.keySet()) {
            // Each view gets a new background drawable instead of having its old one changed.
            paint(view, Boolean.TRUE.equals(liveViews.get(view)));
        }
    }

    /**
     * 取一条当前用户要发的新弹幕（内容由调用方填）
     */
    public Barrage obtinBarrage() {
        Barrage barrage = new Barrage();
        // When no user is logged in, userid stays null; comment is never set here and is left to
        // the caller.
        if (McnApplication.getApplication().isLogin()) {
            barrage.setUserid(String.valueOf(McnApplication.getApplication().getCurrentUserId()));
        }
        return barrage;
    }

    public void setOnBarrageClickListener(OnBarrageClickListener onBarrageClickListener) {
        this.onBarrageClickListener = onBarrageClickListener;
    }

    /**
     * 生成一条弹幕的视图
     *
     * @param self 是否是自己刚发的（加白色描边区分）
     */
    public View getView(final Barrage barrage, boolean self) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(dp(10), dp(4), dp(10), dp(4));

        TextView tvComment = new TextView(context);
        tvComment.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // A single line stops long comments from wrapping into extra height.
        tvComment.setSingleLine(true);
        tvComment.setText(barrage.getComment());
        layout.addView(tvComment);

        TextView tvPraise = new TextView(context);
        tvPraise.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvPraise.setText("赞");
        tvPraise.setPadding(dp(8), 0, 0, 0);
        layout.addView(tvPraise);

        tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read when the click happens, so a listener set after the
                // view was built still receives the click.
                if (onBarrageClickListener != null) {
                    onBarrageClickListener.onBarrageClick(barrage);
                }
            }
        });
        tvPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBarrageClickListener != null) {
                    onBarrageClickListener.onPraiseClick(barrage);
                }
            }
        });
        paint(layout, self);
        // Only views passed back to recycleView, or collected once nothing else holds them, leave
        // this map.
        liveViews.put(layout, self);
        return layout;
    }

    /**
     * 弹幕离开屏幕后不再跟随换色
     */
    public void recycleView(View view) {
        liveViews.remove(view);
    }

    /**
     * Expects a LinearLayout whose children are all TextViews, which holds for views built by
     * getView; any other view would fail these casts.
     */
    private void paint(View view, boolean self) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(bgColor);
        bg.setCornerRadius(dp(15));
        if (self) {
            bg.setStroke(dp(1), Color.WHITE);
        }
        view.setBackground(bg);
        LinearLayout layout = (LinearLayout) view;
        for (int i = 0; i < layout.getChildCount(); i++) {
            ((TextView) layout.getChildAt(i)).setTextColor(fontColor);
        }
    }

    /**
     * Any exception from Color.parseColor, including one caused by a null or malformed string,
     * yields def.
     */
    private int parseColor(String color, int def) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return def;
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    public interface OnBarrageClickListener {
        /**
         * 点击弹幕内容
         */
        void onBarrageClick(Barrage barrage);

        /**
         * 点击点赞
         */
        void onPraiseClick(Barrage barrage);
    }
}
