/*
 * Fills the activity's ten @BindView fields by looking each id up under a source view, and clears
 * them again in unbind. The one-argument constructor searches the window's decor view, so it must
 * run after setContentView has placed the layout. unbind may be called only once, and afterwards
 * the activity's view fields are null.
 */
package com.dranero.mcn.activity.book;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranero.mcn.R;

public class BookCategoryListActivity_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until unbind, which uses null to detect a repeat call.
     */
    public BookCategoryListActivity target;

    @UiThread
    public BookCategoryListActivity_ViewBinding(BookCategoryListActivity target) {
        // The decor view is the root of the whole window, so every id in the content layout lies
        // beneath it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BookCategoryListActivity_ViewBinding(BookCategoryListActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is not of the given class.
        // The quoted text names the field in that error.
        target.vp_act_bookCategoryList_container = Utils.findRequiredViewAsType(source, R.id.vp_act_bookCategoryList_container, "field 'vp_act_bookCategoryList_container'", ViewPager.class);
        target.ll_act_bookCategoryList_all = Utils.findRequiredViewAsType(source, R.id.ll_act_bookCategoryList_all, "field 'll_act_bookCategoryList_all'", ViewGroup.class);
        target.tv_act_bookCategoryList_all = Utils.findRequiredViewAsType(source, R.id.tv_act_bookCategoryList_all, "field 'tv_act_bookCategoryList_all'", TextView.class);
        // Indicator fields are plain Views, so only their presence is checked, not their type.
        target.vw_act_bookCategoryList_all = Utils.findRequiredView(source, R.id.vw_act_bookCategoryList_all, "field 'vw_act_bookCategoryList_all'");
        target.ll_act_bookCategoryList_reading = Utils.findRequiredViewAsType(source, R.id.ll_act_bookCategoryList_reading, "field 'll_act_bookCategoryList_reading'", ViewGroup.class);
        target.tv_act_bookCategoryList_reading = Utils.findRequiredViewAsType(source, R.id.tv_act_bookCategoryList_reading, "field 'tv_act_bookCategoryList_reading'", TextView.class);
        target.vw_act_bookCategoryList_reading = Utils.findRequiredView(source, R.id.vw_act_bookCategoryList_reading, "field 'vw_act_bookCategoryList_reading'");
        target.ll_act_bookCategoryList_finish = Utils.findRequiredViewAsType(source, R.id.ll_act_bookCategoryList_finish, "field 'll_act_bookCategoryList_finish'", ViewGroup.class);
        target.tv_act_bookCategoryList_finish = Utils.findRequiredViewAsType(source, R.id.tv_act_bookCategoryList_finish, "field 'tv_act_bookCategoryList_finish'", TextView.class);
        target.vw_act_bookCategoryList_finish = Utils.findRequiredView(source, R.id.vw_act_bookCategoryList_finish, "field 'vw_act_bookCategoryList_finish'");
    }

    @Override
    @CallSuper
    public void unbind() {
        BookCategoryListActivity target = this.target;
        // A second unbind fails here instead of repeating silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the reference means this object no longer holds the activity.
        this.target = null;

        // From here on, any tab or pager callback from initListener that reads these fields gets
        // null.
        target.vp_act_bookCategoryList_container = null;
        target.ll_act_bookCategoryList_all = null;
        target.tv_act_bookCategoryList_all = null;
        target.vw_act_bookCategoryList_all = null;
        target.ll_act_bookCategoryList_reading = null;
        target.tv_act_bookCategoryList_reading = null;
        target.vw_act_bookCategoryList_reading = null;
        target.ll_act_bookCategoryList_finish = null;
        target.tv_act_bookCategoryList_finish = null;
        target.vw_act_bookCategoryList_finish = null;
    }
}
