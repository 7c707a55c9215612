/*
 * Shows system notification rows with a circular avatar, a nickname, a relative time and the
 * content text. One RequestOptions, with the same placeholder and error image, is built in the
 * constructor and reused for every avatar load.
 */
package com.dranero.mcn.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.SysNotifyVo;
import com.dranero.mcn.util.DateUtils;
import com.dranero.mcn.util.GlideLoadUtils;

import java.util.List;

public class SysNotifyListAdapter extends BaseRecyclerAdapter<SysNotifyVo, SysNotifyListAdapter.SysNotifyListViewHolder> {
    public final RequestOptions requestOptions;

    public SysNotifyListAdapter(FragmentActivity context, List<SysNotifyVo> list) {
        super(context, list);
        // The options are built once rather than on each bind; an avatar that is still loading or
        // fails to load shows image_choose_normal.
        requestOptions = new RequestOptions().placeholder(R.drawable.image_choose_normal)
                .error(R.drawable.image_choose_normal);
    }

    @Override
    public void bindData(SysNotifyListViewHolder holder, SysNotifyVo beanInfo, int pos) {
        // Null or empty content is written as an empty string, so a recycled row never keeps the
        // previous item's text.
        holder.tv_content.setText(TextUtils.isEmpty(beanInfo.getContent()) ? "" : beanInfo.getContent());
        holder.tv_time.setText(DateUtils.dynamicTime(beanInfo.getCreateTime()));
        // The nickname gets the same empty-string handling as the content.
        holder.tv_name.setText(TextUtils.isEmpty(beanInfo.getNick()) ? "" : beanInfo.getNick());
        // The avatar goes through GlideLoadUtils' circle loader with the shared options, so the
        // placeholder shows until the image arrives.
        GlideLoadUtils.getInstance().glideLoadImgCircle(context, beanInfo.getHeadUrl(), holder.iv_icon, requestOptions);
    }

    @NonNull
    @Override
    public SysNotifyListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sys_notify_list, parent, false);
        return new SysNotifyListViewHolder(view);
    }

    public class SysNotifyListViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_icon;
        public TextView tv_name, tv_time, tv_content;

        public SysNotifyListViewHolder(View itemView) {
            super(itemView);
            this.iv_icon = itemView.findViewById(R.id.iv_icon);
            this.tv_name = itemView.findViewById(R.id.tv_name);
            this.tv_time = itemView.findViewById(R.id.tv_time);
            this.tv_content = itemView.findViewById(R.id.tv_content);
        }
    }
}
