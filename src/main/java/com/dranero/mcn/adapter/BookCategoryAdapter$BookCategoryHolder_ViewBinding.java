/*
 * ButterKnife binding for BookCategoryHolder. The constructor finds the card, cover and name views
 * under the row view and stores them in the holder's fields. unbind clears those fields and the
 * target, and can run only once.
 */
package com.dranero.mcn.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranero.mcn.R;

public class BookCategoryAdapter$BookCategoryHolder_ViewBinding implements Unbinder {
  public BookCategoryAdapter.BookCategoryHolder target;

  @UiThread
  public BookCategoryAdapter$BookCategoryHolder_ViewBinding(BookCategoryAdapter.BookCategoryHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is missing or the view has
    // another type.
    target.card_view = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'card_view'", CardView.class);
    target.iv_item_bookCategory_cover = Utils.findRequiredViewAsType(source, R.id.iv_item_bookCategory_cover, "field 'iv_item_bookCategory_cover'", ImageView.class);
    target.tv_item_bookCategory_name = Utils.findRequiredViewAsType(source, R.id.tv_item_bookCategory_name, "field 'tv_item_bookCategory_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookCategoryAdapter.BookCategoryHolder target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are, so this binding no longer holds the holder.
    this.target = null;

    target.card_view = null;
    target.iv_item_bookCategory_cover = null;
    target.tv_item_bookCategory_name = null;
  }
}
