/*
 * Shows the wallet screen: balance figures, a two-page pager of gold and cash lists, a popup
 * explaining the exchange rate, a share dialog, a withdraw button and a bottom banner ad. onCreate
 * reads the starting tab, wires listeners in initViewState, then calls loadData, which requests
 * the account asynchronously; on success setData fills the figures and loadGoldListData builds the
 * pages. curIndex, updated on page selection, decides which list's loadMore runs when the scroll
 * view reaches its bottom. sdkBannerShowing is set by the ad callbacks and keeps initAdInfo from
 * building a second banner while one is shown.
 */
package com.dranero.mcn.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.ShareContentVo;
import com.dranero.mcn.Vo.UserVo;
import com.dranero.mcn.Vo.WalletAccountVo;
import com.dranero.mcn.Vo.WalletGoldTabFragmentVo;
import com.dranero.mcn.adapter.CommonWebViewActivity;
import com.dranero.mcn.adapter.WalletGoldPagerAdapter;
import com.dranero.mcn.enums.ShareLayoutType;
import com.dranero.mcn.fragment.main.WalletGoldFragment;
import com.dranero.mcn.model.WalletAccountModel;
import com.dranero.mcn.network.McnCallBack;
import com.dranero.mcn.util.DeviceUtils;
import com.dranero.mcn.util.StringUtils;
import com.dranero.mcn.view.BottomDialog;
import com.dranero.mcn.view.MyScrollView;
import com.dranero.mcn.view.MyViewPager;
import com.dranero.mcn.view.WalletPopupWindow;
import com.dranero.sspsdk.ads.SdkBannerAd;
import com.dranero.sspsdk.bean.AdNativeInfoBean;
import com.dranero.sspsdk.callback.AdListener;
import com.dranero.util.BaseConstants;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

//我的钱包
public class MyWalletActivity extends BaseBusinessActivity implements View.OnClickListener
{
	@BindView(R.id.wallet_scrollview)
	public MyScrollView wallet_scrollview;
	@BindView(R.id.wallet_head_layout)
	public LinearLayout wallet_head_layout;
	@BindView(R.id.wallet_get_forward)
	public TextView wallet_get_forward;//提现
	@BindView(R.id.wallet_money_left)
	public TextView wallet_money_left;//剩余金额
	@BindView(R.id.wallet_total_money)
	public TextView wallet_total_money;//累计金额
	@BindView(R.id.wallet_today_income)
	public TextView wallet_today_income;//今日收入
	@BindView(R.id.wallet_today_gold)
	public TextView wallet_today_gold;//今日金币
	@BindView(R.id.wallet_gold_viewpager)
	public MyViewPager wallet_gold_viewpager;//收入列表
	@BindView(R.id.wallet_gold_title_ll) public LinearLayout wallet_gold_title_ll;
	@BindView(R.id.wallet_gold_title_bg) public View wallet_gold_title_bg;
	@BindView(R.id.wallet_money_title_ll) public LinearLayout wallet_money_title_ll;
	@BindView(R.id.wallet_money_title_bg) public View wallet_money_title_bg;
	@BindView(R.id.wallet_rate_detail_img)
	public ImageView wallet_rate_detail_img;//兑换比例说明的图标
	@BindView(R.id.wallet_rate_tips)
	public TextView wallet_rate_tips;//兑换的比例
	@BindView(R.id.wallet_gold_title)
	public TextView wallet_gold_title;//金币的头部title
	@BindView(R.id.wallet_money_title)
	public TextView wallet_money_title;//现金的头部title
	@BindView(R.id.wallet_share)
	public TextView wallet_share;//分享有钱

	/**
	 * Created and shown by one click on the rate icon, then dismissed and cleared by the next; the
	 * null check decides which of the two a click does.
	 */
	public WalletPopupWindow popupWindow;
	public WalletAccountVo walletAccountInfo;
	public WalletAccountModel accountModel;
	/**
	 * Replaced on each loadGoldListData call; the scroll listener calls loadMore on whichever one
	 * matches curIndex.
	 */
	public WalletGoldFragment goldFragment,moneyFragment;
	public WalletGoldPagerAdapter goldContentAdapter;
	public BottomDialog dialog;

