/*
 * Shows browsing-history entries as rows, each with a title and a thumbnail loaded through
 * ViewUtils.imageLoad.
 */
package com.dranero.mcn.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dranero.mcn.R;
import com.dranero.mcn.Vo.BrowsHistoryVo;
import com.dranero.mcn.adapter.viewholder.BrowsHistoryHolder;
import com.dranero.mcn.util.ViewUtils;

import java.util.List;

public class BrowsHistoryAdapter extends BaseRecyclerAdapter<BrowsHistoryVo,BrowsHistoryHolder>{

    public BrowsHistoryAdapter(Context context) {
        super(context);
    }

    public BrowsHistoryAdapter(Context context, List<BrowsHistoryVo> data) {
        super(context, data);
    }

    @Override
    public void bindData(BrowsHistoryHolder holder, BrowsHistoryVo item, int position) {
        // Dereferences item directly, so the data list must not hold null entries.
        holder.tv_item_browsHistory_title.setText(item.getTitle());
        // The thumbnail URL from getThumb goes to ViewUtils.imageLoad with this adapter's context.
        ViewUtils.imageLoad(context,item.getThumb(),holder.iv_item_browsHistory_shot);
    }

    @NonNull
    @Override
    public BrowsHistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses parent only for layout params and leaves the view unattached; RecyclerView adds it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_brows_history, parent, false);
        return new BrowsHistoryHolder(view);
    }
}
