/*
 * Generic RecyclerView adapter base that owns the row list, binds each row through the abstract
 * bindData, and turns row clicks into listener callbacks. On every bind the row view is tagged
 * with its position and given touch, click and long-click listeners that read that tag, so the
 * position reported to OnRecyclerViewOptionListener is the one from the latest bind. Several
 * list-changing methods create listValue when it is null, and the others do nothing then; each
 * edit is followed by notify calls. Those that also notify a changed range rebind the shifted
 * rows, which refreshes their tags.
 */
package com.dranero.mcn.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranero.mcn.util.LogUtils;
import com.dranero.mcn.util.StringUtils;
import com.dranero.mcn.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * VH is the subclass's holder type. Subclasses supply onCreateViewHolder and bindData, and the
 * rest of the Adapter contract is handled here.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public LogUtils logger = new LogUtils();
    /**
     * This value is shared by every row, so the 800 ms click window applies to the whole adapter:
     * a click on any row within 800 ms of the last accepted click is dropped.
     */
    public long lastTimeMillis;//防止重复点击
    public Context context;
    /**
     * The list is held by reference: the two-argument constructor keeps the caller's list, so
     * edits made through this adapter change it too. It can be null until a method creates one.
     */
    public List<T> listValue;/*数据集合*/
    public OnRecyclerViewOptionListener itemOptionListener;/*RecyclerView 点击事件*/
    /**
     * Holds the latest ACTION_DOWN seen by any row's touch listener, which is passed on to the
     * click callback.
     */
    public MotionEvent mEvent;/*事件简单使用*/

    /**
     * 接口
     */
    public interface OnRecyclerViewOptionListener {

        /**
         * 设置RecyclerView 点击事件Listener
         *
         * @param view     自动绑定TAG {@link Integer}
         * @param position 位置
         */
        void onRecyclerViewItemClick(View view, int position, MotionEvent event);

        /**
         * 设置RecyclerView长按事件Listener
         *
         * @param view     自动绑定TAG {@link Integer}
         * @param position 位置
         */

        void onRecyclerViewItemLongClick(View view, int position);
    }

    /**
     * 构造方法
     *
     * @param context Context
     */
    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    /**
     * 构造方法
     *
     * @param context   Context
     * @param listValue 集合
     */
    public BaseRecyclerAdapter(Context context, List<T> listValue) {
        this.listValue = listValue;
        this.context = context;
    }

    /*调取位置数据*/
    public T getItemData(int position) {
        // A null list or a position at or past the end gives null. A negative position is not
        // checked here and reaches List.get, which throws.
        if (listValue != null && listValue.size() > position) {
            return listValue.get(position);
        }
        return null;
    }

    /**
     * 设置RecyclerView点击事件
     *
     * @param listener 点击listener
     */
    public void setOnRecyclerViewOptionListener(OnRecyclerViewOptionListener listener) {
        this.itemOptionListener = listener;
    }

    public List<T> getListValue() {
        return listValue;
    }

    /*List 为NUll 不需要增加*/
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown until a list is set or created.
        return listValue != null ? listValue.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items before it are inserted or removed.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        if (holder.itemView != null) {
            // The tag is the position at this bind. The click and long-click listeners cast it
            // back to int, so it must be set before a row can be clicked.
            holder.itemView.setTag(position);  /*获取下标*/
            // Listeners are re-registered on each bind, replacing earlier ones, so a listener set
            // after rows were created takes effect on their next bind.
            onItemClickListener(holder.itemView);
            // Guards against a negative position, which getItemData would pass straight to
            // List.get.
            if (position >= 0) {
                bindData(holder, getItemData(position), position);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
        // RecyclerView.Adapter's default forwards to the two-argument onBindViewHolder, so
        // payloads are ignored and every partial update does a full bind.
        super.onBindViewHolder(holder, position, payloads);
    }

    /**
     * 添加点击事件
     */
    public void onItemClickListener(final View view) {
        // With no listener set, nothing is registered and the view keeps whatever listeners it
        // already had.
        if (itemOptionListener != null) {
            view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        mEvent = event;
                    }
                    // Returning false lets the view carry on with its normal click and long-click
                    // handling after the event is recorded.
                    return false;
                }
            });

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // Example: with the last accepted click at 10,000 ms, a click at 10,500 ms
                    // (difference 500) is dropped. A click at 10,801 ms (difference 801) is
                    // accepted and becomes the new reference.
                    if (currentTimeMillis - lastTimeMillis > 800) {
                        lastTimeMillis = currentTimeMillis;
                        itemOptionListener.onRecyclerViewItemClick(view, (int) view.getTag(), mEvent);
                    }
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {

                public boolean onLongClick(View view) {
                    itemOptionListener.onRecyclerViewItemLongClick(view, (int) view.getTag());
                    // Returning false leaves the long press unconsumed, so the release may still
                    // deliver a click as well, subject to the 800 ms window.
                    return false;
                }
            });
        }
    }

    /**
     * Registers the same listeners as the one-argument form, but reports the fixed position given
     * here instead of the view's tag, so the reported position does not follow later moves of the
     * row.
     */
    public void onItemClickListener(final View view, int position) {
        if (itemOptionListener != null) {
            view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        mEvent = event;
                    }
                    return false;
                }
            });

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    long currentTimeMillis = System.currentTimeMillis();
                    if (currentTimeMillis - lastTimeMillis > 800) {
                        lastTimeMillis = currentTimeMillis;
                        itemOptionListener.onRecyclerViewItemClick(view, position, mEvent);
                    }
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {

                public boolean onLongClick(View view) {
                    itemOptionListener.onRecyclerViewItemLongClick(view, position);
                    return false;
                }
            });
        }
    }


    /**
     * 绑定数据
     *
     * @param holder {@link VH}
     * @param t      {@link T}
     */
    public abstract void bindData(VH holder, T t, int position);



    // ————————————————————————————————————————————————————————————————————————————————

    /**
     * 局部更新
     *
     * @param data 集合
     */
    @Deprecated
    public void update(List<T> data) {
        // Behaves exactly like updateAdmin(List), including ignoring null or empty data.
        updateAdmin(data);
    }

    /**
     * 局部更新
     *
     * @param data 集合
     */
    @Deprecated
    public void update(int position, T data) {
        if (listValue != null) {
            // An out-of-range position is ignored with no refresh. A null list instead gets a new
            // list holding only data, whatever position was.
            if (position < 0 || position >= listValue.size()) {
                return;
            }
            listValue.set(position, data);
        } else {
            listValue = new ArrayList<>();
            listValue.add(data);
        }
        notifyDataSetChanged();
    }

    /**
     * 添加组参数
     *
     * @param list 需要增加集合
     */
    @Deprecated
    public void addTop(List<T> list) {
        /*插入头部*/
        if (listValue != null) {
            // list must be non-null. Its items go before the existing ones, in their own order,
            // and the whole view is redrawn.
            listValue.addAll(0, list);
        } else {
            listValue = new ArrayList<>();
            listValue.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 添加一个参数
     *
     * @param bean 需要增加集合
     */
    @Deprecated
    public void addTail(T bean) {
        /*插入尾部*/
        if (listValue != null) {
            listValue.add(bean);
            // Notifies the index of the new last item. For example, size 3 grows to 4 and position
            // 3 is reported.
            notifyItemInserted(listValue.size() - 1);
        } else {
            listValue = new ArrayList<>();
            listValue.add(bean);
            notifyDataSetChanged();
        }
    }

    /**
     * 添加组合方法
     *
     * @param list 需要增加集合
     */
    @Deprecated
    public void addTail(List<T> list) {
        /*插入尾部*/
        if (listValue != null) {
            listValue.addAll(list);
        } else {
            listValue = new ArrayList<>();
            listValue.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 添加组合方法
     *
     * @param bean 一个参数
     * @param p    下标
     */
    @Deprecated
    public void add(T bean, int p) {
        if (listValue != null) {
            // A position past the end is skipped, but notifyDataSetChanged still runs. A negative
            // p passes this check, and List.add throws.
            if (listValue.size() >= p) {
                listValue.add(p, bean);
            }
        } else {
            listValue = new ArrayList<>();
            listValue.add(bean);
        }
        notifyDataSetChanged();
    }

    /**
     * 添加一个参数
     *
     * @param bean 需要增加集合
     */
    @Deprecated
    public void add(T bean) {
        if (listValue != null) {
            // Nothing happens with a null list; otherwise the bean is appended through addAdmin.
            addAdmin(bean, listValue.size());
        }
    }

    /**
     * 清空全部
     */
    @Deprecated
    public void removeAll() {
        if (listValue != null) {
            // The size is read before clear so that the removed range matches the rows that were
            // shown.
            int count = listValue.size();
            listValue.clear();
            notifyItemRangeRemoved(0, count);
        }
    }

    /**
     * 删除部分
     *
     * @param position
     */
    @Deprecated
    public void remove(int position) {
        if (listValue != null) {
            // position must be a valid index, because List.remove throws otherwise. The changed
            // range over the remaining items rebinds them, so their position tags follow the
            // shift.
            listValue.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(0, listValue.size());
        }
    }

    /**
     * 局部更新
     *
     * @param data 集合
     */
    public void updateAdmin(List<T> data) {
        // Null or empty data is ignored, so this method can never empty the adapter.
        if (data == null || data.isEmpty()) {
            return;
        }
        if (listValue != null) {
            int count = listValue.size();
            // When data is the adapter's own list, clearing it first would empty both, so the copy
            // is skipped; the caller has already changed it in place, so the old row count is
            // gone and every row is redrawn.
            if (listValue == data) {
                notifyDataSetChanged();
                return;
            }
            // The contents are copied into the existing list, so listValue keeps its identity and
            // later changes to data are not seen. Example: replacing 5 rows with 3 notifies
            // removal of 0–4, insertion of 0–2, then a change of 0–2.
            listValue.clear();
            listValue.addAll(data);
            notifyItemRangeRemoved(0, count);
            notifyItemRangeInserted(0, data.size());
            notifyItemRangeChanged(0, data.size());
        } else {
            // A fresh ArrayList copy is used, so data itself is not adopted.
            listValue = new ArrayList<>();
            listValue.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * 局部更新一个
     *
     * @param data 集合
     */
    public void updateAdmin(int position, T data) {
        if (listValue != null) {
            // Unlike update(int, T), a null list or an out-of-range position leaves everything
            // untouched, and only the one row is redrawn.
            if (position < 0 || position >= listValue.size()) {
                return;
            }
            listValue.set(position, data);
            notifyItemChanged(position);
        }
    }

    /**
     * 保留区间数据
     */
    public void removeAdmin(int start, int end) {
        // Keeps items from start (inclusive) to end (exclusive). end must be below the size, so
        // the last item is always dropped, and an end below start makes subList throw.
        if (listValue != null && listValue.size() > start && listValue.size() > end) {
            int count = listValue.size();
            // listValue becomes a subList view over the old list, not a separate copy.
            listValue = listValue.subList(start, end);
            // The tail range is reported first so the head indices are still valid. Example: with
            // size 10, start 2 and end 6, four items are kept; removal of 6–9 is notified, then
            // removal of 0–1.
            notifyItemRangeRemoved(end, count - end);
            notifyItemRangeRemoved(0, start);
        }
    }

    /**
     * 删除部分
     *
     * @param position
     */
    public void removeAdmin(int position) {
        // Behaves the same as remove(int), including the rebind of the remaining rows.
        if (listValue != null) {
            listValue.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(0, listValue.size());
        }
    }

    /**
     * 添加组合方法
     *
     * @param list 需要增加集合
     */
    public void addAdminTail(List<T> list) {
        /*插入尾部*/
        int count = 0;
        if (listValue != null) {
            // The old size is taken before addAll so the inserted range starts at the old end; for
            // example, 4 items plus 3 new report insertion at 4–6. list must be non-null.
            count = listValue.size();
        }
        if (listValue != null) {
            listValue.addAll(list);
            notifyItemRangeInserted(count, list.size());
            notifyItemRangeChanged(count, list.size());
        } else {
            listValue = new ArrayList<>();
            listValue.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void addAdminTop(T bean) {
        /*插入头部*/
        if (listValue != null) {
            // Only the new row is marked changed; the rows that move down are not rebound by this
            // call.
            listValue.add(0, bean);
            notifyItemRangeInserted(0, 1);
            notifyItemRangeChanged(0, 1);
        } else {
            listValue = new ArrayList<>();
            listValue.add(bean);
            notifyDataSetChanged();
        }
    }

    public void addAdminTop(List<T> list) {
        /*插入头部*/
        if (listValue != null) {
            listValue.addAll(0, list);
            notifyItemRangeInserted(0, list.size());
            // The changed range covers the whole list, so every shifted row is rebound and gets an
            // updated position tag.
            notifyItemRangeChanged(0, listValue.size());
        } else {
            listValue = new ArrayList<>();
            listValue.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void addAdmin(T bean, int p) {
        if (listValue != null) {
            // A position past the end skips the insert, but the full changed range is still
            // notified. A negative p passes this check, and List.add throws.
            if (listValue.size() >= p) {
                listValue.add(p, bean);
                notifyItemInserted(p);
            }
            notifyItemRangeChanged(0, listValue.size());
        }
    }

    public void addAdminAt(T bean, int p) {
        if (listValue != null) {
            if (listValue.size() >= p) {
                // Unlike addAdmin, no changed range follows, so rows after p keep their old
                // position tags until they are next rebound.
                listValue.add(p, bean);
                notifyItemInserted(p);
            }
        }
    }



    /**
     * 简单的方法
     *
     * @param title 标题
     */
    public void fillTextToTextView(String title, TextView mTextTitle) {
        // An empty title hides the view with GONE, so a recycled row does not keep old text.
        if (!StringUtils.isEmpty(title)) {
            mTextTitle.setVisibility(View.VISIBLE);
            mTextTitle.setText(title);
        } else {
            mTextTitle.setVisibility(View.GONE);
        }

    }
    public void fillTextToTextView(String title, TextView mTextTitle,int state) {
        if (!StringUtils.isEmpty(title)) {
            // An empty title leaves the view's current text in place. Visibility always comes from
            // state; for example, View.INVISIBLE keeps the row's space.
            mTextTitle.setText(title);
        }
        mTextTitle.setVisibility(state);

    }

    /**
     * 封面
     *
     * @param url    封面图片连接
     * @param mImageView
     */
    public void fillUrlToImageView(String url, ImageView mImageView) {
        if (!StringUtils.isEmpty(url)) {
            mImageView.setVisibility(View.VISIBLE);
            // Uses the context field, which is whatever the constructor received.
            ViewUtils.imageLoad(context, url, mImageView);
        } else {
            mImageView.setVisibility(View.GONE);
        }
    }



    /**
     * 封面
     *
     * @param url    封面图片连接
     * @param mImageView
     */
    public void fillUrlToImageView(String url, ImageView mImageView, int defID) {
        if (!StringUtils.isEmpty(url)) {
            mImageView.setVisibility(View.VISIBLE);
            // defID is also handed to ViewUtils.imageLoad.
            ViewUtils.imageLoad(context, url, mImageView,defID);
        } else {
            mImageView.setVisibility(View.GONE);
        }
    }
    public void fillUrlToImageView(String url, ImageView mImageView, int defID,boolean flag) {
        if (!StringUtils.isEmpty(url)) {
            mImageView.setVisibility(View.VISIBLE);
            // defID is passed as both of imageLoad's trailing arguments.
            ViewUtils.imageLoad(context, url, mImageView,defID,defID);
        } else {
            // With flag set, an empty url shows the defID resource instead of hiding the view.
            if (flag) {
                mImageView.setVisibility(View.VISIBLE);
                mImageView.setImageResource(defID);
            } else {
                mImageView.setVisibility(View.GONE);
            }
        }
    }

}
