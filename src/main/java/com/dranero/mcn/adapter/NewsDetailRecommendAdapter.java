/*
 * Binds a list of RecommendNewsVo items into rows that show either an ad view or a news entry.
 * onCreateViewHolder always inflates item_detail_recommend into a NewsDetailRecommendHolder, and
 * bindData casts every holder to that subclass before handing it to bindRecommendData. Each bind
 * first resets the two containers so that the news row is visible and the ad container is gone,
 * then picks the ad branch or the news branch. In the news branch, a non-empty video string
 * selects the cover image and the nickname; otherwise the first listed image and the content
 * source are used.
 */
package com.dranero.mcn.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranero.mcn.R;
import com.dranero.mcn.Vo.ImageInfoVo;
import com.dranero.mcn.Vo.RecommendNewsVo;
import com.dranero.mcn.util.DateUtils;
import com.dranero.mcn.util.StringUtils;
import com.dranero.mcn.util.ViewUtils;

import java.util.List;

/**
 * 新闻推荐适配器
 */
public class NewsDetailRecommendAdapter extends BaseRecyclerAdapter<RecommendNewsVo, NewsDetailRecommendAdapter.NewsDetailBaseHolder> {
    /**
     * Kept as a FragmentActivity; onCreateViewHolder and every image load read this field rather
     * than anything the base class stores.
     */
    public FragmentActivity context;

    public NewsDetailRecommendAdapter(FragmentActivity context, List<RecommendNewsVo> list) {
        super(context, list);
        this.context = context;
    }

    /**
     * The cast relies on onCreateViewHolder producing only NewsDetailRecommendHolder; any other
     * holder type reaching here would throw ClassCastException.
     */
    @Override
    public void bindData(NewsDetailBaseHolder mholder, RecommendNewsVo recommendNewsVo, int pos) {
        //推荐
        bindRecommendData((NewsDetailRecommendHolder) mholder, recommendNewsVo, pos);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of throwing.
        return listValue == null ? 0 : listValue.size();
    }

    /**
     * viewType is ignored. Passing parent with attachToRoot false lets the row take layout params
     * from the RecyclerView without being added to it here.
     */
    @NonNull
    @Override
    public NewsDetailBaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //推荐
        return new NewsDetailRecommendHolder(LayoutInflater.from(context).inflate(R.layout.item_detail_recommend, parent, false));
    }


    /*
     * 绑定推荐栏目
     * */
    private void bindRecommendData(NewsDetailRecommendHolder holder, RecommendNewsVo recommendNewsVo, int pos) {
        // Both containers are reset first because holders are recycled: a row that last showed an
        // ad must show the news layout again, and the reverse.
        holder.ll_ad_contain.setVisibility(View.GONE);
        holder.cl_item.setVisibility(View.VISIBLE);
        // An item takes the ad branch when its isAd flag is positive or an express view is
        // attached; an isAd item with no express view takes this branch but adds nothing to the
        // container.
        if (recommendNewsVo.getIsAd() > 0 || recommendNewsVo.getAdNativeExpressView() != null) {
            //广告
            holder.cl_item.setVisibility(View.GONE);
            holder.ll_ad_contain.setVisibility(View.VISIBLE);
            final FrameLayout exposeView = recommendNewsVo.getAdNativeExpressView();
            if (exposeView != null) {
                // Empties the container of whatever this recycled row held before.
                holder.ll_ad_contain.removeAllViews();
                // A View can have only one parent, so the express view is detached from the row
                // that held it before; adding it while it is still attached throws
                // IllegalStateException.
                ViewGroup oldParent = (ViewGroup) exposeView.getParent();
                if (oldParent != null) {
                    oldParent.removeView(exposeView);
                }
                holder.ll_ad_contain.addView(exposeView);
            }
        } else {
            //资讯
            holder.tv_item_detailRecommend_publishTime.setText(DateUtils.dynamicTime(recommendNewsVo.getCreateTime()));
            //内容
            holder.iv_item_detailRecommend_img.setVisibility(View.VISIBLE);
            // A non-empty video string marks a video item: its cover URL feeds the picture and the
            // author nickname fills the source line.
            if (!StringUtils.isEmpty(recommendNewsVo.getVideo())) {
                //视频显示
                holder.ll_item_detailRecommend_videoLayout.setVisibility(View.VISIBLE);
                ViewUtils.imageLoad(context, recommendNewsVo.getCover(), holder.iv_item_detailRecommend_img);
                holder.ll_item_detailRecommend_videoLayout.setVisibility(View.VISIBLE);
                holder.tv_item_detailRecommend_source.setText(recommendNewsVo.getNickName());
                holder.tv_item_detailRecommend_title.setText(recommendNewsVo.getTitle());

            } else {
                //图文显示
                holder.ll_item_detailRecommend_videoLayout.setVisibility(View.GONE);
                // Image-text items show the first entry of the image list. With no images the
                // picture view is hidden, which is why it is made visible again at the top of the
                // news branch.
                if (recommendNewsVo.getImageList() != null && !recommendNewsVo.getImageList().isEmpty()) {
                    ViewUtils.imageLoad(context, ((ImageInfoVo) recommendNewsVo.getImageList().get(0)).getUrl(), holder.iv_item_detailRecommend_img);
                } else {
                    holder.iv_item_detailRecommend_img.setVisibility(View.GONE);
                }
                holder.ll_item_detailRecommend_videoLayout.setVisibility(View.GONE);
                // The source line uses getContentSrc here, unlike the nickname used for video
                // items.
                holder.tv_item_detailRecommend_source.setText(recommendNewsVo.getContentSrc());
                holder.tv_item_detailRecommend_title.setText(recommendNewsVo.getTitle());
            }
        }
    }

    /**
     * Common base type, so the adapter's generic holder parameter covers the recommend holder.
     */
    public static class NewsDetailBaseHolder extends RecyclerView.ViewHolder {

        public NewsDetailBaseHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static class NewsDetailRecommendHolder extends NewsDetailBaseHolder {

        public final TextView tv_item_detailRecommend_source, tv_item_detailRecommend_title, tv_item_detailRecommend_publishTime;
        public final ImageView iv_item_detailRecommend_img;
        public final LinearLayout ll_item_detailRecommend_videoLayout;
        public final ViewGroup cl_item;
        public final LinearLayout ll_ad_contain;

        /**
         * Every child view is looked up once, when the holder is created, so binds do not repeat
         * findViewById.
         */
        public NewsDetailRecommendHolder(@NonNull View itemView) {
            super(itemView);
            cl_item = itemView.findViewById(R.id.cl_item);
            ll_ad_contain = itemView.findViewById(R.id.ll_ad_contain);
            iv_item_detailRecommend_img = itemView.findViewById(R.id.iv_item_detailRecommend_img);
            ll_item_detailRecommend_videoLayout = itemView.findViewById(R.id.ll_item_detailRecommend_videoLayout);
            tv_item_detailRecommend_source = itemView.findViewById(R.id.tv_item_detailRecommend_source);
            tv_item_detailRecommend_title = itemView.findViewById(R.id.tv_item_detailRecommend_title);
            tv_item_detailRecommend_publishTime = itemView.findViewById(R.id.tv_item_detailRecommend_publishTime);
        }
    }

}
