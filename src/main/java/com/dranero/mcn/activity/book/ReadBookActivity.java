/*
 * Runs the book-reading screen. It takes the book from the launching Intent, gives it to the
 * reading view's page loader, and loads the chapter list either from that book or through
 * ReadPresenter. Each page notification arrives in notify1, which records the current chapter and
 * page, keeps a timed interval running for the reward progress ring, and sends start-of-reading
 * and progress-complete reward requests through ReadBookRewardModel. A reward reply updates the
 * ring and may trigger a toast, a double-coin dialog and the golden egg. Leaving goes through
 * toFinish, which may offer an add-to-shelf dialog and returns isAdd and the chapter position as
 * the result.
 */
package com.dranero.mcn.activity.book;

import android.annotation.SuppressLint;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dranero.book.PageView;
import com.dranero.book.bean.BookChapterBean;
import com.dranero.book.bean.CollBookBean;
import com.dranero.book.bean.TxtChapter;
import com.dranero.book.bean.TxtPage;
import com.dranero.book.dialog.AddBookShelfDialog;
import com.dranero.book.loader.DataCompute;
import com.dranero.book.loader.PageLoader;
import com.dranero.book.presenter.ReadContract;
import com.dranero.book.presenter.ReadPresenter;
import com.dranero.book.view.ReadBookView;
import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.BookBean;
import com.dranero.mcn.Vo.BookReward;
import com.dranero.mcn.Vo.BusyPointForClickVo;
import com.dranero.mcn.Vo.DoubleCoinVo;
import com.dranero.mcn.Vo.RemoteAppConfigVo;
import com.dranero.mcn.activity.BaseActivity;
import com.dranero.mcn.activity.BaseBusinessActivity;
import com.dranero.mcn.buryingpoint.BuryingPointConstantUtils;
import com.dranero.mcn.listener.AbsRewardAdListener;
import com.dranero.mcn.model.BookIndexModel;
import com.dranero.mcn.model.ReadBookRewardModel;
import com.dranero.mcn.network.McnCallBack;
import com.dranero.mcn.template.VideoAdDialogUseManager1;
import com.dranero.mcn.util.GlideLoadUtils;
import com.dranero.mcn.util.NetUtils;
import com.dranero.mcn.util.RxjavaUtils;
import com.dranero.mcn.util.ScreenUtils;
import com.dranero.mcn.util.ToastUtils;
import com.dranero.mcn.view.TaskGuideView;
import com.dranero.mcn.view.goldenegg.GoldenEgg;
import com.dranero.sspsdk.ads.SdkInterstitialNativeAd;
import com.dranero.sspsdk.ads.SdkRewardVideoAd;
import com.dranero.sspsdk.ads.adbean.AdPlaceUserConfig;
import com.dranero.sspsdk.bean.AdNativeInfoBean;
import com.dranero.sspsdk.callback.AdListener;
import com.dranero.util.BookSPUtils;
import com.dranero.util.SpUtils;
import com.dranero.util.UnitConvertUtils;
import com.dranero.view.RoundTimeData;
import com.dranero.view.RoundTimeProgress;
import com.dranero.view.energyball.WaterModel;
import com.umeng.message.inapp.IUmengInAppMsgCloseCallback;
import com.umeng.message.inapp.InAppMessageManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import observer.ResultObserver;
import rx.Subscription;

