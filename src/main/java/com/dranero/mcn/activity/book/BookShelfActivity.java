/*
 * Shows the user's book shelf as a three-column grid with a banner ad, and lets the user select
 * books and delete them from the shelf. onCreate sets up the adapter in initViewState before
 * initListener registers callbacks on it, then requests the ad and the shelf data. bookShelfVoList
 * is the same list object the adapter was built with, and every change is pushed back through
 * bookShelfAdapter.update. The right title button calls onRight1Click, which toggles manage mode.
 * In manage mode the adapter's check listener gathers ids into delBookIdSet, and the delete button
 * sends them as one comma-joined string, then trims the local list and leaves manage mode.
 */
package com.dranero.mcn.activity.book;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.BookShelfVo;
import com.dranero.mcn.Vo.BusyPointForItemVo;
import com.dranero.mcn.Vo.PageBean;
import com.dranero.mcn.activity.BaseBusinessActivity;
import com.dranero.mcn.adapter.BaseRecyclerAdapter;
import com.dranero.mcn.adapter.BookShelfAdapter;
import com.dranero.mcn.buryingpoint.BuryingPointConstantUtils;
import com.dranero.mcn.model.BookCategoryStaticModel;
import com.dranero.mcn.util.LogUtils;
import com.dranero.mcn.util.ToastUtils;
import com.dranero.mcn.view.RemindDialog;
import com.dranero.mcn.view.swipview.SwipeToLoadLayout;
import com.dranero.sspsdk.ads.SdkBannerAd;
import com.dranero.sspsdk.bean.AdNativeInfoBean;
import com.dranero.sspsdk.callback.AdListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import observer.ResultObserver;

/**
 * 书架
 */
public class BookShelfActivity extends BaseBusinessActivity implements View.OnClickListener {

    /**
     * These four views are assigned by BookShelfActivity_ViewBinding from the ids named in each
     * annotation, and are set to null again by its unbind.
     */
    @BindView(R.id.swp_act_bookShelf_refresh)
    public SwipeToLoadLayout swp_act_bookShelf_refresh;
    @BindView(R.id.swipe_target)
    public RecyclerView swipe_target;
    @BindView(R.id.tv_bookShelf_del)
    public TextView tv_bookShelf_del;
    @BindView(R.id.ll_bookShelf_adLayout)
    public ViewGroup ll_bookShelf_adLayout;

    /**
     * Flipped only by onRight1Click; while true, item taps are ignored and the delete bar is
     * shown.
     */
    public boolean isManageState = false;    // 是否是管理状态
    public BookShelfAdapter bookShelfAdapter;    // 书架适配器
    /**
     * Shared with bookShelfAdapter, which is constructed with it, so list edits here and update
     * calls work on the same data; loadData appends a blank BookShelfVo at its end.
     */
    public List<BookShelfVo> bookShelfVoList;    // 书架数据

    /**
     * Created lazily by whichever listener runs first and cleared on every onRight1Click; being a
     * set, checking the same id twice counts once.
     */
    public Set<Long> delBookIdSet;   // 待删除小说的id集合
    /**
     * While empty, loadAd replaces it with the remote key for "bookShelf".
     */
    public String adId = "";
    // 广告相关
    public SdkBannerAd sdkBannerAd;

