/*
 * Binds the five views of one bookshelf row onto a BookShelfAdapter.BookShelfHolder and clears
 * them again. ButterKnife.bind in the holder's constructor finds this class by the holder's binary
 * class name plus "_ViewBinding". The constructor then fills each field, and unbind nulls them and
 * may run only once.
 */
package com.dranero.mcn.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranero.mcn.R;

public class BookShelfAdapter$BookShelfHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind, which sets it to null.
   */
  public BookShelfAdapter.BookShelfHolder target;

  @UiThread
  public BookShelfAdapter$BookShelfHolder_ViewBinding(BookShelfAdapter.BookShelfHolder target,
                                                      View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field if the id is absent from
    // source or the view is not of the given class.
    target.card_view = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'card_view'", CardView.class);
    target.iv_item_bookShelf_cover = Utils.findRequiredViewAsType(source, R.id.iv_item_bookShelf_cover, "field 'iv_item_bookShelf_cover'", ImageView.class);
    target.tv_item_bookShelf_name = Utils.findRequiredViewAsType(source, R.id.tv_item_bookShelf_name, "field 'tv_item_bookShelf_name'", TextView.class);
    target.tv_item_bookShelf_writer = Utils.findRequiredViewAsType(source, R.id.tv_item_bookShelf_writer, "field 'tv_item_bookShelf_writer'", TextView.class);
    target.cb_item_bookShelf_select = Utils.findRequiredViewAsType(source, R.id.cb_item_bookShelf_select, "field 'cb_item_bookShelf_select'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookShelfAdapter.BookShelfHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a second unbind fails the check above.
    this.target = null;

    target.card_view = null;
    target.iv_item_bookShelf_cover = null;
    target.tv_item_bookShelf_name = null;
    target.tv_item_bookShelf_writer = null;
    target.cb_item_bookShelf_select = null;
  }
}
