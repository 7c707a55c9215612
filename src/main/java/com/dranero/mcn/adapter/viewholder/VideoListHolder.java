/*
 * Row holder for a plain video list. Its six views are bound by ButterKnife in the constructor.
 * The cover, title and time ids are the same ones VideoChildNewsHolder binds.
 */
package com.dranero.mcn.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranero.mcn.R;

public class VideoListHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.iv_item_videoList_more)
    public ImageView iv_item_videoList_more;
    @BindView(R.id.vw_item_videoChildContent_cover)
    public ImageView vw_item_videoChildContent_cover;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.time)
    public TextView time;
    @BindView(R.id.tv_item_videoList_commentNum)
    public TextView tv_item_videoList_commentNum;
    @BindView(R.id.tv_item_videoList_time)
    public TextView tv_item_videoList_time;

    public VideoListHolder(View itemView) {
        super(itemView);
        // Any id missing from the item layout makes this call throw while the holder is being
        // created.
        ButterKnife.bind(this, itemView);
    }
}
