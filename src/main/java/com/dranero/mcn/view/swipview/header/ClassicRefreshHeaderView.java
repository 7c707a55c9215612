/*
 * Pull-to-refresh header view that plays an animated GIF in its ImageView. The GIF is loaded once
 * after inflation and loaded again whenever onPrepare is called. The other state callbacks do
 * nothing. Both loads are skipped when the inflated layout has no R.id.ivArrow view.
 */
package com.dranero.mcn.view.swipview.header;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dranero.mcn.R;
import com.dranero.mcn.util.GlideLoadUtils;
import com.dranero.mcn.view.swipview.SwipeRefreshHeaderLayout;

/**
 * 下拉刷新
 */
public class ClassicRefreshHeaderView extends SwipeRefreshHeaderLayout {

    public ImageView ivArrow;
    /**
     * Stored by the three-argument constructor, which the other two constructors chain to, so it
     * is set before either load uses it.
     */
    public Context context;

    public ClassicRefreshHeaderView(Context context) {
        this(context, null);

    }

    public ClassicRefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public ClassicRefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        ivArrow = (ImageView) findViewById(R.id.ivArrow);

        // Unlike the footer view, a missing ivArrow is tolerated here: the header then shows no
        // image and raises no error.
        if (ivArrow != null) {
            GlideLoadUtils.getInstance().glideLoadGif(context,R.drawable.refresh_header,ivArrow);
        }
    }
    @Override
    public void onReset() {

    }

    @Override
    public void onPrepare() {
        // Reloading the GIF on each call to onPrepare uses the same guard as onFinishInflate.
        if (ivArrow != null) {
            GlideLoadUtils.getInstance().glideLoadGif(context,R.drawable.refresh_header,ivArrow);
        }
    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {

    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onComplete() {

    }
}
