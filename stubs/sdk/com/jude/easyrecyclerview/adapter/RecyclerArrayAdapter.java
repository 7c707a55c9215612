/* Stand-in for EasyRecyclerView (com.jude.easyrecyclerview, not served): a list adapter over an
 * in-memory ArrayList with item clicks and footers. setMore adds a "more" footer whose listener
 * hears onMoreClick when tapped and onMoreShow when the footer comes into view, once after each
 * non-empty add/addAll (the next batch re-arms it, as the library's loading state does); adding an
 * empty batch swaps it for the setNoMore footer; removeAllFooter drops every footer. */
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Only footers are kept; EasyRecyclerView's adapter also takes headers through addHeader, which
 * come before the rows in its positions.
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private final Context context;
    private final List<T> objects;
    private final List<Integer> footers = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    private OnMoreListener moreListener;
    private int moreRes;
    private int noMoreRes;
    /** onMoreShow is due when the more footer is next bound: set by a non-empty batch, spent by the call */
    private boolean moreDue;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnMoreListener {
        void onMoreShow();

        void onMoreClick();
    }

    public RecyclerArrayAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public RecyclerArrayAdapter(Context context, T[] objects) {
        this(context, new ArrayList<T>(Arrays.asList(objects)));
    }

    public RecyclerArrayAdapter(Context context, List<T> objects) {
        this.context = context;
        this.objects = objects;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public Context getContext() {
        return context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setMore(int res, OnMoreListener listener) {
        this.moreRes = res;
        this.moreListener = listener;
        footers.add(res);
        notifyDataSetChanged();
    }

    public void setNoMore(int res) {
        this.noMoreRes = res;
    }

    public void removeAllFooter() {
        footers.clear();
        notifyDataSetChanged();
    }

    public void add(T object) {
        objects.add(object);
        moreDue = true;
        notifyDataSetChanged();
    }

    public void addAll(Collection<? extends T> collection) {
        if (collection != null) {
            objects.addAll(collection);
        }
        moreDue = collection != null && !collection.isEmpty();
        if ((collection == null || collection.isEmpty()) && moreRes != 0 && footers.remove((Integer) moreRes)
                && noMoreRes != 0) {
            footers.add(noMoreRes);
        }
        notifyDataSetChanged();
    }

    public void update(T object, int pos) {
        objects.set(pos, object);
        notifyItemChanged(pos);
    }

    public List<T> getAllData() {
        return new ArrayList<>(objects);
    }

    public T getItem(int position) {
        return objects.get(position);
    }

    @Override
    public int getItemCount() {
        return objects.size() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A footer's view type is its layout id, rows are type 0.
        if (position >= objects.size()) {
            return footers.get(position - objects.size());
        }
        return 0;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != 0 && footers.contains(viewType)) {
            int res = viewType;
            View footer = LayoutInflater.from(parent.getContext()).inflate(res, parent, false);
            if (res == moreRes) {
                footer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (moreListener != null) {
                            moreListener.onMoreClick();
                        }
                    }
                });
            }
            return new BaseViewHolder(footer);
        }
        return OnCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onBindViewHolder(final BaseViewHolder holder, int position) {
        if (position >= objects.size()) {
            if (footers.get(position - objects.size()) == moreRes && moreListener != null && moreDue) {
                moreDue = false;
                moreListener.onMoreShow();
            }
            return;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (itemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(pos);
                }
            }
        });
        holder.setData(getItem(position));
    }
}
