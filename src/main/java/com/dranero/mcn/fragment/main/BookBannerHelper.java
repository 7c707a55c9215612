/*
 * Drives a book banner carousel. It sizes the Banner, fetches banner entries for a channel type
 * through GetBookMainBannerInfoModel, shows their images with automatic paging, and turns a tap
 * into navigation. init must run first, because it stores the activity and banner that every later
 * step uses. The fetch result goes to initData, which either hides the banner or fills
 * bookBannerVos and the image list in the same order. On a tap, the entry is looked up by position
 * and jump picks a target page by the entry's type. Each target that opens also reports a click
 * record, while the login fallback reports none. The owner calls onStart and onStop to resume and
 * halt auto-play.
 */
package com.dranero.mcn.fragment.main;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.BookBannerVo;
import com.dranero.mcn.Vo.BusyPointForClickVo;
import com.dranero.mcn.Vo.UserVo;
import com.dranero.mcn.activity.ActWebActivity;
import com.dranero.mcn.activity.AdWebviewActivity;
import com.dranero.mcn.activity.WebviewActivity;
import com.dranero.mcn.activity.book.BookBestSellerListActivity;
import com.dranero.mcn.activity.book.BookDetailActivity;
import com.dranero.mcn.buryingpoint.BuryingPointConstantUtils;
import com.dranero.mcn.buryingpoint.BusyPageQuery;
import com.dranero.mcn.login.LoginHomeActivity;
import com.dranero.mcn.model.GetBookMainBannerInfoModel;
import com.dranero.mcn.util.GlideLoadUtils;
import com.dranero.mcn.util.ScreenUtils;
import com.dranero.util.BaseConstants;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 小说轮播帮助类
 */
public class BookBannerHelper {

    /**
     * Activity set by init. Every jump method starts activities from it, so none of them can work
     * before init succeeds.
     */
    public FragmentActivity mContext;
    public Banner banner;
    /**
     * Delay between automatic page turns as passed to Banner.setDelayTime: 5000, or five seconds.
     */
    public static final int PAGER_TIME = 5000;

    /**
     * Entries behind the images currently shown. Banner position i maps to element i of this list.
     */
    public List<BookBannerVo> bookBannerVos = new ArrayList<>();

    public BookBannerHelper() {
    }

    /**
     * A null banner makes this call do nothing. A null activity hides the banner and skips the
     * fetch, which leaves mContext and this.banner unset.
     */
    public void init(FragmentActivity context, Banner banner, int channelType) {
        if (banner == null) {
            return;
        }
        if (context == null) {
            banner.setVisibility(View.GONE);
            return;
        }
        this.banner = banner;
        this.mContext = context;
        int screenWidth = ScreenUtils.getScreenRealWidth(context);
        // The banner is a fifth as tall as the screen is wide. For example, a width of 1080 px
        // gives a height of 216 px.
        int bannerHeight = screenWidth / 5;
        banner.getLayoutParams().height = bannerHeight;
        Map<String, Object> param = new HashMap<>();
        param.put("type", channelType);
        // The model is scoped to the activity, so helpers on the same activity get the same model
        // instance.
        GetBookMainBannerInfoModel bookMainBannerInfoModel = ViewModelProviders.of(context).get(GetBookMainBannerInfoModel.class);
        bookMainBannerInfoModel.getBookMainBannerInfo(param, new GetBookMainBannerInfoModel.CallBack() {
            @Override
            public void onNext(List<BookBannerVo> value) {
                initData(value);
            }

            @Override
            public void onError(Throwable e) {
                // A failed request hides the banner rather than leaving an empty one on screen.
                hide();
            }
        });
    }

    private void hide() {
        if (banner != null) {
            banner.setVisibility(View.GONE);
        }
    }


