/*
 * Mirrors the Fragment lifecycle callbacks of the TaskFragment it is given, and holds that
 * screen's view logic. onCreateView inflates either the limited or the unlimited task layout,
 * using resource ids that XPandTaskAgent resolves at runtime. onViewCreated looks up the list and
 * the refresh layout, wires pull-to-refresh, calls initTaskView to build the adapter and its
 * TaskController, then schedules the first load. The controller's callbacks stop the refresh
 * spinner, start load-more when the last row is visible, and pass item counts, errors, login
 * expiry and finished tasks back to the fragment. The shared fields are filled in that order and
 * are read by later callbacks.
 */
package com.ixtario.task.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixtario.task.core.NoEndItemDecoration;
import com.ixtario.task.core.TaskAdapter;
import com.ixtario.task.core.TaskFragment;
import com.ixtario.task.core.TaskListView;
import com.ixtario.task.core.XPandTaskAgent;
import com.ixtario.task.ui.ColorFullToast;

public class TaskFragmentHelper {
    public TaskFragment taskFragment;
    public TaskAdapter adapter;
    public TaskListView taskListView;
    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Handler() binds to the Looper of the thread that builds the helper. That thread must have a
     * looper, normally the main thread, for refresh's delayed post to run on it.
     */
    public Handler handler = new Handler();

    public TaskFragmentHelper(TaskFragment taskFragment) {
        this.taskFragment = taskFragment;
    }

    public Context getContext() {
        return taskFragment.getContext();
    }

    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A positive limit selects compact mode: a fixed number of items, no footer and a detached
        // refresh layout. Zero or below selects the full paged list.
        int limit = taskFragment.getItemsLimit();

        // Stores the application context in the agent's static field once, so static lookups such
        // as TaskRequest.build can find a context later.
        if (XPandTaskAgent.appContext == null)
            XPandTaskAgent.appContext = this.getContext().getApplicationContext();

        // While the limited layout id still resolves to 0, the agent is pointed at the host app's
        // package name; the id is read again on the next line.
        if (this.getContext() != null && XPandTaskAgent.getXpand_fg_tasks_with_limit() == 0)
            XPandTaskAgent.setResPackageName(this.getContext().getPackageName());

        // An id that is still 0 means the layout resources could not be found, so the method logs
        // this and returns no view.
        if (XPandTaskAgent.getXpand_fg_tasks_with_limit() == 0) {
            TaskLogger.info("缺少资源文件");
            return null;
        }

        TaskLogger.info("onCreateView with limit:", limit);

        if (limit > 0) {
            if (XPandTaskAgent.getXpand_fg_tasks_with_limit() == 0) {
                Toast.makeText(getContext(), "加载任务列表页面组件失败！", Toast.LENGTH_LONG).show();
                return null;
            }
            return inflater.inflate(XPandTaskAgent.getXpand_fg_tasks_with_limit(), container, false);
        } else {
            // Only the limited layout id was checked above, so the unlimited layout's id gets its
            // own 0 check before inflating.
            if (XPandTaskAgent.getXpand_fg_tasks() == 0) {
                Toast.makeText(getContext(), "加载任务列表页面组件失败！", Toast.LENGTH_LONG).show();
                return null;
            }
            return inflater.inflate(XPandTaskAgent.getXpand_fg_tasks(), container, false);
        }
    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // If the list view is missing, the method returns before any refresh layout or adapter
        // exists. The null checks on adapter in the lifecycle methods below cover this case.
        taskListView = (TaskListView) view.findViewById(XPandTaskAgent.getXpand_tasks());
        if (taskListView == null) {
            Toast.makeText(getContext(), "加载任务列表组件失败！", Toast.LENGTH_LONG).show();
            return;
        }

        Context context = getContext();
        if (context == null)
            return;

        // Example: with getItemsLimit() returning 5, a new SwipeRefreshLayout is created in code
        // and never added to the view tree, so it only holds the refreshing and enabled state that
        // the callbacks toggle. With 0, the layout's own refresh view is used.
        swipeRefreshLayout =
                taskFragment.getItemsLimit() > 0 ? new SwipeRefreshLayout(context) :
                        (SwipeRefreshLayout) view.findViewById(XPandTaskAgent.getXpand_task_refresh());

