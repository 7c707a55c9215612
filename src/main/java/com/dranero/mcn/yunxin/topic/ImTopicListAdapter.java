/*
 * Binds topic cards, each with a rounded thumbnail, a play marker for video news, a title, an
 * online-user count, an entry time and a strip of member avatars. The avatar strip is a nested,
 * non-scrolling horizontal RecyclerView. Each card's view holder owns its avatar list and its
 * MyAdapter, and the adapter keeps a reference to that same list. Rebinding therefore clears and
 * refills the list in place and then notifies the adapter. The last position also shows an extra
 * bottom spacer view.
 */
package com.dranero.mcn.yunxin.topic;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.TopicVo;
import com.dranero.mcn.adapter.BaseRecyclerAdapter;
import com.dranero.mcn.enums.NewsType;
import com.dranero.mcn.util.GlideLoadUtils;
import com.dranero.mcn.view.SpacesItemDecoration;
import com.dranero.mcn.yunxin.uikit.common.util.sys.TimeUtil;
import com.dranero.util.UnitConvertUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ImTopicListAdapter extends BaseRecyclerAdapter<TopicVo, ImTopicListAdapter.ImTopicListViewHolder> {

    /**
     * One placeholder and error image is shared by every thumbnail load.
     */
    public final RequestOptions requestOptions;

    public ImTopicListAdapter(FragmentActivity context, List<TopicVo> data) {
        super(context, data);
        requestOptions = new RequestOptions().placeholder(R.mipmap.bg_default).error(R.mipmap.bg_default);
    }

    @Override
    public void bindData(ImTopicListViewHolder holder, TopicVo vo, int position) {
        // Only video-news topics show the video marker. Any other news type hides it explicitly,
        // so a recycled view does not keep it.
        if (vo.getNewsType() == NewsType.VIDEO_NEWS.getValue()) {
            holder.iv_topic_video.setVisibility(View.VISIBLE);
        } else {
            holder.iv_topic_video.setVisibility(View.GONE);
        }
        GlideLoadUtils.getInstance().glideLoadImgCorners2(context, vo.getThumb(), holder.iv_topic, requestOptions, 6, RoundedCornersTransformation.CornerType.ALL);
        holder.tv_title.setText(vo.getTitle());
        // The online count is converted to text and inserted into a formatted string resource.
        holder.tv_online_num.setText(context.getString(R.string.chat_room_online_num, String.valueOf(vo.getOnlineUserCount())));
        holder.tv_time.setText(TimeUtil.getDateString3(vo.getEnterRoomTime()));

        // The holder is reused across positions, so the list is cleared first. Otherwise avatars
        // from the previously bound topic would stay in the strip.
        holder.horList.clear();
        String roomMembAvatars = vo.getRoomMembAvatars();
        if (roomMembAvatars != null && !TextUtils.isEmpty(roomMembAvatars)) {
            // A value like "a.png,b.png" yields two entries. String.split drops trailing empty
            // strings, so "a.png," yields one.
            String[] split = roomMembAvatars.split(",");
            holder.horList.addAll(Arrays.asList(split));
        }
        // With no avatars the whole strip is hidden instead of showing an empty row.
        if (holder.horList.size() <= 0) {
            holder.recycler_view.setVisibility(View.GONE);
        } else {
            holder.recycler_view.setVisibility(View.VISIBLE);
            // Layout manager, decoration and adapter are set up only on the first non-empty bind
            // of a holder. Adding the decoration on every bind would stack extra spacing on each
            // rebind.
            if (holder.horAdapter == null) {
                // Overriding canScrollHorizontally to return false keeps the strip from being
                // scrolled by the user.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context) {
                    @Override
                    public boolean canScrollHorizontally() {
                        //禁止滑动
                        return false;
                    }
                };
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.recycler_view.setLayoutManager(linearLayoutManager);
                // 4dp is converted to pixels for the device density and passed as one side of the
                // item spacing.
                holder.recycler_view.addItemDecoration(new SpacesItemDecoration(0, 0, UnitConvertUtils.dip2px(context, 4.0F), 0));
                // Receives holder.horList by reference, so the clear and addAll calls above are
                // what this adapter shows after notifyDataSetChanged.
                holder.horAdapter = new MyAdapter(holder.horList);
                holder.recycler_view.setAdapter(holder.horAdapter);
            } else {
                holder.horAdapter.notifyDataSetChanged();
            }
        }

        // Only the item at the last adapter position shows the bottom spacer, and every other
        // position hides it.
        if (position == getItemCount() - 1) {
            holder.v_bottom_space.setVisibility(View.VISIBLE);
        } else {
            holder.v_bottom_space.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public ImTopicListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_im_topic_list, parent, false);
        onItemClickListener(inflate);
        return new ImTopicListViewHolder(inflate);
    }

    public class ImTopicListViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title;
        public TextView tv_time;
        public ImageView iv_topic;
        public TextView tv_online_num;
        public ImageView iv_topic_video;
        public View v_bottom_space;
        public RecyclerView recycler_view;
        public List<String> horList = new ArrayList<>();
        public MyAdapter horAdapter;

        public ImTopicListViewHolder(View inflate) {
            super(inflate);
            tv_title = inflate.findViewById(R.id.tv_title);
            tv_time = inflate.findViewById(R.id.tv_time);
            iv_topic = inflate.findViewById(R.id.iv_topic);
            iv_topic_video = inflate.findViewById(R.id.iv_topic_video);
            tv_online_num = inflate.findViewById(R.id.tv_online_num);
            recycler_view = inflate.findViewById(R.id.recycler_view);
            v_bottom_space = inflate.findViewById(R.id.v_bottom_space);
        }
    }

    /**
     * Feeds the avatar strip from a list of image URLs, one circular image per entry.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyVH> {
        public List<String> onlineAvatars;

        public MyAdapter(List<String> onlineAvatars) {
            this.onlineAvatars = onlineAvatars;
        }

        @Override
        public int getItemCount() {
            // A null list is treated as zero avatars.
            return onlineAvatars == null ? 0 : onlineAvatars.size();
        }

        @Override
        public void onBindViewHolder(@NonNull MyVH myVH, int i) {
            String s = onlineAvatars.get(i);
            GlideLoadUtils.getInstance().glideLoadImgCircle(context, s, myVH.iv_head, new RequestOptions().placeholder(R.drawable.image_choose_normal).error(R.drawable.image_choose_normal));
        }

        @NonNull
        @Override
        public MyVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyVH(LayoutInflater.from(context).inflate(R.layout.item_topic_online, parent, false));
        }

        public class MyVH extends RecyclerView.ViewHolder {
            public ImageView iv_head;

            public MyVH(@NonNull View itemView) {
                super(itemView);
                iv_head = itemView.findViewById(R.id.iv_head);
            }
        }
    }
}
