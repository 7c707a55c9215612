/*
 * Feeds a grid of share choices, each with a name and an image resource, using the convertView
 * pattern. A new cell gets a PopGridHolder stored in its tag and a touch listener; a reused cell
 * gets its holder back from the tag, so view lookups happen once per cell. The touch listener
 * records the latest touch on any cell into adapter fields shared by all cells. It returns false,
 * so the grid still handles the click.
 */
package com.dranero.mcn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranero.mcn.R;
import com.dranero.mcn.Vo.SharePopItemVo;

import java.util.List;

public class SharePopGridAdapter extends BaseAdapter {

    public List<SharePopItemVo> list;
    public Context mContext;


    public SharePopGridAdapter(Context mContext, List<SharePopItemVo> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list yields no cells; getItem and getView use the list without a null check.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an item when the list changes.
        return position;
    }


    /****
     * 最近一次触摸的坐标、压力和大小
     */
    public int clickx;
    public int clicky;
    public String pressure;
    public String clickSize;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PopGridHolder popGridHolder = null;
        if (convertView == null) {
            popGridHolder = new PopGridHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_share_pop_grid, null);
            popGridHolder.item_share_pop_txt = convertView.findViewById(R.id.item_share_pop_txt);
            popGridHolder.item_share_pop_img = convertView.findViewById(R.id.item_share_pop_img);
            convertView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Raw coordinates are measured on the screen, not within the cell, and the
                    // cast truncates them to ints.
                    clickx = (int) event.getRawX();
                    clicky = (int) event.getRawY();
                    // Pressure and size are stored as text by string concatenation, e.g. a
                    // pressure of 1.0 becomes "1.0".
                    pressure = event.getPressure() + "";
                    clickSize = event.getSize() + "";
                    return false;
                }
            });
            convertView.setTag(popGridHolder);
        } else {
            popGridHolder = (PopGridHolder) convertView.getTag();
        }

        popGridHolder.item_share_pop_txt.setText(list.get(position).name);
        popGridHolder.item_share_pop_img.setImageResource(list.get(position).imgSourceId);
        return convertView;
    }

    public class PopGridHolder {
        public ImageView item_share_pop_img;
        public TextView item_share_pop_txt;

        private PopGridHolder() {
        }
    }
}
