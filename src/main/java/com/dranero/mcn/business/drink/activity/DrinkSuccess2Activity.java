package com.dranero.mcn.business.drink.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dranero.mcn.Vo.BusyPointForClickVo;
import com.dranero.mcn.Vo.BusyPointForViewShow;
import com.dranero.mcn.activity.BaseBusinessActivity;
import com.dranero.mcn.buryingpoint.BuryingPointConstantUtils;
import com.dranero.sspsdk.bean.AdNativeInfoBean;

/**
 * 喝水成功页：显示本杯获得的金币、喝水结果图，以及喝水页预加载好的原生广告
 * ({@link DrinkActivity#adNativeInfoBean})。只有预加载到广告时喝水页才会打开这里。
 */
public class DrinkSuccess2Activity extends BaseBusinessActivity {

    public int gold;
    /**
     * 本杯水的id
     */
    public int drinkId;
    public String img;

    public TextView tv_gold;
    public ImageView iv_result;
    public LinearLayout ad_layout;
    public ImageView iv_ad_img;
    public ImageView iv_ad_icon;
    public TextView tv_ad_title;
    public TextView tv_ad_desc;
    public TextView tv_close;
    public AdNativeInfoBean adNativeInfoBean;

    /**
     * @param gold 获得的金币
     * @param id   本杯水的id
     * @param img  结果图（喝水页已预加载）
     */
    public static void open(Activity activity, int gold, int id, String img) {
        Intent intent = new Intent(activity, DrinkSuccess2Activity.class);
        intent.putExtra("gold", gold);
        intent.putExtra("id", id);
        intent.putExtra("img", img);
        activity.startActivity(intent);
    }

    @Override
    public void initDataBefore() {
        super.initDataBefore();
        Intent intent = getIntent();
        if (intent != null) {
            gold = intent.getIntExtra("gold", 0);
            drinkId = intent.getIntExtra("id", 0);
            img = intent.getStringExtra("img");
        }
        adNativeInfoBean = DrinkActivity.adNativeInfoBean;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(buildContent());
        initViewState();
        initListener();
        loadData();
    }

    private View buildContent() {
        ScrollView scrollView = new ScrollView(this);
        scrollView.setBackgroundColor(Color.parseColor("#10455c"));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(dp(20), dp(40), dp(20), dp(20));
        scrollView.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        tv_close = new TextView(this);
        tv_close.setText("关闭");
        tv_close.setTextColor(Color.WHITE);
        tv_close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeParams.gravity = Gravity.END;
        root.addView(tv_close, closeParams);

        tv_gold = new TextView(this);
        tv_gold.setTextColor(Color.parseColor("#FFD24A"));
        tv_gold.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        tv_gold.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams goldParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        goldParams.topMargin = dp(16);
        root.addView(tv_gold, goldParams);

        iv_result = new ImageView(this);
        iv_result.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LinearLayout.LayoutParams resultParams = new LinearLayout.LayoutParams(dp(200), dp(200));
        resultParams.topMargin = dp(16);
        root.addView(iv_result, resultParams);

        ad_layout = new LinearLayout(this);
        ad_layout.setOrientation(LinearLayout.VERTICAL);
        ad_layout.setPadding(dp(10), dp(10), dp(10), dp(10));
        GradientDrawable adBg = new GradientDrawable();
        adBg.setColor(Color.WHITE);
        adBg.setCornerRadius(dp(8));
        ad_layout.setBackground(adBg);
        LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adParams.topMargin = dp(24);
        root.addView(ad_layout, adParams);

        iv_ad_img = new ImageView(this);
        iv_ad_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ad_layout.addView(iv_ad_img, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(160)));

        LinearLayout adInfo = new LinearLayout(this);
        adInfo.setOrientation(LinearLayout.HORIZONTAL);
        adInfo.setGravity(Gravity.CENTER_VERTICAL);
        adInfo.setPadding(0, dp(8), 0, 0);
        ad_layout.addView(adInfo);

        iv_ad_icon = new ImageView(this);
        adInfo.addView(iv_ad_icon, new LinearLayout.LayoutParams(dp(36), dp(36)));

        LinearLayout adTexts = new LinearLayout(this);
        adTexts.setOrientation(LinearLayout.VERTICAL);
        adTexts.setPadding(dp(8), 0, 0, 0);
        adInfo.addView(adTexts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        tv_ad_title = new TextView(this);
        tv_ad_title.setTextColor(Color.parseColor("#333333"));
        tv_ad_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        adTexts.addView(tv_ad_title);

        tv_ad_desc = new TextView(this);
        tv_ad_desc.setTextColor(Color.parseColor("#999999"));
        tv_ad_desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        adTexts.addView(tv_ad_desc);
        return scrollView;
    }

    @Override
    public void initViewState() {
        tv_gold.setText("恭喜获得" + gold + "金币");
        if (!TextUtils.isEmpty(img)) {
            Glide.with(this).load(img).into(iv_result);
        } else {
            iv_result.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        tv_close.setOnClickListener(this);
        ad_layout.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        if (adNativeInfoBean == null) {
            ad_layout.setVisibility(View.GONE);
            return;
        }
        ad_layout.setVisibility(View.VISIBLE);
        Glide.with(this).load(adNativeInfoBean.getAdImageUrl()).into(iv_ad_img);
        if (!TextUtils.isEmpty(adNativeInfoBean.getAdIconUrl())) {
            Glide.with(this).load(adNativeInfoBean.getAdIconUrl()).into(iv_ad_icon);
        } else {
            iv_ad_icon.setVisibility(View.GONE);
        }
        tv_ad_title.setText(adNativeInfoBean.getAdTitle());
        tv_ad_desc.setText(adNativeInfoBean.getAdDescription());
        adNativeInfoBean.dealViewShow(ad_layout);
        //曝光埋点
        BusyPointForViewShow viewShow = BusyPointForViewShow.createBusyPointForClickVo();
        viewShow.setViewName("view_drink_success_ad");
        viewShow.setPageName("page_drink_success");
        viewShow.setItemId(String.valueOf(drinkId));
        BuryingPointConstantUtils.viewShow(this, viewShow);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == tv_close) {
            finishAnim();
        } else if (v == ad_layout) {
            if (adNativeInfoBean != null) {
                adNativeInfoBean.dealClick(v);
            }
            BusyPointForClickVo clickVo = BusyPointForClickVo.createBusyPointForClickVo();
            clickVo.setReferer("page_drink_success");
            clickVo.setSource("page_drink_success");
            clickVo.setItemId(String.valueOf(drinkId));
            clickVo.setButtonType("button_drink_success_ad");
            BuryingPointConstantUtils.buttonClick(this, clickVo);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
