/*
 * Adapter for book categories in which each row shows a category's name and its cover image,
 * circle-cropped by Glide, inside a CardView. It starts with no list, so rows appear only after a
 * list-creating method of BaseRecyclerAdapter runs. ButterKnife fills the holder's view fields.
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.BookCategoryDetailVo;
import com.dranero.mcn.util.GlideLoadUtils;

/**
 * 书籍分类
 */
public class BookCategoryAdapter extends BaseRecyclerAdapter<BookCategoryDetailVo, BookCategoryAdapter.BookCategoryHolder> {
    /**
     * listValue stays null here, so getItemCount is 0 until a method such as updateAdmin(List) or
     * addAdminTail creates a list. add(T), addAdmin and the remove methods do nothing while it is
     * null.
     */
    public BookCategoryAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindData(BookCategoryHolder holder, BookCategoryDetailVo bookCategoryDetailVo, int p) {
        // On API levels below 21, the card's compat padding and corner-overlap padding are turned
        // off.
        if (Build.VERSION.SDK_INT < 21) {/*5.0以下卡片样式不适配*/
            holder.card_view.setUseCompatPadding(false);
            holder.card_view.setPreventCornerOverlap(false);
        }
        // A new RequestOptions is built on each bind, with circleCrop plus the bg_default
        // placeholder and error image; 2 is passed as the last argument.
        GlideLoadUtils.getInstance().glideLoadImgCorners(context, bookCategoryDetailVo.getCover(), holder.iv_item_bookCategory_cover, new RequestOptions().circleCrop().placeholder(R.mipmap.bg_default).error(R.mipmap.bg_default), 2);
        holder.tv_item_bookCategory_name.setText(bookCategoryDetailVo.getName());
    }

    @NonNull
    @Override
    public BookCategoryHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // No listeners are registered here, but once a listener is set, onBindViewHolder adds them
        // on every bind.
        View view = LayoutInflater.from(context).inflate(R.layout.item_book_category, viewGroup, false);
        return new BookCategoryHolder(view);
    }

    public static class BookCategoryHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.card_view)
        public CardView card_view;
        @BindView(R.id.iv_item_bookCategory_cover)
        public ImageView iv_item_bookCategory_cover;
        @BindView(R.id.tv_item_bookCategory_name)
        public TextView tv_item_bookCategory_name;

        public BookCategoryHolder(View itemView) {
            super(itemView);
            // Fills the three @BindView fields through
            // BookCategoryAdapter$BookCategoryHolder_ViewBinding, which is why those fields must
            // stay non-private.
            ButterKnife.bind(this, itemView);
        }
    }
}
