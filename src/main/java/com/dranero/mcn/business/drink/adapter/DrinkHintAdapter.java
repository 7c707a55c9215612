/*
 * Supplies a ViewPager with one centred, two-line-max TextView page per hint string, all drawn in
 * one shared text colour. Every page built by instantiateItem is kept in pageViews until
 * destroyItem drops it, so notifyColor can recolour the live pages in place without rebuilding
 * them. Pages created later simply pick up whatever textColor holds at that moment.
 */
package com.dranero.mcn.business.drink.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 喝水页顶部提示条：每页一条提示文字，文字颜色跟随杯子主题
 */
public class DrinkHintAdapter extends PagerAdapter {

    public Context context;
    /**
     * Read by getCount and instantiateItem; a null list gives zero pages, so the pager has no
     * position to ask for.
     */
    public List<String> noticeList;
    public int textColor;
    /**
     * 已生成的页面，换色时一起改
     */
    public List<TextView> pageViews = new ArrayList<>();

    public DrinkHintAdapter(Context context, List<String> noticeList, String color) {
        this.context = context;
        this.noticeList = noticeList;
        // A missing or unparsable colour string falls back to the fixed default here.
        this.textColor = parseColor(color, Color.parseColor("#10455c"));
    }

    /**
     * 换提示文字颜色，无法解析时保持原色
     */
    public void notifyColor(String color) {
        textColor = parseColor(color, textColor);
        // Only pages still listed in pageViews are repainted; pages already destroyed were removed
        // from it and are not touched.
        for (TextView textView : pageViews) {
            textView.setTextColor(textColor);
        }
    }

    @Override
    public int getCount() {
        return noticeList == null ? 0 : noticeList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setMaxLines(2);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(textColor);
        textView.setText(noticeList.get(position));
        container.addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pageViews.add(textView);
        return textView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        // Keeps pageViews in step with the pages the pager currently holds, so the list does not
        // keep growing as pages are swiped past.
        pageViews.remove(object);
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
}
