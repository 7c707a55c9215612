/*
 * Shows followed users in a RecyclerView, one row per MyAttentionVo with its nickname, signature
 * and round avatar. Each row is inflated from item_my_attention and gets the base adapter's click
 * handling through onItemClickListener. ButterKnife fills the row's views in MyAttentionHolder.
 * Rows are filled in onBindViewHolder after the base call, and bindData is left empty.
 */
package com.dranero.mcn.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranero.mcn.R;
import com.dranero.mcn.Vo.MyAttentionVo;
import com.dranero.mcn.util.ViewUtils;

import java.util.List;

public class MyAttentionAdapter extends BaseRecyclerAdapter<MyAttentionVo,MyAttentionAdapter.MyAttentionHolder>{


    public MyAttentionAdapter(Context context) {
        super(context);
    }

    public MyAttentionAdapter(Context context, List<MyAttentionVo> list) {
        super(context, list);
    }

    @Override
    public void bindData(MyAttentionHolder holder, MyAttentionVo myAttentionVo, int position) {

    }

    @Override
    public void onBindViewHolder(@NonNull MyAttentionHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        MyAttentionVo myAttentionVo = getItemData(position);
        // A null item skips all binding for this row.
        if (myAttentionVo != null) {

            holder.tv_item_myAttention_title.setText(myAttentionVo.getNickname());
            holder.tv_item_myAttention_msg.setText(myAttentionVo.getSign());

            // No avatar load is started for a null head URL.
            if (myAttentionVo.getHeadurl() != null) {
                ViewUtils.imageCircleLoad(context, myAttentionVo.getHeadurl(), holder.iv_item_myAttention_icon);
            }
        }
    }

    @NonNull
    @Override
    public MyAttentionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with false lets the row take its layout params from the RecyclerView
        // without attaching it yet.
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_attention, parent, false);
        onItemClickListener(view); //点击事件
        return new MyAttentionHolder(view);
    }


    public static class MyAttentionHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_item_myAttention_title)
        public TextView tv_item_myAttention_title;
        @BindView(R.id.tv_item_myAttention_msg)
        public TextView tv_item_myAttention_msg;
        @BindView(R.id.iv_item_myAttention_icon)
        public ImageView iv_item_myAttention_icon;

        public MyAttentionHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView.
            ButterKnife.bind(this, itemView);
        }
    }

}
