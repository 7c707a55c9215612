/*
 * Lists plain strings, one per item_report row, each shown unchanged in the holder's content text
 * view. Every new row view is passed to the base class's onItemClickListener as it is created.
 */
package com.dranero.mcn.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dranero.mcn.R;
import com.dranero.mcn.adapter.viewholder.ReportHolder;

import java.util.List;

public class ReportAdapter extends BaseRecyclerAdapter<String,ReportHolder> {

    public ReportAdapter(Context  context, List<String> list) {
        super(context, list);
    }

    @Override
    public void bindData(ReportHolder holder, String beanInfo, int pos) {
        holder.tv_item_report_content.setText(beanInfo);

    }

    @NonNull
    @Override
    public ReportHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_report, parent, false);
        // Each row is handed to onItemClickListener before the holder wraps it, once per created
        // view rather than per bind.
        onItemClickListener(view);
        return new ReportHolder(view);
    }
}
