/*
 * Shows the outcome of a withdrawal request: amount, expected arrival time, payout method and a
 * highlighted hint, with one native ad below. onCreate looks up the ad container and hint text,
 * fills the page from the "SubmitForwardOkVo" and "money" intent extras, and loads the ad only
 * once DisposableOperationManager reports the container's size. It also starts a rating-prompt
 * check for this page. Ad callbacks either move the rendered ad view into the container or hide
 * the container, and onDestroy destroys that ad view.
 */
package com.dranero.mcn.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dranero.adcommon.ads.info.AdLayoutType;
import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.SubmitForwardOkVo;
import com.dranero.mcn.listener.AbsEAdNativeExpressListener;
import com.dranero.mcn.util.DateUtils;
import com.dranero.mcn.util.ScoreHelp;
import com.dranero.mcn.util.StringUtils;
import com.dranero.sspsdk.ads.EAdError;
import com.dranero.sspsdk.ads.SdkNativeExpressAd;
import com.dranero.sspsdk.ads.view.EAdNativeExpressView;
import com.dranero.view.DisposableOperationManager;
import com.dranero.view.McnFunction1;

import java.util.List;

public class ForwardResultActivity extends BaseBusinessActivity {

    /**
     * Filled by ForwardResultActivity_ViewBinding, which must have run before initViewState uses
     * these fields.
     */
    @BindView(R.id.forward_success_time)
    public TextView forward_success_time;
    @BindView(R.id.forward_result_money)
    public TextView forward_result_money;
    @BindView(R.id.forward_result_way)
    public TextView forward_result_way;
    public LinearLayout ll_ad_contain;
    public TextView tv_content;

    /**
     * Set from the size callback in onCreate before loadAd reads it to choose the ad width config.
     */
    public int adViewWidth;
    /**
     * Empty means unresolved: loadAd fetches the remote "forwardResult" key on first use and
     * reuses it afterwards.
     */
    public String adIdForwardResult = "";


