/*
 * Pull-to-refresh and load-more container. It classifies its children once after inflation and
 * lays the content out shifted by offset, with the header parked above and the footer below so
 * they slide into view as offset changes. A vertical drag at the top or bottom edge of the content
 * becomes a halved offset, and the release decides whether refreshing or loading starts. A scroll
 * listener also starts loading when the content reaches its bottom. status, offset and token are
 * the shared state: starts and finishRefresh bump token so stale posted callbacks are dropped, and
 * callers end each operation with finishRefresh or finishLoadMore.
 */
package com.dranero.mcn.view.smartfefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.dranero.mcn.view.smartfefresh.api.RefreshHeader;
import com.dranero.mcn.view.smartfefresh.api.RefreshLayout;
import com.dranero.mcn.view.smartfefresh.footer.ClassicsFooter;
import com.dranero.mcn.view.smartfefresh.listener.OnLoadMoreListener;
import com.dranero.mcn.view.smartfefresh.listener.OnRefreshListener;

/**
 * 下拉刷新/加载更多布局。
 * <p>
 * 子视图：一个实现 {@link RefreshHeader} 的头部（可选）、一个内容视图、一个 {@link ClassicsFooter} 尾部（可选）。
 * 内容在顶部时下拉超过 头部高度×headerTriggerRate 松手 → onRefresh；内容在底部时上拉超过尾部高度松手 → onLoadMore；
 * 开启自动加载时内容滚动到底部即 onLoadMore。finishRefresh/finishLoadMore 结束，
 * finishLoadMoreWithNoMoreData 之后不再加载更多，直到 resetNoMoreData。
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int STATUS_DEFAULT = 0;
    private static final int STATUS_PULL_DOWN = 1;
    private static final int STATUS_REFRESHING = 2;
    private static final int STATUS_PULL_UP = 3;
    private static final int STATUS_LOADING = 4;

    private static final float DRAG_RATE = 0.5f;
    /**
     * 刷新结束后头部停留的时间，用来显示结果
     */
    private static final int FINISH_DELAY = 500;

    private View headerView;
    private ClassicsFooter footerView;
    private View contentView;

    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;

    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore = true;
    private boolean noMoreData;
    private float headerTriggerRate = 1f;

    /**
     * PULL_DOWN and PULL_UP mean this layout owns the gesture; REFRESHING and LOADING mean an
     * operation waits for its finish call.
     */
    private int status = STATUS_DEFAULT;
    /**
     * Vertical shift of the content in pixels: positive reveals the header, negative reveals the
     * footer. It takes effect only through setOffset and the next layout pass.
     */
    private int offset;
    private float downY;
    private boolean overTrigger;
    /**
     * Each posted runnable captures the value it had when posted and runs only if it is still
     * current.
     */
    private int token;
    private final int touchSlop;
    /**
     * 60 dp in pixels, used as the trigger distance when the header or footer is missing or
     * measured 0 high.
     */
    private final int defaultHeight;

    /**
     * Fires on any scroll in the view tree, so it re-checks the content itself: scrolled away from
     * the top and unable to scroll further down. The status guard in startLoadMore turns the
     * repeated events during a load into no-ops.
     */
    private final ViewTreeObserver.OnScrollChangedListener scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            // 自动加载：内容已滚动且到了底部
            if (enableAutoLoadMore && contentView != null && contentView.canScrollVertically(-1)
                    && !contentView.canScrollVertically(1)) {
                startLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        defaultHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                context.getResources().getDisplayMetrics());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The last RefreshHeader child becomes the header, the last ClassicsFooter the footer, and
        // the first other child the content. Further children are not measured or laid out by this
        // class.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader) {
                headerView = child;
            } else if (child instanceof ClassicsFooter) {
                footerView = (ClassicsFooter) child;
            } else if (contentView == null) {
                contentView = child;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (contentView != null) {
            // The content always fills the padded area exactly; header and footer are measured
            // against the parent specs.
            contentView.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(height, 0), MeasureSpec.EXACTLY));
        }
        if (headerView != null) {
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
        }
        if (footerView != null) {
            measureChild(footerView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (contentView != null) {
            // A positive offset moves the header's bottom edge, a negative one the footer's top
            // edge. At offset 0 both sit just outside the padded area. For example, padded height
            // 800, top padding 0 and offset -120 put the footer top at 680.
            contentView.layout(left, top + offset, left + contentView.getMeasuredWidth(),
                    top + offset + contentView.getMeasuredHeight());
        }
        if (headerView != null) {
            int headerBottom = top + Math.max(offset, 0);
            headerView.layout(left, headerBottom - headerView.getMeasuredHeight(),
                    left + headerView.getMeasuredWidth(), headerBottom);
        }
        if (footerView != null) {
            int footerTop = top + height + Math.min(offset, 0);
            footerView.layout(left, footerTop, left + footerView.getMeasuredWidth(),
                    footerTop + footerView.getMeasuredHeight());
        }
    }

    private int headerHeight() {
        return headerView != null && headerView.getMeasuredHeight() > 0 ? headerView.getMeasuredHeight() : defaultHeight;
    }

    private int footerHeight() {
        return footerView != null && footerView.getMeasuredHeight() > 0 ? footerView.getMeasuredHeight() : defaultHeight;
    }

    private void setOffset(int newOffset) {
        offset = newOffset;
        // requestLayout makes onLayout re-position all three children with the new offset; nothing
        // is animated.
        requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Down is never intercepted, so the content gets the gesture until a move
                // qualifies as a drag.
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                return startDragIfNeeded(ev.getY() - downY);
            default:
                return false;
        }
    }

    private boolean startDragIfNeeded(float dy) {
        // While dragging, keep intercepting. While refreshing or loading, return false so the
        // content scrolls normally.
        if (status != STATUS_DEFAULT || contentView == null) {
            return status == STATUS_PULL_DOWN || status == STATUS_PULL_UP;
        }
        // Pull-down only needs the content at its top. Pull-up also needs enableLoadMore but not
        // the absence of noMoreData, which startLoadMore checks on release.
        if (dy > touchSlop && !contentView.canScrollVertically(-1)) {
            status = STATUS_PULL_DOWN;
            overTrigger = false;
            // Shifting downY by the slop makes the offset grow from zero: with slop 16 and a 20 px
            // move, the next dy is 4 and the offset 2.
            downY += touchSlop;
            return true;
        }
        if (dy < -touchSlop && enableLoadMore && !contentView.canScrollVertically(1)) {
            status = STATUS_PULL_UP;
            overTrigger = false;
            downY -= touchSlop;
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child consumed the down; returning true keeps the following
                // moves and the up event coming here.
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - downY;
                if (status == STATUS_DEFAULT) {
                    startDragIfNeeded(dy);
                } else if (status == STATUS_PULL_DOWN) {
                    // The offset is half the finger travel and never negative. A 180 px header at
                    // rate 1 needs 360 px of travel past the slop. Moving back below the threshold
                    // clears overTrigger again. The cast below holds because headerView is only
                    // assigned from a RefreshHeader child.
                    int y = (int) Math.max(0, dy * DRAG_RATE);
                    setOffset(y);
                    overTrigger = y >= headerHeight() * headerTriggerRate;
                    if (headerView != null) {
                        ((RefreshHeader) headerView).onPulling(overTrigger);
                    }
                } else if (status == STATUS_PULL_UP) {
                    // Mirrors the pull-down case with a non-positive offset; the trigger is the
                    // full footer height, with no rate applied.
                    int y = (int) Math.min(0, dy * DRAG_RATE);
                    setOffset(y);
                    overTrigger = -y >= footerHeight();
                    if (footerView != null) {
                        footerView.onPulling(overTrigger);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (status == STATUS_PULL_DOWN) {
                    // Status leaves PULL_DOWN before autoRefresh, which then expands to the full
                    // header height; below the trigger the header snaps back.
                    status = STATUS_DEFAULT;
                    if (overTrigger) {
                        autoRefresh();
                    } else {
                        setOffset(0);
                    }
                } else if (status == STATUS_PULL_UP) {
                    // Reset to default first because startLoadMore only starts from
                    // STATUS_DEFAULT; it then sets the footer offset itself. If loading is
                    // disabled or noMoreData is set, the footer just stays collapsed.
                    status = STATUS_DEFAULT;
                    setOffset(0);
                    if (overTrigger) {
                        startLoadMore();
                    }
                }
                overTrigger = false;
                return true;
            default:
                return true;
        }
    }

    /**
     * 代码触发刷新：展开头部并回调 onRefresh
     */
    public void autoRefresh() {
        // Only an operation in progress blocks this; from the default or a pull state it proceeds.
        if (status == STATUS_REFRESHING || status == STATUS_LOADING) {
            return;
        }
        status = STATUS_REFRESHING;
        setOffset(headerView != null ? headerView.getMeasuredHeight() : 0);
        if (headerView != null) {
            ((RefreshHeader) headerView).onRefreshStart();
        }
        // Bumping the token also cancels a collapse still pending from an earlier finishRefresh.
        final int current = ++token;
        // 头部展开后回调，紧随其后设置的监听也能收到
        post(new Runnable() {
            @Override
            public void run() {
                // Skipped if finishRefresh or another start ran before this message, so a quick
                // finish never leads to a late onRefresh.
                if (current == token && status == STATUS_REFRESHING && onRefreshListener != null) {
                    onRefreshListener.onRefresh(SmartRefreshLayout.this);
                }
            }
        });
    }

    private void startLoadMore() {
        // Called both on release and from the scroll listener; the guard makes repeated calls
        // while loading, or after no-more-data, do nothing.
        if (status != STATUS_DEFAULT || !enableLoadMore || noMoreData) {
            return;
        }
        status = STATUS_LOADING;
        setOffset(footerView != null ? -footerView.getMeasuredHeight() : 0);
        if (footerView != null) {
            footerView.onLoadStart();
        }
        final int current = ++token;
        post(new Runnable() {
            @Override
            public void run() {
                // finishLoadMore does not bump the token, but the status check drops this callback
                // if loading already ended.
                if (current == token && status == STATUS_LOADING && onLoadMoreListener != null) {
                    onLoadMoreListener.onLoadMore(SmartRefreshLayout.this);
                }
            }
        });
    }

    @Override
    public void finishRefresh() {
        if (status != STATUS_REFRESHING) {
            return;
        }
        // Status returns to default at once while the header stays expanded for FINISH_DELAY ms;
        // that is the window in which a header can show a result.
        status = STATUS_DEFAULT;
        if (headerView != null) {
            ((RefreshHeader) headerView).onRefreshFinish();
        }
        final int current = ++token;
        // 头部停留片刻显示结果再收起
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Collapses only if no start bumped the token and no drag changed the status
                // during the delay.
                if (current == token && status == STATUS_DEFAULT) {
                    setOffset(0);
                }
            }
        }, FINISH_DELAY);
    }

    @Override
    public void finishLoadMore() {
        if (status != STATUS_LOADING) {
            return;
        }
        status = STATUS_DEFAULT;
        // Unlike finishRefresh, the footer collapses immediately.
        setOffset(0);
        if (footerView != null) {
            footerView.onLoadFinish();
        }
    }

    @Override
    public void finishLoadMoreWithNoMoreData() {
        // finishLoadMore does nothing when not loading, but the flag below is set either way, and
        // setNoMoreData then replaces the footer text.
        finishLoadMore();
        noMoreData = true;
        if (footerView != null) {
            footerView.setNoMoreData(true);
        }
    }

    @Override
    public void resetNoMoreData() {
        // Only clears the flag; the next scroll to the bottom or pull-up starts a load.
        noMoreData = false;
        if (footerView != null) {
            footerView.setNoMoreData(false);
        }
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    public RefreshHeader getRefreshHeader() {
        return (RefreshHeader) headerView;
    }

    public ClassicsFooter getRefreshFooter() {
        return footerView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setEnableLoadMore(boolean enable) {
        enableLoadMore = enable;
    }

    public void setEnableAutoLoadMore(boolean enable) {
        enableAutoLoadMore = enable;
    }

    /**
     * 触发刷新的距离与头部高度的比例
     */
    public void setHeaderTriggerRate(float rate) {
        // Read on each move: rate 0.5 with a 180 px header triggers at 90 px of offset, which is
        // 180 px of finger travel.
        headerTriggerRate = rate;
    }
}
