/*
 * Adapts a list of TaskInfo rows plus an optional trailing footer that shows load-more state.
 * refresh and loadMore call the TaskController on a new background thread. The resulting list
 * change and the adapter notification are posted to the Handler together, so normalTasks is only
 * changed on that Handler's thread. The result's first value picks the follow-up runnable: 0 gives
 * a full update, 1 means no data, and any other value gives a partial update that marks the footer
 * as "no more". A single FooterHolder instance serves the footer row, and its state drives
 * isLoading.
 */
package com.ixtario.task.core;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixtario.task.util.TaskController;
import com.ixtario.task.util.TaskInfo;
import com.ixtario.task.util.TaskListResponse;
import com.ixtario.task.util.TaskLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务列表数据适配器
 */
public abstract class TaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Replaced on refresh and appended on load more. Both changes are posted to handler together
     * with the notify.
     */
    public List<TaskInfo> normalTasks = new ArrayList<>();
    public TaskController injector;
    public FooterHolder footerHolder;
    /**
     * Created at construction with no Looper argument, so it binds to the constructing thread's
     * Looper, and every posted update runs on that thread.
     */
    public Handler handler = new Handler();

    public boolean enableFooter = true;

    public TaskAdapter(TaskController injector, boolean enableFooter) {
        this.injector = injector;
        this.enableFooter = enableFooter;
    }

    public TaskController getInjector() {
        return injector;
    }

    @Override
    public int getItemViewType(int position) {
        // The position just past the last task is the footer, view type 0. The controller's
        // getType must therefore never return 0 for a task, or that task would be given the footer
        // holder.
        if (position == normalTasks.size())
            return 0;
        return injector.getType(normalTasks.get(position));

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // Only one footer holder is ever inflated, and it is returned for every type-0
            // request.
            if (footerHolder == null) {
                View footer = LayoutInflater.from(parent.getContext()).inflate(XPandTaskAgent.getXpand_item_footer(), parent, false);
                footerHolder = new FooterHolder(footer);
            }
            return footerHolder;
        } else {
            return injector.createViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Binding is skipped at the footer position. Every other holder is cast to
        // NormalTaskHolder, so holders created by the controller must be of that type.
        if (normalTasks.size() > position) {
            boolean isNodesHolder = holder instanceof NodesTaskHolder;
            injector.bindViewHolder((NormalTaskHolder) holder, normalTasks.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // Example: with 10 tasks and the footer enabled, the count is 11 and the footer sits at
        // position 10. With 0 tasks the count is 0, so no footer appears on an empty list.
        return (!enableFooter || normalTasks.size() == 0) ? normalTasks.size() : normalTasks.size() + 1;
    }

    public boolean isEnableFooter() {
        return enableFooter;
    }

    public boolean isLoading() {
        // Reports false until the footer row has been created.
        if (footerHolder != null)
            return footerHolder.getState() == FooterHolder.STATE_LOADING;
        return false;
    }

    /**
     * Show loading ui layout here
     */
    public void loadingMore() {
        // The footer shows its loading state if it exists, but the background load starts either
        // way.
        if (footerHolder != null)
            footerHolder.loading();
        loadMore();
    }

    /**
     * Show no more data tips ui here
     */
    public void noMore() {
        if (footerHolder != null)
            footerHolder.noMore();
    }


    /**
     * Load more task here
     */
    private void loadMore() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the background thread, so the controller's load may block.
                Pair<Integer, TaskListResponse> mockData = injector.loadMore();
                // A null result is reported as a completed load more with no data.
                if (mockData == null) {
                    handler.post(new NullUpdateRunnable(false));
                    return;
                }
                // For results 0 and default, second must be non-null because its data is read
                // here.
                switch (mockData.first) {
                    case 0:
                        postUpdate(mockData.second.getData(), false, new UIUpdateRunnable(false));
                        break;
                    case 1:
                        handler.post(new NullUpdateRunnable(false));
                        break;
                    default:
                        postUpdate(mockData.second.getData(), false, new PartUIUpdateRunnable(false));
                        break;
                }
                // The error is posted after the update, and the Handler runs posts in order, so
                // onError runs after the list change and notification.
                final int code = mockData.second.getCode();
                if(code != 0) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onError(code, "");
                        }
                    });
                }
            }
        }).start();
    }

    private void postUpdate(final List<TaskInfo> data, final boolean isRefresh, final Runnable update) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A refresh adopts the returned list object itself, so later load-more calls
                // append to that same list. Load more appends in place. The list is changed before
                // update runs, so the notification sees the new size.
                if (isRefresh)
                    normalTasks = data;
                else
                    normalTasks.addAll(data);
                update.run();
            }
        });
    }

    /**
     * Called on the main thread when loading more returns a non-zero code.
     */
    public abstract void onError(int code, String detail);

    /**
     * Refresh task list here
     */
    public void refresh() {
        TaskLogger.info("Start refresh ...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                Pair<Integer, TaskListResponse> mockData = injector.refresh();
                if (mockData == null) {
                    handler.post(new NullUpdateRunnable(true));
                    return;
                }
                switch (mockData.first) {
                    case 0:
                        postUpdate(mockData.second.getData(), true, new UIUpdateRunnable(true));
                        break;
                    case 1:
                        handler.post(new NullUpdateRunnable(true));
                        break;
                    default:
                        postUpdate(mockData.second.getData(), true, new PartUIUpdateRunnable(true));
                        break;
                }
            }
        }).start();

    }

    /**
     * notify certain task list item change
     *
     * @param info The task has change
     */
    public void notifyUpdate(TaskInfo info) {
        // indexOf uses equals and finds the first match; a task not in the list triggers no
        // notification.
        int location = normalTasks.indexOf(info);
        if (location >= 0)
            notifyItemChanged(location);
    }

    /**
     * Handles a partial result by notifying, then reporting the outcome, then switching the footer
     * to "no more" whether this was a refresh or a load more.
     */
    public class PartUIUpdateRunnable implements Runnable {
        public boolean isRefresh;

        public PartUIUpdateRunnable(boolean isRefresh) {
            this.isRefresh = isRefresh;
        }

        @Override
        public void run() {
            notifyDataSetChanged();
            if (isRefresh)
                injector.onRefreshed(false);
            else
                injector.onMoreLoaded();
            noMore();
        }
    }

    /**
     * Handles an empty result without notifying the adapter. A refresh only reports
     * onRefreshed(false), while a load more also switches the footer to "no more".
     */
    public class NullUpdateRunnable implements Runnable {
        public boolean isRefresh;

        public NullUpdateRunnable(boolean isRefresh) {
            this.isRefresh = isRefresh;
        }

        @Override
        public void run() {
            if (isRefresh) {
                injector.onRefreshed(false);
            } else {
                injector.onMoreLoaded();
                noMore();
            }
        }
    }

    public class UIUpdateRunnable implements Runnable {
        public boolean isRefresh;

        public UIUpdateRunnable(boolean isRefresh) {
            this.isRefresh = isRefresh;
        }

        @Override
        public void run() {
            //update UI with fetch data
            notifyDataSetChanged();
            // A full refresh leaves the footer state alone. A full load more ends the loading
            // state before onMoreLoaded, so the next page can load.
            if (isRefresh)
                injector.onRefreshed(true);
            else {
                // The state field is written directly rather than through a footer method, so the
                // footer's text and progress views keep whatever they last showed.
                if (footerHolder != null)
                    footerHolder.mState = FooterHolder.STATE_NORMAL;
                injector.onMoreLoaded();
            }
        }
    }

    /**
     * The footer starts in STATE_NORMAL. loading() moves it to STATE_LOADING and noMore() moves it
     * to STATE_NO_MORE; only a full load-more update sets it back to normal.
     */
    public class FooterHolder extends RecyclerView.ViewHolder {
        public static final int STATE_NORMAL = 0;
        public static final int STATE_LOADING = 1;
        public static final int STATE_NO_MORE = 2;

        public ProgressBar progressBar;
        public TextView textView;

        public int mState = 0;

        public FooterHolder(@NonNull View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(XPandTaskAgent.getXpand_load_more_loading());
            textView = itemView.findViewById(XPandTaskAgent.getXpand_load_more_status());
        }

        public int getState() {
            return mState;
        }

        public void loading() {
            // The state write is synchronized on the holder, and the view updates after it happen
            // outside the lock.
            synchronized (this) {
                mState = STATE_LOADING;
            }
            textView.setVisibility(View.VISIBLE);
            textView.setText("加载中请稍后");
            progressBar.setVisibility(View.VISIBLE);

        }

        public void noMore() {
            synchronized (this) {
                mState = STATE_NO_MORE;
            }
            textView.setVisibility(View.VISIBLE);
            textView.setText("已经到底了");
            progressBar.setVisibility(View.GONE);
        }

    }
}
