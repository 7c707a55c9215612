/*
 * RecyclerView adapter over a caller-owned list, where each item's row is drawn by an ItemBinder
 * subclass chosen by getBinderClass. A view type is the index of that binder class in a list built
 * lazily as items are seen. onCreateViewHolder creates a binder by reflection from the class at
 * that index. Each ItemViewHolder keeps its binder so onBindViewHolder can pass it the item and
 * position.
 */
package com.dranero.mcn.yunxin.uikit.common.ui.recyclerview.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * 多种条目的列表适配器. 每个条目类型对应一个 ItemBinder 子类, 子类必须有一个
 * (BaseMultiItemFetchLoadAdapter) 构造方法, 每个 RecyclerView.ViewHolder 持有自己的 binder 实例.
 */
public abstract class BaseMultiItemFetchLoadAdapter<T> extends RecyclerView.Adapter<BaseMultiItemFetchLoadAdapter.ItemViewHolder> {

    protected final RecyclerView mRecyclerView;
    protected final Context mContext;
    /**
     * Stored by reference and never copied, so changes to the caller's list show here, but the
     * caller must still notify the adapter.
     */
    protected final List<T> mData;

    /**
     * The index in this list is the view type. Entries are only appended, so a class keeps its
     * number for the adapter's lifetime.
     */
    private final List<Class<? extends ItemBinder>> viewTypes = new ArrayList<>();

    public BaseMultiItemFetchLoadAdapter(RecyclerView recyclerView, List<T> data) {
        this.mRecyclerView = recyclerView;
        this.mContext = recyclerView.getContext();
        this.mData = data;
    }

    /**
     * 这个条目用哪个 binder 类显示
     */
    protected abstract Class<? extends ItemBinder> getBinderClass(T item);

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public Context getContext() {
        return mContext;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: if the first three items need a text binder, an image binder and the text
        // binder again, they get types 0, 1 and 0.
        Class<? extends ItemBinder> clazz = getBinderClass(getItem(position));
        int index = viewTypes.indexOf(clazz);
        if (index < 0) {
            viewTypes.add(clazz);
            index = viewTypes.size() - 1;
        }
        return index;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemBinder<T> binder;
        try {
            // getConstructor finds only public constructors, so each binder needs a public one
            // taking exactly BaseMultiItemFetchLoadAdapter. A missing or failing constructor
            // becomes an IllegalStateException naming the class.
            Constructor<? extends ItemBinder> constructor = viewTypes.get(viewType).getConstructor(BaseMultiItemFetchLoadAdapter.class);
            binder = constructor.newInstance(this);
        } catch (Exception e) {
            throw new IllegalStateException("cannot create item binder " + viewTypes.get(viewType), e);
        }
        // onCreateView runs once per holder; every later bind reuses that binder through convert.
        return new ItemViewHolder(binder.onCreateView(parent), binder);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        holder.binder.convert(getItem(position), position);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final ItemBinder binder;

        public ItemViewHolder(View itemView, ItemBinder binder) {
            super(itemView);
            this.binder = binder;
        }
    }

    /**
     * 一个条目的视图: 先 onCreateView 建视图, 之后每次绑定调 convert
     */
    public abstract static class ItemBinder<T> {
        public abstract View onCreateView(ViewGroup parent);

        public abstract void convert(T item, int position);
    }
}