    /**
     * 请求广告
     */
    private void loadAd() {
        // A new banner is built only when none exists; the layout stays hidden until
        // onDataLoadSuccess makes it visible.
        if (sdkBannerAd == null){
                ll_bookShelf_adLayout.setVisibility(View.GONE);
                if (TextUtils.isEmpty(adId)){
                    adId = McnApplication.getApplication().getRemoteAdKey("bookShelf");
                }
                sdkBannerAd = new SdkBannerAd(this, adId, ll_bookShelf_adLayout);
                sdkBannerAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClose() {
                        // Destroys and nulls the banner so a later loadAd could build a fresh one;
                        // the null checks also cover onDestroy having already released it.
                        if (sdkBannerAd != null){
                            sdkBannerAd.destroyAd();
                            sdkBannerAd = null;
                        }
                        if (ll_bookShelf_adLayout != null){
                            ll_bookShelf_adLayout.removeAllViews();
                            ll_bookShelf_adLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onDataLoadAdFailed(int status, String ad_id) {
                        if (ll_bookShelf_adLayout != null){
                            ll_bookShelf_adLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onDataLoadSuccess(List<AdNativeInfoBean> list) {
                        if (ll_bookShelf_adLayout != null){
                            ll_bookShelf_adLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAdViewShow() {
                    }

                    @Override
                    public void onAdViewClick() {
                    }
                });
                sdkBannerAd.loadAd();
            }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must come before the view setup, and initViewState must run before
        // initListener, because initListener calls methods on bookShelfAdapter, which would still
        // be null otherwise.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_shelf);

        setPageTitle(getString(R.string.book_shelf));
        setPageRightTitle(getString(R.string.book_shelf_management));
        initViewState();
        initListener();
        loadAd();
        loadData();
    }

    @Override
    public void initViewState() {
        // Both swipe gestures are off, so the shelf is loaded once, in onCreate.
        swp_act_bookShelf_refresh.setLoadMoreEnabled(false);    // 不支持上拉刷新
        swp_act_bookShelf_refresh.setRefreshEnabled(false);     // 不支持下拉刷新
        swipe_target.setLayoutManager(new GridLayoutManager(context, 3));

        // Null checks keep the existing list and adapter if initViewState runs again.
        if (bookShelfVoList == null)
            bookShelfVoList = new ArrayList<>();
        if (bookShelfAdapter == null) {
            bookShelfAdapter = new BookShelfAdapter(context, bookShelfVoList);
            swipe_target.setAdapter(bookShelfAdapter);
        }
    }

    @Override
    public void initListener() {
        tv_bookShelf_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delBookIdSet == null)
                    delBookIdSet = new HashSet<>();
                // With no selection, tapping delete does nothing.
                if (delBookIdSet.size() > 0) {    // 有待删除的书籍
                    View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_two_btn_remind, null);
                    final RemindDialog remindDialog = new RemindDialog(context, view);
                    TextView tv_v_tip = view.findViewById(R.id.tv_view_tip);
                    TextView tv_v_left = view.findViewById(R.id.tv_view_left);
                    TextView tv_v_right = view.findViewById(R.id.tv_view_right);
                    tv_v_tip.setText(new StringBuilder().append("确认删除其中的").append(delBookIdSet.size()).append("本小说吗?").toString());
                    tv_v_left.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            remindDialog.dismiss();
                        }
                    });
                    tv_v_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Each id gets a leading comma, and the first character is then
                            // dropped: ids 3 and 7 give ",3,7" and then "3,7".
                            StringBuilder idStrBuilder = new StringBuilder();
                            for (Long id : delBookIdSet) {
                                 idStrBuilder.append(",").append(id);
                            }
                            idStrBuilder.deleteCharAt(0);
                            remindDialog.dismiss();

                            BookCategoryStaticModel.delBookFromShelf(new ResultObserver<Object>() {
                                @Override
                                public void onNext(Object o) {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // On failure the list and selection are left as they were, so
                                    // the user can retry.
                                    ToastUtils.show(context,"删除失败,请重试");
                                }

                                @Override
                                public void onCompleted() {
                                    ToastUtils.show(context,"删除成功");
                                    // Removes at most one list entry per deleted id, stopping at
                                    // the first match; the cost is ids times list length.
                                    for (Long delId:delBookIdSet){
                                        for (Iterator<BookShelfVo> it = bookShelfVoList.iterator();it.hasNext();){
                                            BookShelfVo bookShelfVo = it.next();
                                            if (bookShelfVo.getId() == delId){
                                                it.remove();
                                                break;
                                            }
                                        }
                                    }
                                    // With manage mode on, onRight1Click takes its leaving branch,
                                    // which clears delBookIdSet, resets every entry and updates
                                    // the adapter with the trimmed list.
                                    if (bookShelfAdapter != null)
                                        bookShelfAdapter.clearBoxSet();
                                    // 刷新界面
                                    onRight1Click();
                                }
                            },idStrBuilder.toString());

                        }
                    });
                    remindDialog.show();
                }
            }
        });

        bookShelfAdapter.setShelfCheckChangeListener(new BookShelfAdapter.ShelfCheckChangeListener() {
            @Override
            public void onShelfCheckChange(BookShelfVo vo, boolean isChecked) {
                if (delBookIdSet == null)
                    delBookIdSet = new HashSet<>();
                // Unchecking an id that is not in the set changes nothing.
                if (isChecked)
                    delBookIdSet.add(vo.getId());
                else
                    delBookIdSet.remove(vo.getId());
                // The button turns c_e9_red while any book is selected and c_c4 otherwise; its
                // label shows the count, e.g. two checks give "删除(2)".
                if (delBookIdSet.size() > 0)
                    tv_bookShelf_del.setTextColor(getResources().getColor(R.color.c_e9_red));
                else
                    tv_bookShelf_del.setTextColor(getResources().getColor(R.color.c_c4));
                tv_bookShelf_del.setText("删除(" + delBookIdSet.size() + ")");
            }
        });

        bookShelfAdapter.setOnRecyclerViewOptionListener(new BaseRecyclerAdapter.OnRecyclerViewOptionListener() {
            @Override
            public void onRecyclerViewItemClick(View v, int position, MotionEvent event) {
                // In manage mode, item taps neither open books nor log clicks.
                if (isManageState)
                    return;
                BookShelfVo data = (BookShelfVo) bookShelfAdapter.getItemData(position);
                if (data == null)
                    return;
                // Logs a click event with fixed referer and source values, an empty channel, and
                // the platform id as text.
                BusyPointForItemVo bookShelfVo = BusyPointForItemVo.createBookShelfVo(data,event);
                // 添加书架点击事件
                bookShelfVo.setReferer("book_shelf_page");
                bookShelfVo.setSource("book_category_page");
                bookShelfVo.setChannel("");
                bookShelfVo.setFrom(data.getPlatformId() + "");

                BuryingPointConstantUtils.itemClick(context, bookShelfVo);

                // An entry with id 0 goes back to the previous screen instead of opening a detail
                // page; any other id is passed to BookDetailActivity as the string extra "id".
                if (data.getId() == 0)
                    onBackPressed();
                else {
                    Intent intent = new Intent(context, BookDetailActivity.class);
                    intent.putExtra("id", String.valueOf(data.getId()));
                    startActivity(intent);
                }
            }

            @Override
            public void onRecyclerViewItemLongClick(View v, int position) {

            }
        });
    }

    @Override
    public void loadData() {
        BookCategoryStaticModel.loadBookShelfData(new ResultObserver<PageBean<BookShelfVo>>() {
            @Override
            public void onNext(PageBean<BookShelfVo> bookShelfVoPage) {
                // A null page or null list adds nothing, but a blank BookShelfVo is appended
                // either way, so the list is never empty after a successful load; because addAll
                // appends, calling loadData again would repeat the entries.
                if (bookShelfVoPage != null && bookShelfVoPage.getList() != null)
                    bookShelfVoList.addAll(bookShelfVoPage.getList());
                BookShelfVo bookShelfVo = new BookShelfVo();
                bookShelfVoList.add(bookShelfVo);
               bookShelfAdapter.update(bookShelfVoList);
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged; the grid keeps whatever it already shows.
                LogUtils.d(TAG, "onError=" + e.toString());
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * 管理
     */
    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // The selection is emptied on both entering and leaving manage mode.
        if (delBookIdSet != null)
            delBookIdSet.clear();
        if (!isManageState) {   // 管理
            isManageState = true;
            setPageRightTitle(getString(R.string.book_shelf_cancel));
            // Entering manage mode sets management to 1 on every entry.
            for (BookShelfVo bookShelfVo : bookShelfVoList) {
                LogUtils.d(TAG, "*********名称=" + bookShelfVo.getName() + "  选中=" +
                        bookShelfVo.isSelectDel());
                if (bookShelfVo != null)
                    bookShelfVo.setManagement(1);
            }
            // Reads 0 because the set was just cleared.
            tv_bookShelf_del.setText("删除(0)");
            tv_bookShelf_del.setVisibility(View.VISIBLE);
        } else {    // 取消
            isManageState = false;
            setPageRightTitle(getString(R.string.book_shelf_management));
            // Leaving manage mode sets management back to 0, clears each entry's selectDel flag,
            // hides the delete bar and calls the adapter's initCheckbox.
            for (BookShelfVo bookShelfVo : bookShelfVoList) {
                if (bookShelfVo != null){
                    bookShelfVo.setManagement(0);
                    bookShelfVo.setSelectDel(false);
                }
            }
            tv_bookShelf_del.setVisibility(View.GONE);
            bookShelfAdapter.initCheckbox();
        }
        // Both branches push the changed list to the adapter so the grid redraws.
        bookShelfAdapter.update(bookShelfVoList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner and empties its container when the activity is destroyed.
        if (sdkBannerAd != null){
            sdkBannerAd.destroyAd();
            sdkBannerAd = null;
        }
        if (ll_bookShelf_adLayout != null)
            ll_bookShelf_adLayout.removeAllViews();
    }
}
