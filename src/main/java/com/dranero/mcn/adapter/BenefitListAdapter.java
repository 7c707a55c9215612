/*
 * Vertical list of benefit banners in which each row loads a BenefitVo's large image with Glide
 * through GlideLoadUtils. Only the first row shows a spacer above it. Rows are inflated from
 * item_benefit_list and get their click listeners from the base adapter at creation and again on
 * every bind.
 */
package com.dranero.mcn.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.BenefitVo;
import com.dranero.mcn.util.GlideLoadUtils;

import java.util.List;

/**
 * 福利
 */
public class BenefitListAdapter extends BaseRecyclerAdapter<BenefitVo, BenefitListAdapter.BenefitListViewHolder> {
    /**
     * Shared by all rows; bg_default serves as both the placeholder and the error image.
     */
    public final RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.bg_default).error(R.mipmap.bg_default);

    public class BenefitListViewHolder extends RecyclerView.ViewHolder {
        /**
         * 配置item上面的空隙
         */
        public View v_top_mark;
        /**
         * 封面
         */
        public ImageView iv_big_img;


        /**
         * 构造方法
         *
         * @param itemView View
         */
        public BenefitListViewHolder(View itemView) {
            super(itemView);
            // v_top_mark is the spacer whose visibility bindData sets by position.
            v_top_mark = itemView.findViewById(R.id.v_top_mark);
            iv_big_img = itemView.findViewById(R.id.iv_big_img);
        }
    }

    /**
     * 构造方法
     *
     * @param listValue 数据集合
     * @param context   Activity
     */
    public BenefitListAdapter(FragmentActivity context, List<BenefitVo> listValue) {
        super(context, listValue);
    }

    @Override
    public void bindData(BenefitListViewHolder holder, BenefitVo goodsVo, int p) {
        // The else branch is needed because holders are recycled: a holder first bound at position
        // 0 and reused further down would otherwise keep the gap.
        if (p == 0) {/*第一条上面有空隙*/
            holder.v_top_mark.setVisibility(View.VISIBLE);
        } else {
            holder.v_top_mark.setVisibility(View.GONE);
        }
        // The image is loaded the same way at every position, with 10 as the last argument.
        GlideLoadUtils.getInstance().glideLoadImgCorners(context, goodsVo.getBigImg(), holder.iv_big_img, requestOptions, 10);

    }

    @NonNull
    @Override
    public BenefitListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot false keeps the parent's layout params while leaving the adding of the row
        // to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_benefit_list, viewGroup, false);
        onItemClickListener(view);
        return new BenefitListViewHolder(view);
    }
}