	/**
	 * 0 for the gold page, 1 for the cash page, matching the "type" argument each fragment gets.
	 */
	public int curIndex;//用于标识当前VP页面的

	/**
	 * Empty until initAdInfo first runs, which fills it from the remote key "myWallet" and keeps
	 * it for later calls.
	 */
	public String adIdMyWallet = "";//广告id
	//=====信息流广告========================================================
	@BindView(R.id.wallet_ad_container)
	public LinearLayout wallet_ad_container;//wallet底部的广告容器
	@BindView(R.id.v_gray_space)
	public View v_gray_space;//灰色占位区域曝光的时候，隐藏他

	public SdkBannerAd sdkBannerAd;
	/**
	 * True from onAdViewShow until a load fails or the ad closes; while true, initAdInfo returns
	 * without building a new banner.
	 */
	public boolean sdkBannerShowing;

	@Override
	public void initViewState() {
		wallet_get_forward.setOnClickListener(this);
		wallet_rate_detail_img.setOnClickListener(this);
		wallet_gold_title_ll.setOnClickListener(this);
		wallet_money_title_ll.setOnClickListener(this);
		wallet_share.setOnClickListener(this);
		wallet_gold_viewpager.setOffscreenPageLimit(0);
		wallet_gold_viewpager.setCanScroll(false);
		wallet_gold_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				//形参（被选中页面的position，页面偏移的百分比，页面偏移的像素位置）
			}

