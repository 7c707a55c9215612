/*
 * Builds one view per recommended item for a LinearLayoutBaseAdapter list, inflating a fresh item
 * layout on every getView call. An item is an ad when isAd is positive or it carries a native
 * express view; ads hide the normal content and show that view in an ad container. Other items
 * show a title, a publish time and either a video cover with the author's nickname or the first
 * image with the content source.
 */
package com.dranero.mcn.adapter;

import android.content.Context;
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
import com.dranero.mcn.view.LinearLayoutList.LinearLayoutBaseAdapter;

import java.util.List;

public class DetailRecommendAdapter extends LinearLayoutBaseAdapter<RecommendNewsVo> {

    public DetailRecommendAdapter(Context context, List<RecommendNewsVo> dataList) {
        super(context, dataList);
    }

    /**
     * This and the other two plain overrides only delegate to the superclass.
     */
    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public LayoutInflater getLayoutInflater() {
        return super.getLayoutInflater();
    }

    @Override
    public View getView(int position) {
        RecommendNewsVo infoVo = getItem(position);

        // No view is reused, so every widget starts in its layout defaults; that is why only some
        // branches reset visibility.
        View view = getLayoutInflater().inflate(R.layout.item_detail_recommend, null);
        ViewGroup clItem = view.findViewById(R.id.cl_item);
        LinearLayout adContainer = view.findViewById(R.id.ll_ad_contain);
        ImageView ivImg = view.findViewById(R.id.iv_item_detailRecommend_img);
        LinearLayout llVideoLayout = view.findViewById(R.id.ll_item_detailRecommend_videoLayout);
        TextView tvSource = view.findViewById(R.id.tv_item_detailRecommend_source);
        TextView tvTitle = view.findViewById(R.id.tv_item_detailRecommend_title);
        TextView tvPublishTime = view.findViewById(R.id.tv_item_detailRecommend_publishTime);
        // Content is shown and the ad slot hidden by default; the ad branch reverses this.
        adContainer.setVisibility(View.GONE);
        clItem.setVisibility(View.VISIBLE);
        // If isAd is positive but no express view is attached, the ad container is shown empty and
        // the content stays hidden.
        if (infoVo.getIsAd() > 0 || infoVo.getAdNativeExpressView() != null) {
            clItem.setVisibility(View.GONE);
            adContainer.setVisibility(View.VISIBLE);
            FrameLayout adExpressView = infoVo.getAdNativeExpressView();
            if (adExpressView != null) {
                // A View can have only one parent, and addView throws IllegalStateException
                // otherwise. The shared express view is therefore detached from any earlier
                // container before it is added here.
                adContainer.removeAllViews();
                ViewGroup parent = (ViewGroup) adExpressView.getParent();
                if (parent != null) {
                    parent.removeView(adExpressView);
                }
                adContainer.addView(adExpressView);
            }
        } else {
            tvPublishTime.setText(DateUtils.dynamicTime(infoVo.getCreateTime()));
            // A non-empty video field selects the video branch. That branch loads the cover and
            // credits the nickname; the other branch uses the first image and contentSrc.
            if (!StringUtils.isEmpty(infoVo.getVideo())) {
                llVideoLayout.setVisibility(View.VISIBLE);
                ViewUtils.imageLoad(context, infoVo.getCover(), ivImg);
                llVideoLayout.setVisibility(View.VISIBLE);
                tvSource.setText(infoVo.getNickName());
                tvTitle.setText(infoVo.getTitle());
            } else {
                llVideoLayout.setVisibility(View.GONE);
                if (infoVo.getImageList() != null && !infoVo.getImageList().isEmpty()) {
                    ViewUtils.imageLoad(context, ((ImageInfoVo) infoVo.getImageList().get(0)).getUrl(), ivImg);
                } else {
                    // The image is hidden only here; the view is freshly inflated, so nothing
                    // needs to re-show it.
                    ivImg.setVisibility(View.GONE);
                }
                llVideoLayout.setVisibility(View.GONE);
                tvSource.setText(infoVo.getContentSrc());
                tvTitle.setText(infoVo.getTitle());
            }
        }

        return view;
    }

    @Override
    public RecommendNewsVo getItem(int position) {
        return super.getItem(position);
    }

}
