/*
 * Pull-to-refresh and load-more container: the content moves by a signed offset while header and
 * footer slide in from above and below. A drag starts only at the content's top or bottom edge and
 * moves half the finger travel. Release either snaps back or expands to the header or footer
 * height and posts the listener callback. Header and footer follow the callback order described in
 * their base classes, ending when the caller calls setRefreshing(false) or setLoadingMore(false).
 * status, offset and triggerToken are the shared state.
 */
package com.dranero.mcn.view.swipview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 下拉刷新/上拉加载更多布局。
 * <p>
 * 子视图：一个 {@link SwipeRefreshHeaderLayout}（可选，头部）、一个内容视图（通常 id 为 swipe_target 的列表）、
 * 一个 {@link SwipeLoadMoreFooterLayout}（可选，尾部），顺序不限。
 * 内容已滚到顶部时下拉超过触发距离松手 → onRefresh；内容已滚到底部时上拉超过触发距离松手 → onLoadMore。
 * setRefreshing(true)/setLoadingMore(true) 由代码触发同样的回调，setRefreshing(false)/setLoadingMore(false) 结束。
 */
public class SwipeToLoadLayout extends ViewGroup {

    /**
     * 下拉过程中是否越过了刷新触发距离
     */
    public interface DraggingListener {
        /**
         * 越过触发距离，松手将刷新
         */
        void canRefresh();

        /**
         * 回到触发距离以内，松手不刷新
         */
        void noRefresh();
    }

    /**
     * 布局内的任何触摸
     */
    public interface TouchEventListener {
        /**
         * Called once per ACTION_DOWN from dispatchTouchEvent, before any child sees the event.
         */
        void onTouEvent();
    }

    /**
     * The SWIPING statuses mean this layout owns the gesture; REFRESHING and LOADING_MORE wait for
     * the matching setRefreshing(false) or setLoadingMore(false).
     */
    private static final int STATUS_DEFAULT = 0;
    private static final int STATUS_SWIPING_TO_REFRESH = 1;
    private static final int STATUS_REFRESHING = 2;
    private static final int STATUS_SWIPING_TO_LOAD_MORE = 3;
    private static final int STATUS_LOADING_MORE = 4;

    /**
     * 拖动阻尼
     */
    private static final float DRAG_RATE = 0.5f;

    private SwipeRefreshHeaderLayout headerView;
    private SwipeLoadMoreFooterLayout footerView;
    private View targetView;

    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private DraggingListener draggingListener;
    private TouchEventListener touchEventListener;

    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;

