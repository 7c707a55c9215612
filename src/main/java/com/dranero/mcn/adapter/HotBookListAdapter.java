/*
 * Fills a ListView with book cards built from BookBean entries. getView inflates item_book_hot
 * once per row view, caches its child views in a HotBookListHolder kept as the view's tag, and
 * writes the name, author, brief and cover for the current position. Covers load through
 * GlideLoadUtils with a circle crop, the default cover as placeholder and error image, and the
 * value 4. setListData only replaces the list, so the caller must notify the adapter before the
 * rows change.
 */
package com.dranero.mcn.adapter;

import android.app.Activity;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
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

public class HotBookListAdapter extends BaseAdapter {
    public Activity context;
    public List<BookBean> listValue;

    public HotBookListAdapter(FragmentActivity context, List<BookBean> listValue) {
        this.context = context;
        this.listValue = listValue;
    }

    @Override
    public int getCount() {
        return listValue == null ? 0 : listValue.size();
    }

    @Override
    public Object getItem(int position) {
        // Expects a non-null list and a position below getCount().
        return listValue.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotBookListHolder holder = null;
        // Only a fresh row is inflated; a recycled convertView already carries its holder as its
        // tag, so the findViewById lookups run once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_book_hot, null);
            holder = new HotBookListHolder();
            holder.card_view = (CardView) convertView.findViewById(R.id.card_view_hot);
            holder.item_book_brief = (TextView) convertView.findViewById(R.id.item_book_brief_hot);
            holder.item_book_author = (TextView) convertView.findViewById(R.id.item_book_author_hot);
            holder.item_book_cover = (ImageView) convertView.findViewById(R.id.item_book_cover_hot);
            holder.item_book_name = (TextView) convertView.findViewById(R.id.item_book_name_hot);
            convertView.setTag(holder);
        } else {
            holder = (HotBookListHolder) convertView.getTag();
        }

        // Below API 21, the card's compat padding and corner-overlap prevention are turned off, so
        // no extra inset is added there; newer versions keep the layout's settings.
        if (Build.VERSION.SDK_INT < 21) {
            holder.card_view.setUseCompatPadding(false);
            holder.card_view.setPreventCornerOverlap(false);// api 21以下
        }

        // Every text is reset on each bind, so a recycled row never shows the previous book's
        // values.
        holder.item_book_name.setText(listValue.get(position).getName());
        holder.item_book_author.setText(listValue.get(position).getAuthor());
        holder.item_book_brief.setText(listValue.get(position).getBrief());
        setScaleTypeAndImg(listValue.get(position).getCover(), holder.item_book_cover);
        return convertView;
    }

    public void setListData(List<BookBean> list) {
        this.listValue = list;
    }

    //加载书籍封面
    private void setScaleTypeAndImg(String url, ImageView imageView) {
        // A null image view skips the load entirely.
        if (imageView == null) {
            return;
        }
        if (requestOptions == null) {
            requestOptions = new RequestOptions()
                    .placeholder(R.mipmap.bg_book_cover_default)
                    .error(R.mipmap.bg_book_cover_default);
        }
        // Any exception from the loader is printed and does not reach getView.
        try {
            GlideLoadUtils.getInstance().glideLoadImgCorners(context, url, imageView, new RequestOptions().circleCrop()
                    .placeholder(R.mipmap.bg_book_cover_default)
                    .error(R.mipmap.bg_book_cover_default), 4); //加载网络图片时不指定图片大小
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public RequestOptions requestOptions;

    /**
     * Cached child views of one row, created once in getView and reused through the row's tag.
     */
    public class HotBookListHolder {
        public CardView card_view;
        public TextView item_book_brief;
        public TextView item_book_author;
        public TextView item_book_name;
        public ImageView item_book_cover;
    }
}
