/*
 * Binds each widget of one book search result row to its holder's public fields, then clears them
 * again on request. The constructor resolves all twelve views from the row's root view in one
 * pass. unbind() nulls the same twelve fields and can run only once per binding.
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

public class BookSearchResultAdapter$BookCategoryDetailHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder being bound until unbind(), which sets it to null to mark the binding as
   * cleared.
   */
  public BookSearchResultAdapter.BookCategoryDetailHolder target;

  @UiThread
  public BookSearchResultAdapter$BookCategoryDetailHolder_ViewBinding(
      BookSearchResultAdapter.BookCategoryDetailHolder target, View source) {
    this.target = target;

    // Each lookup searches the row's view tree for the id and casts the match to the declared
    // widget type. The quoted string names the field in the error that is raised when that id is
    // missing. Every id is required, so a layout without one fails here rather than during
    // bindData.
    target.iv_item_bookSearchResult_cover = Utils.findRequiredViewAsType(source, R.id.iv_item_bookSearchResult_cover, "field 'iv_item_bookSearchResult_cover'", ImageView.class);
    target.tv_item_bookSearchResult_bookName = Utils.findRequiredViewAsType(source, R.id.tv_item_bookSearchResult_bookName, "field 'tv_item_bookSearchResult_bookName'", TextView.class);
    target.tv_book_search_result_book_desc = Utils.findRequiredViewAsType(source, R.id.tv_book_search_result_book_desc, "field 'tv_book_search_result_book_desc'", TextView.class);
    target.tv_item_bookSearchResult_bookWriter = Utils.findRequiredViewAsType(source, R.id.tv_item_bookSearchResult_bookWriter, "field 'tv_item_bookSearchResult_bookWriter'", TextView.class);
    target.tv_item_bookSearchResult_bookOther = Utils.findRequiredViewAsType(source, R.id.tv_item_bookSearchResult_bookOther, "field 'tv_item_bookSearchResult_bookOther'", TextView.class);
    target.card_item_bookSearchResult_cover = Utils.findRequiredViewAsType(source, R.id.card_item_bookSearchResult_cover, "field 'card_item_bookSearchResult_cover'", CardView.class);
    // The bottom button area is looked up as a plain View with no cast, matching the holder
    // field's View type.
    target.rl_bottom_btn = Utils.findRequiredView(source, R.id.rl_bottom_btn, "field 'rl_bottom_btn'");
    target.tv_read = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'tv_read'", TextView.class);
    target.tv_add_shelf = Utils.findRequiredViewAsType(source, R.id.tv_add_shelf, "field 'tv_add_shelf'", TextView.class);
    target.tv_book_search_result_look_num = Utils.findRequiredViewAsType(source, R.id.tv_book_search_result_look_num, "field 'tv_book_search_result_look_num'", TextView.class);
    target.tv_read_whole = Utils.findRequiredViewAsType(source, R.id.tv_read_whole, "field 'tv_read_whole'", TextView.class);
    target.top_search_rank_logo = Utils.findRequiredViewAsType(source, R.id.top_search_rank_logo, "field 'top_search_rank_logo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookSearchResultAdapter.BookCategoryDetailHolder target = this.target;
    // Calling unbind() a second time throws because target was already cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields makes any later unbind() fail fast instead of
    // repeating the work.
    this.target = null;

    target.iv_item_bookSearchResult_cover = null;
    target.tv_item_bookSearchResult_bookName = null;
    target.tv_book_search_result_book_desc = null;
    target.tv_item_bookSearchResult_bookWriter = null;
    target.tv_item_bookSearchResult_bookOther = null;
    target.card_item_bookSearchResult_cover = null;
    target.rl_bottom_btn = null;
    target.tv_read = null;
    target.tv_add_shelf = null;
    target.tv_book_search_result_look_num = null;
    target.tv_read_whole = null;
    target.top_search_rank_logo = null;
  }
}
