/*
 * Builds the reading screen entirely in code: a vertical layout holds the page area and a
 * fixed-height bottom ad slot, with the reward ring and the two menu bars layered on top.
 * getPageLoader wires a PageLoader to the PageView. Each time a page is shown, it toggles the big
 * ad overlay and forwards the page position to OnNotifyListener. PageView touch callbacks drive
 * the menu: a center tap opens it, and the next tap on the page closes it. Chapter buttons and the
 * chapter dialog act only once a PageLoader exists, and destroy clears that loader and both ad
 * containers.
 */
package com.dranero.book.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranero.book.PageView;
import com.dranero.book.bean.CollBookBean;
import com.dranero.book.bean.TxtChapter;
import com.dranero.book.bean.TxtPage;
import com.dranero.book.dialog.ChapterListDialog;
import com.dranero.book.loader.DataCompute;
import com.dranero.book.loader.PageLoader;
import com.dranero.view.RoundTimeProgress;

/**
 * 阅读页的整个界面(布局里的 view_read_book)：翻页的 PageView、右上角的阅读奖励圆环、
 * 章节中的大图广告页、底部广告，以及点页面中间弹出的菜单(上：返回、看视频免广告；下：上一章、目录、下一章)
 * 和章节目录弹窗。每显示一页都通过 OnNotifyListener.notify1 告诉阅读页。
 */
public class ReadBookView extends FrameLayout {

    public PageView pageView;
    public RoundTimeProgress rtp_reward;
    public FrameLayout fl_big_ad;
    public FrameLayout fl_bottom_ad;
    public LinearLayout ll_top_menu;
    public LinearLayout ll_bottom_menu;
    public TextView tv_book_name;
    /**
     * Created on the first showChapterListDialog and reused after that.
     */
    public ChapterListDialog chapterListDialog;
    /**
     * Null until getPageLoader runs and again after destroy; every user checks it, so the menu
     * buttons do nothing without a loader.
     */
    public PageLoader mPageLoader;
    /**
     * Both listeners are optional and are null-checked before each call.
     */
    public OnAllClickListener onAllClickListener;
    public OnNotifyListener onNotifyListener;

    public ReadBookView(Context context) {
        this(context, null);
    }

