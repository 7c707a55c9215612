/*
 * Performs the lookups behind HomeChildNewsHolder's @BindView fields and later undoes them. The
 * UI-thread constructor keeps the holder in target and resolves each of the 32 ids under source,
 * the row root. Fields typed as View go through findRequiredView, and the rest go through
 * findRequiredViewAsType, which also checks the class. unbind nulls target first and then every
 * field, releasing the holder's references to the row's views.
 */
package com.dranero.mcn.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranero.mcn.R;
import com.dranero.mcn.view.CustomScaleTypeImageView;

public class HomeChildNewsHolder_ViewBinding implements Unbinder {
  public HomeChildNewsHolder target;

  /**
   * Must be called on the main thread, as the UiThread annotation marks; source is the root
   * searched for every id, so a view outside its subtree is not found.
   */
  @UiThread
  public HomeChildNewsHolder_ViewBinding(HomeChildNewsHolder target, View source) {
    this.target = target;

    // Lookups run in a fixed order that differs from the holder's declaration order; the first
    // missing or mistyped id throws, which leaves earlier fields assigned and later ones null.
    target.tv_item_homeChildContent_message = Utils.findRequiredViewAsType(source, R.id.tv_item_homeChildContent_message, "field 'tv_item_homeChildContent_message'", TextView.class);
    target.iv_item_homeChildContent_imageRight = Utils.findRequiredViewAsType(source, R.id.iv_item_homeChildContent_imageRight, "field 'iv_item_homeChildContent_imageRight'", CustomScaleTypeImageView.class);
    target.ll_item_homeChildContent_moreImage = Utils.findRequiredViewAsType(source, R.id.ll_item_homeChildContent_moreImage, "field 'll_item_homeChildContent_moreImage'", ViewGroup.class);
    target.iv_item_homeChildContent_bottom1 = Utils.findRequiredViewAsType(source, R.id.iv_item_homeChildContent_bottom1, "field 'iv_item_homeChildContent_bottom1'", CustomScaleTypeImageView.class);
    target.iv_item_homeChildContent_bottom2 = Utils.findRequiredViewAsType(source, R.id.iv_item_homeChildContent_bottom2, "field 'iv_item_homeChildContent_bottom2'", CustomScaleTypeImageView.class);
    target.iv_item_homeChildContent_bottom3 = Utils.findRequiredViewAsType(source, R.id.iv_item_homeChildContent_bottom3, "field 'iv_item_homeChildContent_bottom3'", CustomScaleTypeImageView.class);
    target.rl_item_homeChildContent_video = Utils.findRequiredViewAsType(source, R.id.rl_item_homeChildContent_video, "field 'rl_item_homeChildContent_video'", ViewGroup.class);
    target.tv_item_homeChildContent_video = Utils.findRequiredViewAsType(source, R.id.tv_item_homeChildContent_video, "field 'tv_item_homeChildContent_video'", TextView.class);
    target.tv_item_homeChildContent_source = Utils.findRequiredViewAsType(source, R.id.tv_item_homeChildContent_source, "field 'tv_item_homeChildContent_source'", TextView.class);
    target.tv_item_homeChildContent_updateTime = Utils.findRequiredViewAsType(source, R.id.tv_item_homeChildContent_updateTime, "field 'tv_item_homeChildContent_updateTime'", TextView.class);
    target.iv_item_homeChildContent_more = Utils.findRequiredViewAsType(source, R.id.iv_item_homeChildContent_more, "field 'iv_item_homeChildContent_more'", ImageView.class);
    target.cl_item_homeChildContent_root = Utils.findRequiredViewAsType(source, R.id.cl_item_homeChildContent_root, "field 'cl_item_homeChildContent_root'", ConstraintLayout.class);
    target.rl_item_homeChildContent_newsExtra = Utils.findRequiredViewAsType(source, R.id.rl_item_homeChildContent_newsExtra, "field 'rl_item_homeChildContent_newsExtra'", RelativeLayout.class);
    target.rl_item_homeChildContent_ad = Utils.findRequiredViewAsType(source, R.id.rl_item_homeChildContent_ad, "field 'rl_item_homeChildContent_ad'", ViewGroup.class);
    target.ll_item_homeChildContent_ad = Utils.findRequiredViewAsType(source, R.id.ll_item_homeChildContent_ad, "field 'll_item_homeChildContent_ad'", ViewGroup.class);
    // ll_ad is a plain View field, so findRequiredView is used and only the view's presence is
    // checked; the same applies to ll_online_num and iv_ad_placeHolder.
    target.ll_ad = Utils.findRequiredView(source, R.id.ll_ad, "field 'll_ad'");
    target.iv_item_homeChildContent_videoImg = Utils.findRequiredViewAsType(source, R.id.iv_item_homeChildContent_videoImg, "field 'iv_item_homeChildContent_videoImg'", CustomScaleTypeImageView.class);
    target.iv_item_homeChildContent_ad = Utils.findRequiredViewAsType(source, R.id.iv_item_homeChildContent_ad, "field 'iv_item_homeChildContent_ad'", CustomScaleTypeImageView.class);
    target.tv_item_home_ad_title = Utils.findRequiredViewAsType(source, R.id.tv_item_home_ad_title, "field 'tv_item_home_ad_title'", TextView.class);
    target.tv_item_homeChildContent_top = Utils.findRequiredViewAsType(source, R.id.tv_item_homeChildContent_top, "field 'tv_item_homeChildContent_top'", TextView.class);
    target.tv_item_home_ad_logo = Utils.findRequiredViewAsType(source, R.id.tv_item_home_ad_logo, "field 'tv_item_home_ad_logo'", TextView.class);
    target.rl_item_homeChildContent_newsBottom = Utils.findRequiredViewAsType(source, R.id.rl_item_homeChildContent_newsBottom, "field 'rl_item_homeChildContent_newsBottom'", ViewGroup.class);
    target.tv_item_home_ad_logo_single = Utils.findRequiredViewAsType(source, R.id.tv_item_home_ad_logo_single, "field 'tv_item_home_ad_logo_single'", TextView.class);
    target.item_home_refresh_more = Utils.findRequiredViewAsType(source, R.id.item_home_refresh_more, "field 'item_home_refresh_more'", ViewGroup.class);
    target.item_homeChildContent_layout = Utils.findRequiredViewAsType(source, R.id.item_homeChildContent_layout, "field 'item_homeChildContent_layout'", ConstraintLayout.class);
    target.ll_online_num = Utils.findRequiredView(source, R.id.ll_online_num, "field 'll_online_num'");
    target.tv_online_num = Utils.findRequiredViewAsType(source, R.id.tv_online_num, "field 'tv_online_num'", TextView.class);
    // This is the only lookup whose id name differs from the field name: home_banner_ll is stored
    // in bannerView, and because the description string names the field, an error points at
    // bannerView.
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.home_banner_ll, "field 'bannerView'", ImageView.class);
    // These three lookups cast to ConstraintLayout, ImageView and TextView in turn; changing any
    // of these types in the layout must be matched by a change to the holder's field types.
    target.home_child_redbag_ll = Utils.findRequiredViewAsType(source, R.id.home_child_redbag_ll, "field 'home_child_redbag_ll'", ConstraintLayout.class);
    target.home_child_redbag_img = Utils.findRequiredViewAsType(source, R.id.home_child_redbag_img, "field 'home_child_redbag_img'", ImageView.class);
    target.home_child_redbag_txt = Utils.findRequiredViewAsType(source, R.id.home_child_redbag_txt, "field 'home_child_redbag_txt'", TextView.class);
    target.iv_ad_placeHolder = Utils.findRequiredView(source, R.id.iv_ad_placeHolder, "field 'iv_ad_placeHolder'");
  }

  /**
   * CallSuper requires any subclass that overrides unbind to call this version, or the fields
   * would stay set.
   */
  @Override
  @CallSuper
  public void unbind() {
    HomeChildNewsHolder target = this.target;
    // Because target is cleared on the first call, a second unbind throws instead of nulling the
    // fields twice; each binding pairs with exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every one of the 32 fields assigned in the constructor is nulled here, so the holder keeps
    // no reference to the row's views; a field added to the holder needs a line both here and in
    // the constructor.
    target.tv_item_homeChildContent_message = null;
    target.iv_item_homeChildContent_imageRight = null;
    target.ll_item_homeChildContent_moreImage = null;
    target.iv_item_homeChildContent_bottom1 = null;
    target.iv_item_homeChildContent_bottom2 = null;
    target.iv_item_homeChildContent_bottom3 = null;
    target.rl_item_homeChildContent_video = null;
    target.tv_item_homeChildContent_video = null;
    target.tv_item_homeChildContent_source = null;
    target.tv_item_homeChildContent_updateTime = null;
    target.iv_item_homeChildContent_more = null;
    target.cl_item_homeChildContent_root = null;
    target.rl_item_homeChildContent_newsExtra = null;
    target.rl_item_homeChildContent_ad = null;
    target.ll_item_homeChildContent_ad = null;
    target.ll_ad = null;
    target.iv_item_homeChildContent_videoImg = null;
    target.iv_item_homeChildContent_ad = null;
    target.tv_item_home_ad_title = null;
    target.tv_item_homeChildContent_top = null;
    target.tv_item_home_ad_logo = null;
    target.rl_item_homeChildContent_newsBottom = null;
    target.tv_item_home_ad_logo_single = null;
    target.item_home_refresh_more = null;
    target.item_homeChildContent_layout = null;
    target.ll_online_num = null;
    target.tv_online_num = null;
    target.bannerView = null;
    target.home_child_redbag_ll = null;
    target.home_child_redbag_img = null;
    target.home_child_redbag_txt = null;
    target.iv_ad_placeHolder = null;
  }
}
