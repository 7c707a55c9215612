/*
 * Collects 32 view references for one home-feed row so an adapter can reach them without repeated
 * lookups. The constructor hands the row to ButterKnife.bind, which runs
 * HomeChildNewsHolder_ViewBinding to resolve each @BindView id under itemView. Every binding is
 * required, so the inflated layout must carry all 32 ids, including ones a particular row leaves
 * unused, or construction throws.
 */
package com.dranero.mcn.adapter.viewholder;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranero.mcn.R;
import com.dranero.mcn.view.CustomScaleTypeImageView;

public class HomeChildNewsHolder extends RecyclerView.ViewHolder {


    /**
     * Declared as a plain View, so any view class with this id is accepted; ll_ad and
     * iv_ad_placeHolder are bound in the same untyped way.
     */
    @BindView(R.id.ll_online_num)
    public View ll_online_num;
    @BindView(R.id.tv_online_num)
    public TextView tv_online_num;


    //三张图
    @BindView(R.id.tv_item_homeChildContent_message)
    public TextView tv_item_homeChildContent_message;
    /**
     * The image fields use CustomScaleTypeImageView, so the layout must declare that class or a
     * subclass under these ids.
     */
    @BindView(R.id.iv_item_homeChildContent_imageRight)
    public CustomScaleTypeImageView iv_item_homeChildContent_imageRight;
    @BindView(R.id.ll_item_homeChildContent_moreImage)
    public ViewGroup ll_item_homeChildContent_moreImage;
    @BindView(R.id.iv_item_homeChildContent_bottom1)
    public CustomScaleTypeImageView iv_item_homeChildContent_bottom1;
    @BindView(R.id.iv_item_homeChildContent_bottom2)
    public CustomScaleTypeImageView iv_item_homeChildContent_bottom2;
    @BindView(R.id.iv_item_homeChildContent_bottom3)
    public CustomScaleTypeImageView iv_item_homeChildContent_bottom3;
    @BindView(R.id.rl_item_homeChildContent_video)
    public ViewGroup rl_item_homeChildContent_video;
    @BindView(R.id.tv_item_homeChildContent_video)
    public TextView tv_item_homeChildContent_video;

    @BindView(R.id.tv_item_homeChildContent_source)
    public TextView tv_item_homeChildContent_source;
    @BindView(R.id.tv_item_homeChildContent_updateTime)
    public TextView tv_item_homeChildContent_updateTime;
    @BindView(R.id.iv_item_homeChildContent_more)
    public ImageView iv_item_homeChildContent_more;


    /**
     * This field and item_homeChildContent_layout are cast to ConstraintLayout on binding, so
     * their layout elements must be ConstraintLayout.
     */
    @BindView(R.id.cl_item_homeChildContent_root)
    public ConstraintLayout cl_item_homeChildContent_root;
    @BindView(R.id.rl_item_homeChildContent_newsExtra)
    public RelativeLayout rl_item_homeChildContent_newsExtra;

    //广告
    @BindView(R.id.rl_item_homeChildContent_ad)
    public ViewGroup rl_item_homeChildContent_ad;
    @BindView(R.id.ll_item_homeChildContent_ad)
    public ViewGroup ll_item_homeChildContent_ad;
    @BindView(R.id.ll_ad)
    public View ll_ad;
    @BindView(R.id.iv_item_homeChildContent_videoImg)
    public CustomScaleTypeImageView iv_item_homeChildContent_videoImg;
    @BindView(R.id.iv_item_homeChildContent_ad)
    public CustomScaleTypeImageView iv_item_homeChildContent_ad;

    @BindView(R.id.tv_item_home_ad_title)
    public TextView tv_item_home_ad_title;
    @BindView(R.id.tv_item_homeChildContent_top)
    public TextView tv_item_homeChildContent_top;
    @BindView(R.id.tv_item_home_ad_logo)
    public TextView tv_item_home_ad_logo;
    @BindView(R.id.rl_item_homeChildContent_newsBottom)
    public ViewGroup rl_item_homeChildContent_newsBottom;
    @BindView(R.id.tv_item_home_ad_logo_single)
    public TextView tv_item_home_ad_logo_single;

    @BindView(R.id.item_home_refresh_more)
    public ViewGroup item_home_refresh_more;

    @BindView(R.id.item_homeChildContent_layout)
    public ConstraintLayout item_homeChildContent_layout;

    /**
     * The field name differs from its id: the binding reads home_banner_ll into bannerView, and
     * renaming either side must keep that pairing.
     */
    @BindView(R.id.home_banner_ll)
    public ImageView bannerView;

    @BindView(R.id.home_child_redbag_ll)
    public ConstraintLayout home_child_redbag_ll;
    @BindView(R.id.home_child_redbag_img)
    public ImageView home_child_redbag_img;
    @BindView(R.id.home_child_redbag_txt)
    public TextView home_child_redbag_txt;
    /**
     * Like ll_online_num and ll_ad, this is bound without a type check.
     */
    @BindView(R.id.iv_ad_placeHolder)
    public View iv_ad_placeHolder;


    /**
     * itemView must be the inflated row root; the bind call fills all fields before the
     * constructor returns, so callers can use them right after construction.
     */
    public HomeChildNewsHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