public class ReadBookActivity extends BaseBusinessActivity implements ReadContract.View,
        RoundTimeProgress.OnProgressStatusListener, ReadBookView.OnNotifyListener {

    /**
     * Intent extra keys. createIntent writes them and initViewState reads them back; a missing
     * chapter position reads as -1, which showCategory treats as "keep the loader's own position".
     */
    public static final String EXTRA_COLL_BOOK = "extra_coll_book";
    public static final String EXTRA_IS_COLLECTED = "extra_is_collected";
    public static final String EXTRA_CHAPTER_POSITION = "extra_chapter_position";
    /**
     * Message codes handled by MyHandler. WHAT_CATEGORY syncs the chapter list selection with the
     * loader's chapter, and WHAT_CHAPTER opens the loader's current chapter.
     */
    public static final int WHAT_CATEGORY = 1;
    public static final int WHAT_CHAPTER = 2;

    /**
     * Length passed to RxjavaUtils.interval in startInterval. When that interval completes, the
     * reward ring is stopped and another interval may be started.
     */
    public static final int SPACE_TIME = 45;
    /**
     * Width given to the interstitial in showScreenAd: the real screen width minus 30dp. The
     * height is 3/2 of it; for example, 1080px minus 90px (30dp at density 3) gives 990 by 1485.
     */
    public int screenAdDialogWidth;

    /**
     * Created on first use in addBookShelf and reused after that.
     */
    public BookIndexModel bookIndexModel;
    public CollBookBean mCollBook;
    public ReadPresenter mPresenter;
    public ReadBookView view_read_book;
    public PageLoader mPageLoader;

    public AddBookShelfDialog addBookShelfDialog;
    public PowerManager.WakeLock mWakeLock;

    public String mBookId;
    /**
     * 用于书籍详情传递是否已经收藏该书
     */
    public boolean isCollected = false;
    /**
     * Start chapter from the Intent. Values of 0 or more are applied in showCategory.
     */
    public int chapterPosition;
    public ViewGroup rl_root;
    public View rl_guide;
    public ImageView iv_left_scroll;
    public ImageView iv_right_scroll;
    /**
     * Created in onCreate on the main thread, so its messages run on the main looper.
     */
    public MyHandler myHandler;
    /**
     * Filled from remote config in onCreate only while still empty, then passed to DataCompute.
     */
    public String adIdBigImg = "";
    public String adIdBottom = "";
    /**
     * Sum of gold from progress-complete rewards since the last onPause. onPause reports it with
     * the reading session and then resets it to 0.
     */
    public int allGlod;
    public TaskGuideView vg_book_userTask;
    public GoldenEgg golden_egg;
    /**
     * Popup time taken from remote config. It stays 0 when the config is absent or not a number,
     * and is passed to startCheckReadRecord.
     */
    public int novelPopTimeInt = 0;
    /**
     * Cleared by the first notify1 call. If that first call lands on a chapter's last page, it is
     * absorbed without a read-record check.
     */
    public boolean isInit = true;
    /**
     * Two dialog managers: the first is used for the double-coin dialog after a reward, the second
     * for the golden egg video.
     */
    public VideoAdDialogUseManager1 videoAdDialogUseManager;
    public VideoAdDialogUseManager1 videoAdDialogUseManagerGoldenEgg;

    /**
     * The top-left close button goes through toFinish(false), which skips the dialog and menu
     * dismissal that the back key gets. The video-ad button starts showRewardAd.
     */
    public ReadBookView.OnAllClickListener onAllClickListener = new ReadBookView.OnAllClickListener() {
        @Override
        public void leftTopClose() {
            toFinish(false);
        }

        @Override
        public void videoAdClick() {
            showRewardAd();
        }
    };

    /**
     * Builds the launch Intent. The book is passed as a Parcelable extra, and initViewState
     * finishes the screen when it is missing.
     */
    public static Intent createIntent(Context context, CollBookBean collBook, boolean isCollected) {
        Intent intent = new Intent(context, ReadBookActivity.class);
        intent.putExtra(EXTRA_IS_COLLECTED, isCollected);
        intent.putExtra(EXTRA_COLL_BOOK, collBook);
        return intent;
    }

    /**
     * Same as the three-argument form, plus a start chapter index for showCategory.
     */
    public static Intent createIntent(Context context, CollBookBean collBook, boolean isCollected, int chapterPosition) {
        Intent intent = createIntent(context, collBook, isCollected);
        intent.putExtra(EXTRA_CHAPTER_POSITION, chapterPosition);
        return intent;
    }

    /**
     * OK asks the server to shelve the book, and the request's callbacks then close the screen.
     * Cancel closes with isAdd false. The close button does nothing, so the reader stays open.
     */
    public AddBookShelfDialog.OnSomeClickListener onSomeClickListener = new AddBookShelfDialog.OnSomeClickListener() {
        @Override
        public void okClick() {
            addBookShelf(mBookId);
            BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
            busyPointForClickVo.setReferer("book_read_page");
            busyPointForClickVo.setSource("book_read_page");
            busyPointForClickVo.setButtonType("button_book_read_page_add_shelf");
            BuryingPointConstantUtils.buttonClick(context, busyPointForClickVo);
        }

        @Override
        public void cancelClick() {
            exit(false);
        }

        @Override
        public void closeBtnClick() {
        }
    };
    /**
     * Reward-video slot config, read once in onCreate. While it is null, showRewardAd cannot
     * create the ad.
     */
    public RemoteAppConfigVo.AdSlotConfigVo adIdRewardVideoConfig;

    /**
     * Called from onCreate after initViewState, so view_read_book, mCollBook and mBookId have
     * already been read from the Intent.
     */
    @SuppressLint("InvalidWakeLockTag")
    @Override
    public void initListener() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            view_read_book.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // The loader is keyed by user id, with "0" when no user is logged in. The same rule is
        // used for saveRecord.
        mPageLoader = view_read_book.getPageLoader(mCollBook, mUserVo == null ? "0" : (mUserVo.userId + ""));

        // No page notification has arrived yet, so curChapterId is still null here. The first
        // start-of-reading request (type 1) therefore goes out with chapter id "0".
        if (TextUtils.isEmpty(curChapterId) || "null".equalsIgnoreCase(curChapterId)) {
            curChapterId = "0";
        }
        aboutReadBookReward(1, mBookId, curChapterId);

        try {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            // -1 is WindowManager's value for no brightness override, so the reader follows the
            // system brightness.
            layoutParams.screenBrightness = -1;
            getWindow().setAttributes(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The wake lock is only created here. onResume acquires it and onPause releases it, so the
        // screen stays on (possibly dimmed) while this screen is in front.
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "keep bright");
        }
        // Only requestChapters does work. The presenter fetches those chapters' contents, and a
        // handler message syncs the chapter list selection after this callback returns.
        mPageLoader.setOnPageChangeListener(new PageLoader.OnPageChangeListener() {
            @Override
            public void requestChapters(List<TxtChapter> requestChapters) {
                mPresenter.loadChapter(mBookId, requestChapters);

                myHandler.sendEmptyMessage(WHAT_CATEGORY);
            }

            @Override
            public void onChapterChange(int pos) {

            }

            @Override
            public void onCategoryFinish(List<TxtChapter> chapters) {
            }

            @Override
            public void onPageCountChange(int count) {

            }

            @Override
            public void onPageChange(int pos) {

            }
        });

        // The ring gets user id 0 when logged out. This activity receives ring completion in
        // progressComplete and page events in notify1 and transitionComplete.
        view_read_book.getRtp_reward().setUserId(mUserVo == null ? 0 : mUserVo.userId);
        view_read_book.getRtp_reward().setOnProgressStatusListener(this);
        view_read_book.setOnNotifyListener(this);
        // loadData is started from the page view's size change, so the chapter list reaches the
        // loader once the page has its dimensions.
        if (view_read_book.getPageView() != null) {
            view_read_book.getPageView().setOnSizeChangedListener(new PageView.OnSizeChangedListener() {
                @Override
                public void sizeChange() {
                    loadData();
                }
            });
        }
    }

    /**
     * Static, holding the activity only weakly, so queued messages do not keep a destroyed
     * activity alive. A message that arrives after the activity is gone is dropped.
     */
    public static class MyHandler extends Handler {

        public WeakReference<ReadBookActivity> tWeakReference;

        public MyHandler(ReadBookActivity readBookActivity) {
            this.tWeakReference = new WeakReference<>(readBookActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ReadBookActivity readBookActivity = tWeakReference.get();
            if (readBookActivity != null) {
                switch (msg.what) {
                    case WHAT_CATEGORY:
                        readBookActivity.adapterSelect();
                        break;
                    case WHAT_CHAPTER:
                        readBookActivity.openChapter();
                        break;
                }
            }
        }
    }

    /**
     * Points the chapter list at the loader's current chapter. Does nothing once onDestroy has
     * nulled mPageLoader.
     */
    public void adapterSelect() {
        if (view_read_book != null && mPageLoader != null) {
            view_read_book.adapterSelect(mPageLoader.getChapterPos());
        }
    }

    /**
     * Runs from WHAT_CHAPTER after the presenter reports a finished chapter. The null check covers
     * messages arriving after onDestroy.
     */
    public void openChapter() {
        if (mPageLoader != null) {
            mPageLoader.openChapter();
        }
    }

    /**
     * Back first closes an open chapter list or menu, and only then tries to leave.
     */
    @Override
    public void onBackPressed() {
        toFinish(true);
    }

    /**
     * Order matters here. The ad ids reach DataCompute before its load starts. myHandler exists
     * before initListener registers listeners that post to it. mPresenter is attached before those
     * listeners and loadData call it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (TextUtils.isEmpty(adIdBigImg)) {
            adIdBigImg = McnApplication.getApplication().getRemoteAdKey("bookContentBigImg");
        }
        DataCompute.setAdIdBigImg(adIdBigImg);
        if (TextUtils.isEmpty(adIdBottom)) {
            adIdBottom = McnApplication.getApplication().getRemoteAdKey("bookContentBottom");
        }
        DataCompute.setAdIdBottom(adIdBottom);
        DataCompute.initAdLoadStatus();
        DataCompute.loadAdInit(getApplicationContext());
        screenAdDialogWidth = ScreenUtils.getScreenRealWidth(this) - UnitConvertUtils.dip2px(this, 30);
        myHandler = new MyHandler(this);
        allGlod = 0;
        // Makes the first notify1 send another start-of-reading reward request, this time with the
        // real chapter id.
        isFirst = true;
        setContentView(R.layout.activity_read_book, BaseActivity.ContentLayoutType.LAYOUT_TYPE_PROGRESS);

        // Loaded only when still null, so a value already set is kept.
        if (adIdRewardVideoConfig == null) {
            adIdRewardVideoConfig = McnApplication.getApplication().getRemoteAdKeyConfig("bookContentRewardVideo");
        }
        isInit = true;
        mPresenter = new ReadPresenter();
        mPresenter.attachView(this);
        initViewState();
        initListener();
        // initListener has already set curChapterId to at least "0", so this call starts the first
        // interval at once.
        startInterval();
        showReadGuide();

        /**
         * 阅读弹窗广告
         */
        RemoteAppConfigVo remoteAppConfigVo = mcnApplication.getRemoteAppConfigVo();
        // A missing config or a non-numeric popup time leaves novelPopTimeInt at 0. Parse errors
        // are only printed.
        if (remoteAppConfigVo != null && remoteAppConfigVo.getNewsPopConfig() != null) {
            String novelPopTime = remoteAppConfigVo.getNewsPopConfig().getNovelPopTime();
            try {
                novelPopTimeInt = Integer.valueOf(novelPopTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Ad slots for the reward dialog flow, looked up by remote key. The numeric arguments are
        // passed through as given.
        videoAdDialogUseManager = new VideoAdDialogUseManager1(this, McnApplication.getApplication().getRemoteAdKey("BookReadReward"),
                McnApplication.getApplication().getRemoteAdKey("DoubleCoinBeforeDialogBallOne"),
                McnApplication.getApplication().getRemoteAdKey("DoubleCoinBeforeDialogBallTwo"),
                McnApplication.getApplication().getRemoteAdKey("DoubleCoinBeforeDialogBallThree"),
                McnApplication.getApplication().getRemoteAdKey("DoubleCoinBeforeDialogBigImg"),
                McnApplication.getApplication().getRemoteAdKey("DoubleCoinAfterDialogBigImg"),
                3, 940, mBookId, "BookRead");

        videoAdDialogUseManagerGoldenEgg = new VideoAdDialogUseManager1(this, 3,
                McnApplication.getApplication().getRemoteAdKey("DoubleCoinAfterDialogBigImg"),
                "BookReadGoldenEgg");
        // The in-app card message is requested only on a fresh start, not when the activity is
        // recreated from saved state.
        if (savedInstanceState == null) {
            InAppMessageManager.getInstance(this).setPlainTextSize(18, 16, 16);
            InAppMessageManager.getInstance(this).showCardMessage(this, "ReadBookActivity", new IUmengInAppMsgCloseCallback() {
                @Override
                public void onClose() {
                    // 关闭时回调
                }
            });
        }
        NetUtils.shuMeiReportUserAction();
    }

    private void showReadGuide() {
        boolean hasShowed = (Boolean) SpUtils.get(getApplicationContext(), "book_read_guide", false);
        if (hasShowed) {
            rl_guide.setVisibility(View.GONE);
        } else {
            GlideLoadUtils.getInstance().glideLoadGif(this, R.drawable.left_scroll, iv_left_scroll);
            GlideLoadUtils.getInstance().glideLoadGif(this, R.drawable.right_scroll, iv_right_scroll);
            rl_guide.setVisibility(View.VISIBLE);
            SpUtils.put(getApplicationContext(), "book_read_guide", true);
        }
        findViewById(R.id.tv_i_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rl_guide != null) {
                    rl_guide.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Tears down in this order: the interval subscription, the reward ring and reading view, the
     * egg, DataCompute, and the dialog managers. Removing both message codes stops queued chapter
     * work from reaching the loader, which is then closed and nulled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (view_read_book != null) {
            if (view_read_book.getRtp_reward() != null) {
                view_read_book.getRtp_reward().stop();
                view_read_book.getRtp_reward().destroy();
            }
            view_read_book.destroy();
        }
        if (golden_egg != null) {
            golden_egg.destroy();
        }
        DataCompute.destory();
        if (videoAdDialogUseManagerGoldenEgg != null) {
            videoAdDialogUseManagerGoldenEgg.destroy();
        }
        myHandler.removeMessages(WHAT_CATEGORY);
        myHandler.removeMessages(WHAT_CHAPTER);
        mPageLoader.closeBook();
        mPageLoader = null;

        if (addBookShelfDialog != null && addBookShelfDialog.isShowing()) {
            addBookShelfDialog.dismiss();
            addBookShelfDialog = null;
        }
        if (videoAdDialogUseManager != null) {
            videoAdDialogUseManager.destroy();
        }
    }

    /**
     * The reading position is saved only for books already on the shelf. The session report
     * carries the gold earned since the last pause, and the counter then starts over.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mWakeLock != null) {
            mWakeLock.release();
        }
        if (isCollected) {
            mPageLoader.saveRecord(mUserVo == null ? "0" : (mUserVo.userId + ""));
        }
        BuryingPointConstantUtils.novelFinish(this, sessionId, mBookId, mCollBook.getWriter(), mCollBook.getCategoryId(), String.valueOf(allGlod),
                showTime, curChapterId, String.valueOf(curPage), mCollBook.getFrom());
        allGlod = 0;
    }

    /**
     * Re-acquires the wake lock released in onPause and refreshes the task view and reward dialog
     * state, which may have changed while another screen was in front.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mWakeLock != null) {
            mWakeLock.acquire();
        }
        vg_book_userTask.refreshTask();
        if (videoAdDialogUseManager != null) {
            videoAdDialogUseManager.refresh();
        }
    }

    /**
     * Binds the views, then reads the book, start chapter and shelf flag from the Intent. A
     * missing book or empty id calls finish().
     */
    @Override
    public void initViewState() {
        rl_root = findViewById(R.id.rl_root);
        view_read_book = findViewById(R.id.view_read_book);
        rl_guide = findViewById(R.id.rl_guide);
        iv_left_scroll = findViewById(R.id.iv_left_scroll);
        iv_right_scroll = findViewById(R.id.iv_right_scroll);
        view_read_book.setOnAllClickListener(onAllClickListener);

        mCollBook = getIntent().getParcelableExtra(EXTRA_COLL_BOOK);
        if (mCollBook == null) {
            finish();
            return;
        }
        chapterPosition = getIntent().getIntExtra(EXTRA_CHAPTER_POSITION, -1);
        isCollected = getIntent().getBooleanExtra(EXTRA_IS_COLLECTED, false);
        mBookId = mCollBook.getId();
        if (TextUtils.isEmpty(mBookId)) {
            finish();
        }

        vg_book_userTask = findViewById(R.id.vg_book_userTask);
        vg_book_userTask.setMain(false);
        golden_egg = findViewById(R.id.golden_egg);
        // Tapping the egg hides it and plays a reward video. The ad id comes from remote config
        // and falls back to a fixed id when that key is empty.
        golden_egg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                golden_egg.setVisibility(View.GONE);
                WaterModel waterModel = new WaterModel("book_read_golden_egg");
                String adId = McnApplication.getApplication().getRemoteAdKey("bookReadGoldenEgg");
                waterModel.setAdId(TextUtils.isEmpty(adId) ? "1204" : adId);
                videoAdDialogUseManagerGoldenEgg.setGoldType(10076);
                videoAdDialogUseManagerGoldenEgg.showVideoAd(waterModel, 1);
                BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                busyPointForClickVo.setReferer("book_detail_page");
                busyPointForClickVo.setButtonType("button_news_detail_golden_egg");
                busyPointForClickVo.setSource("page_reward_video");
                BuryingPointConstantUtils.buttonClick(context, busyPointForClickVo);
            }
        });
        golden_egg.showClose();
    }

    /**
     * Uses the chapter list already inside the book when it is non-empty; otherwise asks the
     * presenter to load the list for mBookId.
     */
    @Override
    public void loadData() {
        if (mCollBook.getBookChapterList() != null && mCollBook.getBookChapterList().size() != 0) {
            showCategory(mCollBook.getBookChapterList());
        } else {
            mPresenter.loadCategory(mBookId);
        }
    }

    /**
     * Sends a shelf operation with bookIds and type 1. On success it saves the reading record,
     * closes with isAdd true and shows a toast; on error it closes with isAdd false. An empty id
     * returns without closing.
     */
    private void addBookShelf(String bookId) {
        if (TextUtils.isEmpty(bookId)) {
            return;
        }
        if (null == bookIndexModel) {
            bookIndexModel = ViewModelProviders.of(this).get(BookIndexModel.class);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("bookIds", "" + bookId);
        params.put("type", 1);
        bookIndexModel.operationMyShelf(params, new ResultObserver<BookBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                exit(false);
            }

            @Override
            public void onNext(BookBean bookBean) {
                if (mPageLoader != null) {
                    mPageLoader.saveRecord(mUserVo == null ? "0" : (mUserVo.userId + ""));
                }
                exit(true);
                ToastUtils.show(getApplicationContext(), "已为您自动添加到书架，可在“书架”中查看");
            }
        });
    }

    /**
     * Result extras for the caller: whether the book was shelved, and the last chapter index
     * notified by notify1 (0 if none arrived).
     */
    private void exit(boolean isAdd) {

        Intent intent = new Intent();
        intent.putExtra("isAdd", isAdd);
        intent.putExtra("mCurChapterPos", mCurChapterPos);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * isOnKey is true only for the back key, which first dismisses an open chapter list or menu.
     * Books already shelved, or whose chapter list is null, close at once with isAdd true.
     * Otherwise one shelf dialog is created and shown again on later calls.
     */
    private void toFinish(boolean isOnKey) {
        if (isOnKey) {
            if (view_read_book.chapterListDialogIsShow()) {
                view_read_book.hideChapterListDialog();
                return;
            } else if (view_read_book.menuIsShow()) {
                view_read_book.hideReadMenu();
                return;
            }
        }

        if (isCollected || mCollBook.getBookChapterList() == null) {
            exit(true);
            return;
        } else {
            if (null == addBookShelfDialog) {
                addBookShelfDialog = new AddBookShelfDialog(this);
                addBookShelfDialog.setOnSomeClickListener(onSomeClickListener);
            }
            addBookShelfDialog.show();
        }
    }

    /**
     * Puts the list into the loader's own book, applies the Intent's start chapter when it is 0 or
     * more, and rebuilds the loader's chapter list.
     */
    @Override
    public void showCategory(List<BookChapterBean> bookChapterList) {
        if (mPageLoader != null) {
            CollBookBean collBookBean = mPageLoader.getCollBook();
            collBookBean.setBookChapterList(bookChapterList);

            mPageLoader.setCollBook(collBookBean);
            if (chapterPosition >= 0) {
                mPageLoader.setmCurChapterPos(chapterPosition);
            }
            mPageLoader.refreshChapterList();
        }
    }

    /**
     * Acts only while the loader's page status is 1, the same status finishChapter checks.
     */
    @Override
    public void errorChapter() {
        if (mPageLoader != null && mPageLoader.getPageStatus() == 1) {
            mPageLoader.chapterError();
        }
    }

    /**
     * Opening is posted to the main looper, not done inside this presenter callback.
     */
    @Override
    public void finishChapter(int currentChapter) {
        if (mPageLoader != null && mPageLoader.getPageStatus() == 1) {
            myHandler.sendEmptyMessage(WHAT_CHAPTER);
        }
    }

    @Override
    public void complete() {

    }

    @Override
    public void showError() {

    }

    /**
     * Latest position from notify1. It is used in exit, the reward requests, startInterval and the
     * onPause session report.
     */
    public int mCurChapterPos;
    public String curChapterId;
    public int curPage;
    public boolean isFirst = true;
    /**
     * True while the reader is not on a chapter's last page. It is flipped false on arrival at the
     * last page, so the read-record check runs once per arrival.
     */
    public AtomicBoolean temp = new AtomicBoolean(true);

    /**
     * For example, with maxPageIndex 9: reaching index 9 flips temp and calls startCheckReadRecord
     * (unless isInit absorbs it). Further notifications at index 9 do nothing. Moving back to
     * index 8 sets temp true again. Every call also restarts or extends the interval and nudges
     * the ring.
     */
    @Override
    public void notify1(String time, int chapterPosition, String chapterId, TxtPage page, int curPage, int currentPageIndex, int maxPageIndex) {

        this.mCurChapterPos = chapterPosition;
        this.curChapterId = chapterId;
        this.curPage = curPage;
        if (isFirst) {
            isFirst = false;
            if (TextUtils.isEmpty(curChapterId) || "null".equalsIgnoreCase(curChapterId)) {
                curChapterId = "0";
            }
            aboutReadBookReward(1, mBookId, curChapterId);
        }
        startInterval();
        if (view_read_book != null) {
            view_read_book.getRtp_reward().scroll();
        }
        // The bottom ad follows DataCompute's no-ad status on every page change.
        if (DataCompute.isNoAdStatus(this)) {
            view_read_book.hideBottomAd();
        } else {
            view_read_book.showBottomAd();
        }
        if (currentPageIndex == maxPageIndex) {
            if (temp.compareAndSet(true, false)) {
                if (isInit) {
                    isInit = false;
                } else {
                    startCheckReadRecord(3, time + "mcn" + chapterId, novelPopTimeInt);
                }
            }
        } else {
            temp.set(true);
            if (isInit) {
                isInit = false;
            }
        }
    }

    /**
     * Nudges the ring only while an interval is running, that is, while isCanStartInterval is
     * false.
     */
    @Override
    public void transitionComplete() {
        if (!isCanStartInterval.get()) {
            if (view_read_book != null) {
                view_read_book.getRtp_reward().scroll();
            }
        }
    }

    /**
     * Book id plus chapter id at the start of the running interval (old) and at the latest page
     * event (cur). A difference on completion starts the next interval straight away.
     */
    public String bookMarkOld;
    public String bookMarkCur;
    public AtomicBoolean isCanStartInterval = new AtomicBoolean(true);
    public Subscription subscription;

    /**
     * compareAndSet keeps one interval at a time; calls during it only update bookMarkCur. For
     * example, start in chapter 7 then move to 8: on completion the ring stops and "b7" differs
     * from "b8", so a new interval starts. Staying in chapter 7 leaves the ring stopped until the
     * next page event.
     */
    private void startInterval() {
        if (TextUtils.isEmpty(mBookId)) {
            return;
        }
        if (TextUtils.isEmpty(curChapterId)) {
            return;
        }
        bookMarkCur = mBookId + curChapterId;
        if (isCanStartInterval.compareAndSet(true, false)) {
            bookMarkOld = mBookId + curChapterId;
            if (subscription != null) {
                subscription.unsubscribe();
                subscription = null;
            }
            subscription = RxjavaUtils.interval(SPACE_TIME, new ResultObserver<Integer>() {
                @Override
                public void onCompleted() {

                    if (view_read_book != null) {
                        view_read_book.getRtp_reward().stop();
                    }
                    isCanStartInterval.set(true);
                    if (!bookMarkOld.equals(bookMarkCur)) {
                        if (view_read_book != null) {
                            startInterval();
                            view_read_book.getRtp_reward().scroll();
                        }
                    }
                }

                @Override
                public void onError(Throwable throwable) {

                }

                @Override
                public void onNext(Integer num) {

                }
            });
        }
    }

    /**
     * When the ring finishes a round, a progress-complete reward (type 2) is requested for the
     * current chapter.
     */
    @Override
    public void progressComplete(int num) {
        aboutReadBookReward(2, mBookId, curChapterId);
    }

    /**
     * 小说阅读奖励  type 1:开始阅读时请求  2:进度完成时请求
     */
    private void aboutReadBookReward(final int type, String bookId, String bookChapterId) {

        // The reply is handled in two ways. A percentage of 1 re-arms the ring timer and shows the
        // gold without adding it to allGlod. Any other percentage applies the reward, adds the
        // gold, and may show the toast, the double-coin dialog and the golden egg. Either way, a
        // round length below 30 is raised to 30: 20 becomes 30, 45 stays 45.
        Map<String, Object> params = new HashMap<>();
        params.put("bookId", bookId);
        params.put("chapterId", bookChapterId);
        params.put("type", type);
        ViewModelProviders.of(this).get(ReadBookRewardModel.class).getReadBookReward(params, new ReadBookRewardModel.CallBack() {
            @Override
            public void onNext(BookReward bookReward) {

                if (bookReward.getPercentage() == 1) {
                    RoundTimeData roundTimeData = new RoundTimeData();
                    roundTimeData.setStatus(1);
                    roundTimeData.setType(2);
                    roundTimeData.setPiece(1);
                    roundTimeData.setOtherRewardCount("0");
                    roundTimeData.setTipStatus(0);
                    roundTimeData.setProgressState(bookReward.getLotteryState());
                    roundTimeData.setPieceSecond(bookReward.getCircleSecond() >= 30 ? bookReward.getCircleSecond() : 30);
                    roundTimeData.setPercentage(bookReward.getPercentage());
                    roundTimeData.setRewardCount(bookReward.getGold() + "");
                    if (!isFinishing() && view_read_book != null) {
                        view_read_book.getRtp_reward().onReaderTimer(roundTimeData.getType(), roundTimeData, true);
                        view_read_book.getRtp_reward().scroll();
                    }
                } else {
                    RoundTimeData roundTimeData = new RoundTimeData();
                    roundTimeData.setStatus(1);
                    roundTimeData.setProgressState(bookReward.getLotteryState());
                    roundTimeData.setType(2);
                    roundTimeData.setPiece(1);
                    roundTimeData.setPieceSecond(bookReward.getCircleSecond() >= 30 ? bookReward.getCircleSecond() : 30);
                    roundTimeData.setOtherRewardCount("0");
                    roundTimeData.setTipStatus(0);
                    roundTimeData.setPercentage(bookReward.getPercentage());
                    allGlod += bookReward.getGold();
                    roundTimeData.setRewardCount(bookReward.getGold() + "");
                    if (!isFinishing() && view_read_book != null) {
                        view_read_book.getRtp_reward().onReward(roundTimeData);
                    }
                    showOtherRewardToast(bookReward);

                    isShowDoubleCoinDialog(bookReward);
                    // The egg is keyed by "bookId,chapterId" from the reply, the same key format
                    // the double-coin check uses.
                    golden_egg.showGoldenEgg(bookReward.getBookId() + "," + bookReward.getBookChapterId(), 2);
                }
            }

            // Even on failure the ring is told something: a type-1 error re-arms the timer with no
            // data, and a type-2 error reports a null reward.
            @Override
            public void onError(Throwable throwable) {
                if (!isFinishing() && view_read_book != null) {
                    if (type == 1) {
                        view_read_book.getRtp_reward().onReaderTimer(2, null, false);
                    } else {
                        view_read_book.getRtp_reward().onReward(null);
                    }
                }
            }
        });
    }

    /**
     * Returns the server's other-reward label, or the default label when the reward or its label
     * is missing or empty.
     */
    private String getRewardDesc(BookReward bookReward) {
        String rewardDesc = "金币奖励";
        if (bookReward != null) {
            String otherRewardDesc = bookReward.getOtherRewardDesc();
            if (!TextUtils.isEmpty(otherRewardDesc)) {
                rewardDesc = otherRewardDesc;
            }
        }
        return rewardDesc;
    }

    /**
     * Returns 0 for a null reward, so showOtherRewardToast shows nothing in that case.
     */
    private int getOtherRewardCount(BookReward bookReward) {
        if (bookReward != null) {
            int otherRewardCount = bookReward.getOtherRewardCount();
            return otherRewardCount;
        }
        return 0;
    }

    /**
     * Blocks repeat taps while a reward video is loading. The listener callbacks set it back to
     * true.
     */
    public boolean isCanClick = true;

    /**
     * Requests a native interstitial sized at the width computed in onCreate and 3/2 of that
     * height. All of its listener callbacks are empty.
     */
    @Override
    public void showScreenAd() {
        super.showScreenAd();
        String adId = McnApplication.getApplication().getRemoteAdKey("bookContentScreen");
        SdkInterstitialNativeAd sdkInterstitialNativeAd = new SdkInterstitialNativeAd(this, adId);
        AdPlaceUserConfig placeUserConfig = new AdPlaceUserConfig();
        placeUserConfig.setAdWidth(screenAdDialogWidth);
        placeUserConfig.setAdHeight((screenAdDialogWidth * 3) / 2);
        sdkInterstitialNativeAd.setAdPlaceUserConfig(placeUserConfig);
        sdkInterstitialNativeAd.setAdListener(new AdListener() {
            @Override
            public void onDataLoadSuccess(List<AdNativeInfoBean> list) {

            }

            @Override
            public void onDataLoadAdFailed(int code, String message) {

            }

            @Override
            public void onAdViewClick() {

            }

            @Override
            public void onAdViewShow() {

            }

            @Override
            public void onAdClose() {

            }
        });
        sdkInterstitialNativeAd.loadAd();
    }

    /**
     * Created on first use from adIdRewardVideoConfig and reused. showRewardAd replaces its
     * listener on each call.
     */
    public SdkRewardVideoAd sdkRewardVideoAd;

    /**
     * Makes sure the ad click is reported at most once per showRewardAd call.
     */
    public AtomicBoolean isReportClickMark = new AtomicBoolean(false);
    public boolean isRewardVerify = false;

    /**
     * Within this listener, show is called only for load type 3 (when the ad loads) or load type 1
     * (when the video is cached). The "reward_video_ad_looking" preference is set true when
     * loading starts and false on an ad error.
     */
    public void showRewardAd() {

        if (!isCanClick) {
            return;
        }
        isCanClick = false;

        if (sdkRewardVideoAd == null) {
            if (adIdRewardVideoConfig != null) {
                sdkRewardVideoAd = new SdkRewardVideoAd(this, adIdRewardVideoConfig.getAdId());
            }
        }
        if (sdkRewardVideoAd != null) {
            isReportClickMark.set(false);
            sdkRewardVideoAd.setRewardAdListener(new AbsRewardAdListener() {

                @Override
                public void onRewardVerify(boolean result, int rewardAmount, String rewardName) {
                    isCanClick = true;
                    isRewardVerify = true;
                }

                @Override
                public void onAdError(int code, String message) {
                    isCanClick = true;
                    BookSPUtils.getInstance().putBooleanWithApply(ReadBookActivity.this, "reward_video_ad_looking", false);
                }

                @Override
                public void onAdLoad() {
                    if (adIdRewardVideoConfig != null) {
                        int loadType = adIdRewardVideoConfig.getLoadType();
                        if (loadType == 3) {
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    isCanClick = true;
                                    sdkRewardVideoAd.show(ReadBookActivity.this);
                                }
                            });
                        }
                    }
                }

                @Override
                public void onCacheVideoFinish() {
                    if (adIdRewardVideoConfig != null) {
                        int loadType = adIdRewardVideoConfig.getLoadType();
                        if (loadType == 1) {
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    isCanClick = true;
                                    sdkRewardVideoAd.show(ReadBookActivity.this);
                                }
                            });

                        }
                    }
                }

                @Override
                public void onAdViewClick() {
                    if (isReportClickMark.compareAndSet(false, true)) {
                        NetUtils.reportAdOperational(2);
                    }
                    isCanClick = true;
                }

                @Override
                public void onAdViewShow() {
                    NetUtils.reportAdOperational(1);
                    isCanClick = true;
                }

                @Override
                public void onAdClose() {
                    isCanClick = true;
                    // Only a verified reward opens DelAdSuccessActivity. Its result (request 111)
                    // makes onActivityResult strip ads from the current chapter.
                    if (isRewardVerify) {
                        startActivityForResult(new Intent(ReadBookActivity.this, DelAdSuccessActivity.class), 111);
                    }
                }
            });
            // Reset before each load, so a verification from an earlier video cannot trigger the
            // removal again.
            isRewardVerify = false;
            sdkRewardVideoAd.loadAd();
            BookSPUtils.getInstance().putBooleanWithApply(this, "reward_video_ad_looking", true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code for request 111 removes the ads.
        if (requestCode == 111) {
            if (view_read_book != null) {
                view_read_book.removeAdFormCurChapter();
            }
        }
    }

    /**
     * 双倍金币弹窗
     */
    private void isShowDoubleCoinDialog(final BookReward bookReward) {
        // The server decides per "bookId,chapterId" whether to pop the dialog. It also needs
        // isCanLoadRewardVideoAdForce and positive gold. 8000 ms later the interval is cancelled
        // and the ring stopped, so timing restarts with the next page event.
        NetUtils.isShowDoubleCoinDialog(bookReward.getBookId() + "," + bookReward.getBookChapterId(), 2, new McnCallBack() {
            @Override
            public void callBack(Object obj) {
                if (obj instanceof DoubleCoinVo) {
                    DoubleCoinVo doubleCoinVo = (DoubleCoinVo) obj;
                    if (doubleCoinVo.isPopUpFlag() && isCanLoadRewardVideoAdForce.get() && bookReward.getGold() > 0) {
                        videoAdDialogUseManager.showDoubleCoinBeforeDialog("恭喜获得" + bookReward.getGold() + "金币", 1, "", "");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (subscription != null) {
                                    subscription.unsubscribe();
                                }
                                isCanStartInterval.set(true);
                                if (view_read_book != null) {
                                    view_read_book.getRtp_reward().stop();
                                }
                            }
                        }, 8000);
                    }
                }
            }
        });
    }

    /**
     * 显示其他奖励Toast
     */
    private void showOtherRewardToast(BookReward bookReward) {
        // Shows the toast only when the count is above 0.
        if (getOtherRewardCount(bookReward) > 0) {
            ToastUtils.showCustomToast(this, getRewardDesc(bookReward), String.valueOf(getOtherRewardCount(bookReward)));
        }
    }

    /**
     * Uses the book id as this screen's action type.
     */
    @Override
    public String getActionType() {
        return mBookId;
    }
}
