/*
 * Footer view for the swipe-to-load-more layout that shows an animated GIF in an ImageView. After
 * the layout is inflated it finds the image view, makes it visible and starts the GIF through
 * GlideLoadUtils. All the state callbacks are empty, so the same animation keeps playing through
 * every loading phase.
 */
package com.dranero.mcn.view.swipview.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dranero.mcn.R;
import com.dranero.mcn.util.GlideLoadUtils;
import com.dranero.mcn.view.swipview.SwipeLoadMoreFooterLayout;

/**
 * 加载更多动画
 */
public class ClassicLoadMoreFooterView extends SwipeLoadMoreFooterLayout {

    public ImageView ivSuccess;
    /**
     * Kept from the constructor because onFinishInflate needs a Context to hand to GlideLoadUtils.
     */
    public Context context;

    public ClassicLoadMoreFooterView(Context context) {
        this(context, null);
    }

    public ClassicLoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicLoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Looked up here and not in the constructor, because child views exist only once inflation
        // has finished. The layout must contain R.id.ivSuccess, since the next line uses the view
        // without a null check.
        ivSuccess = (ImageView) findViewById(R.id.ivSuccess);
        ivSuccess.setVisibility(VISIBLE);
        GlideLoadUtils.getInstance().glideLoadGif(context, R.drawable.loading_footer,ivSuccess);

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {

    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onComplete() {

    }
}