			@Override
			public void onPageSelected(int position)
			{
			    // Keeping curIndex in step with the visible page is what sends bottom-of-scroll
			    // paging to the right list.
			    curIndex=position;
			    changeListTitleBg(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		wallet_scrollview.setScrollViewListener(new MyScrollView.ScrollViewListener() {
			@Override
			public void onScrollChanged(NestedScrollView scrollView, int x, int y, int oldx, int oldy) {
				//第一个参数ScrollView，第二个参数：当前ScrollView的x，第三个参数：当前ScrollView的y，第四个参数：滑动以前的ScrollView的x，第五个参数：滑动以前的ScrollView的y
				View view = scrollView.getChildAt(0);
				final int scrollViewMeasuredHeight = scrollView.getMeasuredHeight();
				// The bottom is reached once y covers the child's height minus the viewport
				// height, e.g. content 2400 px and viewport 1600 px trigger at y >= 800; every
				// scroll event at or past that point calls loadMore again.
				if ((y) >= (view.getMeasuredHeight() - scrollViewMeasuredHeight)) {
					if (curIndex==0){
						if (goldFragment!=null){
							goldFragment.loadMore();
						}
					}else if (curIndex==1){
						if (moneyFragment!=null){
							moneyFragment.loadMore();
						}
					}

				}
			}
		});
	}

	@Override
	public void loadData()
	{
		// The model is fetched once and reused, so a reload from onActivityResult goes through the
		// same instance.
		if (accountModel==null){
			accountModel = ViewModelProviders.of(MyWalletActivity.this).get(WalletAccountModel.class);
		}
		accountModel.getWalletAccountData(new McnCallBack() {
			@Override
			public void callBack(Object object) {
				// The callback carries either a Throwable, whose message is toasted, or the
				// account object; null does nothing.
				if (object instanceof Throwable){
					Toast.makeText(getApplicationContext(),((Throwable) object).getMessage(),Toast.LENGTH_SHORT).show();
				} else if (object != null) {
					walletAccountInfo = (WalletAccountVo) object;
					// Figures are filled first, then the pages are built; the pages are built only
					// after a successful fetch.
					setData();
					loadGoldListData();
				}
			}
		});
		// Runs as soon as the request is sent, not when it returns, so the ad loads whatever the
		// account result.
		initAdInfo();//加载广告
	}

    /**
     * Builds and loads the bottom banner, showing the gray spacer in its place when there is no
     * container or the load fails.
     */
    private void initAdInfo()
    {
        if (sdkBannerShowing){
            return;
        }
        // Without a container there is nowhere to put the ad, so the gray spacer stays in view
        // instead.
        if (wallet_ad_container==null) {
            if (v_gray_space!=null) {
                v_gray_space.setVisibility(View.VISIBLE);
            }
            return;
        }
        //加载banner锚点广告图
        if (v_gray_space!=null) {
            v_gray_space.setVisibility(View.GONE);
        }
        if (wallet_ad_container!=null) {
            wallet_ad_container.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(adIdMyWallet)){
            adIdMyWallet= McnApplication.getApplication().getRemoteAdKey("myWallet");
        }
        sdkBannerAd = new SdkBannerAd(this,adIdMyWallet, wallet_ad_container);
        sdkBannerAd.setAdListener(new AdListener() {
            @Override
            public void onDataLoadSuccess(List<AdNativeInfoBean> list) {
                if (v_gray_space!=null) {
                    v_gray_space.setVisibility(View.GONE);
                }
                if (wallet_ad_container!=null) {
                    wallet_ad_container.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onDataLoadAdFailed(int code, String info) {
                if (wallet_ad_container!=null) {
                    wallet_ad_container.setVisibility(View.GONE);
                }
                if (v_gray_space!=null) {
                    v_gray_space.setVisibility(View.VISIBLE);
                }
                // Clearing the flag lets the next loadData call try a new banner.
                sdkBannerShowing = false;
            }

            @Override
            public void onAdViewClick() {

            }

            @Override
            public void onAdViewShow() {
                sdkBannerShowing = true;
            }

            // Closing frees the ad and empties and hides the container, but unlike a failed load
            // it leaves the gray spacer hidden.
            @Override
            public void onAdClose() {
                sdkBannerShowing = false;
                if (sdkBannerAd!=null) {
                    sdkBannerAd.destroyAd();
                    sdkBannerAd = null;
                }
                if (wallet_ad_container!=null) {
                    wallet_ad_container.removeAllViews();
                    wallet_ad_container.setVisibility(View.GONE);
                }

            }
        });
        sdkBannerAd.loadAd();
    }




    /**
	 * 加载金币相关的fragement
	 */
	private void loadGoldListData() {
		// New fragments are always built, but when the adapter already exists they are dropped and
		// these references restored, since the pager keeps showing its first fragments and
		// loadMore must reach those.
		WalletGoldFragment attachedGold = goldFragment, attachedMoney = moneyFragment;
		WalletGoldTabFragmentVo goldModel =new WalletGoldTabFragmentVo();
		goldModel.setTabName("金币");
		goldFragment = new WalletGoldFragment();
		Bundle bundle = new Bundle();
		// Type 0 marks the gold list; the cash fragment gets 1.
		bundle.putInt("type", 0);
		goldFragment.setArguments(bundle);
		goldModel.setFragment(goldFragment);

		WalletGoldTabFragmentVo moneyModel = new WalletGoldTabFragmentVo();
		moneyModel.setTabName("零钱");
		moneyFragment = new WalletGoldFragment();
		Bundle bundle2 = new Bundle();
		bundle2.putInt("type", 1);
		moneyFragment.setArguments(bundle2);
		moneyModel.setFragment(moneyFragment);

		List<WalletGoldTabFragmentVo> models = new ArrayList<>();
		models.add(goldModel);
		models.add(moneyModel);
		if (goldContentAdapter==null){
			goldContentAdapter = new WalletGoldPagerAdapter(getSupportFragmentManager(),models);
			wallet_gold_viewpager.setAdapter(goldContentAdapter);
		}else {
			goldFragment = attachedGold;
			moneyFragment = attachedMoney;
		}
		// Anything outside 0..1 falls back to gold; this runs on every reload too, so a reload
		// jumps back to the launch tab.
		if (tabIndex>=0&&tabIndex<models.size()){
			wallet_gold_viewpager.setCurrentItem(tabIndex);
		}else {
			wallet_gold_viewpager.setCurrentItem(0);
		}
	}

	/**
	 * Read from the launching intent in onCreate, defaulting to 0 when the extra is missing.
	 */
	public int tabIndex;//0 代表金币页面，1代表零钱页面

	private void setData() {
		if (walletAccountInfo != null) {
			// Empty amounts show as "0.00" (gold as "0") so no field is left blank.
			wallet_money_left.setText(StringUtils.isEmpty(walletAccountInfo.getRmb()) ? "0.00" : walletAccountInfo.getRmb());
			wallet_total_money.setText(StringUtils.isEmpty(walletAccountInfo.getSumRmb()) ? "0.00" : walletAccountInfo.getSumRmb());
			wallet_today_income.setText(StringUtils.isEmpty(walletAccountInfo.getTodayRmb()) ? "0.00" : walletAccountInfo.getTodayRmb());
			wallet_today_gold.setText(StringUtils.isEmpty(walletAccountInfo.getGold()) ? "0" : walletAccountInfo.getGold());
			// onClick reads the same isWithdraw flag to choose between opening the withdraw screen
			// and jumping to the cash list.
			if (walletAccountInfo.getIsWithdraw() == 1) {
				wallet_get_forward.setText(R.string.wallet_get_forwarding);
			} else {
				wallet_get_forward.setText(R.string.wallet_get_forward);
			}
			// The rate follows the prefix string, e.g. a rate of 10000 reads "...10000金币=1.00元".
			wallet_rate_tips.setText(getString(R.string.wallet_gold_rmb_rate)+walletAccountInfo.getRate()+"金币=1.00元");
		}
	}


	//显示分享弹框
	private void showSharePop() {
		// Sharing needs the wallet data because the link carries the current balance.
		if (walletAccountInfo != null) {
			ShareContentVo vo = new ShareContentVo();
			vo.setTitle(getString(R.string.share_title));
			vo.setDes(getString(R.string.share_desc));
			vo.setShareType(ShareContentVo.ShareContentType.INCOME);
			vo.setChannelId("MyWallet");

			UserVo userVo = McnApplication.getApplication().getCurrentUser();
			if (userVo == null) {
				showToast("获取登录信息失败，请重新登录！");
				return;
			}
			// The link is BaseConstants.SHARE followed by avatar, invitation code, balance, user
			// id and app version code as query parameters.
			vo.setUrl(BaseConstants.SHARE + "userImg=" + userVo.headurl + "&invitationCode=" + userVo.invitationCode + "&rmb=" + walletAccountInfo.getRmb() + "&userId=" + userVo.userId + "&version=" + DeviceUtils.getCurrentVersionCode(this));
			// The dialog is made once and reused; each open gives it fresh content, referer and
			// task id.
			if (dialog==null) {
				dialog = new BottomDialog(this, ShareLayoutType.SHARE_LAYOUT_TOP);
			}
			dialog.setShareContentVo(vo);
			dialog.setReferer("mywallet_page");
			dialog.setTaskId(12);
			dialog.show();
		} else {
			toast("没有获取到您的钱包数据，请退出重进我的钱包");
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so the share library can finish flows it started from this screen.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the withdraw screen opened from onClick; a successful return refetches
		// the balance and rebuilds the pages.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			loadData();
		}
	}

	@Override
	public void initListener() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			//提现
			case R.id.wallet_get_forward:
				// Any nonzero user status blocks withdrawal before the wallet data is even
				// checked.
				if (mUserVo.status != 0) {
					showToast("您已被封禁，无权限提现！");
				}else if (walletAccountInfo!=null){
					//已经提现过了，直接跳到零钱列表
					if (walletAccountInfo.getIsWithdraw()==0) {
						Intent intent = new Intent(context, WalletForwardActivity.class);
						intent.putExtra("money", walletAccountInfo.getRmb());
						startActivityForResult(intent, 0);
					}else {
						// After a withdrawal the button shows the cash page instead;
						// onPageSelected then updates the title colors.
						wallet_gold_viewpager.setCurrentItem(1);
					}

				}else {
					showToast("获取信息异常，请返回上一页面重试！");
				}
				break;
				//兑换比例的详情说明
			case R.id.wallet_rate_detail_img:
				if (popupWindow==null) {
					popupWindow = new WalletPopupWindow(context);
					popupWindow.setTouchable(true);
					popupWindow.setOutsideTouchable(true);
					popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							wallet_rate_detail_img.setImageResource(R.mipmap.pocket_explain_n);
						}
					});
					// Shown below the icon, shifted 250 px left; the icon switches to its selected
					// image while the popup is open.
					popupWindow.showAsDropDown(wallet_rate_detail_img,-250,0);
					wallet_rate_detail_img.setImageResource(R.mipmap.pocket_explain_s);
				}else {
					popupWindow.dismiss();
					popupWindow=null;
					wallet_rate_detail_img.setImageResource(R.mipmap.pocket_explain_n);
				}
				break;

