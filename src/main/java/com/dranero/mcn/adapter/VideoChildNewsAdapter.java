/*
 * Binds rows of a video channel feed, where each row is either a "refresh more" marker, a normal
 * video card with author avatar and cover, or a slot hosting a ready-made express ad view. The
 * avatar gets two listeners: a touch listener that stores the raw press coordinates, pressure and
 * size in shared fields on ACTION_DOWN, and the shared click listener that reads those fields,
 * together with the row position kept as the avatar parent's tag, to log the click and open the
 * publisher's page. The touch listener must run first and must not consume the event, or the click
 * would carry no data or never fire.
 */
package com.dranero.mcn.adapter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bumptech.glide.request.RequestOptions;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.VideoChildNewsVo;
import com.dranero.mcn.activity.PublisherVideoDetailActivity;
import com.dranero.mcn.adapter.viewholder.VideoChildNewsHolder;
import com.dranero.mcn.buryingpoint.BuryingPointConstantUtils;
import com.dranero.mcn.enums.ShareLayoutType;
import com.dranero.mcn.model.AutoClickModel;
import com.dranero.mcn.util.GlideLoadUtils;
import com.dranero.mcn.util.LogUtils;
import com.dranero.mcn.util.ShareSdkUtils;
import com.dranero.mcn.util.ToastUtils;
import com.dranero.mcn.view.BottomDialog;
import com.dranero.mcn.view.ReportDialog;

public class VideoChildNewsAdapter extends BaseRecyclerAdapter<VideoChildNewsVo, VideoChildNewsHolder> {

    public FragmentActivity context;
    public BottomDialog bottomDialog;

    public VideoChildNewsAdapter(FragmentActivity context) {
        super(context);
        this.context = context;
    }

    /**
     * Sent to the publisher page as the "columnId" extra when an avatar is clicked.
     */
    public String categoryId;

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Passed to the click logging call as the category of the avatar click.
     */
    public String category;