        // This listener is attached before initTaskView creates the adapter. The adapter also
        // stays null when the list already had one, hence the guard.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (adapter != null)
                    adapter.refresh();
            }
        });

        // initTaskView must run before refresh, because refresh's delayed runnable reads both
        // adapter and swipeRefreshLayout.
        this.initTaskView();

        refresh();

        if (XPandTaskAgent.isDebug()) {
            checkInit();
        }
    }

    @SuppressWarnings({"ConstantConditions"})
    public void initTaskView() {
        if (getContext() == null)
            return;

        NoEndItemDecoration itemDecoration = new NoEndItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        // The divider decoration is added only when the drawable resolves. It is added on every
        // call, even when the adapter setup below is skipped.
        Drawable divider = ContextCompat.getDrawable(getContext(), XPandTaskAgent.getXpand_line_divider());
        if (divider != null) {
            itemDecoration.setDrawable(divider);
            taskListView.addItemDecoration(itemDecoration);
        }

        // Setup is skipped when the list already has an adapter, so the adapter, layout manager
        // and scroll listener are not attached a second time.
        if (taskListView.getAdapter() == null) {

            final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

            // the footer is only enabled when the item count is not limited
            adapter = new TaskAdapter(new TaskController(taskFragment.getImageLoader()) {
                @Override
                public int getBaseTypeIdentify() {
                    return 0;
                }

                @Override
                public int getLimit() {
                    return taskFragment.getItemsLimit();
                }

                @Override
                public Context getContext() {
                    return TaskFragmentHelper.this.getContext();
                }

                @Override
                public void updateTaskStatus(TaskInfo info) {
                    adapter.notifyUpdate(info);
                }

                // Stops the spinner and then reports to the fragment. On success it may chain
                // straight into load-more; on failure it marks the list as having no more items.
                @Override
                public void onRefreshed(boolean ok) {
                    TaskLogger.info("onRefreshed:", ok);
                    swipeRefreshLayout.setRefreshing(false);

                    if (ok) {
                        // With the footer on, a first page whose last row (the footer) is already
                        // visible starts loading the next page without waiting for a scroll.
                        // Pull-to-refresh is disabled until onMoreLoaded runs.
                        if (adapter.isEnableFooter() && layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1 &&
                                adapter.getItemCount() > 0) {
                            swipeRefreshLayout.setEnabled(false);
                            adapter.loadingMore();
                        }
                    } else {
                        adapter.noMore();
                    }
                    // The footer takes one adapter position, so it is left out of the count: 11
                    // items including the footer reports 10. With the footer off, the raw count is
                    // passed.
                    taskFragment.onRefreshed(!adapter.isEnableFooter() ? adapter.getItemCount() : adapter.getItemCount() - 1);
                }

                @Override
                public void onMoreLoaded() {
                    // Turns pull-to-refresh back on after a load-more, since it was disabled when
                    // the load-more started.
                    swipeRefreshLayout.setEnabled(true);
                }

                @Override
                public void onError(int stage, int errorCode, String desc) {
                    TaskLogger.info("onError:", stage, errorCode, desc);
                    // Error code 6 is treated as an expired login, whatever the stage: saved login
                    // data is cleared and the fragment is told. Other codes reach the fragment
                    // only for stages 0 and 2, and are just logged for any other stage.
                    if (errorCode == 6) {
                        XPandTaskAgent.clearLoginHistory();
                        taskFragment.onLoginExpired();
                    } else if (stage == 0 || stage == 2) {
                        taskFragment.onError(stage, errorCode, desc);
                    }
                }

                @Override
                public void showSucceedToast(TaskInfo task) {
                    // The fragment handles the finished task first. Only when it returns false
                    // does the default toast with the task name and award appear.
                    final boolean hasHandle = taskFragment.onTaskFinished(task.getTaskiid(), task.getTaskname(), task.getAward());
                    if (!hasHandle) // default handler
                        ColorFullToast.showToast(getContext(), "恭喜完成" + task.getTaskname() + "任务: +" + task.getAward(), false, 0, 0);
                }
            }, taskFragment.getItemsLimit() <= 0) {
                // The adapter subclass applies the same code-6 login-expiry rule to its own
                // two-argument onError; other codes are only logged.
                @Override
                public void onError(int errorCode, String desc) {
                    TaskLogger.info("onError:", errorCode, desc);
                    if (errorCode == 6) {
                        XPandTaskAgent.clearLoginHistory();
                        taskFragment.onLoginExpired();
                    }
                }
            };

            // In compact mode the list takes no part in nested scrolling with an enclosing
            // scrolling parent.
            if (taskFragment.getItemsLimit() > 0)
                taskListView.setNestedScrollingEnabled(false);

            taskListView.setAdapter(adapter);
            taskListView.setLayoutManager(layoutManager);
            taskListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Load-more is ignored when the footer is off (compact mode), while a refresh
                    // is showing, or while a load is already running. This stops duplicate page
                    // requests.
                    if (!adapter.isEnableFooter() ||
                            swipeRefreshLayout.isRefreshing() ||
                            adapter.isLoading())
                        return;

                    // Example: 10 rows plus the footer makes 11 items. Once position 10 is
                    // visible, pull-to-refresh is disabled and the next page is requested.
                    if (layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1 &&
                            adapter.getItemCount() > 0) {
                        swipeRefreshLayout.setEnabled(false);
                        adapter.loadingMore();
                    }
                }

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }
            });
        }
    }

    /**
     * Each call posts its own runnable, and calls are not merged. The runnable uses
     * swipeRefreshLayout and adapter, so onViewCreated must have finished fully first.
     */
    public void refresh() {
        TaskLogger.info("Start refresh task ...");

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                adapter.refresh();
            }
        }, 300);
    }

    public void onSaveInstanceState(@NonNull Bundle outState) {

    }

    /**
     * Tells the controller that the screen paused, so onResume can detect the pause later.
     */
    public void onPause() {
        if (adapter != null)
            adapter.getInjector().onPause();
    }

    public void onResume() {
        if (adapter != null) {
            // Only compact mode reloads on resume, and only after a recorded pause. isPaused is
            // read before onResume is passed to the controller.
            if (adapter.getInjector().getLimit() > 0 && adapter.getInjector().isPaused())
                refresh();

            adapter.getInjector().onResume();
        }
    }

    public void onStop() {
        if (adapter != null) {
            adapter.getInjector().onStop();
        }
    }

    private void checkInit() {

    }

    @Nullable
    public Object getEnterTransition() {
        return null;
    }

    public void onAttach(Context context) {

    }

    public void setUserVisibleHint(boolean isVisibleToUser) {

    }

    public Boolean shouldShowRequestPermissionRationale(@NonNull String permission) {
        return null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {

    }

    public void onDestroyView() {

    }

    /**
     * Passes the start event to the controller once the adapter exists; before onViewCreated
     * completes this does nothing.
     */
    public void onStart() {
        if (adapter != null)
            adapter.getInjector().onStart();
    }
}
