/*
 * Shows a list as plain child views of a vertical LinearLayout. LinearLayoutBaseAdapter holds the
 * data and builds each row, and setAdapter links the adapter back to its LinearLayoutForListView.
 * Every change made through add, update or notifyDataSetChanged rebuilds all rows from scratch.
 * Row clicks report the item and its position to OnItemClickListener.
 */
package com.dranero.mcn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 用 LinearLayout 代替 ListView 显示列表（放在 ScrollView 里不用计算高度）：
 * LinearLayoutBaseAdapter 提供数据与每行视图，LinearLayoutForListView 负责摆放与点击。
 */
public class LinearLayoutList {

    /**
     * 列表数据适配器；数据变化后通知绑定的 LinearLayoutForListView 重新摆放
     */
    public static abstract class LinearLayoutBaseAdapter<T> {
        public Context context;
        public List<T> list;
        public LinearLayoutForListView bindView;

        public LinearLayoutBaseAdapter(Context context, List<T> list) {
            this.context = context;
            // The passed list is kept by reference, so outside changes appear after the next
            // notifyDataSetChanged; null becomes an empty list.
            this.list = list == null ? new ArrayList<T>() : list;
        }

        public LayoutInflater getLayoutInflater() {
            return LayoutInflater.from(context);
        }

        public int getCount() {
            return list.size();
        }

        public T getItem(int position) {
            return list.get(position);
        }

        public abstract View getView(int position);

        /**
         * 插入到 position（超出范围时加在末尾）
         */
        public void add(T item, int position) {
            // An out-of-range position appends, so adding at 10 to a 3-item list puts the item at
            // index 3.
            if (position < 0 || position > list.size()) {
                list.add(item);
            } else {
                list.add(position, item);
            }
            notifyDataSetChanged();
        }

        public void add(T item) {
            list.add(item);
            notifyDataSetChanged();
        }

        /**
         * 替换 position 处的数据
         */
        public void update(T item, int position) {
            // An out-of-range position is ignored and triggers no rebuild.
            if (position >= 0 && position < list.size()) {
                list.set(position, item);
                notifyDataSetChanged();
            }
        }

        public void notifyDataSetChanged() {
            // Before setAdapter nothing is bound, so changes only update the list.
            if (bindView != null) {
                bindView.bindLinearLayout();
            }
        }
    }

    /**
     * 竖直排列 adapter 的每一行；点击时回调 OnItemClickListener，行视图的 tag 为按下时的 MotionEvent
     */
    public static class LinearLayoutForListView extends LinearLayout {
        public LinearLayoutBaseAdapter adapter;
        public OnItemClickListener onItemClickListener;

        public LinearLayoutForListView(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }

        public LinearLayoutForListView(Context context, AttributeSet attrs) {
            super(context, attrs);
            setOrientation(VERTICAL);
        }

        public void setAdapter(LinearLayoutBaseAdapter adapter) {
            this.adapter = adapter;
            // An adapter tracks only one view, so binding it to a second view stops updates to the
            // first.
            adapter.bindView = this;
            bindLinearLayout();
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        public void bindLinearLayout() {
            // All rows are removed and getView is called again for every position, so row views
            // are never reused.
            removeAllViews();
            if (adapter == null) {
                return;
            }
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                final int position = i;
                final View view = adapter.getView(i);
                view.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            // A copy of the down event is stored as the row's tag so a click
                            // handler can read where the row was touched. Returning false lets the
                            // normal click still fire.
                            v.setTag(MotionEvent.obtain(event));
                        }
                        return false;
                    }
                });
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            // position is fixed when the row is bound, and it stays correct
                            // because every data change rebuilds all the rows.
                            onItemClickListener.onItemClicked(v, adapter.getItem(position), position);
                        }
                    }
                });
                addView(view);
            }
        }

        public interface OnItemClickListener<T> {
            void onItemClicked(View view, T data, int position);
        }
    }
}