    @NonNull
    @Override
    public VideoChildNewsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but with attachToRoot false, because
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_child_content, parent, false);
        return new VideoChildNewsHolder(view);
    }

    @Override
    public void bindData(VideoChildNewsHolder holder, VideoChildNewsVo videoChildNewsVo, final int position) {
        if (videoChildNewsVo != null) {

            // A nonzero isRefresh marks a placeholder row: only the refresh layout is shown, and
            // the method returns before any card or ad binding.
            if (videoChildNewsVo.isRefresh == 0) {
                holder.video_item_layout.setVisibility(View.VISIBLE);
                holder.item_home_refresh_more.setVisibility(View.GONE);
            } else {
                LogUtils.e("item_home_refresh_more position", position + "");
                holder.video_item_layout.setVisibility(View.GONE);
                holder.item_home_refresh_more.setVisibility(View.VISIBLE);
                return;
            }

            // A row is a plain video card only when it is not flagged as an ad and carries no ad
            // view; either condition alone sends it to the ad branch.
            if (videoChildNewsVo.getIsAd() == 0 && videoChildNewsVo.getExpressAdView() == null) {
                holder.rl_item_video_ad.setVisibility(View.GONE);
                holder.vw_item_videoChildContent_cover.setVisibility(View.VISIBLE);
                holder.item_video_bottom_rl.setVisibility(View.VISIBLE);
                // The top label shows only when isUp equals 1; any other value hides it, which
                // also resets a recycled row.
                holder.tv_item_homeChildContent_top.setVisibility(videoChildNewsVo.getIsUp() == 1 ? View.VISIBLE : View.GONE);

                GlideLoadUtils.getInstance().glideLoadImg(context, videoChildNewsVo.getHeadUrl(), holder.iv_item_videoChildContent_icon,
                        RequestOptions.circleCropTransform().placeholder(R.mipmap.ic_default_user_headphoto).error(R.mipmap.ic_default_user_headphoto));

                holder.title.setText(videoChildNewsVo.getTitle());
                holder.tv_item_videoChildContent_name.setText(videoChildNewsVo.getNickName());
                holder.time.setText(videoChildNewsVo.getTime());
                // A comment count of exactly "0" is shown as blank, so "0" displays nothing while
                // "12" displays 12.
                holder.tv_item_videoChildContent_commentNum.setText(TextUtils.equals("0", videoChildNewsVo.getCommentNum())
                        ? "" : videoChildNewsVo.getCommentNum());
                holder.iv_item_videoChildContent_icon.setOnClickListener(onClickListener);
                holder.iv_item_videoChildContent_icon.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            clickx = (int) event.getRawX();
                            clicky = (int) event.getRawY();
                            pressure = event.getPressure();
                            //通过设置监听，可以获取到event的参数信息
                            clickSize = event.getSize();
                        }
                        // Returning false leaves the event unconsumed, so the click listener still
                        // receives the tap that follows.
                        return false;
                    }
                });
                ((View) holder.iv_item_videoChildContent_icon.getParent()).setTag(position);


                GlideLoadUtils.getInstance().glideLoadImg(context, videoChildNewsVo.getCover(), holder.vw_item_videoChildContent_cover,
                        new RequestOptions().placeholder(R.mipmap.bg_video_loading).error(R.mipmap.bg_video_loading));
            } else {
                try {
                    holder.rl_item_video_ad.setVisibility(View.VISIBLE);
                    holder.vw_item_videoChildContent_cover.setVisibility(View.GONE);
                    holder.item_video_bottom_rl.setVisibility(View.GONE);
                    // Clearing first keeps a recycled holder from showing the previous row's ad
                    // next to the new one.
                    holder.rl_item_video_ad.removeAllViews();
                    FrameLayout expressAdView = videoChildNewsVo.getExpressAdView();

                    if (expressAdView != null) {
                        // A View can have only one parent and addView throws if it already has
                        // one, so the ad view is detached from whichever container last held it,
                        // such as another recycled holder.
                        ViewGroup viewGroup = (ViewGroup) expressAdView.getParent();
                        if (viewGroup != null) {
                            viewGroup.removeView(expressAdView);
                        }
                        holder.rl_item_video_ad.addView(expressAdView);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Shared by all avatars in this adapter; it dispatches on the view id, so it acts only for the
     * avatar id and ignores any other view it is set on.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_item_videoChildContent_icon:
                    // Reads back the position stored in bindData; if getItemData finds no item
                    // there, the click does nothing.
                    int itemPosition = (int) ((View) v.getParent()).getTag();
                    VideoChildNewsVo videoVo = getItemData(itemPosition);
                    if (videoVo == null) {
                        return;
                    }

                    // Uses the coordinates, pressure and size captured by the touch listener on
                    // the latest ACTION_DOWN, so they describe this tap.
                    BuryingPointConstantUtils.itemClick(context, "video_channel", "author_page", String.valueOf(clickx), String.valueOf(clicky),
                            pressure + "", clickSize + "", new AutoClickModel(String.valueOf(videoVo.getPgcId()), videoVo.getNickName()), category, videoVo.getDateSourceId());
                    Intent intent = new Intent(context, PublisherVideoDetailActivity.class);
                    intent.putExtra("detailToPublisher", String.valueOf(videoVo.getPgcId()));
                    intent.putExtra("columnId", categoryId);
                    context.startActivity(intent);

                    break;
            }
        }
    };
    /**
     * Written by the avatar touch listener and read by the click listener; all rows share one set,
     * which holds only the last press.
     */
    public float pressure;
    public float clickSize;
    public int clickx;
    public int clicky;

    private void showReportDialog() {
        ReportDialog reportDialog = new ReportDialog(context, new ReportDialog.OnReportItemClickListener() {
            @Override
            public void reportItemClick() {

                ToastUtils.show(context, "举报成功");
            }
        });

        reportDialog.show();
    }

    private void showSharePop(final VideoChildNewsVo videoChildNewsVo, final int position) {
        try {
            if (videoChildNewsVo == null) {
                ToastUtils.show(context, "数据异常");
                return;
            }

            if (bottomDialog == null) {
                bottomDialog = new BottomDialog(context, ShareLayoutType.SHARE_LAYOUT_BOTTOM);
                bottomDialog.setOnNoInterestedClickListener(new BottomDialog.OnNoInterestedClickListener() {
                    @Override
                    public void onNoInterestedClick(int tag) {
                        remove(position);
                        ToastUtils.show(context, "将减少类似推荐");
                    }
                });
                bottomDialog.setReportClickListener(new BottomDialog.ReportClickListener() {
                    @Override
                    public void report(Object o) {
                        if (bottomDialog != null && bottomDialog.isShowing()) {
                            bottomDialog.dismiss();

                            showReportDialog();

                        }
                    }
                });
            }

            bottomDialog.setShareContentVo(ShareSdkUtils.createShareContentVo(videoChildNewsVo));
            bottomDialog.setReferer("video_channel");
            bottomDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
