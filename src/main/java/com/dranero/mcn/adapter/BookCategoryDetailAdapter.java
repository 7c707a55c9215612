/*
 * Shows a RecyclerView list of books in a category, where some entries carry a native ad view
 * instead of book data. Each row uses one layout holding both a book card and an ad container.
 * bindData turns one of them on and the other off according to the entry. Because RecyclerView
 * reuses holders, every visibility is set in both branches, so a row that last showed an ad can
 * show a book and the reverse. getAdPosition lets callers find where the last ad sits in
 * listValue.
 */
package com.dranero.mcn.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.BookCategoryDetailVo;
import com.dranero.mcn.util.GlideLoadUtils;

public class BookCategoryDetailAdapter extends BaseRecyclerAdapter<BookCategoryDetailVo, BookCategoryDetailAdapter.BookCategoryDetailHolder> {
    public BookCategoryDetailAdapter(Context context) {
        super(context);
    }

    /**
     * Scans listValue from the end and stops at the last entry that holds an ad view. It returns
     * the index just after that entry, except when the entry is at index 0. For example, with 10
     * items and ads at indices 3 and 8, the loop stops at 8 and returns 9. An ad only at index 0
     * returns 0, and so does a list with no ad or no items.
     */
    public int getAdPosition() {
        int size = listValue.size();
        for (int i = size - 1; i >= 0; i--) {
            if (listValue.get(i).getAdNativeExpressView() != null) {
                return i > 0 ? i + 1 : i;
            }
        }
        return 0;
    }

    @Override
    public void bindData(BookCategoryDetailHolder viewHolder, BookCategoryDetailVo vo, int i) {
        // On API levels below 21 the card's compatibility padding and corner-overlap padding are
        // switched off, so the card keeps the same size as on newer devices.
        if (Build.VERSION.SDK_INT < 21) {
            viewHolder.card_view.setUseCompatPadding(false);
            viewHolder.card_view.setPreventCornerOverlap(false);
        }
        // A null entry leaves the holder exactly as it was, including whatever a previous binding
        // put there.
        if (vo != null) {

            if (vo.getAdNativeExpressView() != null) {
                //广告
                viewHolder.ll_item_bookCategoryList_adLayout.setVisibility(View.VISIBLE);
                viewHolder.card_view.setVisibility(View.GONE);
                viewHolder.tv_item_bookCategoryList_title.setVisibility(View.GONE);
                viewHolder.tv_item_bookCategoryList_des.setVisibility(View.GONE);
                viewHolder.tv_item_bookCategoryList_writer.setVisibility(View.GONE);

                // The container is emptied first so a recycled row does not keep an ad from an
                // earlier entry next to the new one.
                viewHolder.ll_item_bookCategoryList_adLayout.removeAllViews();
                FrameLayout expressView = vo.getAdNativeExpressView();
                // A View may have only one parent, and addView throws if the child is still
                // attached elsewhere. The same ad view can still sit in another row after
                // scrolling, so it is detached before being added here.
                if (expressView.getParent() != null) {
                    ((ViewGroup) expressView.getParent()).removeView(expressView);
                }
                viewHolder.ll_item_bookCategoryList_adLayout.addView(expressView);

            } else {
                // Book branch: hides the ad container and restores every book widget that an
                // earlier ad binding may have hidden.
                viewHolder.ll_item_bookCategoryList_adLayout.setVisibility(View.GONE);
                viewHolder.card_view.setVisibility(View.VISIBLE);
                viewHolder.tv_item_bookCategoryList_title.setVisibility(View.VISIBLE);
                viewHolder.tv_item_bookCategoryList_des.setVisibility(View.VISIBLE);
                viewHolder.tv_item_bookCategoryList_writer.setVisibility(View.VISIBLE);

                GlideLoadUtils.getInstance().glideLoadImgCorners(
                        context,
                        vo.getCover(),
                        viewHolder.iv_item_bookCategoryList_Logo,
                        new RequestOptions().circleCrop().placeholder(R.mipmap.bg_default).error(R.mipmap.bg_default)
                        , 4);
                viewHolder.tv_item_bookCategoryList_title.setText(vo.getName());
                viewHolder.tv_item_bookCategoryList_des.setText(vo.getBrief());
                viewHolder.tv_item_bookCategoryList_writer.setText(vo.getAuthor());
            }

        }

    }


    @NonNull
    @Override
    public BookCategoryDetailAdapter.BookCategoryDetailHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View inflate = LayoutInflater.from(context).inflate(R.layout.item_book_category_list, viewGroup, false);
        return new BookCategoryDetailHolder(inflate);
    }

    public static class BookCategoryDetailHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_item_bookCategoryList_Logo)
        public ImageView iv_item_bookCategoryList_Logo;
        @BindView(R.id.tv_item_bookCategoryList_title)
        public TextView tv_item_bookCategoryList_title;
        @BindView(R.id.tv_item_bookCategoryList_des)
        public TextView tv_item_bookCategoryList_des;

        @BindView(R.id.tv_item_bookCategoryList_writer)
        public TextView tv_item_bookCategoryList_writer;
        @BindView(R.id.ll_item_bookCategoryList_adLayout)
        public ViewGroup ll_item_bookCategoryList_adLayout;
        @BindView(R.id.card_view)
        public CardView card_view;

        public BookCategoryDetailHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
