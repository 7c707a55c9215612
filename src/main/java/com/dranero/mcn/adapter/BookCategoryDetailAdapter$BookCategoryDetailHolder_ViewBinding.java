/*
 * Binds each widget of one book-category list row to its holder's public fields, then clears them
 * again on request. The constructor resolves all six views from the row's root view, in one pass,
 * before the holder's fields are used. unbind() nulls those same six fields and can run only once
 * per binding.
 */
package com.dranero.mcn.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranero.mcn.R;

public class BookCategoryDetailAdapter$BookCategoryDetailHolder_ViewBinding implements Unbinder {
  public BookCategoryDetailAdapter.BookCategoryDetailHolder target;

  @UiThread
  public BookCategoryDetailAdapter$BookCategoryDetailHolder_ViewBinding(BookCategoryDetailAdapter.BookCategoryDetailHolder target,
      View source) {
    this.target = target;

    // Each lookup searches the row's view tree for the id and casts the match to the given widget
    // type. The quoted string names the field in the error that is raised when the layout lacks
    // that id. A row layout missing any of these ids therefore fails here at construction, not
    // later when bindData touches the field.
    target.iv_item_bookCategoryList_Logo = Utils.findRequiredViewAsType(source, R.id.iv_item_bookCategoryList_Logo, "field 'iv_item_bookCategoryList_Logo'", ImageView.class);
    target.tv_item_bookCategoryList_title = Utils.findRequiredViewAsType(source, R.id.tv_item_bookCategoryList_title, "field 'tv_item_bookCategoryList_title'", TextView.class);
    target.tv_item_bookCategoryList_des = Utils.findRequiredViewAsType(source, R.id.tv_item_bookCategoryList_des, "field 'tv_item_bookCategoryList_des'", TextView.class);
    target.tv_item_bookCategoryList_writer = Utils.findRequiredViewAsType(source, R.id.tv_item_bookCategoryList_writer, "field 'tv_item_bookCategoryList_writer'", TextView.class);
    target.ll_item_bookCategoryList_adLayout = Utils.findRequiredViewAsType(source, R.id.ll_item_bookCategoryList_adLayout, "field 'll_item_bookCategoryList_adLayout'", ViewGroup.class);
    target.card_view = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'card_view'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookCategoryDetailAdapter.BookCategoryDetailHolder target = this.target;
    // A second unbind() finds target already null and throws, so each binding can be cleared
    // exactly once; clearing target before the field loop is what enforces this.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_item_bookCategoryList_Logo = null;
    target.tv_item_bookCategoryList_title = null;
    target.tv_item_bookCategoryList_des = null;
    target.tv_item_bookCategoryList_writer = null;
    target.ll_item_bookCategoryList_adLayout = null;
    target.card_view = null;
  }
}
