/*
 * Holds one RecyclerView row's image and title views; the constructor calls ButterKnife.bind,
 * which runs BrowsHistoryHolder_ViewBinding to look both ids up inside itemView and assign these
 * public fields.
 */
package com.dranero.mcn.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranero.mcn.R;

public class BrowsHistoryHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.iv_item_browsHistory_shot)
    public ImageView iv_item_browsHistory_shot;
    @BindView(R.id.tv_item_browsHistory_title)
    public TextView tv_item_browsHistory_title;

    public BrowsHistoryHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