				//列表标题切换
			case R.id.wallet_gold_title_ll:
				// The colors are also set directly, because selecting the page that is already
				// current does not fire onPageSelected.
				wallet_gold_viewpager.setCurrentItem(0);
				changeListTitleBg(0);
				break;
			case R.id.wallet_money_title_ll:
				wallet_gold_viewpager.setCurrentItem(1);
				changeListTitleBg(1);
				break;

                //全局返回箭头
            case R.id.iv_view_base_mainTitleLeft:
                onClickLeft();
                break;

            case R.id.wallet_share://分享
                showSharePop();
                break;
            default:
                break;
        }
    }

    /**
     * Colors the title for page 1 (cash) or 0 (gold) red and resets the other; any other value
     * changes nothing. The parameter hides the field of the same name.
     */
    private void changeListTitleBg(int curIndex)
    {
        switch (curIndex){
            case 1:
                wallet_money_title_bg.setBackgroundColor(getResources().getColor(R.color.c_e9_red));
                wallet_gold_title_bg.setBackgroundColor(getResources().getColor(R.color.white));
                wallet_money_title.setTextColor(getResources().getColor(R.color.c_e95));
                wallet_gold_title.setTextColor(getResources().getColor(R.color.c_3));
                break;
            case 0:
                wallet_gold_title_bg.setBackgroundColor(getResources().getColor(R.color.c_e9_red));
                wallet_money_title_bg.setBackgroundColor(getResources().getColor(R.color.white));
                wallet_gold_title.setTextColor(getResources().getColor(R.color.c_e95));
                wallet_money_title.setTextColor(getResources().getColor(R.color.c_3));
                break;
        }
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet);
		tabIndex=getIntent().getIntExtra("tabIndex",0);
		setPageTitle("我的钱包");
		setPageRightTitle("提现帮助");
		// initViewState must come before loadData so the page listener is in place before
		// loadGoldListData selects a page.
		initViewState();
		loadData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dialog, banner and ad views are released in that order inside one try, so an exception
		// in one step skips the steps after it.
		try{
			if (dialog!=null){
				dialog.dismiss();
				dialog=null;
			}
			if (sdkBannerAd!=null){
				sdkBannerAd.destroyAd();
				sdkBannerAd=null;
			}
			if (wallet_ad_container!=null){
				wallet_ad_container.removeAllViews();
			}
		}catch (Exception e){
			//忽略释放资源时的异常
		}

	}

	@Override
    public void onRight1Click() {
        super.onRight1Click();
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        // Opens the withdraw help page in the shared web view screen, titled to match the
        // right-hand title button.
        intent.putExtra("url", BaseConstants.TASK_URL_BASE+"/#/cashHelp");
        intent.putExtra("title", "提现帮助");
        startActivity(intent);
    }
}
