/*
 * Fills a grid with ad entries from MineAdConfigVo. Each cell shows the entry's name and an image
 * loaded through GlideLoadUtils with the value 4. Cells are recycled through a BookGridHolder kept
 * in the view's tag, so the child views are looked up once per cell. One RequestOptions is created
 * on the first image load and reused for every later cell. setListData swaps the list without
 * notifying the grid.
 */
package com.dranero.mcn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.MineAdConfigVo;
import com.dranero.mcn.util.GlideLoadUtils;

import java.util.List;

public class MineAdGridAdapter extends BaseAdapter {
    public Context context;
    public List<MineAdConfigVo> list;

    public MineAdGridAdapter(Context context, List<MineAdConfigVo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        BookGridHolder holder = null;
        // Only a new cell inflates mine_four_ad_item; a recycled one takes its holder back from
        // the tag.
        if (convertView == null) {
            holder = new BookGridHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.mine_four_ad_item, null);
            holder.item_title = (TextView) convertView.findViewById(R.id.tv_ad1);
            holder.item_img = (ImageView) convertView.findViewById(R.id.iv_ad1);
            convertView.setTag(holder);
        } else {
            holder = (BookGridHolder) convertView.getTag();
        }
        holder.item_title.setText(list.get(position).getAdEnterName());
        setScaleTypeAndImg(list.get(position).getImgUrl(), holder.item_img);
        return convertView;
    }

    public List<MineAdConfigVo> getList() {
        return list;
    }

    public void setListData(List<MineAdConfigVo> newlist) {
        this.list = newlist;
    }


    //Imgview动态设置缩放方式
    private void setScaleTypeAndImg(String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // Created lazily and then shared by all cells, so every load uses the same options.
        if (requestOptions == null) {
            requestOptions = new RequestOptions();
        }
        // MATRIX is set before each load, so the image is drawn through the view's image matrix
        // rather than fitted to the cell.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        GlideLoadUtils.getInstance().glideLoadImgCorners(context, url, imageView, requestOptions, 4); //加载网络图片时不指定图片大小
    }

    public RequestOptions requestOptions;

    public class BookGridHolder {
        public TextView item_title;
        public ImageView item_img;
    }
}
