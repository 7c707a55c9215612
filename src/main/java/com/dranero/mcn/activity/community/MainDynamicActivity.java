/*
 * Runs the community main screen: a ViewPager of lazily loaded fragments, a row of three checkbox
 * tabs, and an indicator image that slides under the selected tab. onCreate sets the layout, moves
 * the header down by statusHeight, then calls initViewState to build the pages and initListener to
 * wire page changes and a one-shot layout pass. That layout pass records each tab's x and width in
 * the cb fields, which dealCheckBox and translateImg later read to restyle tabs and animate the
 * indicator. Tab clicks only move the pager, so every tab change, whether clicked or swiped, goes
 * through onPageSelected.
 */
package com.dranero.mcn.activity.community;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.dranero.mcn.R;
import com.dranero.mcn.Vo.UserLocationVo;
import com.dranero.mcn.activity.BaseActivity;
import com.dranero.mcn.activity.BaseBusinessActivity;
import com.dranero.mcn.adapter.LazyFragmentAdapter;
import com.dranero.mcn.fragment.LazyLoadBaseFragment;
import com.dranero.mcn.fragment.community.CommunityAttentionFragment;
import com.dranero.mcn.fragment.community.CommunityHotFragment;
import com.dranero.mcn.fragment.community.CommunityLocationFragment;
import com.dranero.mcn.util.LocationUtil;

import java.util.ArrayList;
import java.util.List;

public class MainDynamicActivity extends BaseBusinessActivity {
    @BindView(R.id.cb_act_communityMain_attention)
    public CheckBox cb_act_communityMain_attention;


    @BindView(R.id.cb_act_communityMain_location)
    public CheckBox cb_act_communityMain_location;

    @BindView(R.id.cb_act_communityMain_hot)
    public CheckBox cb_act_communityMain_hot;

    @BindView(R.id.iv_act_communityMain_publish)
    public ImageView iv_act_communityMain_publish;

    @BindView(R.id.vp_act_community_pageContainer)
    public ViewPager vp_act_community_pageContainer;

    @BindView(R.id.rl_act_communityMain_header)
    public ViewGroup rl_act_communityMain_header;

    @BindView(R.id.iv_act_communityMain_indicator)
    public ImageView iv_act_communityMain_indicator;
    /**
     * Built only once. If initViewState runs again, the existing adapter is reused, so it keeps
     * the fragment list from the first call.
     */
    public LazyFragmentAdapter<LazyLoadBaseFragment> CommunityFragmentAdapter;

