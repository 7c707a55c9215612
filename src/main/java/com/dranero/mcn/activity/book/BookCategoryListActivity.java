/*
 * Shows one book category as three swipeable pages (all, reading and finished) under a row of
 * three tabs whose highlight follows the current page. Callers build the launch Intent with
 * newBookClassicActivity, and initDataBefore reads the same extras back into pageTitle, categoryId
 * and isClassic. onCreate sets the layout. initViewState then builds one BookCategoryListFragment
 * per page from categoryId and a list type, initListener links tabs and pager to each other, and a
 * final click on the first tab sets the starting state. Tab taps and page swipes both end in the
 * same tab click handler, so selection styling lives in one place.
 */
package com.dranero.mcn.activity.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.dranero.mcn.R;
import com.dranero.mcn.activity.BaseBusinessActivity;
import com.dranero.mcn.adapter.BookCategoryListFragmentAdapter;
import com.dranero.mcn.fragment.LazyLoadBaseFragment;
import com.dranero.mcn.fragment.book.BookCategoryListFragment;
import com.dranero.mcn.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 分类书籍列表
 */

public class BookCategoryListActivity extends BaseBusinessActivity implements View.OnClickListener {

    /**
     * Holds the three pages in a fixed order: index 0 is all, 1 is reading and 2 is finished.
     */
    @BindView(R.id.vp_act_bookCategoryList_container)
    public ViewPager vp_act_bookCategoryList_container;

    /**
     * Each tab is a clickable group (ll_), a label (tv_) whose colour marks selection, and an
     * indicator (vw_) that is visible only under the selected tab.
     */
    @BindView(R.id.ll_act_bookCategoryList_all)
    public ViewGroup ll_act_bookCategoryList_all;
    @BindView(R.id.tv_act_bookCategoryList_all)
    public TextView tv_act_bookCategoryList_all;
    @BindView(R.id.vw_act_bookCategoryList_all)
    public View vw_act_bookCategoryList_all;

    @BindView(R.id.ll_act_bookCategoryList_reading)
    public ViewGroup ll_act_bookCategoryList_reading;
    @BindView(R.id.tv_act_bookCategoryList_reading)
    public TextView tv_act_bookCategoryList_reading;
    @BindView(R.id.vw_act_bookCategoryList_reading)
    public View vw_act_bookCategoryList_reading;

    @BindView(R.id.ll_act_bookCategoryList_finish)
    public ViewGroup ll_act_bookCategoryList_finish;
    @BindView(R.id.tv_act_bookCategoryList_finish)
    public TextView tv_act_bookCategoryList_finish;
    @BindView(R.id.vw_act_bookCategoryList_finish)
    public View vw_act_bookCategoryList_finish;

    /**
     * Set from the launch Intent in initDataBefore. Any of them may be null, and a null isClassic
     * decides which fragment factory initViewState uses.
     */
    public String pageTitle;
    public String categoryId;
    public String isClassic;

    /**
     * Created once and kept, so a repeated initViewState does not rebuild the pages.
     */
    public BookCategoryListFragmentAdapter bookFragmentAdapter;

    /**
     * The keys "pageTile" and "cateGoryId" must match those read in initDataBefore exactly. No
     * "bookClassicIs" extra is put, so isClassic reads back as null.
     */
    public static Intent newBookClassicActivity(Context context, String pageTitle, String categoryId) {
        Intent intent = new Intent(context, BookCategoryListActivity.class);
        intent.putExtra("pageTile", pageTitle);
        intent.putExtra("cateGoryId", categoryId);
        return intent;
    }

    /**
     * A null isClassic passed here also reads back as null, giving the same pages as the shorter
     * form.
     */
    public static Intent newBookClassicActivity(Context context, String pageTitle, String categoryId, String isClassic) {
        Intent intent = new Intent(context, BookCategoryListActivity.class);
        intent.putExtra("pageTile", pageTitle);
        intent.putExtra("cateGoryId", categoryId);
        intent.putExtra("bookClassicIs", isClassic);
        return intent;
    }

    @Override
    public void initDataBefore() {
        super.initDataBefore();
        Intent intent = getIntent();
        // getStringExtra returns null for any key that was never put.
        pageTitle = intent.getStringExtra("pageTile");
        categoryId = intent.getStringExtra("cateGoryId");
        isClassic = intent.getStringExtra("bookClassicIs");
    }

    /**
     * Empty; onCreate still calls it after initListener.
     */
    @Override
    public void loadData() {
    }

