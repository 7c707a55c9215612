/*
 * Turns a list of HomeChildNewsVo items into RecyclerView rows built from one shared item layout.
 * onBindViewHolder sorts each row into one of four kinds: a top banner ad, a feed or red-bag ad, a
 * "refresh more" marker, or a news card whose image arrangement follows its LayoutType. Holders
 * are recycled, so every branch sets the visibility of each section it relies on rather than
 * trusting the view's previous state. The shared click listener reads the position tag written
 * during binding and opens a share bottom sheet. That sheet is created once and then reused; its
 * report action leads to a report dialog, and its not-interested action removes the row.
 */
package com.dranero.mcn.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.HomeChildNewsVo;
import com.dranero.mcn.Vo.ImageInfoVo;
import com.dranero.mcn.Vo.ShareContentVo;
import com.dranero.mcn.adapter.viewholder.HomeChildNewsHolder;
import com.dranero.mcn.enums.LayoutType;
import com.dranero.mcn.enums.ShareLayoutType;
import com.dranero.mcn.fragment.main.HomeChildFragment;
import com.dranero.mcn.util.DateUtils;
import com.dranero.mcn.util.GlideLoadUtils;
import com.dranero.mcn.util.StringUtils;
import com.dranero.mcn.util.ToastUtils;
import com.dranero.mcn.util.ViewUtils;
import com.dranero.mcn.view.BottomDialog;
import com.dranero.mcn.view.CustomScaleTypeImageView;
import com.dranero.mcn.view.ReportDialog;
import com.dranero.util.UnitConvertUtils;

import java.util.List;

public class HomeChildContentAdapter extends BaseRecyclerAdapter<HomeChildNewsVo,HomeChildNewsHolder> {
    /**
     * Created lazily on the first share request and kept for the adapter's lifetime. Its report
     * listener is attached only once, while its not-interested listener is replaced on every show.
     */
    public BottomDialog bottomDialog;

    public HomeChildContentAdapter(FragmentActivity context) {
        super(context);
    }

    public HomeChildContentAdapter(FragmentActivity context, List<HomeChildNewsVo> infoVoList) {
        super(context, infoVoList);
    }

    /**
     * Every feed image goes through here so that it gets MATRIX scaling with TOP_CENTER alignment.
     * A null view is skipped quietly, so callers need not check the holder field first.
     */
    private void setScaleTypeAndImg(String url, CustomScaleTypeImageView imageView) {
        if(imageView==null){
            return;
        }
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setAlignType(CustomScaleTypeImageView.AlignType.TOP_CENTER);
        ViewUtils.imageLoad(this.context,url,imageView);
    }

