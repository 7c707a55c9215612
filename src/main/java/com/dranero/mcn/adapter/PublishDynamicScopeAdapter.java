/*
 * Shows team rows, each with an icon, a name and a check box, and keeps each item's selected flag
 * in step with its box. ButterKnife binds the holder's fields when the holder is built. bindData
 * then copies isSelect into the box and installs a click listener that writes the box's new state
 * back to the same item. Because the state lives in the item rather than in the view, a recycled
 * row shows the right state when it is bound again.
 */
package com.dranero.mcn.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranero.mcn.R;
import com.dranero.mcn.Vo.CommunityScopeTeamVo;
import com.dranero.mcn.util.ViewUtils;

import java.util.List;

public class PublishDynamicScopeAdapter extends BaseRecyclerAdapter<CommunityScopeTeamVo, PublishDynamicScopeAdapter.PublishDynamicScopeHolder> {

    public PublishDynamicScopeAdapter(Context  context) {
        super(context);
    }

    public PublishDynamicScopeAdapter(Context  context, List<CommunityScopeTeamVo> list) {
        super(context, list);
    }


    @Override
    public void bindData(PublishDynamicScopeHolder holder, final CommunityScopeTeamVo beanInfo, int pos){

        // The state is set explicitly in both branches, since a recycled box may still carry the
        // previous item's check.
        if(beanInfo.isSelect()){
            holder.cb_item_communityDynamicPublish_check.setChecked(true);
        }else{
            holder.cb_item_communityDynamicPublish_check.setChecked(false);
        }

        // A tap writes the new check state back to this row's item.
        holder.cb_item_communityDynamicPublish_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // beanInfo is the item captured at bind time; the listener is replaced on every
                // bind, so a recycled box writes to the item it now shows.
                beanInfo.setSelect(((CheckBox) v).isChecked());
            }
        });

        // getTeam() must be non-null for every item, or this bind throws.
        ViewUtils.imageLoad(context,beanInfo.getTeam().getIcon(),holder.iv_item_communityDynamicPublish_icon);
        fillTextToTextView(beanInfo.getTeam().getName(),holder.tv_item_communityDynamicPublish_name);

    }

    @Override
    @NonNull
    public PublishDynamicScopeAdapter.PublishDynamicScopeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root's layout_width and layout_height attributes
        // are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_community_dynamic_publish_scope, null);
        return new PublishDynamicScopeAdapter.PublishDynamicScopeHolder(view);
    }

    public class PublishDynamicScopeHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_item_communityDynamicPublish_icon)
        public ImageView iv_item_communityDynamicPublish_icon;   //图标
        @BindView(R.id.tv_item_communityDynamicPublish_name)
        public TextView tv_item_communityDynamicPublish_name;    //名称
        @BindView(R.id.cb_item_communityDynamicPublish_check)
        public CheckBox cb_item_communityDynamicPublish_check;   //是否选取

        public PublishDynamicScopeHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
