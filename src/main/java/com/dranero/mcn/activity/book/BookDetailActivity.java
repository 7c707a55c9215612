/*
 * Shows one book's details, fetched with the id passed in the launching intent, and lets the user
 * add the book to their shelf, open the reader, or pick a chapter from a table-of-contents dialog.
 * onCreate sets up the layout and listeners and then calls loadData. loadData asks BookIndexModel
 * for the book; on success, setData fills the views and loadChapterList fetches the chapters,
 * which builds the chapter-holding CollBookBean and the ChapterListDialog. The click handlers read
 * the shared fields bean, collBookBean and chapterListDialog, so clicks do nothing until the book
 * has loaded. The reader and login screens are started for result with codes 998 and 9000, and
 * onActivityResult handles both.
 */
package com.dranero.mcn.activity.book;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.request.RequestOptions;
import com.dranero.book.bean.BookChapterPackage;
import com.dranero.book.bean.CollBookBean;
import com.dranero.book.bean.TxtChapter;
import com.dranero.book.dialog.ChapterListDialog;
import com.dranero.book.loader.DataCompute;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.BookBean;
import com.dranero.mcn.Vo.BusyPointForClickVo;
import com.dranero.mcn.activity.BaseBusinessActivity;
import com.dranero.mcn.buryingpoint.BuryingPointConstantUtils;
import com.dranero.mcn.login.LoginHomeActivity;
import com.dranero.mcn.model.BookIndexModel;
import com.dranero.mcn.model.ChapterListModel;
import com.dranero.mcn.util.GlideLoadUtils;
import com.dranero.mcn.util.LogUtils;
import com.dranero.mcn.util.NetUtils;
import com.dranero.mcn.util.StringUtils;
import com.dranero.mcn.util.ToastUtils;
import com.dranero.mcn.view.CustomRatingBar;
import com.dranero.util.SpUtils;

import java.util.HashMap;
import java.util.Map;

import observer.ResultObserver;

public class BookDetailActivity extends BaseBusinessActivity implements View.OnClickListener {

    /**
     * Book from the detail request. It is null until onNext runs, and onClick ignores every click
     * while it is null or its id is 0.
     */
    public BookBean bean;
    @BindView(R.id.book_detail_name)
    public TextView book_detail_name;
    @BindView(R.id.book_detail_author)
    public TextView book_detail_author;
    @BindView(R.id.book_detail_complete)
    public TextView book_detail_complete;
    @BindView(R.id.book_detail_words)
    public TextView book_detail_words;
    @BindView(R.id.book_detail_category)
    public TextView book_detail_category;
    @BindView(R.id.book_detail_rate_bar)
    public CustomRatingBar book_detail_rate_bar;
    @BindView(R.id.book_detail_rate)
    public TextView book_detail_rate;
    @BindView(R.id.book_detail_brief)
    public TextView book_detail_brief;
    @BindView(R.id.book_detail_brief_whole)
    public TextView book_detail_brief_whole;
    @BindView(R.id.book_detail_cover)
    public ImageView book_detail_cover;
    @BindView(R.id.book_detail_brief_expand)
    public ImageView book_detail_brief_expand;
    @BindView(R.id.book_detail_chapter)
    public TextView book_detail_chapter;
    @BindView(R.id.book_detail_content)
    public TextView book_detail_content;
    @BindView(R.id.book_add_shelf)
    public TextView book_add_shelf;
    @BindView(R.id.book_start_read)
    public TextView book_start_read;
    @BindView(R.id.book_copy_right)
    public TextView book_copy_right;

    public RequestOptions requestOptions;                    //请求图片需要的参数
    public BookIndexModel bookIndexModel;                   //书城ViewModel
    public ChapterListDialog chapterListDialog;             //目录Dialog
    public CollBookBean collBookBean;                       //分装成读本需要的Bean实体
    /**
     * Starts from the position saved in SpUtils under a key built from the book id and the user
     * id. It is then replaced by the position the reader returns.
     */
    public int mCurChapterPos;                              //当前阅读章节
    /**
     * Read from the intent extra "id". It keys the detail request, the shelf request and the saved
     * chapter position.
     */
    public String bookId;

