/*
 * Looks up the wallet screen's views and stores them in MyWalletActivity's fields, then clears
 * them again on unbind. The one-argument constructor uses the window's decor view as the root; the
 * two-argument one finds each id under source and assigns it, and the typed lookup also checks the
 * view's class. unbind nulls every field and may run only once: a second call finds target null
 * and throws IllegalStateException.
 */
package com.dranero.mcn.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranero.mcn.R;
import com.dranero.mcn.view.MyScrollView;
import com.dranero.mcn.view.MyViewPager;

public class MyWalletActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null marks the bindings as already cleared.
   */
  public MyWalletActivity target;

  @UiThread
  public MyWalletActivity_ViewBinding(MyWalletActivity target) {
    // Searching from the decor view means the content view must already be set, so binding has to
    // follow setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyWalletActivity_ViewBinding(MyWalletActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id fails at bind time, and the quoted field name appears
    // in that error message.
    target.wallet_scrollview = Utils.findRequiredViewAsType(source, R.id.wallet_scrollview, "field 'wallet_scrollview'", MyScrollView.class);
    target.wallet_head_layout = Utils.findRequiredViewAsType(source, R.id.wallet_head_layout, "field 'wallet_head_layout'", LinearLayout.class);
    target.wallet_get_forward = Utils.findRequiredViewAsType(source, R.id.wallet_get_forward, "field 'wallet_get_forward'", TextView.class);
    target.wallet_money_left = Utils.findRequiredViewAsType(source, R.id.wallet_money_left, "field 'wallet_money_left'", TextView.class);
    target.wallet_total_money = Utils.findRequiredViewAsType(source, R.id.wallet_total_money, "field 'wallet_total_money'", TextView.class);
    target.wallet_today_income = Utils.findRequiredViewAsType(source, R.id.wallet_today_income, "field 'wallet_today_income'", TextView.class);
    target.wallet_today_gold = Utils.findRequiredViewAsType(source, R.id.wallet_today_gold, "field 'wallet_today_gold'", TextView.class);
    target.wallet_gold_viewpager = Utils.findRequiredViewAsType(source, R.id.wallet_gold_viewpager, "field 'wallet_gold_viewpager'", MyViewPager.class);
    target.wallet_gold_title_ll = Utils.findRequiredViewAsType(source, R.id.wallet_gold_title_ll, "field 'wallet_gold_title_ll'", LinearLayout.class);
    // The two title bars and the gray spacer are plain View fields, so they use the untyped lookup
    // with no class check.
    target.wallet_gold_title_bg = Utils.findRequiredView(source, R.id.wallet_gold_title_bg, "field 'wallet_gold_title_bg'");
    target.wallet_money_title_ll = Utils.findRequiredViewAsType(source, R.id.wallet_money_title_ll, "field 'wallet_money_title_ll'", LinearLayout.class);
    target.wallet_money_title_bg = Utils.findRequiredView(source, R.id.wallet_money_title_bg, "field 'wallet_money_title_bg'");
    target.wallet_rate_detail_img = Utils.findRequiredViewAsType(source, R.id.wallet_rate_detail_img, "field 'wallet_rate_detail_img'", ImageView.class);
    target.wallet_rate_tips = Utils.findRequiredViewAsType(source, R.id.wallet_rate_tips, "field 'wallet_rate_tips'", TextView.class);
    target.wallet_gold_title = Utils.findRequiredViewAsType(source, R.id.wallet_gold_title, "field 'wallet_gold_title'", TextView.class);
    target.wallet_money_title = Utils.findRequiredViewAsType(source, R.id.wallet_money_title, "field 'wallet_money_title'", TextView.class);
    target.wallet_share = Utils.findRequiredViewAsType(source, R.id.wallet_share, "field 'wallet_share'", TextView.class);
    target.wallet_ad_container = Utils.findRequiredViewAsType(source, R.id.wallet_ad_container, "field 'wallet_ad_container'", LinearLayout.class);
    target.v_gray_space = Utils.findRequiredView(source, R.id.v_gray_space, "field 'v_gray_space'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MyWalletActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind throw instead of running twice.
    this.target = null;

    // Dropping every view reference lets the views be released while the activity object lives on;
    // code that touches these fields afterwards gets null.
    target.wallet_scrollview = null;
    target.wallet_head_layout = null;
    target.wallet_get_forward = null;
    target.wallet_money_left = null;
    target.wallet_total_money = null;
    target.wallet_today_income = null;
    target.wallet_today_gold = null;
    target.wallet_gold_viewpager = null;
    target.wallet_gold_title_ll = null;
    target.wallet_gold_title_bg = null;
    target.wallet_money_title_ll = null;
    target.wallet_money_title_bg = null;
    target.wallet_rate_detail_img = null;
    target.wallet_rate_tips = null;
    target.wallet_gold_title = null;
    target.wallet_money_title = null;
    target.wallet_share = null;
    target.wallet_ad_container = null;
    target.v_gray_space = null;
  }
}
