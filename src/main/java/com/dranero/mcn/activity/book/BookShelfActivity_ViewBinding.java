/*
 * Assigns the four annotated views of BookShelfActivity by resource id and clears them again on
 * unbind, holding the target in between so that a second unbind can be detected.
 */
package com.dranero.mcn.activity.book;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranero.mcn.R;
import com.dranero.mcn.view.swipview.SwipeToLoadLayout;

public class BookShelfActivity_ViewBinding implements Unbinder {
  public BookShelfActivity target;

  @UiThread
  public BookShelfActivity_ViewBinding(BookShelfActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookShelfActivity_ViewBinding(BookShelfActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the requested type, so a
    // layout without these ids fails here.
    target.swp_act_bookShelf_refresh = Utils.findRequiredViewAsType(source, R.id.swp_act_bookShelf_refresh, "field 'swp_act_bookShelf_refresh'", SwipeToLoadLayout.class);
    target.swipe_target = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipe_target'", RecyclerView.class);
    target.tv_bookShelf_del = Utils.findRequiredViewAsType(source, R.id.tv_bookShelf_del, "field 'tv_bookShelf_del'", TextView.class);
    target.ll_bookShelf_adLayout = Utils.findRequiredViewAsType(source, R.id.ll_bookShelf_adLayout, "field 'll_bookShelf_adLayout'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookShelfActivity target = this.target;
    // The first unbind nulls target, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are nulled so it no longer holds these views after unbinding.
    target.swp_act_bookShelf_refresh = null;
    target.swipe_target = null;
    target.tv_bookShelf_del = null;
    target.ll_bookShelf_adLayout = null;
  }
}