    @NonNull
    @Override
    public HomeChildNewsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_child_content, parent, false);
        return new HomeChildNewsHolder(view);
    }

    /**
     * Scratch layout params reused by the image-sizing steps in onBindViewHolder. Each branch
     * overwrites it before use, so it carries no meaning between calls.
     */
    public ViewGroup.LayoutParams p;

    /**
     * Left empty on purpose, because all of the row binding happens in onBindViewHolder instead.
     */
    @Override
    public void bindData(HomeChildNewsHolder holder, HomeChildNewsVo dataBean, int position) {

    }

    @Override
    public void onBindViewHolder(@NonNull HomeChildNewsHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Runs before the null check on the item, so the root view is passed along with its
        // position even when the item turns out to be null.
        onItemClickListener(holder.cl_item_homeChildContent_root,position);
        HomeChildNewsVo homeChildNewsVo= getItemData(position);
        if (homeChildNewsVo == null) {
            return;
        }
        //首当banner广告
        if (position == 0 && homeChildNewsVo.getIsAd() == 1 && homeChildNewsVo.getBannerAdBean() != null) {
            holder.bannerView.setVisibility(View.VISIBLE);
            holder.ll_ad.setVisibility(View.GONE);
            holder.item_homeChildContent_layout.setVisibility(View.GONE);
            holder.item_home_refresh_more.setVisibility(View.GONE);
            holder.iv_ad_placeHolder.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(homeChildNewsVo.bannerAdBean.getImgUrl())){
                // The loader is chosen by the URL suffix. For example, a URL ending in ".gif" goes
                // to glideLoadGif, which needs the context cast to Activity; any other URL goes to
                // glideLoadImg.
                if(homeChildNewsVo.bannerAdBean.getImgUrl().endsWith(".gif")){
                    GlideLoadUtils.getInstance().glideLoadGif((Activity) context, homeChildNewsVo.bannerAdBean.getImgUrl(),  holder.bannerView);
                } else{
                    GlideLoadUtils.getInstance().glideLoadImg(context, homeChildNewsVo.bannerAdBean.getImgUrl(), holder.bannerView);
                }
            }

            return;
        }
        // isRefresh of 0 marks a normal feed item, either an ad or news. Any other value selects
        // the "refresh more" marker in the final else branch.
        if (homeChildNewsVo.isRefresh == 0) {
            holder.ll_ad.setVisibility(View.GONE);
            holder.bannerView.setVisibility(View.GONE);
            //广告
            if (homeChildNewsVo.getIsAd() != 0) {
                // The holder may still contain an ad view from an earlier item, so its ad
                // container is cleared before anything is added.
                holder.ll_item_homeChildContent_ad.removeAllViews();
                holder.ll_ad.setVisibility(View.VISIBLE);
                holder.item_homeChildContent_layout.setVisibility(View.GONE);
                holder.item_home_refresh_more.setVisibility(View.GONE);
                // An ad item with neither a native view nor a red-bag bean keeps the ad wrapper
                // visible but hides every piece of content inside it.
                if (homeChildNewsVo.getAdNativeExpressView() == null && homeChildNewsVo.redBagBean == null) {
                    holder.ll_item_homeChildContent_ad.setVisibility(View.GONE);
                    holder.home_child_redbag_ll.setVisibility(View.GONE);
                    holder.iv_ad_placeHolder.setVisibility(View.GONE);
                    return;
                }
                holder.iv_ad_placeHolder.setVisibility(View.GONE);
                //信息流广告
                if (homeChildNewsVo.getAdNativeExpressView() != null ) {
                    FrameLayout frameLayout =homeChildNewsVo.getAdNativeExpressView();
                    // Adding a view that already has a parent throws in Android. The ad view can
                    // still be attached to another recycled holder, so it is detached from that
                    // parent first.
                    ViewGroup parent = (ViewGroup) frameLayout.getParent();
                    if (parent != null) {
                        parent.removeView(frameLayout);
                    }
                    holder.ll_item_homeChildContent_ad.addView(frameLayout);
                    holder.ll_item_homeChildContent_ad.setVisibility(View.VISIBLE);
                } else {
                    holder.ll_item_homeChildContent_ad.setVisibility(View.GONE);
                }

                //多颜豆红包广告和信息流广告不一样新增一套底部逻辑（独立一套逻辑）
                if(homeChildNewsVo.redBagBean!=null){
                    // 多颜豆 红包图片  进度条
                    if (!TextUtils.isEmpty(homeChildNewsVo.redBagBean.getImgUrl())) {
                        // The height is given in dp and converted to pixels here, while the width
                        // fills the parent.
                        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, UnitConvertUtils.dip2px(context, homeChildNewsVo.redBagBean.getImgHeight()));
                        holder.home_child_redbag_img.setLayoutParams(layoutParams);
                        if(homeChildNewsVo.redBagBean.getImgUrl().endsWith(".gif")){
                            GlideLoadUtils.getInstance().glideLoadGif((Activity) context, homeChildNewsVo.redBagBean.getImgUrl(), holder.home_child_redbag_img);
                        } else {
                            GlideLoadUtils.getInstance().glideLoadImg(context, homeChildNewsVo.redBagBean.getImgUrl(), holder.home_child_redbag_img);
                        }
                        // The count shown is clickCount plus one. For example, clickCount 2 and
                        // redBagCount 5 build "(<font ...>3</font>/5)", which Html.fromHtml
                        // renders as "(3/5)" with only the 3 coloured.
                        String clickNum =  (homeChildNewsVo.redBagBean.getClickCount() + 1) + "</font>";
                        String text = "(<font color = '#fc2a41'>" + clickNum + "/" + homeChildNewsVo.redBagBean.getRedBagCount() + ")" ;
                        holder.home_child_redbag_txt.setText(Html.fromHtml(text));
                    }
                    // The red-bag block is shown even when its image URL is empty; in that case
                    // only the image and its text are left as they were.
                    holder.home_child_redbag_ll.setVisibility(View.VISIBLE);
                }else{
                    holder.home_child_redbag_ll.setVisibility(View.GONE);
                }

                // Ad rows end here and never reach the news-card code below.
                return;
            } else {
                holder.ll_ad.setVisibility(View.GONE);
                holder.item_homeChildContent_layout.setVisibility(View.VISIBLE);
                holder.tv_item_homeChildContent_video.setVisibility(View.GONE);
                holder.item_home_refresh_more.setVisibility(View.GONE);
            }

            // The layout code from the item is mapped to the enum that drives the switch below.
            LayoutType layoutType = LayoutType.getValue(homeChildNewsVo.getLayoutType());
            //内容相关广告数据
            holder.rl_item_homeChildContent_ad.setVisibility(View.GONE);
            //新闻属性数据
            holder.rl_item_homeChildContent_newsExtra.setVisibility(View.VISIBLE);

            if (!StringUtils.isEmpty(homeChildNewsVo.getContentSrc())){
                holder.tv_item_homeChildContent_source.setText(homeChildNewsVo.getContentSrc());
            }
            holder.tv_item_homeChildContent_updateTime.setText(DateUtils.dynamicTime(homeChildNewsVo.getCreateTime()));

            // The click listener reads this tag back as the item's position. It is written only
            // for news cards, after the ad and banner branches have already returned.
            holder.cl_item_homeChildContent_root.setTag(position);

            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.rl_item_homeChildContent_newsExtra.getLayoutParams();
            // The margins are reset to zero on every bind, because a non-ad RIGHT_ONE_IMAGE card
            // changes them and a recycled holder would otherwise keep those margins.
            layoutParams.setMargins(0, 0, 0, 0);
            holder.rl_item_homeChildContent_newsExtra.setLayoutParams(layoutParams);
            switch (layoutType) {
                case NO_IMAGE:
                    holder.tv_item_homeChildContent_message.setVisibility(View.VISIBLE);
                    holder.iv_item_homeChildContent_imageRight.setVisibility(View.GONE);
                    holder.ll_item_homeChildContent_moreImage.setVisibility(View.GONE);
                    holder.rl_item_homeChildContent_video.setVisibility(View.GONE);
                    holder.tv_item_homeChildContent_message.setText(homeChildNewsVo.getTitle());
                    break;
                case BIG_IMAGE:
                    holder.rl_item_homeChildContent_newsExtra.setVisibility(View.VISIBLE);
                    holder.tv_item_homeChildContent_message.setVisibility(View.GONE);
                    holder.iv_item_homeChildContent_imageRight.setVisibility(View.GONE);
                    holder.ll_item_homeChildContent_moreImage.setVisibility(View.GONE);
                    holder.rl_item_homeChildContent_video.setVisibility(View.GONE);
                    holder.rl_item_homeChildContent_ad.setVisibility(View.VISIBLE);

                    // Only a list of exactly one image is loaded into the big slot. An empty list
                    // or a list of several images leaves the slot as it was.
                    if (homeChildNewsVo.getImageList() != null
                            && homeChildNewsVo.getImageList().size() == 1) {
                        //大1图
                        ImageInfoVo imageInfoVo1 = homeChildNewsVo.getImageList().get(0);
                        setScaleTypeAndImg(imageInfoVo1.getUrl(),holder.iv_item_homeChildContent_ad);
                    }

                    // An item counts as an ad if either the isAd flag is set or an ad bean is
                    // present. That case hides the news footer, shows both ad logos, and hands the
                    // root view to the bean.
                    if (homeChildNewsVo.getIsAd() != 0 || homeChildNewsVo.getAdBean() != null) {
                        holder.rl_item_homeChildContent_newsBottom.setVisibility(View.GONE);
                        holder.tv_item_home_ad_logo.setVisibility(View.VISIBLE);
                        holder.tv_item_home_ad_logo_single.setVisibility(View.VISIBLE);

                        if (homeChildNewsVo.getAdBean() != null) {
                            homeChildNewsVo.getAdBean().dealViewShow(holder.cl_item_homeChildContent_root);
                        }
                    }
                    break;
                case THREE_IMAGE:
                    holder.tv_item_homeChildContent_message.setVisibility(View.VISIBLE);
                    holder.iv_item_homeChildContent_imageRight.setVisibility(View.GONE);
                    holder.ll_item_homeChildContent_moreImage.setVisibility(View.VISIBLE);
                    holder.rl_item_homeChildContent_video.setVisibility(View.GONE);
                    holder.tv_item_homeChildContent_message.setText(homeChildNewsVo.getTitle());

                    // Up to three images are loaded from left to right. Each slot is first sized
                    // to the fragment's 16:9 dimensions, truncated to int, and extra images beyond
                    // the third are ignored.
                    if (homeChildNewsVo.getImageList() != null
                            && !homeChildNewsVo.getImageList().isEmpty()){

                        //3图从左到右
                        ImageInfoVo imageInfoVo = homeChildNewsVo.getImageList().get(0);
                        p = holder.iv_item_homeChildContent_bottom1.getLayoutParams();
                        p.width = (int) HomeChildFragment.width16To9;
                        p.height = (int) HomeChildFragment.height16To9;
                        holder.iv_item_homeChildContent_bottom1.setLayoutParams(p);
                        setScaleTypeAndImg(imageInfoVo.getUrl(),holder.iv_item_homeChildContent_bottom1);
                        // A list of one or two images fills only the first slots, so the remaining
                        // slots keep whatever the holder showed before.
                        if(homeChildNewsVo.getImageList().size() > 1) {
                            ImageInfoVo imageInfoVo2 = homeChildNewsVo.getImageList().get(1);
                            p = holder.iv_item_homeChildContent_bottom2.getLayoutParams();
                            p.width = (int) HomeChildFragment.width16To9;
                            p.height = (int) HomeChildFragment.height16To9;
                            holder.iv_item_homeChildContent_bottom2.setLayoutParams(p);
                            setScaleTypeAndImg(imageInfoVo2.getUrl(),holder.iv_item_homeChildContent_bottom2);
                        }
                        if(homeChildNewsVo.getImageList().size() > 2) {
                            ImageInfoVo imageInfoVo3 = homeChildNewsVo.getImageList().get(2);
                            p = holder.iv_item_homeChildContent_bottom3.getLayoutParams();
                            p.width = (int) HomeChildFragment.width16To9;
                            p.height = (int) HomeChildFragment.height16To9;
                            holder.iv_item_homeChildContent_bottom3.setLayoutParams(p);
                            setScaleTypeAndImg(imageInfoVo3.getUrl(),holder.iv_item_homeChildContent_bottom3);
                        }

                    }

                    if (homeChildNewsVo.getIsAd() != 0 || homeChildNewsVo.getAdBean() != null) {
                        holder.rl_item_homeChildContent_newsBottom.setVisibility(View.GONE);
                        holder.tv_item_home_ad_logo.setVisibility(View.VISIBLE);
                        holder.tv_item_home_ad_logo_single.setVisibility(View.VISIBLE);

                        if (homeChildNewsVo.getAdBean() != null) {
                            homeChildNewsVo.getAdBean().dealViewShow(holder.cl_item_homeChildContent_root);
                        }
                    }
                    break;
                case RIGHT_ONE_IMAGE:
                    holder.tv_item_homeChildContent_message.setVisibility(View.VISIBLE);
                    holder.iv_item_homeChildContent_imageRight.setVisibility(View.VISIBLE);
                    holder.ll_item_homeChildContent_moreImage.setVisibility(View.GONE);
                    holder.rl_item_homeChildContent_video.setVisibility(View.GONE);
                    holder.tv_item_homeChildContent_message.setText(homeChildNewsVo.getTitle());

                    if (homeChildNewsVo.getImageList() != null
                            && !homeChildNewsVo.getImageList().isEmpty()){

                        //右侧单图
                        ImageInfoVo imageInfoVo = homeChildNewsVo.getImageList().get(0);
                        p = holder.iv_item_homeChildContent_imageRight.getLayoutParams();
                        p.width = (int) HomeChildFragment.width16To9;
                        p.height = (int) HomeChildFragment.height16To9;
                        holder.iv_item_homeChildContent_imageRight.setLayoutParams(p);
                        setScaleTypeAndImg(imageInfoVo.getUrl(),holder.iv_item_homeChildContent_imageRight);
                    }

                    if (homeChildNewsVo.getIsAd() != 0 || homeChildNewsVo.getAdBean() != null) {
                        holder.rl_item_homeChildContent_newsBottom.setVisibility(View.GONE);
                        holder.tv_item_home_ad_logo.setVisibility(View.VISIBLE);
                        holder.tv_item_home_ad_logo_single.setVisibility(View.VISIBLE);

                        if (homeChildNewsVo.getAdBean() != null) {
                            homeChildNewsVo.getAdBean().dealViewShow(holder.cl_item_homeChildContent_root);
                        }
                    } else {
                        // The extra-info row gets fixed margins here only for non-ad right-image
                        // cards. The reset at the top of the news path is what undoes this on
                        // reuse.
                        ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) holder.rl_item_homeChildContent_newsExtra.getLayoutParams();
                        layoutParams1.setMargins(0, 12, 20, 20);
                        holder.rl_item_homeChildContent_newsExtra.setLayoutParams(layoutParams1);
                    }
                    break;
                case VIDEO:
                    holder.rl_item_homeChildContent_newsExtra.setVisibility(View.VISIBLE);
                    holder.tv_item_homeChildContent_message.setVisibility(View.VISIBLE);
                    holder.iv_item_homeChildContent_imageRight.setVisibility(View.GONE);
                    holder.ll_item_homeChildContent_moreImage.setVisibility(View.GONE);
                    holder.rl_item_homeChildContent_video.setVisibility(View.VISIBLE);
                    holder.tv_item_homeChildContent_video.setVisibility(View.VISIBLE);
                    holder.tv_item_homeChildContent_message.setText(homeChildNewsVo.getTitle());
                    // Only the first image is used, and it becomes the video cover.
                    if(homeChildNewsVo.getImageList() != null
                            && homeChildNewsVo.getImageList().size() > 0){
                        setScaleTypeAndImg(homeChildNewsVo.getImageList().get(0).getUrl(),holder.iv_item_homeChildContent_videoImg);
                    }

                    break;
                // An unmapped layout type leaves the body views in whatever state the last bind
                // left them.
                default:
                    break;
            }

            // The ad test is the same one used inside the switch. The else branch restores the
            // news footer and hides the logos, undoing what an earlier ad bind on this holder may
            // have set.
            if (homeChildNewsVo.getIsAd() != 0 || homeChildNewsVo.getAdBean() != null) {
                //广告副标题
                holder.tv_item_home_ad_title.setText(homeChildNewsVo.getWords());
            } else {
                //新闻副标题
                holder.rl_item_homeChildContent_newsBottom.setVisibility(View.VISIBLE);
                holder.tv_item_home_ad_logo.setVisibility(View.GONE);
                holder.tv_item_home_ad_logo_single.setVisibility(View.GONE);
                holder.tv_item_home_ad_title.setText(homeChildNewsVo.getTitle());
            }

            // Only the value 1 shows the pinned tag; every other value hides it.
            if (homeChildNewsVo.getIsUp() == 1) {
                holder.tv_item_homeChildContent_top.setVisibility(View.VISIBLE);
            } else {
                holder.tv_item_homeChildContent_top.setVisibility(View.GONE);
            }
        } else {
            // The marker row hides every content section, including the banner, so only the
            // refresh prompt remains visible.
            holder.ll_ad.setVisibility(View.GONE);
            holder.item_homeChildContent_layout.setVisibility(View.GONE);
            holder.item_home_refresh_more.setVisibility(View.VISIBLE);
            holder.bannerView.setVisibility(View.GONE);
        }

    }

    /**
     * 点击事件
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The position comes from the tag written while binding a news card. A null item at
            // that position ends the click without doing anything.
            int position = (int) view.getTag();
            HomeChildNewsVo newsVo = getItemData(position);
            if (newsVo == null) {
                return;
            }
            showSharePop(newsVo, position);
        }
    };


    /**
     * 举报弹窗
     */
    private void showReportDialog() {
        // The dialog opens only when the context is an Activity. Its callback just shows a toast
        // and does not remove anything.
        if (context instanceof Activity) {
            ReportDialog reportDialog = new ReportDialog(context, new ReportDialog.OnReportItemClickListener() {
                @Override
                public void reportItemClick() {
                    ToastUtils.show(context, "举报成功");
                }
            });
            reportDialog.show();
        }
    }

    /**
     * 分享弹窗
     */
    private void showSharePop(HomeChildNewsVo homeChildNewsVo, final int position) {
        // Sharing needs a FragmentActivity to build the bottom dialog; with any other context the
        // method does nothing.
        if (context instanceof FragmentActivity) {
            //分享数据
            ShareContentVo shareContentVo = new ShareContentVo();
            // The content is shared as text, with the title used as both the title and the
            // description. The first image, if there is one, becomes the thumbnail.
            shareContentVo.setShareType(ShareContentVo.ShareContentType.TEXT);
            shareContentVo.setTitle(homeChildNewsVo.getTitle());
            shareContentVo.setDes(homeChildNewsVo.getTitle());
            if(homeChildNewsVo.getImageList() != null
                    && !homeChildNewsVo.getImageList().isEmpty()) {
                shareContentVo.setThumbUrl(homeChildNewsVo.getImageList().get(0).getUrl());
            }
            if (!StringUtils.isEmpty(homeChildNewsVo.getVideoUrl())) {
                shareContentVo.setVideoUrl(homeChildNewsVo.getVideoUrl());
            }
            // No separator is added here. For example, a share URL "S" and id 42 produce "Sid=42",
            // so the share URL must already end with whatever character should come before the id.
            shareContentVo.setUrl(homeChildNewsVo.getShareUrl() + "id=" + homeChildNewsVo.getId());
            shareContentVo.setShareId(String.valueOf(homeChildNewsVo.getId()));

            // The dialog is created only on the first call. The report listener is attached here
            // because it does not depend on which item opened the dialog.
            if (bottomDialog == null) {
                bottomDialog = new BottomDialog((FragmentActivity) context, ShareLayoutType.SHARE_LAYOUT_BOTTOM);
                bottomDialog.setReportClickListener(new BottomDialog.ReportClickListener() {
                    @Override
                    public void report(Object o) {
                        // The report action acts only while the sheet is open: it closes the sheet
                        // first, then opens the report dialog.
                        if (bottomDialog != null && bottomDialog.isShowing()) {
                            bottomDialog.dismiss();
                            showReportDialog();
                        }
                    }
                });
            }
            // 每次重新设置，使"不感兴趣"作用于当前分享的条目
            bottomDialog.setOnNoInterestedClickListener(new BottomDialog.OnNoInterestedClickListener() {
                @Override
                public void onNoInterestedClick(int i) {
                    // Removes the position that was captured when the sheet opened, not the row's
                    // position at the moment of the click.
                    remove(position);
                    ToastUtils.show(context, "将减少类似推荐");
                }
            });
            bottomDialog.setShareContentVo(shareContentVo);
            //分享页面来源
            bottomDialog.setReferer("home_channel");
            bottomDialog.show();
        }
    }
}
