/*
 * Fills the BookDetailActivity view fields by looking up each id under a root view and casting the
 * result, and clears those fields again on unbind. The one-argument constructor uses the activity
 * window's decor view as the root. Each lookup goes through Utils.findRequiredViewAsType, which
 * also takes the field's name for use in its failure message. unbind may run only once: it clears
 * target first and throws IllegalStateException on a second call.
 */
package com.dranero.mcn.activity.book;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranero.mcn.R;
import com.dranero.mcn.view.CustomRatingBar;

public class BookDetailActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled; it is kept until unbind clears it.
     */
    public BookDetailActivity target;

    @UiThread
    public BookDetailActivity_ViewBinding(BookDetailActivity target) {
        // The decor view is the root, so every id in the activity's content layout can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BookDetailActivity_ViewBinding(BookDetailActivity target, View source) {
        this.target = target;

        // Each lookup requires the id to exist and the view to match the given class; the string
        // names the field in the error raised when either check fails.
        target.book_detail_name = Utils.findRequiredViewAsType(source, R.id.book_detail_name, "field 'book_detail_name'", TextView.class);
        target.book_detail_author = Utils.findRequiredViewAsType(source, R.id.book_detail_author, "field 'book_detail_author'", TextView.class);
        target.book_detail_complete = Utils.findRequiredViewAsType(source, R.id.book_detail_complete, "field 'book_detail_complete'", TextView.class);
        target.book_detail_words = Utils.findRequiredViewAsType(source, R.id.book_detail_words, "field 'book_detail_words'", TextView.class);
        target.book_detail_category = Utils.findRequiredViewAsType(source, R.id.book_detail_category, "field 'book_detail_category'", TextView.class);
        target.book_detail_rate_bar = Utils.findRequiredViewAsType(source, R.id.book_detail_rate_bar, "field 'book_detail_rate_bar'", CustomRatingBar.class);
        target.book_detail_rate = Utils.findRequiredViewAsType(source, R.id.book_detail_rate, "field 'book_detail_rate'", TextView.class);
        target.book_detail_brief = Utils.findRequiredViewAsType(source, R.id.book_detail_brief, "field 'book_detail_brief'", TextView.class);
        target.book_detail_brief_whole = Utils.findRequiredViewAsType(source, R.id.book_detail_brief_whole, "field 'book_detail_brief_whole'", TextView.class);
        target.book_detail_cover = Utils.findRequiredViewAsType(source, R.id.book_detail_cover, "field 'book_detail_cover'", ImageView.class);
        target.book_detail_brief_expand = Utils.findRequiredViewAsType(source, R.id.book_detail_brief_expand, "field 'book_detail_brief_expand'", ImageView.class);
        target.book_detail_chapter = Utils.findRequiredViewAsType(source, R.id.book_detail_chapter, "field 'book_detail_chapter'", TextView.class);
        target.book_detail_content = Utils.findRequiredViewAsType(source, R.id.book_detail_content, "field 'book_detail_content'", TextView.class);
        target.book_add_shelf = Utils.findRequiredViewAsType(source, R.id.book_add_shelf, "field 'book_add_shelf'", TextView.class);
        target.book_start_read = Utils.findRequiredViewAsType(source, R.id.book_start_read, "field 'book_start_read'", TextView.class);
        target.book_copy_right = Utils.findRequiredViewAsType(source, R.id.book_copy_right, "field 'book_copy_right'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BookDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every bound field is set back to null so that the activity stops holding references to
        // these views after unbinding.
        target.book_detail_name = null;
        target.book_detail_author = null;
        target.book_detail_complete = null;
        target.book_detail_words = null;
        target.book_detail_category = null;
        target.book_detail_rate_bar = null;
        target.book_detail_rate = null;
        target.book_detail_brief = null;
        target.book_detail_brief_whole = null;
        target.book_detail_cover = null;
        target.book_detail_brief_expand = null;
        target.book_detail_chapter = null;
        target.book_detail_content = null;
        target.book_add_shelf = null;
        target.book_start_read = null;
        target.book_copy_right = null;
    }
}