    private void initData(List<BookBannerVo> value) {
        // A null or empty result hides the banner and leaves any earlier entries in bookBannerVos
        // untouched.
        if (value == null || value.size() == 0) {
            hide();
        } else {
            if (banner != null) {
                banner.setVisibility(View.VISIBLE);
            }
            // The list is replaced, not appended, so that click positions line up with the new
            // images.
            bookBannerVos.clear();
            bookBannerVos.addAll(value);

            List<String> images = new ArrayList<>();
            for (BookBannerVo bannerVo : value) {
                images.add(bannerVo.getImgUrl());
            }
            // Images are loaded through GlideImageLoader, which shows bg_default while loading and
            // on failure.
            banner.setImageLoader(new GlideImageLoader());
            banner.setImages(images);
            banner.setDelayTime(PAGER_TIME);
            banner.start();
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // A position beyond the entry list is ignored, so such a tap does nothing.
                    if (bookBannerVos.size() > position) {
                        BookBannerVo bookBannerVo = bookBannerVos.get(position);
                        jump(bookBannerVo);
                    }
                }
            });
        }
    }

    private void jump(BookBannerVo bookBannerVo) {
        if (bookBannerVo != null) {
            // Types 1 to 5 open, in order, AdWebviewActivity, BookDetailActivity, the best-seller
            // list, ActWebActivity and the invitation web page. Any other type does nothing.
            switch (bookBannerVo.getType()) {
                case 1:
                    toH5(bookBannerVo);
                    break;
                case 2:
                    toBookDetail(bookBannerVo);
                    break;
                case 3:
                    toBestSeller(bookBannerVo);
                    break;
                case 4:
                    toActionPage(bookBannerVo);
                    break;
                case 5:
                    toInvitePage(bookBannerVo);
                    break;
            }
        }
    }

    private void toInvitePage(BookBannerVo bookBannerVo) {
        UserVo user = McnApplication.getApplication().getCurrentUser();
        // The invitation page needs a current user whose ifFirstTime is above 0. Without one, only
        // the login page opens and no click is recorded.
        if (user != null && user.ifFirstTime > 0) {
            Intent intent = new Intent(mContext, WebviewActivity.class);
            intent.putExtra("webViewPageTitle", mContext.getString(R.string.act_task_invitation));
            // The user's token is added to BaseConstants.INVITATION as a "token" parameter.
            intent.putExtra("webViewPageUrl", (BaseConstants.INVITATION + "&token=" + user.token));
            mContext.startActivity(intent);

            BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
            // The referer is the page name of the hosting activity and the source is the page name
            // of the opened one. Both are looked up by simple class name.
            busyPointForClickVo.setReferer(BusyPageQuery.queryPage(mContext.getClass().getSimpleName()));
            busyPointForClickVo.setSource(BusyPageQuery.queryPage(WebviewActivity.class.getSimpleName()));
            busyPointForClickVo.setButtonType("button_banner_book_invitation");
            busyPointForClickVo.setItemName(bookBannerVo.getActionUrl());
            busyPointForClickVo.setItemId(bookBannerVo.getActionId());
            BuryingPointConstantUtils.buttonClick(mContext, busyPointForClickVo);
        } else {
            toLoginPage();
        }
    }

    private void toBestSeller(BookBannerVo bookBannerVo) {
        mContext.startActivity(BookBestSellerListActivity.createIntent(mContext));
        BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
        busyPointForClickVo.setReferer(BusyPageQuery.queryPage(mContext.getClass().getSimpleName()));
        busyPointForClickVo.setSource(BusyPageQuery.queryPage(BookBestSellerListActivity.class.getSimpleName()));
        busyPointForClickVo.setButtonType("button_banner_book_best_seller");
        BuryingPointConstantUtils.buttonClick(mContext, busyPointForClickVo);
    }

    private void toBookDetail(BookBannerVo bookBannerVo) {
        // An entry without a book id is ignored, with no navigation and no click record.
        if (bookBannerVo != null && !TextUtils.isEmpty(bookBannerVo.getBookId())) {
            Intent intent = new Intent(mContext, BookDetailActivity.class);
            intent.putExtra("id", String.valueOf(bookBannerVo.getBookId()));
            mContext.startActivity(intent);

            BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
            busyPointForClickVo.setReferer(BusyPageQuery.queryPage(mContext.getClass().getSimpleName()));
            busyPointForClickVo.setSource(BusyPageQuery.queryPage(BookDetailActivity.class.getSimpleName()));
            busyPointForClickVo.setButtonType("button_banner_book_detail");
            busyPointForClickVo.setItemName(bookBannerVo.getActionUrl());
            // Unlike the other targets, the item id recorded here is the book id rather than the
            // action id.
            busyPointForClickVo.setItemId(bookBannerVo.getBookId());
            BuryingPointConstantUtils.buttonClick(mContext, busyPointForClickVo);
        }
    }

    private void toActionPage(BookBannerVo bookBannerVo) {
        //获取本地缓存的用户信息
        if (bookBannerVo != null && !TextUtils.isEmpty(bookBannerVo.getActionUrl())) {
            UserVo userVo = McnApplication.getApplication().getCurrentUser();
            // Uses the same gate as the invitation page. Without a current user whose ifFirstTime
            // is above 0, the login page opens instead.
            if (userVo != null && userVo.ifFirstTime > 0) {
                mContext.startActivity(ActWebActivity.creatIntent(mContext, bookBannerVo.getActionUrl(), bookBannerVo.getActionId()));
                BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                busyPointForClickVo.setReferer(BusyPageQuery.queryPage(mContext.getClass().getSimpleName()));
                busyPointForClickVo.setSource(BusyPageQuery.queryPage(ActWebActivity.class.getSimpleName()));
                busyPointForClickVo.setButtonType("button_banner_book_action");
                busyPointForClickVo.setItemName(bookBannerVo.getActionUrl());
                busyPointForClickVo.setItemId(bookBannerVo.getActionId());
                BuryingPointConstantUtils.buttonClick(mContext, busyPointForClickVo);
            } else {
                toLoginPage();
            }
        }
    }

    private void toH5(BookBannerVo bookBannerVo) {
        // An entry with an empty action URL opens nothing.
        if (bookBannerVo != null && !TextUtils.isEmpty(bookBannerVo.getActionUrl())) {
            Intent intent = new Intent(mContext, AdWebviewActivity.class);
            intent.putExtra("webViewPageUrl", bookBannerVo.getActionUrl());
            mContext.startActivity(intent);

            BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
            busyPointForClickVo.setReferer(BusyPageQuery.queryPage(mContext.getClass().getSimpleName()));
            busyPointForClickVo.setSource(BusyPageQuery.queryPage(AdWebviewActivity.class.getSimpleName()));
            busyPointForClickVo.setButtonType("button_banner_book_h5");
            // This record carries no item name or id, unlike the records for the other targets.
            BuryingPointConstantUtils.buttonClick(mContext, busyPointForClickVo);

        }
    }

    private void toLoginPage() {
        // Opens the login home with an empty string and 0 as its extra arguments.
        mContext.startActivity(LoginHomeActivity.createIntent(mContext, "", 0));
    }

    /**
     * Does nothing until init has set the banner. The owner calls this to match its own start and
     * stop.
     */
    public void onStart() {
        if (banner != null) {
            banner.startAutoPlay();
        }
    }

    public void onStop() {
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }

    /**
     * Used by the Banner to draw each image path into its page views.
     */
    public class GlideImageLoader implements ImageLoaderInterface {

        private GlideImageLoader() {
        }

        @Override
        public void displayImage(Context context, Object path, View imageView) {
            // Each path is one of the image URLs collected in initData, converted to text before
            // loading.
            GlideLoadUtils.getInstance().glideLoadImg(context, path.toString(), (ImageView) imageView,
                    new RequestOptions().placeholder(R.mipmap.bg_default)
                            .error(R.mipmap.bg_default));
        }

        @Override
        public View createImageView(Context context) {
            return null;
        }
    }
}
