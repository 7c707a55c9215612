/*
 * Binds the red-packet detail list for RecyclerView. An element whose isHead is true becomes a
 * header row drawn from detailDataVo, and every other element becomes a row for one grabbing user.
 * The activity passes the same list it refills and calls setDetailDataVo before
 * notifyDataSetChanged, so the header reads the latest detail. getItemViewType picks the view
 * type, onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the holder to
 * HeadVH or ItemVH by that same type.
 */
package com.dranero.mcn.yunxin;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.FightRedPacketUserVo;
import com.dranero.mcn.Vo.RedPacketDetailDataVo;
import com.dranero.mcn.util.GlideLoadUtils;
import com.dranero.mcn.yunxin.uikit.common.util.sys.TimeUtil;

import java.util.List;

public class RpDetailAdapter extends RecyclerView.Adapter<RpDetailAdapter.BaseVH> {

    public static final int HEAD_TYPE = 0;
    public static final int ITEM_TYPE = 1;

    public List<FightRedPacketUserVo> list;
    public Context context;
    public final LayoutInflater from;
    public final RequestOptions error;

    public RedPacketDetailDataVo detailDataVo;

    public RpDetailAdapter(Context context,
                           List<FightRedPacketUserVo> data) {
        super();
        this.list = data;
        this.context = context;
        this.from = LayoutInflater.from(context);
        this.error = new RequestOptions()
                .placeholder(R.drawable.image_choose_normal)
                .error(R.drawable.image_choose_normal);
    }

    @Override
    public int getItemViewType(int position) {
        // A null element or one with isHead false is classed as a user row.
        FightRedPacketUserVo vo = list.get(position);
        if (vo != null && vo.isHead()) {
            return HEAD_TYPE;
        } else {
            return ITEM_TYPE;
        }
    }

    public void setDetailDataVo(RedPacketDetailDataVo detailDataVo) {
        this.detailDataVo = detailDataVo;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseVH holder, int position) {
        if (getItemViewType(position) == HEAD_TYPE) {
            headShow((HeadVH) holder, position);
        } else {
            itemShow((ItemVH) holder, position);
        }
    }

    private void headShow(HeadVH headVH, int position) {
        // Until setDetailDataVo is called, the header keeps whatever its layout shows by default.
        if (detailDataVo != null) {
            GlideLoadUtils.getInstance().glideLoadImgCircle(context, detailDataVo.getAvatar(), headVH.iv_head, error);
            // With no coins grabbed, tv_no_gold shows either the expired text (getRpOverdue is 2)
            // or the all-grabbed text, and both hide the coin count and description. With a
            // positive count, e.g. 30, tv_gold_num shows "30".
            if (detailDataVo.getFightGoldCoinNum() <= 0) {
                if (detailDataVo.getRpOverdue() == 2) {
                    headVH.tv_no_gold.setVisibility(View.VISIBLE);
                    headVH.tv_no_gold.setText("红包已过期");
                    headVH.ll_gold_num.setVisibility(View.GONE);
                    headVH.tv_fight_desc.setVisibility(View.GONE);
                } else {
                    headVH.tv_no_gold.setVisibility(View.VISIBLE);
                    headVH.tv_no_gold.setText("抢光了");
                    headVH.ll_gold_num.setVisibility(View.GONE);
                    headVH.tv_fight_desc.setVisibility(View.GONE);
                }
            } else {
                headVH.tv_no_gold.setVisibility(View.GONE);
                headVH.ll_gold_num.setVisibility(View.VISIBLE);
                headVH.tv_fight_desc.setVisibility(View.VISIBLE);
                headVH.tv_gold_num.setText(String.valueOf(detailDataVo.getFightGoldCoinNum()));
            }
            // Fills the rp_fight_desc format string with getRpSubNum and getFightRpNum, both as
            // strings.
            headVH.tv_rp_fight_num.setText(
                    context.getString(R.string.rp_fight_desc,
                            String.valueOf(detailDataVo.getRpSubNum()),
                            String.valueOf(detailDataVo.getFightRpNum())
                    ));
        }

    }

    private void itemShow(ItemVH itemVH, int position) {
        FightRedPacketUserVo vo = list.get(position);
        GlideLoadUtils.getInstance().glideLoadImgCircle(context, vo.getAvatar(), itemVH.iv_head, error);
        itemVH.tv_name.setText(vo.getUserName());
        // getFightRpTime is parsed as a long. A positive value is formatted by TimeUtil, while a
        // non-numeric text such as "abc", or a value of 0 or less, is shown unchanged.
        long time = 0;
        try {
            time = Long.valueOf(vo.getFightRpTime());
        } catch (Exception e) {
        }
        if (time > 0) {
            itemVH.tv_time.setText(TimeUtil.getDateString3(time));
        } else {
            itemVH.tv_time.setText(vo.getFightRpTime());
        }

        // e.g. a grabbed amount of 25 displays as "25金币".
        itemVH.tv_forward.setText(vo.getFightGoldCoinNum() + "金币");
        if (TextUtils.isEmpty(vo.getDesc())) {
            // INVISIBLE rather than GONE keeps the row's layout space the same whether or not a
            // description exists.
            itemVH.tv_extra.setVisibility(View.INVISIBLE);
        } else {
            itemVH.tv_extra.setVisibility(View.VISIBLE);
            itemVH.tv_extra.setText(vo.getDesc());
        }
    }

    @NonNull
    @Override
    public BaseVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == HEAD_TYPE) {
            return new HeadVH(from.inflate(R.layout.item_rp_detail_head, parent, false));
        } else {
            return new ItemVH(from.inflate(R.layout.item_rp_detail_fight, parent, false));
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Common holder type so a single adapter generic can serve both row kinds. The casts in
     * onBindViewHolder depend on onCreateViewHolder creating the subclass that matches each view
     * type.
     */
    public static class BaseVH extends RecyclerView.ViewHolder {
        public BaseVH(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Caches the header layout's views once per inflation so headShow avoids repeated findViewById
     * lookups.
     */
    public static class HeadVH extends BaseVH {

        public final ImageView iv_head;
        public final TextView tv_gold_num;
        public final TextView tv_rp_fight_num;
        public final TextView tv_fight_desc;
        public final View ll_gold_num;
        public final TextView tv_no_gold;

        public HeadVH(@NonNull View itemView) {
            super(itemView);
            iv_head = itemView.findViewById(R.id.iv_head);
            tv_gold_num = itemView.findViewById(R.id.tv_gold_num);
            tv_rp_fight_num = itemView.findViewById(R.id.tv_rp_fight_num);

            tv_fight_desc = itemView.findViewById(R.id.tv_fight_desc);
            ll_gold_num = itemView.findViewById(R.id.ll_gold_num);
            tv_no_gold = itemView.findViewById(R.id.tv_no_gold);
        }
    }

    /**
     * Caches one user row's views from item_rp_detail_fight for itemShow.
     */
    public static class ItemVH extends BaseVH {

        public final ImageView iv_head;
        public final TextView tv_name;
        public final TextView tv_time;
        public final TextView tv_forward;
        public final TextView tv_extra;

        public ItemVH(@NonNull View itemView) {
            super(itemView);
            iv_head = itemView.findViewById(R.id.iv_head);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_forward = itemView.findViewById(R.id.tv_forward);
            tv_extra = itemView.findViewById(R.id.tv_extra);
        }
    }

}
