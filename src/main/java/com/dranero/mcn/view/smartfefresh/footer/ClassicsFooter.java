/*
 * Load-more footer for SmartRefreshLayout: one centered text line, at least 60 dp high, whose text
 * follows pull, release-ready, loading and finished phases. The noMoreData flag, set through
 * setNoMoreData, keeps the no-more-data text during pulls and after a finished load.
 */
package com.dranero.mcn.view.smartfefresh.footer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranero.mcn.R;

/**
 * 经典加载更多尾部：一行文字（id srl_classics_title）显示上拉/松开/加载中/没有更多数据。
 */
public class ClassicsFooter extends LinearLayout {

    public TextView titleText;
    public boolean noMoreData;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics()));
        titleText = new TextView(context);
        // The id lets other code find this text view by id.
        titleText.setId(R.id.srl_classics_title);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleText.setTextColor(Color.parseColor("#666666"));
        titleText.setText("上拉加载更多");
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public View getView() {
        return this;
    }

    /**
     * 上拉中
     */
    public void onPulling(boolean overTrigger) {
        // Pulls leave the no-more-data text in place.
        if (!noMoreData) {
            titleText.setText(overTrigger ? "释放立即加载" : "上拉加载更多");
        }
    }

    public void onLoadStart() {
        // Shows the loading text even when noMoreData is set.
        titleText.setText("正在加载...");
    }

    public void onLoadFinish() {
        titleText.setText(noMoreData ? "没有更多数据了" : "上拉加载更多");
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        titleText.setText(noMoreData ? "没有更多数据了" : "上拉加载更多");
    }
}
