/*
 * Renders a row of sign-in boxes, each labelled with its open condition in days. A box's
 * background is picked by its open status, and an optional tip shows the maximum gold reward.
 * setData swaps the backing list without notifying the RecyclerView, so a refresh has to be
 * triggered separately. The inflater is created once in the constructor and reused for every row.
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

import com.bumptech.glide.request.RequestOptions;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.SignInBoxtemVo;
import com.dranero.mcn.util.GlideLoadUtils;

import java.util.List;

public class SignInBeforeBottomAdapter extends BaseRecyclerAdapter<SignInBoxtemVo, SignInBeforeBottomAdapter.SignInBeforeGridViewHolder> {


    public final LayoutInflater from;

    public SignInBeforeBottomAdapter(Context context, List<SignInBoxtemVo> list) {
        super(context, list);
        from = LayoutInflater.from(context);
    }

    public void setData(List<SignInBoxtemVo> list) {
        this.listValue = list;
    }

    @Override
    public void bindData(SignInBeforeGridViewHolder mholder, SignInBoxtemVo vo, int pos) {
        // The label is the condition followed by 天, e.g. 7 gives "7天".
        mholder.tv_day.setText(vo.getOpenCondition() + "天");
        // Only status 1 selects the open-box image; every other value shows the normal box.
        if (vo.getOpenStatus() == 1) {
            GlideLoadUtils.getInstance().glideLoadImg(context, R.mipmap.signin_before_box_open, mholder.iv_bg, new RequestOptions());
        } else {
            GlideLoadUtils.getInstance().glideLoadImg(context, R.mipmap.signin_before_box_normal, mholder.iv_bg, new RequestOptions());
        }
        if (vo.isShowTipView()) {
            mholder.tip_view.setVisibility(View.VISIBLE);
            // The tip text spans two lines: for a maximum of 50 the first line is "最高" and the
            // second is "50金币".
            mholder.tip_view.setText("最高\n" + vo.getRewardMaxGold() + "金币");
        } else {
            // INVISIBLE rather than GONE keeps the tip's space, so boxes stay aligned whether or
            // not a tip shows.
            mholder.tip_view.setVisibility(View.INVISIBLE);
        }

    }

    @NonNull
    @Override
    public SignInBeforeGridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = from.inflate(R.layout.item_sign_in_before_bottom, parent, false);
        onItemClickListener(view);
        return new SignInBeforeGridViewHolder(view);
    }

    public class SignInBeforeGridViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_bg;
        public TextView tv_day;
        public TextView tip_view;

        public SignInBeforeGridViewHolder(View itemView) {
            super(itemView);
            iv_bg = itemView.findViewById(R.id.iv_bg);
            tv_day = itemView.findViewById(R.id.tv_day);
            tip_view = itemView.findViewById(R.id.sign_in_max_reward);
        }
    }
}
