package com.dranero.mcn.business.drink.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranero.mcn.R;
import com.dranero.mcn.business.drink.view.DrinkTimeRunTextView;
import com.dranero.mcn.business.drink.view.cbarrage.CBarrageView;
import com.dranero.mcn.view.MyGridView;

/**
 * Binds DrinkActivity's @BindView fields to the views of activity_drink and clears them in unbind
 * (the ButterKnife binding for the page, in the form of the other *_ViewBinding classes).
 */
public class DrinkActivity_ViewBinding implements Unbinder {
  public DrinkActivity target;

  @UiThread
  public DrinkActivity_ViewBinding(DrinkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DrinkActivity_ViewBinding(DrinkActivity target, View source) {
    this.target = target;

    target.cup_img = Utils.findRequiredViewAsType(source, R.id.cup_img, "field 'cup_img'", ImageView.class);
    target.cup_full = Utils.findRequiredViewAsType(source, R.id.cup_full, "field 'cup_full'", ImageView.class);
    target.cup_zhezhao = Utils.findRequiredViewAsType(source, R.id.cup_zhezhao, "field 'cup_zhezhao'", ImageView.class);
    target.cup_layout = Utils.findRequiredViewAsType(source, R.id.cup_layout, "field 'cup_layout'", RelativeLayout.class);
    target.drink_barrage_num_layout = Utils.findRequiredViewAsType(source, R.id.drink_barrage_num_layout, "field 'drink_barrage_num_layout'", LinearLayout.class);
    target.drink_barrage_num = Utils.findRequiredViewAsType(source, R.id.drink_barrage_num, "field 'drink_barrage_num'", TextView.class);
    target.drink_gold_taizi = Utils.findRequiredView(source, R.id.drink_gold_taizi, "field 'drink_gold_taizi'");
    target.drink_theme_recycler = Utils.findRequiredViewAsType(source, R.id.drink_theme_recycler, "field 'drink_theme_recycler'", RecyclerView.class);
    target.btn_drink = Utils.findRequiredViewAsType(source, R.id.btn_drink, "field 'btn_drink'", DrinkTimeRunTextView.class);
    target.iv_danmu_edit = Utils.findRequiredViewAsType(source, R.id.iv_danmu_edit, "field 'iv_danmu_edit'", ImageView.class);
    target.cBarrageView = Utils.findRequiredViewAsType(source, R.id.sv_danmaku, "field 'cBarrageView'", CBarrageView.class);
    target.vp_drink_hint = Utils.findRequiredViewAsType(source, R.id.vp_drink_hint, "field 'vp_drink_hint'", ViewPager.class);
    target.grid_view = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'grid_view'", MyGridView.class);
    target.scroll_view = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scroll_view'", NestedScrollView.class);
    target.iv_mark = Utils.findRequiredViewAsType(source, R.id.iv_mark, "field 'iv_mark'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DrinkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cup_img = null;
    target.cup_full = null;
    target.cup_zhezhao = null;
    target.cup_layout = null;
    target.drink_barrage_num_layout = null;
    target.drink_barrage_num = null;
    target.drink_gold_taizi = null;
    target.drink_theme_recycler = null;
    target.btn_drink = null;
    target.iv_danmu_edit = null;
    target.cBarrageView = null;
    target.vp_drink_hint = null;
    target.grid_view = null;
    target.scroll_view = null;
    target.iv_mark = null;
  }
}