    public ReadBookView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReadBookView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Children are created in code rather than inflated, and the constructor attributes are
        // only passed on to FrameLayout.
        initView(context);
    }

    public void initView(Context context) {
        setBackgroundColor(Color.parseColor("#F3EBD8"));
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        FrameLayout pageLayout = new FrameLayout(context);
        // Zero height with weight 1 gives the page area all the height left over after the 60 dp
        // bottom ad slot.
        content.addView(pageLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        pageView = new PageView(context);
        pageLayout.addView(pageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // 广告页：广告 View 叠在 PageView 上，广告以外的点击仍交给 PageView 翻页
        fl_big_ad = new FrameLayout(context);
        fl_big_ad.setVisibility(GONE);
        fl_big_ad.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning PageView's result means the overlay becomes the target for the rest of
                // a gesture only when PageView accepted the down event.
                return pageView.onTouchEvent(event);
            }
        });
        pageLayout.addView(fl_big_ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // 底部广告位的高度固定，显示/隐藏广告都不改变 PageView 的尺寸(尺寸一变页面就会重新加载目录)
        fl_bottom_ad = new FrameLayout(context);
        fl_bottom_ad.setVisibility(INVISIBLE);
        content.addView(fl_bottom_ad, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp2px(60)));

        rtp_reward = new RoundTimeProgress(context);
        LayoutParams rtpLp = new LayoutParams(dp2px(50), dp2px(50));
        rtpLp.gravity = Gravity.TOP | Gravity.END;
        // A 60 dp top margin puts the ring just under the 50 dp top menu bar, leaving a 10 dp gap
        // when the menu is open.
        rtpLp.topMargin = dp2px(60);
        rtpLp.rightMargin = dp2px(12);
        addView(rtp_reward, rtpLp);

        // 上方菜单
        ll_top_menu = new LinearLayout(context);
        ll_top_menu.setOrientation(LinearLayout.HORIZONTAL);
        ll_top_menu.setGravity(Gravity.CENTER_VERTICAL);
        // ARGB value whose 0xE6 alpha (230 of 255) makes the bar about 90% opaque.
        ll_top_menu.setBackgroundColor(Color.parseColor("#E6222222"));
        ll_top_menu.setVisibility(GONE);
        // A clickable bar takes taps on its empty areas, so those taps do not reach the PageView
        // underneath.
        ll_top_menu.setClickable(true);
        TextView tv_back = createMenuText(context, "返回");
        tv_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAllClickListener != null) {
                    onAllClickListener.leftTopClose();
                }
            }
        });
        ll_top_menu.addView(tv_back);
        tv_book_name = createMenuText(context, "");
        tv_book_name.setSingleLine(true);
        // Zero width with weight 1 gives the title all the room between the back and video
        // buttons.
        ll_top_menu.addView(tv_book_name, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView tv_video_ad = createMenuText(context, "看视频免广告");
        tv_video_ad.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideReadMenu();
                if (onAllClickListener != null) {
                    onAllClickListener.videoAdClick();
                }
            }
        });
        ll_top_menu.addView(tv_video_ad);
        LayoutParams topLp = new LayoutParams(LayoutParams.MATCH_PARENT, dp2px(50));
        topLp.gravity = Gravity.TOP;
        addView(ll_top_menu, topLp);

        // 下方菜单
        ll_bottom_menu = new LinearLayout(context);
        ll_bottom_menu.setOrientation(LinearLayout.HORIZONTAL);
        ll_bottom_menu.setBackgroundColor(Color.parseColor("#E6222222"));
        ll_bottom_menu.setVisibility(GONE);
        ll_bottom_menu.setClickable(true);
        TextView tv_pre_chapter = createMenuText(context, "上一章");
        tv_pre_chapter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A false return from skipPreChapter is taken to mean there is no previous
                // chapter; with no loader yet, the tap does nothing and no toast appears.
                if (mPageLoader != null && !mPageLoader.skipPreChapter()) {
                    Toast.makeText(getContext(), "已经是第一章了", Toast.LENGTH_SHORT).show();
                }
            }
        });
        TextView tv_category = createMenuText(context, "目录");
        tv_category.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideReadMenu();
                showChapterListDialog();
            }
        });
        TextView tv_next_chapter = createMenuText(context, "下一章");
        tv_next_chapter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPageLoader != null && !mPageLoader.skipNextChapter()) {
                    Toast.makeText(getContext(), "已经是最后一章了", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Each of the three buttons gets weight 1 and zero width, which splits the bar into equal
        // thirds.
        for (TextView tv : new TextView[]{tv_pre_chapter, tv_category, tv_next_chapter}) {
            tv.setGravity(Gravity.CENTER);
            ll_bottom_menu.addView(tv, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        LayoutParams bottomLp = new LayoutParams(LayoutParams.MATCH_PARENT, dp2px(56));
        bottomLp.gravity = Gravity.BOTTOM;
        addView(ll_bottom_menu, bottomLp);

        pageView.setTouchListener(new PageView.TouchListener() {
            @Override
            public boolean intercept() {
                // While the menu is open, a tap only closes it; intercept returns true to report
                // the tap as taken.
                if (menuIsShow()) {
                    hideReadMenu();
                    return true;
                }
                return false;
            }

            @Override
            public void center() {
                // center only opens the menu; it is closed by the next intercepted tap or by the
                // video and catalog buttons.
                showReadMenu();
            }

            @Override
            public void turned() {
                // Sent as transitionComplete, separately from notify1, which comes from
                // onPageShow.
                if (onNotifyListener != null) {
                    onNotifyListener.transitionComplete();
                }
            }

            @Override
            public void noMorePage(boolean isNext) {
                Toast.makeText(getContext(), isNext ? "已经是最后一页了" : "已经是第一页了", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public TextView createMenuText(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int padding = dp2px(14);
        tv.setPadding(padding, 0, padding, 0);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        return tv;
    }

    public int dp2px(int dp) {
        // Converts using the screen density and truncates through the int cast: at density 3.0,
        // dp2px(60) gives 180 px, and at density 2.75 it gives 165 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * 为这本书建 PageLoader(读取该用户上次的阅读进度)
     */
    public PageLoader getPageLoader(CollBookBean collBook, String userId) {
        // Each call builds a new loader and replaces the previous one, and from then on the menu
        // and dialog use only the new loader.
        mPageLoader = new PageLoader(pageView, collBook, userId);
        tv_book_name.setText(collBook.getName());
        mPageLoader.setOnPageShowListener(new PageLoader.OnPageShowListener() {
            @Override
            public void onPageShow(String openTime, int chapterPos, String chapterId, TxtPage page, int pagePos, int pageCount) {
                // The overlay is updated before the listener hears of the page, so it always
                // matches the page just shown.
                showBigAd(page.isAd());
                if (onNotifyListener != null) {
                    // pagePos is zero-based, so curPage adds one to it, and maxPageIndex subtracts
                    // one from the page count. Example: the third page of a ten-page chapter
                    // arrives as pagePos 2 with pageCount 10, and is sent as curPage 3, index 2
                    // and max index 9.
                    onNotifyListener.notify1(openTime, chapterPos, chapterId, page, pagePos + 1, pagePos, pageCount - 1);
                }
            }
        });
        return mPageLoader;
    }

    public PageView getPageView() {
        return pageView;
    }

    public RoundTimeProgress getRtp_reward() {
        return rtp_reward;
    }

    public void setOnAllClickListener(OnAllClickListener onAllClickListener) {
        this.onAllClickListener = onAllClickListener;
    }

    public void setOnNotifyListener(OnNotifyListener onNotifyListener) {
        this.onNotifyListener = onNotifyListener;
    }

    /**
     * 当前页是广告页时把大图广告放上去
     */
    public void showBigAd(boolean isAdPage) {
        // The overlay needs both an ad page and an available ad view. An ad page with no ad view
        // shows only PageView, and any other page hides the overlay.
        View adView = DataCompute.getBigImgAdView();
        if (isAdPage && adView != null) {
            attachAdView(fl_big_ad, adView, Gravity.CENTER);
            fl_big_ad.setVisibility(VISIBLE);
        } else {
            fl_big_ad.setVisibility(GONE);
        }
    }

    /**
     * Both hidden states use INVISIBLE, so the 60 dp slot stays reserved either way.
     */
    public void showBottomAd() {
        View adView = DataCompute.getBottomAdView();
        if (adView != null) {
            attachAdView(fl_bottom_ad, adView, Gravity.CENTER_HORIZONTAL);
            fl_bottom_ad.setVisibility(VISIBLE);
        } else {
            fl_bottom_ad.setVisibility(INVISIBLE);
        }
    }

    public void hideBottomAd() {
        fl_bottom_ad.setVisibility(INVISIBLE);
    }

    public void attachAdView(FrameLayout container, View adView, int gravity) {
        // If the ad is already in this container there is nothing to do; re-adding it would clear
        // the container first.
        if (adView.getParent() == container) {
            return;
        }
        // A View can have only one parent, and adding it while it is still attached elsewhere
        // throws IllegalStateException, so it is detached first.
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        // Each container holds at most one ad, so any earlier ad is dropped.
        container.removeAllViews();
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = gravity;
        container.addView(adView, lp);
    }

    /**
     * 看完激励视频后：去掉本章的广告页和底部广告
     */
    public void removeAdFormCurChapter() {
        // Hides both ad areas at once; removing the ad pages is left to PageLoader and is skipped
        // when no loader exists.
        fl_big_ad.setVisibility(GONE);
        hideBottomAd();
        if (mPageLoader != null) {
            mPageLoader.removeAdPages();
        }
    }

    public void showReadMenu() {
        ll_top_menu.setVisibility(VISIBLE);
        ll_bottom_menu.setVisibility(VISIBLE);
    }

    public void hideReadMenu() {
        ll_top_menu.setVisibility(GONE);
        ll_bottom_menu.setVisibility(GONE);
    }

    public boolean menuIsShow() {
        // Only the top bar is checked, because show and hide always change both bars together.
        return ll_top_menu.getVisibility() == VISIBLE;
    }

    public void showChapterListDialog() {
        if (mPageLoader == null) {
            return;
        }
        // The dialog and its listener are made once, and each show refreshes the chapter list and
        // the selection from the loader.
        if (chapterListDialog == null) {
            chapterListDialog = new ChapterListDialog(getContext());
            chapterListDialog.setOnSomeClickListener(new ChapterListDialog.OnSomeClickListener() {
                @Override
                public void closeBtnClick() {
                }

                @Override
                public void chapterListItemClick(int pos, TxtChapter chapter) {
                    if (mPageLoader != null) {
                        // pos is passed straight to skipToChapter, so it must be an index into
                        // getChapterList.
                        mPageLoader.skipToChapter(pos);
                    }
                }
            });
        }
        chapterListDialog.setChapters(mPageLoader.getChapterList());
        chapterListDialog.setSelected(mPageLoader.getChapterPos());
        chapterListDialog.show();
    }

    public boolean chapterListDialogIsShow() {
        return chapterListDialog != null && chapterListDialog.isShowing();
    }

    public void hideChapterListDialog() {
        if (chapterListDialog != null) {
            chapterListDialog.dismiss();
        }
    }

    /**
     * 目录里选中当前章
     */
    public void adapterSelect(int pos) {
        // Does nothing until the dialog has been opened once.
        if (chapterListDialog != null) {
            chapterListDialog.setSelected(pos);
        }
    }

    public void destroy() {
        // The dialog is dismissed before its reference is dropped so none stays on screen;
        // removing the ad views frees them to be attached to another container later.
        hideChapterListDialog();
        chapterListDialog = null;
        fl_big_ad.removeAllViews();
        fl_bottom_ad.removeAllViews();
        // With no loader, the chapter buttons and the catalog do nothing after this.
        mPageLoader = null;
    }

    public interface OnAllClickListener {
        /**
         * 左上角返回
         */
        void leftTopClose();

        /**
         * 看视频免广告
         */
        void videoAdClick();
    }

    public interface OnNotifyListener {
        /**
         * 显示了一页
         *
         * @param time             本次打开书的时间
         * @param chapterPosition  章节位置
         * @param chapterId        章节id
         * @param page             当前页
         * @param curPage          本章第几页(从1开始)
         * @param currentPageIndex 本章页下标
         * @param maxPageIndex     本章最后一页的下标
         */
        void notify1(String time, int chapterPosition, String chapterId, TxtPage page, int curPage, int currentPageIndex, int maxPageIndex);

        /**
         * 一次翻页完成
         */
        void transitionComplete();
    }
}