    @Override
    public void initListener() {
        // For tab 0 the label gets c_3 and the others c_9. INVISIBLE rather than GONE keeps the
        // hidden indicators' space, so the tab row does not shift. The pager then scrolls smoothly
        // to page 0.
        ll_act_bookCategoryList_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_act_bookCategoryList_all.setTextColor(getResources().getColor(R.color.c_3));
                tv_act_bookCategoryList_reading.setTextColor(getResources().getColor(R.color.c_9));
                tv_act_bookCategoryList_finish.setTextColor(getResources().getColor(R.color.c_9));

                vw_act_bookCategoryList_all.setVisibility(View.VISIBLE);
                vw_act_bookCategoryList_reading.setVisibility(View.INVISIBLE);
                vw_act_bookCategoryList_finish.setVisibility(View.INVISIBLE);
                vp_act_bookCategoryList_container.setCurrentItem(0, true);
            }
        });
        // Same pattern for tab 1; the indices here must stay in step with the onPageSelected
        // switch.
        ll_act_bookCategoryList_reading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_act_bookCategoryList_all.setTextColor(getResources().getColor(R.color.c_9));
                tv_act_bookCategoryList_reading.setTextColor(getResources().getColor(R.color.c_3));
                tv_act_bookCategoryList_finish.setTextColor(getResources().getColor(R.color.c_9));

                vw_act_bookCategoryList_all.setVisibility(View.INVISIBLE);
                vw_act_bookCategoryList_reading.setVisibility(View.VISIBLE);
                vw_act_bookCategoryList_finish.setVisibility(View.INVISIBLE);
                vp_act_bookCategoryList_container.setCurrentItem(1, true);
            }
        });
        // Same pattern for tab 2, the last page.
        ll_act_bookCategoryList_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_act_bookCategoryList_all.setTextColor(getResources().getColor(R.color.c_9));
                tv_act_bookCategoryList_reading.setTextColor(getResources().getColor(R.color.c_9));
                tv_act_bookCategoryList_finish.setTextColor(getResources().getColor(R.color.c_3));

                vw_act_bookCategoryList_all.setVisibility(View.INVISIBLE);
                vw_act_bookCategoryList_reading.setVisibility(View.INVISIBLE);
                vw_act_bookCategoryList_finish.setVisibility(View.VISIBLE);
                vp_act_bookCategoryList_container.setCurrentItem(2, true);
            }
        });
        // Keeps the tabs in step when the user swipes instead of tapping.
        vp_act_bookCategoryList_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Fires repeatedly during a drag, so this logs many times per swipe.
                LogUtils.d(TAG, "position=" + position);
            }

            @Override
            public void onPageSelected(int position) {
                LogUtils.d(TAG, "position=" + position);
                // Positions follow the order fragments are added in initViewState. performClick
                // reruns the tab handler, whose setCurrentItem targets the page already selected.
                // ViewPager does not report that as a new selection, so this does not recurse. Any
                // other position is ignored.
                switch (position) {
                    case 0:
                        ll_act_bookCategoryList_all.performClick();
                        break;
                    case 1:
                        ll_act_bookCategoryList_reading.performClick();
                        break;
                    case 2:
                        ll_act_bookCategoryList_finish.performClick();
                        break;
                    default:
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initViewState() {
        // A limit of 2 keeps both neighbours of any page alive, so with three pages none is
        // destroyed when switching.
        vp_act_bookCategoryList_container.setOffscreenPageLimit(2);
        // The pager is still given the adapter below even when this block is skipped.
        if (null == bookFragmentAdapter) {
            List<LazyLoadBaseFragment> fragments = new ArrayList<LazyLoadBaseFragment>();
            bookFragmentAdapter = new BookCategoryListFragmentAdapter(fragments, getSupportFragmentManager());

            // Both branches add the same three list types in the same order (all, reading,
            // finish), which tab indices 0, 1 and 2 rely on. Only the non-null branch forwards
            // isClassic to the fragments.
            if (isClassic == null) {
                BookCategoryListFragment bookCategoryListAllFragment = LazyLoadBaseFragment.newInstance(BookCategoryListFragment.class, categoryId, BookCategoryListFragment.ALL_NOVEL);
                BookCategoryListFragment bookCategoryListReadingFragment = LazyLoadBaseFragment.newInstance(BookCategoryListFragment.class, categoryId, BookCategoryListFragment.READING_NOVEL);
                BookCategoryListFragment bookCategoryListFinishFragment = LazyLoadBaseFragment.newInstance(BookCategoryListFragment.class, categoryId, BookCategoryListFragment.FINISH_NOVEL);
                fragments.add(bookCategoryListAllFragment);
                fragments.add(bookCategoryListReadingFragment);
                fragments.add(bookCategoryListFinishFragment);
            } else {
                BookCategoryListFragment bookCategoryListAllFragment = LazyLoadBaseFragment.newInstance(BookCategoryListFragment.class, categoryId, BookCategoryListFragment.ALL_NOVEL, isClassic);
                BookCategoryListFragment bookCategoryListReadingFragment = LazyLoadBaseFragment.newInstance(BookCategoryListFragment.class, categoryId, BookCategoryListFragment.READING_NOVEL, isClassic);
                BookCategoryListFragment bookCategoryListFinishFragment = LazyLoadBaseFragment.newInstance(BookCategoryListFragment.class, categoryId, BookCategoryListFragment.FINISH_NOVEL, isClassic);
                fragments.add(bookCategoryListAllFragment);
                fragments.add(bookCategoryListReadingFragment);
                fragments.add(bookCategoryListFinishFragment);
            }

        }
        vp_act_bookCategoryList_container.setAdapter(bookFragmentAdapter);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_category_list);
        // pageTitle is null here unless initDataBefore has already run.
        setPageTitle(pageTitle);

        // This must precede the tab clicks: ViewPager's setCurrentItem has no effect until an
        // adapter is set.
        initViewState();
        initListener();
        loadData();
        // Runs the tab 0 handler so the colours, indicator and page all start in the
        // selected-first-tab state.
        ll_act_bookCategoryList_all.performClick();
    }

    @Override
    public void refreshUi() {
        super.refreshUi();
    }
}
