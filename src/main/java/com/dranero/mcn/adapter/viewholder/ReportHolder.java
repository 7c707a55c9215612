/*
 * Row holder for a report list that finds its single text view by id with findViewById, which
 * returns null when the layout lacks that id.
 */
package com.dranero.mcn.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dranero.mcn.R;

public class ReportHolder extends RecyclerView.ViewHolder {
    public TextView tv_item_report_content;

    public ReportHolder(View itemView) {
        super(itemView);
        tv_item_report_content = itemView.findViewById(R.id.tv_item_report_content);
    }
}
