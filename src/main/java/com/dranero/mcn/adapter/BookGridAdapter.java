/*
 * Feeds a grid or list widget with book tiles, each showing a cover, name and author from a List
 * of BookBean. getView builds a tile's views once, keeps them in a BookGridHolder stored as the
 * view's tag, and on recycled views only refills them. Cover loading goes through GlideLoadUtils
 * with one shared RequestOptions created on first use.
 */
package com.dranero.mcn.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.BookBean;
import com.dranero.mcn.util.GlideLoadUtils;

import java.util.List;

public class BookGridAdapter extends BaseAdapter {
    public Context context;
    public List<BookBean> list;
    public RequestOptions requestOptions;

    public BookGridAdapter(Context context, List<BookBean> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the widget asks for no rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        BookGridHolder holder;
        // A null view means no recycled tile is available, so a new one is inflated and its child
        // lookups are cached in the tag. Later calls reuse the tag and skip findViewById.
        if (view == null) {
            holder = new BookGridHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_book_grid, null);
            holder.card_view = (CardView) view.findViewById(R.id.card_view_grid);
            holder.item_book_name = (TextView) view.findViewById(R.id.item_book_name_grid);
            holder.item_book_author = (TextView) view.findViewById(R.id.item_book_author_grid);
            holder.item_book_cover = (ImageView) view.findViewById(R.id.item_book_cover_grid);
            view.setTag(holder);
        } else {
            holder = (BookGridHolder) view.getTag();
        }
        if (Build.VERSION.SDK_INT < 21) {
            holder.card_view.setUseCompatPadding(false);
            holder.card_view.setPreventCornerOverlap(false);
        }
        holder.item_book_name.setText(list.get(i).getName());
        holder.item_book_author.setText(list.get(i).getAuthor());
        setScaleTypeAndImg(list.get(i).getCover(), holder.item_book_cover);
        return view;
    }

    private void setScaleTypeAndImg(String url, ImageView view) {
        if (view == null) {
            return;
        }
        // Created on the first cover load and reused for every later tile, with the default cover
        // as both placeholder and error image.
        if (requestOptions == null) {
            requestOptions = new RequestOptions().placeholder(R.mipmap.bg_book_cover_default).error(R.mipmap.bg_book_cover_default);
        }
        // MATRIX scale type is set before the image request so the loaded cover is drawn without
        // the view's default fit scaling.
        view.setScaleType(ImageView.ScaleType.MATRIX);
        GlideLoadUtils.getInstance().glideLoadImgCorners(context, url, view, requestOptions, 4);
    }

    /**
     * Replaces only the list reference. The grid redraws from the new list only after the
     * adapter's notifyDataSetChanged is called.
     */
    public void setListData(List<BookBean> list) {
        this.list = list;
    }

    public List<BookBean> getList() {
        return list;
    }

    public class BookGridHolder {
        public CardView card_view;
        public ImageView item_book_cover;
        public TextView item_book_author;
        public TextView item_book_name;
    }
}
