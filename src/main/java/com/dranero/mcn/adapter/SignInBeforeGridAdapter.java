/*
 * Renders sign-in day cells whose look is chosen by each item's background type. Each bind first
 * resets the shared views, hiding the click-me label and setting a default coin colour. One branch
 * per type then sets the background image and the coin visibility, and may override that colour.
 * Type 3 replaces the coin text with an animated "+reward" label over a GIF background. setData
 * replaces the list without notifying the RecyclerView.
 */
package com.dranero.mcn.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.SignInNewItemVo;
import com.dranero.mcn.util.GlideLoadUtils;
import com.dranero.util.AnimUtils;

import java.util.List;

public class SignInBeforeGridAdapter extends BaseRecyclerAdapter<SignInNewItemVo, SignInBeforeGridAdapter.SignInBeforeGridViewHolder> {


    public final LayoutInflater from;

    public SignInBeforeGridAdapter(Context context, List<SignInNewItemVo> list) {
        super(context, list);
        from = LayoutInflater.from(context);
    }

    public void setData(List<SignInNewItemVo> list) {
        this.listValue = list;
    }

    @Override
    public void bindData(SignInBeforeGridViewHolder mholder, SignInNewItemVo vo, int pos) {
        // The reset comes before branching because rows are recycled: only type 3 shows the
        // click-me label, and types 1 and 2 override this default colour.
        mholder.tv_click_me.setVisibility(View.GONE);
        mholder.tv_coin.setTextColor(Color.parseColor("#7e2912"));
        mholder.tv_coin.setText(String.valueOf(vo.getRewardGold()));
        if (vo.getBackgroundType() == 2) {
            GlideLoadUtils.getInstance().glideLoadImg(context, R.mipmap.sign_in_before_item_bg_gray, mholder.iv_bg, new RequestOptions());
            mholder.tv_coin.setVisibility(View.VISIBLE);
            mholder.tv_coin.setTextColor(Color.parseColor("#7B6F64"));
        } else if (vo.getBackgroundType() == 1) {
            GlideLoadUtils.getInstance().glideLoadImg(context, R.mipmap.signin_before_big_bg, mholder.iv_bg, new RequestOptions());
            mholder.tv_coin.setVisibility(View.VISIBLE);
            mholder.tv_coin.setTextColor(Color.parseColor("#ffffff"));
        } else if (vo.getBackgroundType() == 3) {
            // Type 3 loads a GIF and shows the reward as "+" plus the gold, e.g. 20 gives "+20".
            // It starts the tada animation with 900L and hides the coin count.
            GlideLoadUtils.getInstance().glideLoadGif(context, R.mipmap.sign_in_before_item_bg_today, mholder.iv_bg);
            mholder.tv_click_me.setVisibility(View.VISIBLE);
            mholder.tv_click_me.setText("+" + vo.getRewardGold());
            AnimUtils.tada1(mholder.tv_click_me, 900L);
            mholder.tv_coin.setVisibility(View.GONE);
        } else {
            // Any type other than 1, 2 or 3 uses this background and keeps the colour set by the
            // reset.
            GlideLoadUtils.getInstance().glideLoadImg(context, R.mipmap.sign_in_before_item_bg, mholder.iv_bg, new RequestOptions());
            mholder.tv_coin.setVisibility(View.VISIBLE);
        }

    }

    @NonNull
    @Override
    public SignInBeforeGridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = from.inflate(R.layout.item_sign_in_before, parent, false);
        onItemClickListener(view);
        return new SignInBeforeGridViewHolder(view);
    }

    public class SignInBeforeGridViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_bg;
        public TextView tv_coin, tv_click_me;

        public SignInBeforeGridViewHolder(View itemView) {
            super(itemView);
            iv_bg = itemView.findViewById(R.id.iv_bg);
            tv_coin = itemView.findViewById(R.id.tv_coin);
            tv_click_me = itemView.findViewById(R.id.tv_click_me);
        }
    }
}
