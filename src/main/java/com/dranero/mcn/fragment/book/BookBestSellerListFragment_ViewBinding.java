/*
 * Assigns the fragment's list and swipe layout fields from the inflated view using ButterKnife's
 * required lookup, which throws if a view is missing or of another type. unbind clears both fields
 * and the target.
 */
package com.dranero.mcn.fragment.book;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranero.mcn.R;
import com.dranero.mcn.view.swipview.SwipeToLoadLayout;

public class BookBestSellerListFragment_ViewBinding implements Unbinder {
  public BookBestSellerListFragment target;

  @UiThread
  public BookBestSellerListFragment_ViewBinding(BookBestSellerListFragment target, View source) {
    this.target = target;

    target.swipe_target = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipe_target'", RecyclerView.class);
    target.swp_frag_category_refresh = Utils.findRequiredViewAsType(source, R.id.swp_frag_category_refresh, "field 'swp_frag_category_refresh'", SwipeToLoadLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookBestSellerListFragment target = this.target;
    // A second unbind throws, since the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipe_target = null;
    target.swp_frag_category_refresh = null;
  }
}
