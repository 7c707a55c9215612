/*
 * Wraps a scrollable TabLayout whose tabs are TextViews, each carrying a TabEntity as its tag.
 * addTab builds and registers each view, and the internal selection listener restyles the views as
 * the selection moves. setupWithViewPager links the selection to a ViewPager by position only, so
 * tabs must be added in page order. mCustomViewList holds the same views in tab order, and
 * clearTabs empties it together with the tabs so the two stay aligned.
 */
package com.dranero.mcn.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义 tab 的 TabLayout：每个 tab 是一个 TextView，tag 为 TabEntity（栏目 id 等），
 * 选中的 tab 加粗、变红；后台配置了颜色的 tab（prominent）用配置的颜色显示。
 * 与 ViewPager 双向联动，但 tab 由 addTab 添加，不从 adapter 的标题生成。
 */
public class EnhanceTabLayout extends FrameLayout {
    public static final int SELECTED_COLOR = Color.parseColor("#FC2A41");
    public static final int NORMAL_COLOR = Color.parseColor("#333333");

    public TabLayout mTabLayout;
    /**
     * Kept in tab order, so index i is the view of tab i.
     */
    public List<View> mCustomViewList = new ArrayList<>();

    public EnhanceTabLayout(Context context) {
        this(context, null);
    }

    public EnhanceTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnhanceTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTabLayout = new TabLayout(context);
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTabLayout.setSelectedTabIndicatorColor(SELECTED_COLOR);
        mTabLayout.setSelectedTabIndicatorHeight((int) (2 * getResources().getDisplayMetrics().density));
        addView(mTabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Keeps the view styling in step with the selection; reselecting the current tab changes
        // nothing.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabView(tab.getCustomView(), true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabView(tab.getCustomView(), false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * 添加一个 tab
     *
     * @param name      名称
     * @param textColor 突出显示时的颜色，如 "#FF0000"，空为默认颜色
     * @param textSize  字号（px），0 为默认 16sp
     * @param prominent 是否突出显示
     * @param columnId  栏目 id
     */
    public void addTab(String name, String textColor, int textSize, boolean prominent, String columnId) {
        TabEntity entity = new TabEntity();
        entity.name = name;
        entity.textColor = textColor;
        entity.prominent = prominent;
        entity.columnId = columnId;

        TextView textView = new TextView(getContext());
        textView.setText(name);
        textView.setGravity(Gravity.CENTER);
        // textSize is in pixels, not sp; a value of 0 or less falls back to 16sp.
        if (textSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
        textView.setTag(entity);
        mCustomViewList.add(textView);
        TabLayout.Tab tab = mTabLayout.newTab().setCustomView(textView);
        // Only the first tab added is selected when it is inserted.
        mTabLayout.addTab(tab, mTabLayout.getTabCount() == 0);
        // Styled here once, so every tab, selected or not, starts with its proper color and
        // weight.
        updateTabView(textView, tab.isSelected());
    }

    private void updateTabView(View view, boolean selected) {
        if (!(view instanceof TextView)) {
            return;
        }
        TextView textView = (TextView) view;
        Object tag = textView.getTag();
        // A prominent tab with a color keeps that color whether it is selected or not, and only
        // the bold weight follows the selection. An unparsable color string is logged and the
        // selected or normal default color is used instead.
        int color = selected ? SELECTED_COLOR : NORMAL_COLOR;
        if (tag instanceof TabEntity) {
            TabEntity entity = (TabEntity) tag;
            if (entity.prominent && !TextUtils.isEmpty(entity.textColor)) {
                try {
                    color = Color.parseColor(entity.textColor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        textView.setTextColor(color);
        textView.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    public void clearTabs() {
        mTabLayout.removeAllTabs();
        mCustomViewList.clear();
    }

    public List<View> getCustomViewList() {
        return mCustomViewList;
    }

    public TabLayout getTabLayout() {
        return mTabLayout;
    }

    public void addOnTabSelectedListener(TabLayout.OnTabSelectedListener listener) {
        mTabLayout.addOnTabSelectedListener(listener);
    }

    /**
     * 与 ViewPager 联动：翻页选中 tab，点 tab 翻页
     */
    public void setupWithViewPager(ViewPager viewPager) {
        // Swiping pages moves the tab selection, and selecting a tab moves the pager; pages and
        // tabs are matched only by index.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }

    /**
     * tab 的数据，放在 tab 视图的 tag 上
     */
    public static class TabEntity {
        public String name;
        public String textColor;
        public boolean prominent;
        public String columnId;
    }
}
