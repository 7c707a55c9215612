/*
 * Shows one community post (a "dynamic") in full and lets the user follow its author, tip it gold,
 * and comment on it or on its comments. The post arrives as a parcelable intent extra. onCreate
 * renders its header, text and images, builds a two-page ViewPager of comment and reward fragments
 * with two tab strips bound to it, wires the listeners, then asks the server for the follow state.
 * The fragments report clicks and first-loaded rewards back through listeners, and server results
 * flow back into them through addMainComment, addChildComment and addReward. clickCommentObject is
 * the shared state that decides whether the send button posts a top-level comment or a reply.
 */
package com.dranero.mcn.activity.community;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dranero.mcn.R;
import com.dranero.mcn.Vo.CommunityDynamicCommentVo;
import com.dranero.mcn.Vo.CommunityMsgVo;
import com.dranero.mcn.Vo.CommunityRewardVo;
import com.dranero.mcn.activity.BaseBusinessActivity;
import com.dranero.mcn.adapter.LazyFragmentAdapter;
import com.dranero.mcn.enums.ShareLayoutType;
import com.dranero.mcn.fragment.LazyLoadBaseFragment;
import com.dranero.mcn.fragment.community.CommunityDetailCommentFragment;
import com.dranero.mcn.fragment.community.CommunityDetailRewardFragment;
import com.dranero.mcn.model.CommunityStaticModel;
import com.dranero.mcn.util.KeyboardUtils;
import com.dranero.mcn.util.ViewUtils;
import com.dranero.mcn.view.BottomDialog;
import com.dranero.mcn.view.BottomRewardGoldDialog;
import com.dranero.mcn.view.JudgeNestedScrollView;
import com.dranero.mcn.yunxin.uikit.common.ui.imageview.HeadImageView;
import com.dranero.mcn.yunxin.uikit.common.util.string.StringUtil;
import com.dranero.mcn.yunxin.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import observer.ResultObserver;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class DetailDynamicActivity extends BaseBusinessActivity {
    /**
     * The post being shown, read from the "communityTargetVo" extra in initDataBefore. Every
     * render step and every request below reads its id, author id or other fields, so it must be
     * non-null before initViewState runs.
     */
    public CommunityMsgVo communityMsgVo;
    @BindView(R.id.iv_act_communityDynamicDetail_head)
    public HeadImageView iv_act_communityDynamicDetail_head;
    @BindView(R.id.tv_act_communityDynamicDetail_name)
    public TextView tv_act_communityDynamicDetail_name;
    @BindView(R.id.tv_act_communityDynamicDetail_location)
    public TextView tv_act_communityDynamicDetail_location;
    @BindView(R.id.tv_act_communityDynamicDetail_des)
    public TextView tv_act_communityDynamicDetail_des;
    @BindView(R.id.ll_act_communityDynamicDetail_imgContainer)
    public LinearLayout ll_act_communityDynamicDetail_imgContainer;
    @BindView(R.id.tv_act_communityDynamicDetail_rewardNum)
    public TextView tv_act_communityDynamicDetail_rewardNum;
    @BindView(R.id.magic_act_communityDynamicDetail_tab)
    public MagicIndicator magic_act_communityDynamicDetail_tab;
    @BindView(R.id.vp_act_communityDynamicDetail_commentReward)
    public ViewPager vp_act_communityDynamicDetail_commentReward;
    @BindView(R.id.tv_act_communityDynamicDetail_allTag)
    public TextView tv_act_communityDynamicDetail_allTag;
    @BindView(R.id.ll_act_communityDynamicDetail_rewardUser)
    public LinearLayout ll_act_communityDynamicDetail_rewardUser;
    @BindView(R.id.tv_act_communityDynamicDetail_attention)
    public TextView tv_act_communityDynamicDetail_attention;
    @BindView(R.id.tv_act_communityDynamicDetail_reward)
    public TextView tv_act_communityDynamicDetail_reward;
    @BindView(R.id.et_act_communityDynamicDetail_msgSendEdit)
    public EditText et_act_communityDynamicDetail_msgSendEdit;
    @BindView(R.id.iv_act_communityDynamicDetail_msgSendBtn)
    public ImageView iv_act_communityDynamicDetail_msgSendBtn;
    @BindView(R.id.tv_act_communityDynamicDetail_msgSendReward)
    public TextView tv_act_communityDynamicDetail_msgSendReward;
    @BindView(R.id.magic_act_communityDynamicDetail_tabTitle)
    public MagicIndicator magic_act_communityDynamicDetail_tabTitle;
    @BindView(R.id.nsv_act_communityDynamicDetail_scroll)
    public JudgeNestedScrollView nsv_act_communityDynamicDetail_scroll;
    /**
     * Height in pixels of the title bar, recorded in dealWithViewPager once layout has run. Until
     * then it stays 0, and the scroll listener compares the inline tab strip's screen y against
     * this value.
     */
    public int toolBarPositionY = 0;
    public CommunityDetailCommentFragment commentFragment;//评论
    public CommunityDetailRewardFragment rewardFragment;//打赏信息
    /**
     * Holds either a CommunityDynamicCommentVo when a main comment was tapped, or its nested reply
     * type when a reply was tapped. Null means the next send comments on the post itself. In this
     * class it is set only by the fragment click callbacks and cleared only after a reply is
     * posted successfully.
     */
    public Object clickCommentObject;//点击了顶部评论还是回复，用于区分评论增加

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first because every following step reads or fills its views.
        setContentView(R.layout.activity_community_dynamic_detail);

        // A 20dp square overflow icon is built in code and placed on the right of the title bar.
        // Its click opens a share BottomDialog for the current post.
        ImageView imageView=new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtil.dip2px(20),ScreenUtil.dip2px(20)));
        imageView.setImageResource(R.mipmap.ic_common_top_more);
        setRightView(imageView);
        // Order matters here: initViewState creates commentFragment and rewardFragment, and
        // initListener registers callbacks on both. Swapping these two calls would dereference
        // fragments that are still null.
        initViewState();
        initListener();
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toast("点击了标题栏右侧");
                BottomDialog bottomDialog=new BottomDialog(context, ShareLayoutType.SHARE_LAYOUT_NORMAL,communityMsgVo);
                bottomDialog.show();
            }
        });
        // loadData only fetches the author's follow state; it runs last, once the attention
        // button's placeholder listener is in place.
        loadData();
    }

    @Override
    public void initDataBefore() {
        super.initDataBefore();
        // Reads the post passed by the caller. If the extra is absent, communityMsgVo stays null
        // and initViewState fails on its first field access.
        communityMsgVo=getIntent().getParcelableExtra("communityTargetVo");
    }

    @Override
    public void initViewState() {
        ViewUtils.imageLoad(context,communityMsgVo.getUserImg(),iv_act_communityDynamicDetail_head);
        tv_act_communityDynamicDetail_name.setText(communityMsgVo.getUserName());
        tv_act_communityDynamicDetail_location.setText(communityMsgVo.getAddress());
        // The tag is drawn in the post's label color and wrapped in hashes, followed by the
        // content. For example, labelColor "ff6600" and label "Food" give <font
        // color='#ff6600'>#Food#</font> followed by the content text. The whole string goes
        // through Html.fromHtml, so markup inside the content is rendered too.
        Spanned spanned=Html.fromHtml("<font color='#"+communityMsgVo.getLabelColor()+"'>#"+communityMsgVo.getLabel()+"#</font>"+communityMsgVo.getContent());
        tv_act_communityDynamicDetail_des.setText(spanned);
        //圆角展示
        if(!StringUtil.isEmpty(communityMsgVo.getPicture())){
            // Picture holds comma-separated paths. For example, "a.jpg,b.jpg" yields two
            // round-corner image views appended in that order, and an empty field adds no images
            // at all.
            String[] imagePath=communityMsgVo.getPicture().split(",");
            for(String path:imagePath){
                // Inflated with a null parent, so the root's XML layout params are not applied;
                // the view gets the LinearLayout's default params when it is added.
                View imgContainer= LayoutInflater.from(context).inflate(R.layout.view_round_corner_image,null);
                ImageView imageView=imgContainer.findViewById(R.id.iv_view_roundCorner_img);
                ViewUtils.imageLoad(context,path,imageView);
                ll_act_communityDynamicDetail_imgContainer.addView(imgContainer);
            }
        }

        String gold="";
        // If gold is "120", the text reads 共收到, then 120 in red, then 个金币. An empty value shows
        // the no-reward placeholder instead.
        if(StringUtil.isEmpty(communityMsgVo.getGold())){
            gold="暂时没有打赏";
        }else{
            gold="共收到<font color='#ff0000'>"+communityMsgVo.getGold()+"</font>个金币";
        }
        tv_act_communityDynamicDetail_rewardNum.setText(Html.fromHtml(gold));

        List<LazyLoadBaseFragment> fragments = new ArrayList<>();
        // Both fragments receive the post id. The list order fixes page 0 as comments and page 1
        // as rewards, which onPageSelected, mDataList and the reward row's "more" icon all rely
        // on.
        commentFragment=(CommunityDetailCommentFragment) LazyLoadBaseFragment.newInstance(CommunityDetailCommentFragment.class, communityMsgVo.getId(),"");
        rewardFragment = (CommunityDetailRewardFragment) LazyLoadBaseFragment.newInstance(CommunityDetailRewardFragment.class, communityMsgVo.getId(),null);
        fragments.add(commentFragment);
        fragments.add(rewardFragment);
        LazyFragmentAdapter viewPagerAdapter = new LazyFragmentAdapter(getSupportFragmentManager(), fragments);
        vp_act_communityDynamicDetail_commentReward.setAdapter(viewPagerAdapter);
        vp_act_communityDynamicDetail_commentReward.setCurrentItem(0);//设置当前显示标签页为第一页
        vp_act_communityDynamicDetail_commentReward.setOffscreenPageLimit(3);//设置缓存的页面数

        //适配
        initMagicIndicator();
        // Two tab strips are bound to the same ViewPager. The inline one scrolls with the content;
        // the title one is the copy shown pinned when the inline strip passes under the title bar.
        initMagicIndicatorTitle();
        // Posted so it runs after the first layout pass, when the title bar and tab strip have
        // measured heights. Run directly, both getHeight calls would return 0.
        vp_act_communityDynamicDetail_commentReward.post(new Runnable() {
            @Override
            public void run() {
                dealWithViewPager();
            }
        });
    }

    /**
     * Sizes the pager to fill the screen below the title bar and tab strip, plus one pixel. For
     * example, a display height of 1920 with a 144 px title bar and a 132 px tab gives 1920 - 144
     * - 132 + 1 = 1645 px. It also records the title bar height that the scroll listener uses as
     * its pin threshold.
     */
    private void dealWithViewPager() {
        toolBarPositionY = getTitleBar().getHeight();
        ViewGroup.LayoutParams layoutParams = vp_act_communityDynamicDetail_commentReward.getLayoutParams();
        layoutParams.height = ScreenUtil.getDisplayHeight() - toolBarPositionY-magic_act_communityDynamicDetail_tab.getHeight()+1;
        vp_act_communityDynamicDetail_commentReward.setLayoutParams(layoutParams);
    }

    /**
     * Builds the inline tab strip: one black 16sp title per entry of mDataList and a red underline
     * 20dp wide and 2dp high. Adjust mode is on, so the titles share the strip's width.
     */
    private void initMagicIndicator() {

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // mDataList is a field initializer, so it is already set when the navigator asks
                // for a count. The null check only guards a later reassignment to null.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.black));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.black));
                simplePagerTitleView.setTextSize(16.0F);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Jumps without smooth scrolling. ViewPagerHelper then moves the
                        // indicators of both bound strips to the new page.
                        vp_act_communityDynamicDetail_commentReward.setCurrentItem(index, false);

                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY makes the underline use the fixed line width set below rather than
                // the width of the title.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(ContextCompat.getColor(context, R.color.red_fc2a));
                return indicator;
            }
        });
        magic_act_communityDynamicDetail_tab.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magic_act_communityDynamicDetail_tab, vp_act_communityDynamicDetail_commentReward);
    }

    /**
     * Repeats initMagicIndicator's setup for the pinned strip, using its own CommonNavigator and
     * adapter. Keep the two adapters in step when changing titles or colors, so the strips look
     * identical when one replaces the other on screen.
     */
    private void initMagicIndicatorTitle() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.black));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.black));
                simplePagerTitleView.setTextSize(16.0F);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vp_act_communityDynamicDetail_commentReward.setCurrentItem(index, false);

                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(ContextCompat.getColor(context, R.color.red_fc2a));
                return indicator;
            }
        });
        magic_act_communityDynamicDetail_tabTitle.setNavigator(commonNavigator);
        // Binding to the same pager keeps the pinned strip's selection equal to the inline
        // strip's.
        ViewPagerHelper.bind(magic_act_communityDynamicDetail_tabTitle, vp_act_communityDynamicDetail_commentReward);
    }

    @Override
    public void initListener() {
        // This empty listener is replaced in loadCommunityAttentionState's onNext once the follow
        // state arrives, so a tap before then has no effect.
        tv_act_communityDynamicDetail_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        tv_act_communityDynamicDetail_reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog hands back the chosen amount as a string. It is sent along with the
                // literal "2", the author's id and the post id.
                BottomRewardGoldDialog bottomRewardGoldDialog=new BottomRewardGoldDialog(context);
                bottomRewardGoldDialog.setRewardGoldListener(new BottomRewardGoldDialog.RewardGoldListener() {
                    @Override
                    public void onRewardGold(String goldNum) {
                        CommunityStaticModel.loadCommunityGiveReward("2", communityMsgVo.getUId(),
                                goldNum, communityMsgVo.getId(), new ResultObserver<String>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        toast("打赏失败");
                                    }

                                    @Override
                                    public void onNext(String result) {
                                        // On success, a reward entry is built locally. Its gold
                                        // value is the string the server returned, and the user's
                                        // id, name and avatar come from the signed-in user in
                                        // mUserVo. The entry is then appended to the reward page
                                        // without reloading it.
                                        toast("打赏成功");
                                        CommunityRewardVo communityRewardVo=new CommunityRewardVo();
                                        communityRewardVo.setDId(communityMsgVo.getId());
                                        communityRewardVo.setGold(result);
                                        communityRewardVo.setUId(mUserVo.userId+"");
                                        communityRewardVo.setUserName(mUserVo.nickName);
                                        communityRewardVo.setUserImg(mUserVo.headurl);
                                        rewardFragment.addReward(communityRewardVo);
                                    }
                                });
                    }
                });
                bottomRewardGoldDialog.show();
            }
        });
        vp_act_communityDynamicDetail_commentReward.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 is comments and any other page is rewards; the label above the pager
                // follows the selected page.
                if(position==0){
                    tv_act_communityDynamicDetail_allTag.setText("全部评论");
                }else{
                    tv_act_communityDynamicDetail_allTag.setText("全部赞赏");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        iv_act_communityDynamicDetail_msgSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing depends on what was last tapped. Null posts a top-level comment on this
                // post. A main comment sends flag "0" with that comment's id, its own post id and
                // its author. A reply sends flag "1" with the parent comment id from getCid, this
                // post's id and the reply's sender.
                if(clickCommentObject!=null){
                    if(clickCommentObject instanceof CommunityDynamicCommentVo){
                        CommunityDynamicCommentVo communityDynamicCommentVo=(CommunityDynamicCommentVo)clickCommentObject;
                        submitCommentToComment("0",communityDynamicCommentVo.getId(),
                                communityDynamicCommentVo.getDId(),communityDynamicCommentVo.getUId());
                    }else{
                        // Any non-null value that is not a main comment is treated as a reply.
                        // Within this class, clickCommentObject is only ever given one of those
                        // two types, which keeps this cast valid.
                        CommunityDynamicCommentVo.CommunityDynamicDetailReplyVo communityDynamicCommentVo=(CommunityDynamicCommentVo.CommunityDynamicDetailReplyVo)clickCommentObject;
                        submitCommentToComment("1",communityDynamicCommentVo.getCid(),
                                communityMsgVo.getId(),communityDynamicCommentVo.getFromUId());
                    }
                }else{
                    submitCommentToDynamic(communityMsgVo.getId());
                }
            }
        });

        tv_act_communityDynamicDetail_msgSendReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Tapping a comment in the fragment arms clickCommentObject and opens the keyboard. Only a
        // reply tap also sets the "@name" hint; a main-comment tap leaves the hint unchanged.
        commentFragment.setDetailCommentClickListener(new CommunityDetailCommentFragment.DetailCommentClickListener() {
            @Override
            public void onMainCommentClick(CommunityDynamicCommentVo communityDynamicCommentVo) {
                clickCommentObject=communityDynamicCommentVo;
                KeyboardUtils.showKeyboard(et_act_communityDynamicDetail_msgSendEdit);
            }

            @Override
            public void onChildCommentClick(CommunityDynamicCommentVo.CommunityDynamicDetailReplyVo communityDynamicCommentVo) {
                clickCommentObject=communityDynamicCommentVo;
                et_act_communityDynamicDetail_msgSendEdit.setHint("@"+communityDynamicCommentVo.getFromUName());
                KeyboardUtils.KeyBoard(et_act_communityDynamicDetail_msgSendEdit,"open");
            }
        });
        // Pins the tabs when the inline strip's top on screen rises above the title bar height,
        // showing the copy under the title bar and passing false to setNeedScroll. Scrolling back
        // down hides the copy and passes true. For example, with a 144 px title bar, a strip at y
        // = 100 shows the copy, and at y = 200 it hides it.
        nsv_act_communityDynamicDetail_scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // getLocationOnScreen writes x into index 0 and y into index 1; only y is
                // compared.
                int[] locatin = new int[2];
                magic_act_communityDynamicDetail_tab.getLocationOnScreen(locatin);
                if (locatin[1] < toolBarPositionY) {
                    magic_act_communityDynamicDetail_tabTitle.setVisibility(View.VISIBLE);
                    nsv_act_communityDynamicDetail_scroll.setNeedScroll(false);
                } else {
                    magic_act_communityDynamicDetail_tabTitle.setVisibility(View.GONE);
                    nsv_act_communityDynamicDetail_scroll.setNeedScroll(true);
                }
            }
        });

        // Fills the avatar row only once, on the first reward data. The getChildCount() == 0 check
        // keeps any later call from adding duplicates.
        rewardFragment.setFirstLoadRewardListener(new CommunityDetailRewardFragment.FirstLoadRewardListener() {
            @Override
            public void onFirstReceiveRewardData(List<CommunityRewardVo> rewardVoList) {
                if(ll_act_communityDynamicDetail_rewardUser.getChildCount()==0){
                    for(final CommunityRewardVo communityRewardVo:rewardVoList){
                        //头像之后只放一个"更多"图标
                        if(ll_act_communityDynamicDetail_rewardUser.getChildCount()>7){
                            break;
                        }
                        HeadImageView headImageView=new HeadImageView(context);
                        // Each entry, whether an avatar or the "more" icon, is a 30dp square.
                        headImageView.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtil.dip2px(30),ScreenUtil.dip2px(30)));
                        if(ll_act_communityDynamicDetail_rewardUser.getChildCount()<=6){
                            ViewUtils.imageLoad(context,communityRewardVo.getUserImg(),headImageView);
                            headImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Bundle bundle=new Bundle();
                                    // The rewarder's profile is opened with their user id passed
                                    // as "communityTargetUser".
                                    bundle.putString("communityTargetUser",communityRewardVo.getUId());
                                    startTargetActivity(context,DynamicUserMainActivity.class,bundle);
                                }
                            });
                        }else{
                            headImageView.setImageResource(R.mipmap.ic_community_more);
                            headImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The "more" icon switches the pager to page 1, the reward
                                    // list.
                                    vp_act_communityDynamicDetail_commentReward.setCurrentItem(1);
                                }
                            });
                        }
                        ll_act_communityDynamicDetail_rewardUser.addView(headImageView);
                    }
                }
            }
        });
    }

    @Override
    public void loadData() {
        loadCommunityAttentionState();
    }

    /**
     * Asks the server whether the current user follows the post's author. A failure hides the
     * follow button. Success shows it, labels it "关注" when the answer is "1" and "去关注" for
     * anything else, and installs a click that calls subCommunityAttention, replacing the empty
     * listener from initListener.
     */
    private void loadCommunityAttentionState() {
        CommunityStaticModel.loadCommunityAttentionStateApi(communityMsgVo.getUId(), new ResultObserver<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                tv_act_communityDynamicDetail_attention.setVisibility(View.GONE);
            }

            @Override
            public void onNext(String stringObjectApiEntity) {
                tv_act_communityDynamicDetail_attention.setVisibility(View.VISIBLE);
                if("1".equals(stringObjectApiEntity)){
                    tv_act_communityDynamicDetail_attention.setText("关注");
                }else{
                    tv_act_communityDynamicDetail_attention.setText("去关注");
                }

                tv_act_communityDynamicDetail_attention.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        subCommunityAttention();
                    }
                });
            }
        });
    }

    /**
     * Sends the follow action for the author. On success it re-queries the state instead of
     * flipping the label locally, so the button shows the server's answer; a failure only shows a
     * toast.
     */
    private void subCommunityAttention() {
        CommunityStaticModel.loadCommunityAttentionApi(communityMsgVo.getUId(), new ResultObserver<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                toast("操作失败，请稍后重试");
            }

            @Override
            public void onNext(String stringObjectApiEntity) {
                loadCommunityAttentionState();
            }
        });
    }

    /**
     * Posts the edit box text as a top-level comment on the post with the given id. onNext adds
     * the comment the server returns to the comment page. Only onCompleted clears the text,
     * restores the "说点什么" hint and hides the keyboard; onError itself leaves the typed text
     * untouched.
     */
    private void submitCommentToDynamic(String id) {
        CommunityStaticModel.submitCommunityCommentToDynamic(id, et_act_communityDynamicDetail_msgSendEdit.getText().toString(),new ResultObserver<CommunityDynamicCommentVo>() {
            @Override
            public void onCompleted() {
                et_act_communityDynamicDetail_msgSendEdit.setText("");
                et_act_communityDynamicDetail_msgSendEdit.setHint("说点什么");
                KeyboardUtils.hideKeyboard(et_act_communityDynamicDetail_msgSendEdit);
            }

            @Override
            public void onError(Throwable e) {
                toast("评论失败，请稍后重试");
            }

            @Override
            public void onNext(CommunityDynamicCommentVo commentVo) {
                commentFragment.addMainComment(commentVo);
            }
        });
    }

    /**
     * Posts the edit box text as a reply. flag is "0" when answering a main comment and "1" when
     * answering a reply, as chosen by the send button; cId is the parent comment, dId the post and
     * toUid the user being replied to.
     */
    private void submitCommentToComment(String flag,String cId,String dId,String toUid) {
        CommunityStaticModel.submitCommunityCommentToComment(flag,cId,
                dId, toUid,et_act_communityDynamicDetail_msgSendEdit.getText().toString(),new ResultObserver<CommunityDynamicCommentVo.CommunityDynamicDetailReplyVo>() {
            @Override
            public void onCompleted() {
                et_act_communityDynamicDetail_msgSendEdit.setText("");
                et_act_communityDynamicDetail_msgSendEdit.setHint("说点什么");
                KeyboardUtils.hideKeyboard(et_act_communityDynamicDetail_msgSendEdit);
            }

            @Override
            public void onError(Throwable e) {
                toast("评论失败，请稍后重试");
            }

            @Override
            public void onNext(CommunityDynamicCommentVo.CommunityDynamicDetailReplyVo communityDynamicDetailReplyVo) {
                // Clearing the target here makes the next send comment on the post itself again,
                // unless another comment is tapped first.
                clickCommentObject=null;
                commentFragment.addChildComment(communityDynamicDetailReplyVo);
            }
        });
    }

    /**
     * Titles for the two pages, in pager order. Both tab adapters take their count and labels from
     * this list, so its order must match the fragments list built in initViewState.
     */
    public List<String> mDataList = Arrays.asList("评论", "赞赏");
}