    @Override
    public void initViewState() {
        SubmitForwardOkVo submitForwardOkVo = (SubmitForwardOkVo) getIntent().getSerializableExtra("SubmitForwardOkVo");
        boolean isOkLocalTextView = true;
        // A server title, highlighted by StringUtils, replaces the local hint; an empty title or
        // an empty highlighted result falls back to setLocalData.
        if (submitForwardOkVo != null && !TextUtils.isEmpty(submitForwardOkVo.getTitle())) {
            SpannableString spannableString = StringUtils.setHeightLight(submitForwardOkVo.getTitle());
            if (!TextUtils.isEmpty(spannableString)) {
                isOkLocalTextView = false;
                tv_content.setText(spannableString);
            }
        }

        if (isOkLocalTextView) {
            setLocalData();
        }

        // consume long presses on the hint text
        tv_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });


        // Arrival time depends on the amount: "60" gives three days ahead and "12.5" one day
        // ahead. Null money makes Double.valueOf throw NullPointerException, and non-numeric text
        // throws NumberFormatException. Both are caught and fall back to three days and "0.00元".
        String money = getIntent().getStringExtra("money");
        String beforeSubmitTime;
        String beforeSubmitMoney;
        try {
            Double m = Double.valueOf(money);
            if (m >= 50) {
                beforeSubmitTime = DateUtils.plusDay(3, DateUtils.DATE_FORMAT_MONTH_24H);
            } else {
                beforeSubmitTime = DateUtils.plusDay(1, DateUtils.DATE_FORMAT_MONTH_24H);
            }
            beforeSubmitMoney = StringUtils.keepTwoDecimalDigits(m, 2) + "元";
        } catch (Exception e) {
            beforeSubmitTime = DateUtils.plusDay(3, DateUtils.DATE_FORMAT_MONTH_24H);
            beforeSubmitMoney = "0.00元";
        }

        forward_result_money.setText(beforeSubmitMoney);
        // A time supplied by the server takes precedence over the locally computed estimate.
        if (submitForwardOkVo != null && !TextUtils.isEmpty(submitForwardOkVo.getTime())) {
            forward_success_time.setText(submitForwardOkVo.getTime());
        } else {
            forward_success_time.setText(beforeSubmitTime);
        }
        forward_result_way.setText(getString(R.string.wechat));
    }

    @Override
    public void initListener() {
    }

    @Override
    public void loadData() {
    }

    /**
     * Builds a single-image native ad sized to adViewWidth, so it assumes the size callback has
     * already set that width.
     */
    private void loadAd() {
        if (TextUtils.isEmpty(adIdForwardResult)) {
            adIdForwardResult = McnApplication.getApplication().getRemoteAdKey("forwardResult");
        }
        SdkNativeExpressAd nativeExpressAd = new SdkNativeExpressAd(this, adIdForwardResult, null, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, AdLayoutType.ONE_IMAGE);
        nativeExpressAd.setAdPlaceUserConfig(McnApplication.getApplication().getAdWidthConfigByWidth(adViewWidth));
        nativeExpressAd.setExpressAdListener(new AbsEAdNativeExpressListener() {
            @Override
            public void onADLoaded(List<EAdNativeExpressView> adList) {
                // An ad arriving while the page is not in front is dropped and the container
                // hidden; otherwise only the first ad in the list is rendered.
                if (isFront()) {
                    if (adList != null && adList.size() > 0) {
                        EAdNativeExpressView adView = adList.get(0);
                        adView.render();
                    } else {
                        if (ll_ad_contain != null) {
                            ll_ad_contain.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (ll_ad_contain != null) {
                        ll_ad_contain.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onNoAD(EAdError error) {
                if (ll_ad_contain != null) {
                    ll_ad_contain.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRenderSuccess(EAdNativeExpressView ad) {
                if (ll_ad_contain != null) {
                    if (ad != null) {
                        // The container is emptied first so the ad is its only child, which
                        // onDestroy relies on when it checks child 0.
                        ll_ad_contain.removeAllViews();
                        ll_ad_contain.setVisibility(View.VISIBLE);
                        // A View that already has a parent cannot be added to another one (addView
                        // throws IllegalStateException), so the ad is detached first.
                        ViewGroup parent = (ViewGroup) ad.getParent();
                        if (parent != null) {
                            parent.removeView(ad);
                        }
                        ll_ad_contain.addView(ad);
                    } else {
                        ll_ad_contain.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onRenderFail(EAdNativeExpressView ad) {
                if (ll_ad_contain != null) {
                    ll_ad_contain.setVisibility(View.GONE);
                }
            }
        });
        nativeExpressAd.loadAd();
    }

    /**
     * Colours fixed character ranges [26,30) and [38,40) of the hint resource, so that text must
     * be at least 40 characters long or setSpan throws IndexOutOfBoundsException.
     */
    private void setLocalData() {
        String orgiHint = getString(R.string.get_forward_check_we);
        SpannableString s = new SpannableString(orgiHint);
        s.setSpan(new ForegroundColorSpan(Color.parseColor("#FC2A41")), 26, 30, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        s.setSpan(new ForegroundColorSpan(Color.parseColor("#FC2A41")), 38, 40, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        if (tv_content != null) {
            tv_content.setText(s);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forward_result);
        // These two views are looked up by hand rather than bound, and must exist before
        // initViewState writes to tv_content.
        ll_ad_contain = (LinearLayout) findViewById(R.id.ll_ad_contain);
        tv_content = (TextView) findViewById(R.id.tv_content);
        setPageTitle("提现中");

        initViewState();
        // The callback's first argument is stored as the ad width before loadAd runs, so the ad
        // config matches the container instead of the default 0.
        DisposableOperationManager.disposableOperation(ll_ad_contain, new McnFunction1() {
            @Override
            public void function1(int containAdVIewWidth, int containAdVIewHeight) {
                adViewWidth = containAdVIewWidth;
                loadAd();
            }
        });

        // Both listener methods are empty, so dismissing or skipping the rating prompt changes
        // nothing on this page.
        ScoreHelp scoreHelp = new ScoreHelp();
        scoreHelp.setOnDismissListener(new ScoreHelp.DialogHelperListener() {
            @Override
            public void onDismiss() {

            }

            @Override
            public void onSkip() {

            }
        });
        scoreHelp.getScoreStatus(this, true, "page_forward_result");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ll_ad_contain != null) {
            // Only child 0 is checked because onRenderSuccess leaves the ad as the container's
            // sole child.
            View adView = ll_ad_contain.getChildAt(0);
            if (adView instanceof EAdNativeExpressView) {
                ((EAdNativeExpressView) adView).destroy();
            }
        }
    }
}
