/*
 * Bottom sheet that lists a fixed set of report reasons. Tapping any row calls reportItemClick and
 * then dismisses; the cancel row only dismisses. The whole view tree (title, RecyclerView and
 * cancel row) is built in code during the constructor. After that the window is stretched to full
 * width, pinned to the bottom edge and given the bottom animation style.
 */
package com.dranero.mcn.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranero.mcn.R;
import com.dranero.mcn.adapter.BaseRecyclerAdapter;
import com.dranero.mcn.adapter.ReportAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 举报弹框：底部列出举报原因（ReportAdapter），点一条即回调 reportItemClick 并关闭；底部“取消”。
 * 布局在代码里搭建，列表行用 R.layout.item_report。
 */
public class ReportDialog extends Dialog {
    /**
     * Arrays.asList returns a fixed-size list shared by every dialog, so the adapter below gets
     * its own ArrayList copy of it.
     */
    public static final List<String> REPORT_ITEMS = Arrays.asList("内容低俗色情", "标题党、封面党", "内容不实", "广告软文", "违法犯罪", "侵权", "其他问题");

    /**
     * May be null; the row click checks it before calling and still dismisses.
     */
    public OnReportItemClickListener onReportItemClickListener;
    public RecyclerView rv_report;
    public ReportAdapter reportAdapter;
    public TextView tv_cancel;

    public ReportDialog(Context context, OnReportItemClickListener onReportItemClickListener) {
        super(context, R.style.bottom_style);
        this.onReportItemClickListener = onReportItemClickListener;
        setContentView(createView(context));
        if (getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // MATCH_PARENT width together with BOTTOM gravity makes a full-width sheet along the
            // bottom edge; bottom_anim_style supplies the enter and exit animation.
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(lp);
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setWindowAnimations(R.style.bottom_anim_style);
        }
    }

    private View createView(Context context) {
        // density converts dp sizes to pixels. For example, at density 3 the 46dp title row is
        // 138px and the 50dp cancel row is 150px.
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(context);
        title.setText("举报");
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (46 * density)));

        rv_report = new RecyclerView(context);
        rv_report.setLayoutManager(new LinearLayoutManager(context));
        reportAdapter = new ReportAdapter(context, new ArrayList<>(REPORT_ITEMS));
        reportAdapter.setOnRecyclerViewOptionListener(new BaseRecyclerAdapter.OnRecyclerViewOptionListener() {
            @Override
            public void onRecyclerViewItemClick(View view, int position, MotionEvent event) {
                if (onReportItemClickListener != null) {
                    onReportItemClickListener.reportItemClick();
                }
                dismiss();
            }

            @Override
            public void onRecyclerViewItemLongClick(View view, int position) {
            }
        });
        rv_report.setAdapter(reportAdapter);
        // WRAP_CONTENT height lets the list grow to fit all seven reasons between the title and
        // the cancel row.
        root.addView(rv_report, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        tv_cancel = new TextView(context);
        tv_cancel.setText("取消");
        tv_cancel.setGravity(Gravity.CENTER);
        tv_cancel.setTextColor(Color.parseColor("#999999"));
        tv_cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(tv_cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density)));
        return root;
    }

    /**
     * Implemented by the caller to react once a reason has been tapped; it is called before the
     * dialog dismisses.
     */
    public interface OnReportItemClickListener {
        void reportItemClick();
    }
}
