/*
 * ButterKnife binding for BookSearchActivity: the constructor looks up six views by id under the
 * decor view, or under a given root, and assigns them to the activity's fields, failing when a
 * view is missing or of the wrong type. unbind nulls the same fields and can run only once.
 */
package com.dranero.mcn.activity.book;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranero.mcn.R;
import com.dranero.mcn.view.swipview.SwipeToLoadLayout;

public class BookSearchActivity_ViewBinding implements Unbinder {
  public BookSearchActivity target;

  @UiThread
  public BookSearchActivity_ViewBinding(BookSearchActivity target) {
    // With no root given, the search starts from the window's decor view, so the activity's
    // content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookSearchActivity_ViewBinding(BookSearchActivity target, View source) {
    this.target = target;

    target.iv_view_search_back = Utils.findRequiredViewAsType(source, R.id.iv_view_search_back, "field 'iv_view_search_back'", ImageView.class);
    target.et_view_search_input = Utils.findRequiredViewAsType(source, R.id.et_view_search_input, "field 'et_view_search_input'", AutoCompleteTextView.class);
    target.iv_view_search_clear = Utils.findRequiredViewAsType(source, R.id.iv_view_search_clear, "field 'iv_view_search_clear'", ImageView.class);
    target.tv_view_search_goSearch = Utils.findRequiredViewAsType(source, R.id.tv_view_search_goSearch, "field 'tv_view_search_goSearch'", TextView.class);
    target.swp_act_bookSearch_refresh = Utils.findRequiredViewAsType(source, R.id.swp_act_bookSearch_refresh, "field 'swp_act_bookSearch_refresh'", SwipeToLoadLayout.class);
    target.swipe_target = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipe_target'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookSearchActivity target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_view_search_back = null;
    target.et_view_search_input = null;
    target.iv_view_search_clear = null;
    target.tv_view_search_goSearch = null;
    target.swp_act_bookSearch_refresh = null;
    target.swipe_target = null;
  }
}