    private int status = STATUS_DEFAULT;
    /**
     * 内容的纵向偏移：正值为下拉，负值为上拉
     */
    private int offset;
    private float downY;
    /**
     * During a pull-down this changes only together with a DraggingListener notification.
     */
    private boolean overTrigger;
    /**
     * 每次触发递增，过期的延后回调不再执行
     */
    private int triggerToken;
    private final int touchSlop;
    /**
     * 64 dp in pixels, the trigger distance when the header or footer is absent or measured 0
     * high.
     */
    private final int defaultTriggerHeight;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        defaultTriggerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64,
                context.getResources().getDisplayMetrics());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are classified by type in any order. The first child that is neither header nor
        // footer becomes the target; later ones are not handled here.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SwipeRefreshHeaderLayout) {
                headerView = (SwipeRefreshHeaderLayout) child;
            } else if (child instanceof SwipeLoadMoreFooterLayout) {
                footerView = (SwipeLoadMoreFooterLayout) child;
            } else if (targetView == null) {
                targetView = child;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (targetView != null) {
            // The target always fills the padded area; header and footer are measured against the
            // parent specs.
            targetView.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY),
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
        if (targetView != null) {
            // At offset 150 the header's bottom is 150 px below the top padding, so a 150 px
            // header is fully shown, while the footer stays just below the padded area.
            targetView.layout(left, top + offset, left + targetView.getMeasuredWidth(),
                    top + offset + targetView.getMeasuredHeight());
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

    private int refreshTriggerHeight() {
        return headerView != null && headerView.getMeasuredHeight() > 0 ? headerView.getMeasuredHeight() : defaultTriggerHeight;
    }

    private int loadMoreTriggerHeight() {
        return footerView != null && footerView.getMeasuredHeight() > 0 ? footerView.getMeasuredHeight() : defaultTriggerHeight;
    }

    private void setOffset(int newOffset) {
        offset = newOffset;
        // Offsets take effect only through the layout pass that requestLayout schedules.
        requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Notifies on every down, even when a child later consumes the gesture, then dispatches
        // normally.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && touchEventListener != null) {
            touchEventListener.onTouEvent();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Down is never intercepted, so the target gets the gesture until a move qualifies
                // as a drag.
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                return startDragIfNeeded(ev.getY() - downY);
            default:
                return false;
        }
    }

    /**
     * 内容到顶后下拉、到底后上拉时接管触摸
     */
    private boolean startDragIfNeeded(float dy) {
        if (status != STATUS_DEFAULT || targetView == null) {
            // While dragging, keep intercepting; while refreshing or loading, leave touches to the
            // target.
            return status == STATUS_SWIPING_TO_REFRESH || status == STATUS_SWIPING_TO_LOAD_MORE;
        }
        if (dy > touchSlop && refreshEnabled && !targetView.canScrollVertically(-1)) {
            status = STATUS_SWIPING_TO_REFRESH;
            overTrigger = false;
            // Subtracting the slop makes the offset grow from zero: with slop 24 and 30 px of
            // travel the offset is 3.
            downY += touchSlop;
            if (headerView != null) {
                headerView.onPrepare();
            }
            return true;
        }
        if (dy < -touchSlop && loadMoreEnabled && !targetView.canScrollVertically(1)) {
            status = STATUS_SWIPING_TO_LOAD_MORE;
            overTrigger = false;
            downY -= touchSlop;
            if (footerView != null) {
                footerView.onPrepare();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child consumed the down; returning true keeps this view
                // receiving the gesture.
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - downY;
                if (status == STATUS_DEFAULT) {
                    // Lets a drag start here when the gesture came straight to this view.
                    startDragIfNeeded(dy);
                    return true;
                }
                if (status == STATUS_SWIPING_TO_REFRESH) {
                    int y = (int) Math.max(0, dy * DRAG_RATE);
                    setOffset(y);
                    if (headerView != null) {
                        headerView.onMove(y, false, false);
                    }
                    // The listener hears only flips: crossing a 192 px trigger gives one
                    // canRefresh, and moving back below gives one noRefresh.
                    boolean over = y >= refreshTriggerHeight();
                    if (over != overTrigger) {
                        overTrigger = over;
                        if (draggingListener != null) {
                            if (over) {
                                draggingListener.canRefresh();
                            } else {
                                draggingListener.noRefresh();
                            }
                        }
                    }
                } else if (status == STATUS_SWIPING_TO_LOAD_MORE) {
                    // Mirrors the pull-down case with a non-positive offset; crossing the
                    // load-more trigger is not reported to any listener.
                    int y = (int) Math.min(0, dy * DRAG_RATE);
                    setOffset(y);
                    if (footerView != null) {
                        footerView.onMove(y, false, false);
                    }
                    overTrigger = -y >= loadMoreTriggerHeight();
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel are handled alike, so a cancelled gesture past the trigger still
                // refreshes or loads.
                onRelease();
                return true;
            default:
                return true;
        }
    }

    private void onRelease() {
        // Past the trigger, the header gets onRelease before startRefreshing sets the refreshing
        // status. Below it, status, offset and header return to their initial state.
        if (status == STATUS_SWIPING_TO_REFRESH) {
            if (overTrigger) {
                if (headerView != null) {
                    headerView.onRelease();
                }
                startRefreshing(false);
            } else {
                status = STATUS_DEFAULT;
                setOffset(0);
                if (headerView != null) {
                    headerView.onReset();
                }
            }
        } else if (status == STATUS_SWIPING_TO_LOAD_MORE) {
            if (overTrigger) {
                if (footerView != null) {
                    footerView.onRelease();
                }
                startLoadingMore(false);
            } else {
                status = STATUS_DEFAULT;
                setOffset(0);
                if (footerView != null) {
                    footerView.onReset();
                }
            }
        }
        overTrigger = false;
    }

    private void startRefreshing(boolean automatic) {
        status = STATUS_REFRESHING;
        // Expands to the header's measured height, or 0 with no header, and reports that offset
        // through onMove before onRefresh.
        setOffset(headerView != null ? headerView.getMeasuredHeight() : 0);
        if (headerView != null) {
            headerView.onMove(offset, false, automatic);
            headerView.onRefresh();
        }
        // A newer trigger invalidates this callback, and it also checks the status, so a
        // setRefreshing(false) that runs before the message means onRefresh is never called.
        final int token = ++triggerToken;
        // 与头部展开动画结束后回调一致：放到消息队列中，紧随其后设置的监听也能收到
        post(new Runnable() {
            @Override
            public void run() {
                if (token == triggerToken && status == STATUS_REFRESHING && onRefreshListener != null) {
                    onRefreshListener.onRefresh();
                }
            }
        });
    }

    private void startLoadingMore(boolean automatic) {
        status = STATUS_LOADING_MORE;
        // Same sequence as startRefreshing, with a negative offset of the footer's height.
        setOffset(footerView != null ? -footerView.getMeasuredHeight() : 0);
        if (footerView != null) {
            footerView.onMove(offset, false, automatic);
            footerView.onLoadMore();
        }
        final int token = ++triggerToken;
        post(new Runnable() {
            @Override
            public void run() {
                if (token == triggerToken && status == STATUS_LOADING_MORE && onLoadMoreListener != null) {
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            // Starting from code works only from the default status with refresh enabled;
            // onPrepare is sent so the header sees the same sequence as a drag.
            if (refreshEnabled && status == STATUS_DEFAULT) {
                if (headerView != null) {
                    headerView.onPrepare();
                }
                startRefreshing(true);
            }
        } else if (status == STATUS_REFRESHING || status == STATUS_SWIPING_TO_REFRESH) {
            if (headerView != null) {
                headerView.onComplete();
            }
            status = STATUS_DEFAULT;
            setOffset(0);
            if (headerView != null) {
                headerView.onReset();
            }
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            // Same rules as setRefreshing, applied to the footer and the load-more statuses.
            if (loadMoreEnabled && status == STATUS_DEFAULT) {
                if (footerView != null) {
                    footerView.onPrepare();
                }
                startLoadingMore(true);
            }
        } else if (status == STATUS_LOADING_MORE || status == STATUS_SWIPING_TO_LOAD_MORE) {
            if (footerView != null) {
                footerView.onComplete();
            }
            status = STATUS_DEFAULT;
            setOffset(0);
            if (footerView != null) {
                footerView.onReset();
            }
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    /**
     * Checked only when a drag or setRefreshing(true) starts; a refresh already running is not
     * ended by it.
     */
    public void setRefreshEnabled(boolean enable) {
        refreshEnabled = enable;
    }

    public void setLoadMoreEnabled(boolean enable) {
        loadMoreEnabled = enable;
    }

    public void setDraggingListener(DraggingListener listener) {
        draggingListener = listener;
    }

    public void setOnTouchEventListener(TouchEventListener listener) {
        touchEventListener = listener;
    }
}
