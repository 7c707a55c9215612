/*
 * Refresh header for SmartRefreshLayout: one centered text line, at least 60 dp high, whose text
 * tracks pull, release-ready, refreshing and finished states through the RefreshHeader callbacks.
 */
package com.dranero.mcn.view.smartfefresh.header;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranero.mcn.view.smartfefresh.api.RefreshHeader;

/**
 * 首页刷新头部：下拉/松开/刷新中的提示，刷新结束后显示本次推荐的条数。
 */
public class EmarTwoHeader extends LinearLayout implements RefreshHeader {

    public TextView titleText;

    public EmarTwoHeader(Context context) {
        this(context, null);
    }

    public EmarTwoHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics()));
        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleText.setTextColor(Color.parseColor("#666666"));
        titleText.setText("下拉刷新");
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onPulling(boolean overTrigger) {
        // overTrigger flips back and forth as the user drags across the trigger distance.
        titleText.setText(overTrigger ? "释放立即刷新" : "下拉刷新");
    }

    @Override
    public void onRefreshStart() {
        titleText.setText("正在刷新...");
    }

    @Override
    public void onRefreshFinish() {
        // SmartRefreshLayout keeps the header expanded for a short delay after this call, so
        // setResultInfoNum called right after finishRefresh replaces this text while it is still
        // visible.
        titleText.setText("刷新完成");
    }

    /**
     * 刷新结果条数，在头部收起前显示
     */
    public void setResultInfoNum(int num) {
        // A count of zero or less shows the no-new-content text; 5 shows the recommendation
        // message with 5.
        if (num > 0) {
            titleText.setText("为您推荐了" + num + "条新内容");
        } else {
            titleText.setText("暂无新内容");
        }
    }
}
