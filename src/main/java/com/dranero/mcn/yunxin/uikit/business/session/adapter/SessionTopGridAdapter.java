/*
 * Shows a list of grid items in a RecyclerView, each as a title and an icon, and passes clicks on
 * an item to a listener. Items of type 4 take their icon from the team's message notify type: the
 * no-ring icon when the team is muted, the ring icon otherwise. All other items pick their icon
 * from their own image URL, then their resource id, then a default. The adapter holds the list and
 * team references it is given and reads them on every bind.
 */
package com.dranero.mcn.yunxin.uikit.business.session.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranero.mcn.R;
import com.dranero.mcn.util.GlideLoadUtils;
import com.dranero.mcn.yunxin.uikit.entity.SessionTopGridItemEntity;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.List;

public class SessionTopGridAdapter extends RecyclerView.Adapter<SessionTopGridAdapter.SessionTopGridViewHolder> {

    public Context context;
    /**
     * May be null, in which case getItemCount reports 0 and the grid is empty.
     */
    public List<SessionTopGridItemEntity> entities;
    public onItemClickListener onItemClickListener;
    /**
     * Read only when binding a type 4 item, so it must be non-null whenever the list holds such an
     * item.
     */
    public Team team;


    public SessionTopGridAdapter(Context context , List<SessionTopGridItemEntity> entities , Team team){
        this.context = context;
        this.entities = entities;
        this.team = team;
    }

    public void setOnItemClickListener(SessionTopGridAdapter.onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public SessionTopGridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_session_top_grid , parent , false);
        return new SessionTopGridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SessionTopGridViewHolder holder, int positon) {
        SessionTopGridItemEntity itemEntity = entities.get(positon);
        holder.tv_title.setText(itemEntity.getTitle());

        // Type 4 items ignore the entity's own image URL and resource id.
        if (itemEntity.getType() == 4){
            if (team.getMessageNotifyType() == TeamMessageNotifyTypeEnum.Mute){
                GlideLoadUtils.getInstance().glideLoadImg(context , R.drawable.more_noring , holder.iv_img);
            }else {
                GlideLoadUtils.getInstance().glideLoadImg(context , R.drawable.more_ring , holder.iv_img);
            }
        }else {
            setImgSrc(itemEntity , holder.iv_img);
        }

        // The listener field is read at click time, so a listener set after binding still receives
        // clicks; the position passed is the one from this bind.
        holder.rl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null){
                    onItemClickListener.itemClick(view , positon , itemEntity);
                }
            }
        });
    }

    /**
     * Picks the first available source: a non-empty URL wins even if a resource id is set, a
     * resource id counts only when non-zero, and with neither the default image is shown.
     */
    private void setImgSrc(SessionTopGridItemEntity entity, ImageView imageView){
        if (entity == null || imageView == null){
            return ;
        }

        if (!TextUtils.isEmpty(entity.getImgUrl())){
            GlideLoadUtils.getInstance().glideLoadImg(context , entity.getImgUrl() , imageView);
        }else if (entity.getImgResId() != 0){
            GlideLoadUtils.getInstance().glideLoadImg(context , entity.getImgResId() , imageView);
        }else {
            GlideLoadUtils.getInstance().glideLoadImg(context , R.drawable.image_choose_normal , imageView);
        }

    }

    @Override
    public int getItemCount() {
        if (entities == null){
            return 0;
        }

        return entities.size();
    }

    public interface onItemClickListener{
        void itemClick(View view, int positon, SessionTopGridItemEntity itemEntity);
    }

    public static class SessionTopGridViewHolder extends RecyclerView.ViewHolder{
        /**
         * Looked up by id in the item layout inflated in onCreateViewHolder, so that layout must
         * contain all three ids.
         */
        public final View rl_root;
        public final ImageView iv_img;
        public final TextView tv_title;

        public SessionTopGridViewHolder(@NonNull View itemView) {
            super(itemView);

            rl_root = itemView.findViewById(R.id.rl_root);
            iv_img = itemView.findViewById(R.id.iv_img);
            tv_title = itemView.findViewById(R.id.tv_title);
        }
    }
}