    /**
     * Touch x, y, pressure and size strings, recorded by the touch listeners of the add-to-shelf
     * and start-reading buttons and sent with the click tracking event. They hold the last touch
     * seen, so they stay null if a click arrives without a prior touch.
     */
    public String addX,addY,addP,addS,readX,readY,readP,readS;

    public CardView card_view;

    @Override
    public void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        setContentView(R.layout.activity_book_detail);
        card_view = (CardView) findViewById(R.id.card_view);
        // Below Lollipop, compat padding and corner-overlap prevention are turned off for the
        // card.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            card_view.setUseCompatPadding(false);
            card_view.setPreventCornerOverlap(false);
        }
        bookId = getIntent().getStringExtra("id");
        setPageTitle(getString(R.string.book_details));
        initViewState();
        loadData();
        // The key joins the book id and the user id, or "0" when no user is logged in; for
        // example, book "12" and user 34 give getChapterKey("12_34"). The position defaults to 0
        // when nothing is saved.
        mCurChapterPos = (int) SpUtils.get(getApplicationContext(), SpUtils.getChapterKey(bookId+"_"+(mUserVo==null?"0":""+mUserVo.userId)), 0);

        // 查看任务标识
        String jumpSource = getIntent().getStringExtra("jumpSource");
        // When the page is opened with jumpSource "umeng_push", a task reward request with code
        // "903" is sent.
        if ("umeng_push".equals(jumpSource)) {
            NetUtils.getTaskReward(getApplicationContext(), "903", null);
        }
    }


    @Override
    public void initViewState() {
        // The rating bar only displays the grade and must not react to taps.
        book_detail_rate_bar.setClickable(false);

        initListener();
    }

    @Override
    public void initListener() {
        book_add_shelf.setOnClickListener(this);
        book_start_read.setOnClickListener(this);
        book_detail_brief_expand.setOnClickListener(this);
        findViewById(R.id.rl_chapter_list).setOnClickListener(this);

        // Both touch listeners return false, so the event still reaches the click listener; they
        // only record the touch for tracking.
        book_add_shelf.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                addX = event.getX()+"";
                addY = event.getY()+"";
                addP = event.getPressure() + "";
                addS = event.getSize()+"";
                return false;
            }
        });
        book_start_read.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                readX = event.getX()+"";
                readY = event.getY()+"";
                readP = event.getPressure() + "";
                readS = event.getSize()+"";
                return false;
            }
        });
    }

    @Override
    public void loadData() {
        // The ViewModel is created lazily and then reused. addBookShelf makes the same check, so
        // either method can run first.
        if (bookIndexModel == null) {
            bookIndexModel = ViewModelProviders.of(this).get(BookIndexModel.class);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("bookId", bookId);
        bookIndexModel.loadBookDetail(map, new ResultObserver<BookBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged. The page stays empty, and clicks stay ignored because
                // bean remains null.
                LogUtils.d("error", e.getMessage());
            }

            @Override
            public void onNext(BookBean res) {
                bean = res;
                // bean is assigned before this check, so after a null result or a non-positive id,
                // onClick still returns early.
                if (res == null || res.getId() <= 0) {
                    ToastUtils.show(BookDetailActivity.this, "获取详情失败");
                } else {
                    setData();
                    loadChapterList(res);                  //获取书籍详情后，加载目录
                }
            }
        });
    }

    @Override
    public void refreshUi() {
        // Marks the book as shelved and disables further taps on the button; called after a
        // successful add.
        book_add_shelf.setText("已加入书架");
        book_add_shelf.setClickable(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 998 is the reader's result. If it reports the book was added (extra "isAdd"), the shelf
        // state is updated, RESULT_OK goes back to this page's caller, and the reader's last
        // chapter is selected in the dialog. That chapter defaults to -1, which selectedItem
        // ignores.
        if (requestCode == 998) {
            if (data != null && data.getBooleanExtra("isAdd", false)) {
                if (bean != null) {
                    bean.setJoinShelf(1);
                    setData();
                }
                setResult(RESULT_OK);
                //选中当前章节
                mCurChapterPos = data.getIntExtra("mCurChapterPos", -1);
                selectedItem(mCurChapterPos);
            }
        } else if(requestCode == 9000){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    NetUtils.getTaskReward(getApplicationContext(), "303", null);
                }
            }, 2000);

        }
    }

    @Override
    public void onClick(View v) {
        // Clicks made before the detail has loaded, or for a book with id 0, are dropped.
        if (bean == null || bean.getId() == 0) {
            return;
        }
        super.onClick(v);
        switch (v.getId()) {
            case R.id.book_add_shelf:           //加入书架
                // With no user, or a negative ifFirstTime, the user is sent to login instead.
                if (mUserVo == null || mUserVo.ifFirstTime < 0) {
                    toLoginActivity();
                    return;
                }
                // joinShelf 1 means the book is already on the shelf; in that state setData and
                // refreshUi also make the button unclickable.
                if (bean.getJoinShelf() == 1) {
                    ToastUtils.show(this, "不可重复添加");
                } else{
                    addBookShelf();

                    BusyPointForClickVo vo = BusyPointForClickVo.createBusyPointForClickVo();
                    vo.setReferer("book_detail_page");
                    vo.setSource("book_detail_page");
                    vo.setButtonType("button_book_detail_page_add");
                    vo.setRawX(addX);
                    vo.setRawY(addY);
                    vo.setPressure(addP);
                    vo.setArea(addS);
                    BuryingPointConstantUtils.buttonClick(context, vo);
                }
                break;
            case R.id.book_start_read:          //开始阅读
                if (mUserVo == null || mUserVo.ifFirstTime < 0) {
                    toLoginActivity();
                    return;
                }
                // Opens the reader with the bean from getCollBookBean, which works even before
                // chapters load, plus the shelf flag. The reader's result comes back as request
                // 998.
                startActivityForResult(ReadBookActivity.createIntent(this, getCollBookBean(), bean.getJoinShelf() == 1), 998);

                BusyPointForClickVo vo = BusyPointForClickVo.createBusyPointForClickVo();
                vo.setReferer("book_detail_page");
                vo.setSource("book_read_page");
                vo.setButtonType("button_book_detail_page_read");
                vo.setRawX(readX);
                vo.setRawY(readY);
                vo.setPressure(readP);
                vo.setArea(readS);
                BuryingPointConstantUtils.buttonClick(context, vo);
                break;
            case R.id.book_detail_brief_expand: {   //书籍简介展开
                // Toggles between the short and the full brief and swaps the arrow icon to match.
                if(book_detail_brief_whole.getVisibility() == View.VISIBLE){
                    book_detail_brief.setVisibility(View.VISIBLE);
                    book_detail_brief_whole.setVisibility(View.GONE);
                    book_detail_brief_expand.setImageResource(R.mipmap.expand_arrow);
                } else{
                    book_detail_brief.setVisibility(View.GONE);
                    book_detail_brief_whole.setVisibility(View.VISIBLE);
                    book_detail_brief_expand.setImageResource(R.mipmap.expand_arrow_up);
                }
                break;
            }
            case R.id.rl_chapter_list: {                //章节列表
                    // The dialog exists only after the chapters have loaded; before that, this
                    // click does nothing.
                    if (null != chapterListDialog) {
                        // The saved position is read from storage each time it is shown. Right
                        // after showing, selectedItem applies mCurChapterPos, which may come from
                        // the reader, over it when that value is non-negative.
                        int savedChapterPos = (int) SpUtils.get(this, SpUtils.getChapterKey(bookId + "_" + (mUserVo == null ? "0" : "" + mUserVo.userId)), 0);
                        if (!chapterListDialog.isShowing()) {
                            if(savedChapterPos >=0){
                                chapterListDialog.setSelected(savedChapterPos);
                            }
                            chapterListDialog.show();
                            selectedItem(mCurChapterPos);
                        }
                    }
                }
                break;
        }
    }

    //加入书架
    private void addBookShelf() {
        if (bookIndexModel == null) {
            bookIndexModel = ViewModelProviders.of(this).get(BookIndexModel.class);
        }
        Map<String, Object> map = new HashMap<>();
        // The request sends the book id from the intent under "bookIds", with type 1.
        map.put("bookIds", bookId);
        map.put("type", 1);
        bookIndexModel.operationMyShelf(map, new ResultObserver<BookBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.show(BookDetailActivity.this, e.getMessage());
            }

            @Override
            public void onNext(BookBean Book) {
                // On success, the local bean is marked as shelved so that a later tap shows the
                // duplicate toast, and RESULT_OK tells the caller the shelf changed.
                ToastUtils.show(BookDetailActivity.this, "添加成功，可在“书架”中查看");
                bean.setJoinShelf(1);
                setResult(RESULT_OK);
                refreshUi();
            }
        });
    }

    //封装成读本需要的Bean实体
    private CollBookBean getCollBookBean() {
        // With no loaded book, an empty bean is returned. Otherwise the cached collBookBean, which
        // loadChapterList may have replaced with one holding chapters, is reused, and only its
        // source, writer and category are refreshed from the bean.
        if (bean == null) {
            return new CollBookBean();
        }
        if (collBookBean == null) {
            collBookBean = new CollBookBean(String.valueOf(bean.getId()), bean.getName());
        }
        collBookBean.setFrom(String.valueOf(bean.getPlatformId()));
        collBookBean.setWriter(bean.getAuthor());
        collBookBean.setCategoryId(bean.getCategoryId());
        return collBookBean;
    }

    private void loadChapterList(BookBean bean) {
        if (bean == null || bean.getId() <= 0) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("bookId", bean.getId());
        // Observed with this activity as the lifecycle owner, so updates stop once the activity is
        // destroyed.
        ViewModelProviders.of(this)
                .get(ChapterListModel.class)
                .getChapterListByBookId(map)
                .observe(this, new Observer<BookChapterPackage.MixTocBean>() {
                    @Override
                    public void onChanged(@Nullable BookChapterPackage.MixTocBean result) {
                        // Only a non-empty chapter list rebuilds collBookBean and the dialog; an
                        // empty or null result leaves both as they were.
                        if (result != null && result.getChapters() != null && result.getChapters().size() > 0) {
                            collBookBean = new CollBookBean(String.valueOf(bean.getId()), bean.getName(), result.getChapters(), BookDetailActivity.this.bean.getAuthor(),String.valueOf( BookDetailActivity.this.bean.getPlatformId()),bean.getCategoryId());
                            initDialog(collBookBean, BookDetailActivity.this.bean.getJoinShelf() == 1);
                        }
                    }
                });
    }

    private void initDialog(CollBookBean result, boolean isAdd) {
        // Skipped while the activity is finishing, so no dialog is built for a closing window.
        if (isFinishing()) {
            return;
        }
        // Any earlier dialog is dismissed and dropped first, so a repeated chapter load leaves
        // only one dialog.
        if (null != chapterListDialog) {
            chapterListDialog.dismiss();
            chapterListDialog = null;
        }
        chapterListDialog = new ChapterListDialog(this);
        chapterListDialog.setChapters(DataCompute.convertTxtChapter(result.getBookChapterList()));
        //展示章节目录Dialog，设置当前书籍选中哪一章
        chapterListDialog.setOnSomeClickListener(new ChapterListDialog.OnSomeClickListener() {
            @Override
            public void closeBtnClick() {

            }

            @Override
            public void chapterListItemClick(int pos, TxtChapter chapter) {
                if (mUserVo == null || mUserVo.ifFirstTime < 0) {
                    toLoginActivity();
                } else {
                    startActivityForResult(ReadBookActivity.createIntent(BookDetailActivity.this, getCollBookBean(), bean.getJoinShelf() == 1, pos), 998);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog here keeps it from outliving the activity's window.
        if (null != chapterListDialog) {
            chapterListDialog.dismiss();
            chapterListDialog = null;
        }
    }

    /***
     * 选中章节
     */
    private void selectedItem(int selectedPosition) {
        // Negative positions, such as the -1 default from the reader result, are ignored, and so
        // is any call made before the dialog is built.
        if (0 <= selectedPosition && null != chapterListDialog) {
            chapterListDialog.setSelected(selectedPosition);
        }
    }

    //刷新UI
    private void setData() {
        // The views are updated on the UI thread, whatever thread calls this method.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                book_detail_name.setText(bean.getName());
                book_detail_author.setText(bean.getAuthor());
                // A completion status of "N", in any case, means the book is still ongoing; any
                // other value, including null, counts as finished.
                if (bean.getCompleteStatus() != null && bean.getCompleteStatus().equalsIgnoreCase("N")) {
                    book_detail_complete.setText("连载中");
                    book_detail_chapter.setText("连载中共" + bean.getBookChapter() + "章");
                } else {
                    book_detail_complete.setText("已完结");
                    book_detail_chapter.setText(bean.getChapter());
                    book_detail_chapter.setText("已完结共" + bean.getBookChapter() + "章");
                }
                book_detail_words.setText(StringUtils.caculateWords(bean.getWordCount()));
                // A null or blank category hides the label but keeps its space, since it is set to
                // INVISIBLE rather than GONE.
                if (bean.getBookCategory() == null || bean.getBookCategory().trim().equals("")) {
                    book_detail_category.setVisibility(View.INVISIBLE);
                } else {
                    book_detail_category.setVisibility(View.VISIBLE);
                    book_detail_category.setText(bean.getBookCategory());
                }
                if (bean.getBrief() != null) {
                    // Line breaks in the brief become spaces in both the short and the full view.
                    // A null brief leaves both views as they were.
                    book_detail_brief.setText(bean.getBrief().replaceAll("\\n", " "));
                    book_detail_brief_whole.setText(bean.getBrief().replaceAll("\\n", " "));
                }
                book_detail_content.setText("\t\t\t\t" + bean.getContent());
                if (bean.getGrade()<3.0f){
                    bean.setGrade(4.5f);
                }else if(bean.getGrade()>5.0f){
                    bean.setGrade(5.0f);
                }
                book_detail_rate_bar.setStar(bean.getGrade());
                book_detail_rate.setText(bean.getGrade() + "");
                setScaleTypeAndImg(bean.getCover(), book_detail_cover);
                // Uses the same button state as refreshUi, so a reload after a shelf change shows
                // it correctly.
                if (bean.getJoinShelf() == 1) {
                    book_add_shelf.setText("已加入书架");
                    book_add_shelf.setClickable(false);
                } else {
                    book_add_shelf.setText("加入书架");
                    book_add_shelf.setClickable(true);
                }

                book_copy_right.setText(bean.getCopyright());
            }
        });
    }

    //加载图片
    private void setScaleTypeAndImg(String img, ImageView iv) {
        if (iv == null) {
            return;
        }
        // The options are built once and reused, showing the default image as the placeholder and
        // on error.
        if (requestOptions == null) {
            requestOptions = new RequestOptions()
                    .placeholder(R.mipmap.bg_default)
                    .error(R.mipmap.bg_default);
        }
        // The image uses MATRIX scaling and is loaded with rounded corners through GlideLoadUtils,
        // with 4 passed as the corner argument.
        iv.setScaleType(ImageView.ScaleType.MATRIX);
        GlideLoadUtils.getInstance().glideLoadImgCorners(context, img, iv, requestOptions, 4);
    }

    private void toLoginActivity() {
        // Login is started for result 9000 with source "book_detail_page", and onActivityResult
        // reacts when it returns.
        startActivityForResult(LoginHomeActivity.createIntent(this, "book_detail_page", 0), 9000);
    }
}
