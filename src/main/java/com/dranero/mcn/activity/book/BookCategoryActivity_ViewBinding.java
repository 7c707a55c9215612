/*
 * Looks up each view that BookCategoryActivity declares with @BindView by its id in a root view,
 * and assigns it to the activity's public fields. unbind clears every one of those fields and this
 * object's own reference, so it can run only once. The one-argument constructor searches the
 * activity window's decor view, so the layout must already be set when it runs.
 */
package com.dranero.mcn.activity.book;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranero.mcn.R;
import com.dranero.mcn.view.swipview.SwipeToLoadLayout;

public class BookCategoryActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind, and null afterwards; unbind uses the null value to detect a second call.
     */
    public BookCategoryActivity target;

    @UiThread
    public BookCategoryActivity_ViewBinding(BookCategoryActivity target) {
        // Uses the whole window as the search root, so this only works after the activity has
        // called setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BookCategoryActivity_ViewBinding(BookCategoryActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing from the layout or the view has
        // another type. The quoted field name is what that error reports.
        target.ll_act_bookCategory_girlLayout = Utils.findRequiredViewAsType(source, R.id.ll_act_bookCategory_girlLayout, "field 'll_act_bookCategory_girlLayout'", LinearLayout.class);
        target.ll_act_bookCategory_boyLayout = Utils.findRequiredViewAsType(source, R.id.ll_act_bookCategory_boyLayout, "field 'll_act_bookCategory_boyLayout'", LinearLayout.class);
        target.iv_act_bookCategory_girlTrip = Utils.findRequiredViewAsType(source, R.id.iv_act_bookCategory_girlTrip, "field 'iv_act_bookCategory_girlTrip'", ImageView.class);
        target.iv_act_bookCategory_boyTrip = Utils.findRequiredViewAsType(source, R.id.iv_act_bookCategory_boyTrip, "field 'iv_act_bookCategory_boyTrip'", ImageView.class);
        target.tv_act_bookCategory_Boy = Utils.findRequiredViewAsType(source, R.id.tv_act_bookCategory_Boy, "field 'tv_act_bookCategory_Boy'", TextView.class);
        target.tv_act_bookCategory_girl = Utils.findRequiredViewAsType(source, R.id.tv_act_bookCategory_girl, "field 'tv_act_bookCategory_girl'", TextView.class);
        target.swp_act_bookCategory_refresh = Utils.findRequiredViewAsType(source, R.id.swp_act_bookCategory_refresh, "field 'swp_act_bookCategory_refresh'", SwipeToLoadLayout.class);
        target.swipe_target = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipe_target'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BookCategoryActivity target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the activity's view fields are null. That is why the activity's load
        // callbacks check the refresh layout for null before using it.
        target.ll_act_bookCategory_girlLayout = null;
        target.ll_act_bookCategory_boyLayout = null;
        target.iv_act_bookCategory_girlTrip = null;
        target.iv_act_bookCategory_boyTrip = null;
        target.tv_act_bookCategory_Boy = null;
        target.tv_act_bookCategory_girl = null;
        target.swp_act_bookCategory_refresh = null;
        target.swipe_target = null;
    }
}
