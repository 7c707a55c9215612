/*
 * Holds the nine views of one comment row for a RecyclerView adapter. The constructor passes
 * itemView to ButterKnife.bind, which assigns every @BindView field from ids that must all exist
 * under that row.
 */
package com.dranero.mcn.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranero.mcn.R;

public class NewsCommentHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.iv_item_homeChildNews_userIcon)
    public ImageView iv_item_homeChildNews_userIcon;
    @BindView(R.id.tv_item_homeChildNews_userName)
    public TextView tv_item_homeChildNews_userName;
    @BindView(R.id.tv_item_homeChildNews_time)
    public TextView tv_item_homeChildNews_time;
    @BindView(R.id.iv_item_homeChildNews_like)
    public ImageView iv_item_homeChildNews_like;
    /**
     * This is the only container field here; it is bound as a ViewGroup, so the id must belong to
     * a ViewGroup subclass.
     */
    @BindView(R.id.ll_item_homeChildNews_comment)
    public ViewGroup ll_item_homeChildNews_comment;
    @BindView(R.id.tv_item_homeChildNews_nocomment)
    public TextView tv_item_homeChildNews_nocomment;
    @BindView(R.id.tv_item_homeChildNews_commentContent)
    public TextView tv_item_homeChildNews_commentContent;
    @BindView(R.id.tv_item_homeChildNews_commentApproveNum)
    public TextView tv_item_homeChildNews_commentApproveNum;
    @BindView(R.id.iv_user_level)
    public ImageView iv_user_level;// vip等级

    /**
     * Binding throws if any of the nine ids is missing or has the wrong type, so the holder cannot
     * be built from a mismatched layout.
     */
    public NewsCommentHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
