/*
 * Grid of benefit items in which each row shows a BenefitVo's title and description and loads its
 * icon with Glide through GlideLoadUtils. Rows are inflated from item_benefit_grid and filled by
 * bindData, which BaseRecyclerAdapter calls on every bind along with re-registering the click
 * listeners.
 */
package com.dranero.mcn.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.BenefitVo;
import com.dranero.mcn.util.GlideLoadUtils;

import java.util.List;

/**
 * 福利网格
 */
public class BenefitGridAdapter extends BaseRecyclerAdapter<BenefitVo, BenefitGridAdapter.BenefitGridViewHolder> {
    /**
     * One options object is shared by all rows; bg_default shows while an icon loads and when
     * loading fails.
     */
    public final RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.bg_default).error(R.mipmap.bg_default);

    public class BenefitGridViewHolder extends RecyclerView.ViewHolder {
        /**
         * 封面
         */
        public ImageView iv_icon;
        /**
         * 标题
         */
        public TextView tv_title;
        /**
         * 描述
         */
        public TextView tv_desc;

        /**
         * 构造方法
         *
         * @param itemView View
         */
        public BenefitGridViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder, so binding only sets values.
            iv_icon = itemView.findViewById(R.id.iv_icon);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_desc = itemView.findViewById(R.id.tv_desc);
        }
    }

    /**
     * 构造方法
     *
     * @param listValue 数据集合
     * @param context   Activity
     */
    public BenefitGridAdapter(FragmentActivity context, List<BenefitVo> listValue) {
        // The base class stores the list by reference, so this adapter's edits change the caller's
        // list.
        super(context, listValue);
    }

    @Override
    public void bindData(BenefitGridViewHolder holder, BenefitVo goodsVo, int p) {
        // Title and description are set even when empty, unlike the base helpers, which hide empty
        // views.
        holder.tv_desc.setText(goodsVo.getDesc());
        holder.tv_title.setText(goodsVo.getTitle());
        // The icon is loaded with the shared options and 6 as the last argument.
        GlideLoadUtils.getInstance().glideLoadImgCorners(context, goodsVo.getIcon(), holder.iv_icon, requestOptions, 6);
    }

    @NonNull
    @Override
    public BenefitGridViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params and leaves attaching it to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_benefit_grid, viewGroup, false);
        // onBindViewHolder registers these listeners again on each bind under the same condition,
        // so they are replaced before the row is shown.
        onItemClickListener(view);
        return new BenefitGridViewHolder(view);
    }
}
