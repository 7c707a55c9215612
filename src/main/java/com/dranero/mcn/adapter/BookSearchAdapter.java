/*
 * Declares a RecyclerView adapter for book search entries of type BookSearchVo. Its holder binds
 * views through ButterKnife when it is constructed.
 */
package com.dranero.mcn.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.dranero.mcn.Vo.BookSearchVo;

import java.util.List;

public class BookSearchAdapter extends BaseRecyclerAdapter<BookSearchVo, BookSearchAdapter.BookSearchViewHolder> {

    public BookSearchAdapter(Context context) {
        super(context);
    }

    /**
     * Starts the adapter with an initial list of entries handed to the base class.
     */
    public BookSearchAdapter(Context context, List<BookSearchVo> listValue) {
        super(context, listValue);
    }

    @Override
    public void bindData(BookSearchViewHolder viewHolder, BookSearchVo vo, int i) {

    }

    @NonNull
    @Override
    public BookSearchViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return null;
    }

    public static class BookSearchViewHolder extends RecyclerView.ViewHolder {

        public BookSearchViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