    @Override
    public void initViewState() {
        // The location decides the page count. With a location there are three pages, attention,
        // hot and location, at the indices 0, 1 and 2 used by dealCheckBox and onCommunityClick.
        // Without one there are two pages and the location tab is hidden.
        UserLocationVo userLocationVo = LocationUtil.getUserLocation();

        CommunityAttentionFragment communityAttentionFragment = new CommunityAttentionFragment();
        CommunityHotFragment communityHotFragment = new CommunityHotFragment();
        List<LazyLoadBaseFragment> fragmentList = new ArrayList<>();
        fragmentList.add(communityAttentionFragment);
        fragmentList.add(communityHotFragment);
        if (userLocationVo != null) {
            // The location page is given the current location's address code through newInstance,
            // and the tab shows the district name.
            CommunityLocationFragment communityLocationFragment =
                    LazyLoadBaseFragment.newInstance(CommunityLocationFragment.class
                            , userLocationVo.getAddressCode(), null);

            fragmentList.add(communityLocationFragment);
            cb_act_communityMain_location.setText(userLocationVo.getDistrict());
        } else {
            cb_act_communityMain_location.setVisibility(View.GONE);
        }
        if (CommunityFragmentAdapter == null)
            CommunityFragmentAdapter = new LazyFragmentAdapter<>(getSupportFragmentManager(), fragmentList);
        vp_act_community_pageContainer.setAdapter(CommunityFragmentAdapter);
        // Keeps one page on each side of the current one alive, so with three pages the hot page
        // stays retained whichever tab is selected.
        vp_act_community_pageContainer.setOffscreenPageLimit(1);
        vp_act_community_pageContainer.setCurrentItem(0);

        // The page-change listener is only attached later, in initListener, so setCurrentItem(0)
        // above does not reach dealCheckBox. The selected styling (18 dip for the first tab, 12
        // for the others) is therefore set here directly.
        cb_act_communityMain_attention.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        cb_act_communityMain_hot.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        cb_act_communityMain_location.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        setContentView(R.layout.activity_community_main, BaseActivity.ContentLayoutType.LAYOUT_TYPE_NORMAL);
        setNoBackArrow();

        // Casting to LinearLayout.LayoutParams requires the header's parent to be a LinearLayout.
        // statusHeight is added on top of the existing top margin, so running this twice would add
        // it twice.
        LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams) rl_act_communityMain_header.getLayoutParams());
        layoutParams.setMargins(layoutParams.leftMargin,
                layoutParams.topMargin + statusHeight,
                layoutParams.rightMargin,
                layoutParams.bottomMargin);
        rl_act_communityMain_header.setLayoutParams(layoutParams);
        // initViewState runs before initListener, so page 0 is already current when the listener
        // attaches.
        initViewState();
        initListener();
    }

    @Override
    public void loadData() {


    }

    /**
     * Left edges (cbNX) and widths (cbNW) of the three tabs in pixels. They stay zero until the
     * first global layout has run, so a page change before then would compute a tab centre of 0.
     */
    public int cb1W;
    public int cb2W;
    public int cb3W;
    public float cb1X;
    public float cb2X;
    public float cb3X;

    @Override
    public void initListener() {

        vp_act_community_pageContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reached for both swipes and tab clicks, which makes this the single place where
                // tab styling and indicator movement happen.
                dealCheckBox(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        getWindow().getDecorView().getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    // Runs on the first full layout, when getX and getWidth return real values.
                    // The width halving is integer division: a 91 px tab at x 40 with a 20 px
                    // indicator gives 40 + 45 - 10 = 75 as the left margin.
                    @Override
                    public void onGlobalLayout() {
                        // Place the indicator under the first tab, then remember the tab positions
                        float x = (cb_act_communityMain_attention.getX() + (cb_act_communityMain_attention.getWidth()) / 2) - (iv_act_communityMain_indicator.getWidth() / 2);
                        LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams) iv_act_communityMain_indicator.getLayoutParams());
                        layoutParams.setMargins((int) x, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
                        iv_act_communityMain_indicator.setLayoutParams(layoutParams);
                        // Removing the listener keeps later layouts, including those caused by the
                        // text-size changes in dealCheckBox, from moving the indicator again or
                        // overwriting the recorded positions.
                        getWindow().getDecorView().getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);
                        cb1X = cb_act_communityMain_attention.getX();
                        cb2X = cb_act_communityMain_hot.getX();
                        cb3X = cb_act_communityMain_location.getX();
                        cb1W = cb_act_communityMain_attention.getWidth();
                        cb2W = cb_act_communityMain_hot.getWidth();
                        cb3W = cb_act_communityMain_location.getWidth();
                    }
                });

    }

    /**
     * The selected tab gets 18 dip and is checked; the other two get 12 dip and are unchecked. The
     * indicator then slides to the selected tab's centre as recorded at first layout, before any
     * of these size changes. Positions other than 0 to 2 change nothing.
     */
    private void dealCheckBox(int position) {
        switch (position) {
            case 0:
                cb_act_communityMain_attention.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                cb_act_communityMain_hot.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                cb_act_communityMain_location.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                cb_act_communityMain_attention.setChecked(true);
                cb_act_communityMain_hot.setChecked(false);
                cb_act_communityMain_location.setChecked(false);
                // cb1W / 2 is integer division done before adding to the float x, so x 40 and
                // width 91 give a centre of 85.
                translateImg(cb1X + (cb1W / 2));
                break;
            case 1:
                cb_act_communityMain_attention.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                cb_act_communityMain_hot.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                cb_act_communityMain_location.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                cb_act_communityMain_attention.setChecked(false);
                cb_act_communityMain_hot.setChecked(true);
                cb_act_communityMain_location.setChecked(false);
                translateImg(cb2X + (cb2W / 2));
                break;
            case 2:
                cb_act_communityMain_attention.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                cb_act_communityMain_hot.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                cb_act_communityMain_location.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                cb_act_communityMain_attention.setChecked(false);
                cb_act_communityMain_hot.setChecked(false);
                cb_act_communityMain_location.setChecked(true);
                translateImg(cb3X + (cb3W / 2));
                break;

        }
    }

    @OnClick({R.id.cb_act_communityMain_attention,
            R.id.cb_act_communityMain_location,
            R.id.cb_act_communityMain_hot,
            R.id.iv_act_communityMain_publish})
    public void onCommunityClick(View view) {
        // Each tab maps to its content's adapter index: attention 0, hot 1, location 2. The smooth
        // scroll then triggers onPageSelected. When there is no location, that tab is GONE, so
        // index 2 is never requested through it.
        switch (view.getId()) {
            case R.id.cb_act_communityMain_attention:
                vp_act_community_pageContainer.setCurrentItem(0, true);
                break;
            case R.id.cb_act_communityMain_location:

                vp_act_community_pageContainer.setCurrentItem(2, true);
                break;
            case R.id.cb_act_communityMain_hot:

                vp_act_community_pageContainer.setCurrentItem(1, true);
                break;
            case R.id.iv_act_communityMain_publish:
                toast("照相机");
                // The only branch that leaves the pager alone; it shows a toast and opens the
                // publish screen.
                startTargetActivity(this, PublishDynamicStateActivity.class);
                break;
        }


    }

    /**
     * Positions the indicator through translationX rather than its margin. The left margin set at
     * first layout is zeroed, and subtracting half the indicator's width from toX puts its centre
     * on the tab centre. For toX 85 and a 20 px indicator, the target is 75.
     */
    private void translateImg(float toX) {

        LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams) iv_act_communityMain_indicator.getLayoutParams());
        layoutParams.setMargins(0, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
        iv_act_communityMain_indicator.setLayoutParams(layoutParams);
        float translationX = toX - (iv_act_communityMain_indicator.getWidth() / 2);
        // Animates over 500 ms from the indicator's current getX() to the computed target. A page
        // change during the animation starts another animator from wherever the view is at that
        // moment.
        ObjectAnimator animator = ObjectAnimator.ofFloat(iv_act_communityMain_indicator, "translationX", iv_act_communityMain_indicator.getX(), translationX);
        animator.setDuration(500);
        animator.start();
    }
}
