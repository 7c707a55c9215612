/*
 * Builds a bottom sheet in code: a header with the chapter count and a close link above a ListView
 * backed by the inner ChapterAdapter, which reads mChapters and mSelected directly. setChapters
 * replaces the data and header text, and setSelected moves the highlight and scrolls; both refresh
 * the adapter. setChapters has to come before setSelected for the scroll to happen, because
 * setSelected only scrolls to positions inside the current list. Tapping a row updates the
 * highlight, dismisses, then reports the position and chapter; the close link dismisses and
 * reports closeBtnClick.
 */
package com.dranero.book.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dranero.book.bean.TxtChapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 章节目录弹窗(书籍详情页与阅读页共用)：从底部弹出，列出章节，当前章高亮；
 * 点一章回调 chapterListItemClick 并关闭。
 */
public class ChapterListDialog extends Dialog {

    /**
     * Never null after setChapters, which swaps a null argument for an empty list; the adapter's
     * count and items come from here.
     */
    public List<TxtChapter> mChapters = new ArrayList<>();
    /**
     * Row index compared in getView to pick the highlight colour; a value outside the list simply
     * highlights nothing.
     */
    public int mSelected = 0;
    public OnSomeClickListener onSomeClickListener;
    public ListView lv_chapter_list;
    public TextView tv_chapter_count;
    public ChapterAdapter mAdapter;

    public ChapterListDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = dp2px(16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding(padding, padding, padding, padding);
        tv_chapter_count = new TextView(context);
        tv_chapter_count.setText("目录");
        tv_chapter_count.setTextColor(Color.parseColor("#333333"));
        tv_chapter_count.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        header.addView(tv_chapter_count, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView tv_close = new TextView(context);
        tv_close.setText("关闭");
        tv_close.setTextColor(Color.parseColor("#999999"));
        tv_close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onSomeClickListener != null) {
                    onSomeClickListener.closeBtnClick();
                }
            }
        });
        header.addView(tv_close);
        root.addView(header);

        lv_chapter_list = new ListView(context);
        mAdapter = new ChapterAdapter();
        lv_chapter_list.setAdapter(mAdapter);
        lv_chapter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Updating the highlight before dismissing keeps it correct if the same dialog
                // instance is shown again.
                setSelected(position);
                dismiss();
                if (onSomeClickListener != null) {
                    // The row position is used as the chapter index; this holds because rows map
                    // one-to-one onto mChapters and getItemId returns the position.
                    onSomeClickListener.chapterListItemClick(position, mChapters.get(position));
                }
            }
        });
        // Zero height with weight 1 lets the list fill whatever space the header leaves in the
        // window.
        root.addView(lv_chapter_list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            // The sheet is full width and 70% of the screen height, for example 1638px on a 2340px
            // screen; gravity BOTTOM anchors it to the bottom edge.
            lp.height = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.7f);
            window.setAttributes(lp);
        }
    }

    public int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    public void setChapters(List<TxtChapter> chapters) {
        // Keeps the caller's list object rather than a copy, so later changes to that list show up
        // after the next notifyDataSetChanged.
        mChapters = chapters == null ? new ArrayList<TxtChapter>() : chapters;
        // For 120 chapters the header reads 目录(共120章).
        tv_chapter_count.setText("目录(共" + mChapters.size() + "章)");
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 选中(高亮)某一章，并滚到它
     */
    public void setSelected(int pos) {
        // The highlight index is stored even when out of range, but the list only scrolls for a
        // valid position, so calling this before setChapters leaves the list unscrolled.
        mSelected = pos;
        mAdapter.notifyDataSetChanged();
        if (pos >= 0 && pos < mChapters.size()) {
            lv_chapter_list.setSelection(pos);
        }
    }

    public void setOnSomeClickListener(OnSomeClickListener onSomeClickListener) {
        this.onSomeClickListener = onSomeClickListener;
    }

    public class ChapterAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mChapters.size();
        }

        @Override
        public TxtChapter getItem(int position) {
            return mChapters.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv;
            // Rows are always TextViews, so a recycled view is reused as is and only its text and
            // colour are reset; padding, size and single-line setup happen once per new view.
            if (convertView instanceof TextView) {
                tv = (TextView) convertView;
            } else {
                tv = new TextView(parent.getContext());
                int padding = dp2px(16);
                tv.setPadding(padding, dp2px(12), padding, dp2px(12));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                tv.setSingleLine(true);
            }
            tv.setText(getItem(position).getTitle());
            // Both colours are set on every bind, because a recycled row may still carry the
            // highlight from an earlier position.
            tv.setTextColor(position == mSelected ? Color.parseColor("#FC2A41") : Color.parseColor("#333333"));
            return tv;
        }
    }

    public interface OnSomeClickListener {
        void closeBtnClick();

        void chapterListItemClick(int pos, TxtChapter chapter);
    }
}
