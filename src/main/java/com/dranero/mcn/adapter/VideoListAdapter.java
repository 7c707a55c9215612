/*
 * Shows a publisher's video list, each row with its relative creation time, title, time text and
 * cover, plus a "more" button that carries its row's item as a tag. Tapping it opens one shared
 * bottom sheet with share and report actions, built on first use and then reused, with only its
 * share content and referer refreshed before each show. insertBrows writes a local browse-history
 * record for a video, but only once per video and user and only after setPublisherInfoVo has
 * supplied the author; it uses the view model fetched in onCreateViewHolder, so at least one row
 * must have been created first.
 */
package com.dranero.mcn.adapter;

import android.arch.lifecycle.ViewModelProviders;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.request.RequestOptions;
import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.BrowsHistoryVo;
import com.dranero.mcn.Vo.PublisherInfoVo;
import com.dranero.mcn.Vo.ShareContentVo;
import com.dranero.mcn.Vo.VideoChildNewsVo;
import com.dranero.mcn.adapter.viewholder.VideoListHolder;
import com.dranero.mcn.enums.NewsType;
import com.dranero.mcn.enums.ShareLayoutType;
import com.dranero.mcn.model.BrowsHistoryModel;
import com.dranero.mcn.util.DateUtils;
import com.dranero.mcn.util.GlideLoadUtils;
import com.dranero.mcn.util.ShareSdkUtils;
import com.dranero.mcn.util.ToastUtils;
import com.dranero.mcn.view.BottomDialog;
import com.dranero.mcn.view.ReportDialog;

import java.util.List;

public class VideoListAdapter extends BaseRecyclerAdapter<VideoChildNewsVo, VideoListHolder> {

    public FragmentActivity context;
    /**
     * Obtained from the activity-scoped ViewModelProviders in onCreateViewHolder and stays null
     * until then.
     */
    public BrowsHistoryModel browsHistoryModel;
    /**
     * Author data copied into each history record; while it is null, insertBrows saves nothing.
     */
    public PublisherInfoVo publisherInfoVo;
    public BottomDialog bottomDialog;

    public VideoListAdapter(FragmentActivity context) {
        super(context);
        this.context = context;
    }

    /**
     * Static wrapper that returns the share content built by ShareSdkUtils for the item.
     */
    public static ShareContentVo createShareContentVo(VideoChildNewsVo videoChildNewsVo) {
        ShareContentVo shareContentVo = ShareSdkUtils.createShareContentVo(videoChildNewsVo);

        return shareContentVo;
    }

    public VideoListAdapter(FragmentActivity context, List<VideoChildNewsVo> videoChildNewsVos) {
        super(context, videoChildNewsVos);
        this.context = context;
    }

    @NonNull
    @Override
    public VideoListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_list, parent, false);
        // Fetched for each created view holder; the activity-scoped provider hands back the same
        // model instance each time.
        browsHistoryModel = ViewModelProviders.of(context).get(BrowsHistoryModel.class);
        onItemClickListener(view);
        return new VideoListHolder(view);
    }

    @Override
    public void bindData(VideoListHolder holder, VideoChildNewsVo videoChildNewsVo, int position) {
        holder.tv_item_videoList_time.setText(DateUtils.dynamicTime(videoChildNewsVo.getCreateTime()));

        holder.title.setText(videoChildNewsVo.getTitle());

        holder.time.setText(videoChildNewsVo.getTime());

        GlideLoadUtils.getInstance().glideLoadImg(context, videoChildNewsVo.getCover(), holder.vw_item_videoChildContent_cover,
                new RequestOptions().placeholder(R.mipmap.bg_video_loading).error(R.mipmap.bg_video_loading));

        holder.iv_item_videoList_more.setOnClickListener(onClickListener);
        // The item itself, not its position, is stored as the tag, so the click listener gets the
        // data straight from the view.
        holder.iv_item_videoList_more.setTag(videoChildNewsVo);
    }

    public String newsTypeId;

    public void setNewsTypeId(String newsTypeId) {
        this.newsTypeId = newsTypeId;
    }

    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showSharePop((VideoChildNewsVo) v.getTag());
        }
    };

    public PublisherInfoVo getPublisherInfoVo() {
        return publisherInfoVo;
    }


    public void setPublisherInfoVo(PublisherInfoVo publisherInfoVo) {
        this.publisherInfoVo = publisherInfoVo;
    }

    public void insertBrows(VideoChildNewsVo videoChildNewsVo) {
        // Counts stored records for this video id and the current user; only a count of 0 goes on,
        // so repeated views never add a second record.
        if (McnApplication.getApplication().getDb().browsHistoryDao().queryBrowsHistoryNum(videoChildNewsVo.getId() + "",
                McnApplication.getApplication().getCurrentUserId()) == 0) {//如果历史记录不存在才存
            // Checked after the database query, so a missing author still costs a lookup but
            // writes nothing.
            if (publisherInfoVo == null) {
                return;
            }
            BrowsHistoryVo browsHistoryVo = new BrowsHistoryVo();
            browsHistoryVo.setNewsId(videoChildNewsVo.getId() + "");
            browsHistoryVo.setNewsType(NewsType.VIDEO_NEWS.getValue());
            browsHistoryVo.setTitle(videoChildNewsVo.getTitle());
            browsHistoryVo.setThumb(videoChildNewsVo.getCover());
            browsHistoryVo.setWords(videoChildNewsVo.getTitle());
            browsHistoryVo.setPgcId(publisherInfoVo.getId() + "");
            browsHistoryVo.setPgcHeadUrl(publisherInfoVo.getHeadUrl());
            browsHistoryVo.setUserId(McnApplication.getApplication().getCurrentUserId());

            browsHistoryModel.insertBrowsHistory(browsHistoryVo);
        }
    }

    private void showReportDialog() {
        ReportDialog reportDialog = new ReportDialog(context, new ReportDialog.OnReportItemClickListener() {
            @Override
            public void reportItemClick() {

                ToastUtils.show(context, "举报成功");
            }
        });

        reportDialog.show();
    }

    /**
     * A null tag shows an error toast and opens nothing.
     */
    private void showSharePop(final VideoChildNewsVo videoChildNewsVo) {
        if (videoChildNewsVo == null) {
            ToastUtils.show(context, "数据异常");
            return;
        }

        // Created once with the layout that includes a report entry; later calls reuse it, so the
        // report listener is set only here.
        if (bottomDialog == null) {
            bottomDialog = new BottomDialog(context, ShareLayoutType.SHARE_LAYOUT_TOP_WITH_REPORT);
            bottomDialog.setReportClickListener(new BottomDialog.ReportClickListener() {
                @Override
                public void report(Object o) {
                    // Acts only while the sheet is showing: the sheet is dismissed and the report
                    // dialog opened in its place.
                    if (bottomDialog != null && bottomDialog.isShowing()) {
                        bottomDialog.dismiss();

                        showReportDialog();

                    }
                }
            });
        }

        bottomDialog.setShareContentVo(createShareContentVo(videoChildNewsVo));
        bottomDialog.setReferer("author_page");
        bottomDialog.show();
    }
}
