/*
 * Renders each Team as a row with a rounded-corner icon and a name, on top of BaseRecyclerAdapter,
 * which holds the context and the data list. onCreateViewHolder inflates the row layout and passes
 * it to onItemClickListener before wrapping it. bindData then fills that holder's cached views for
 * each position.
 */
package com.dranero.mcn.yunxin.team;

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
import com.dranero.mcn.adapter.BaseRecyclerAdapter;
import com.dranero.mcn.util.GlideLoadUtils;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class MineTeamListAdapter extends BaseRecyclerAdapter<Team, MineTeamListAdapter.MineTeamListViewHolder> {

    public final RequestOptions requestOptions;

    public MineTeamListAdapter(FragmentActivity context, List<Team> data) {
        super(context, data);
        // The same default image serves as the placeholder while loading and as the fallback when
        // the icon fails to load. The options are built once and reused for every row.
        requestOptions = new RequestOptions()
                .placeholder(R.mipmap.bg_default)
                .error(R.mipmap.bg_default);
    }


    @Override
    public void bindData(MineTeamListViewHolder holder, Team team, int position) {
        // Teams with a null or empty name show a fixed placeholder label instead. The icon is
        // loaded with corner value 6 applied to all corners.
        holder.tv_team_name.setText(TextUtils.isEmpty(team.getName()) ? "暂无群名" : team.getName());
        GlideLoadUtils.getInstance().glideLoadImgCorners2(context, team.getIcon(), holder.iv_team_icon
                , requestOptions, 6, RoundedCornersTransformation.CornerType.ALL);
    }

    @NonNull
    @Override
    public MineTeamListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_mine_team_list, parent, false);
        onItemClickListener(v);
        return new MineTeamListViewHolder(v);
    }

    /**
     * Looks up the icon and name views once per inflated row, so bindData can reuse them.
     */
    public class MineTeamListViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_team_icon;
        public TextView tv_team_name;

        public MineTeamListViewHolder(View itemView) {
            super(itemView);
            iv_team_icon = itemView.findViewById(R.id.iv_team_icon);
            tv_team_name = itemView.findViewById(R.id.tv_team_name);
        }
    }
}
