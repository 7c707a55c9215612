/*
 * Runs a list of reward tasks: it loads task pages, builds their list rows, launches the chosen
 * task, and then checks whether the user stayed in the launched app long enough before reporting
 * completion. A click through TaskClickListener and onTaskClick sets currentTask with taskState at
 * STATE_NONE. onPause then starts the timer and posts the delayed foreground checks. onResume
 * compares the elapsed time with the task's useTime and either shows the outcome or reports on a
 * background thread. currentTask, taskState, errDes and beginTime are shared between these
 * callbacks and are mostly changed while holding the controller's lock.
 */
package com.ixtario.task.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixtario.task.core.ImageLoader;
import com.ixtario.task.core.NodesTaskHolder;
import com.ixtario.task.core.NormalTaskHolder;
import com.ixtario.task.core.TaskError;
import com.ixtario.task.core.TaskInterface;
import com.ixtario.task.core.XPandTaskAgent;
import com.ixtario.task.ui.ColorFullToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

public abstract class TaskController implements TaskInterface {

    /**
     * Page size used when getLimit() is not positive.
     */
    public static final int pageCount = 10;

    // 任务完成
    public final int STATE_DONE = 1;
    // 任务被中断
    public final int STATE_INTERRUPTED = 2;
    // 任务停留时间不足
    public final int STATE_LEAVE_EARLIER = 3;
    // 任务正在上报
    public final int STATE_REPORTING = 4;
    // 任务上报，返回错误
    public final int STATE_REPORT_FAILED = 10000;
    /**
     * Base value for report errors: a server error code is stored as STATE_REPORT_FAILED plus the
     * code, so 10006 means code 6.
     */
    public final int STATE_NONE = 0;
    public final String accentColor = "#f04649";
    public final String ignoreColor = "#c0c0c0";
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the controller must be
     * created on a thread that has one.
     */
    public Handler handler = new Handler();
    public DelayCheckRunnable checkRunnable = new DelayCheckRunnable();
    public Runnable delayRunnable = new DoingTaskCheckTask(this);
    public Handler reportHandler = new Handler();
    public ReentrantLock reportLock = new ReentrantLock();
    /**
     * Shared progress of the current task; report() acts only when this is STATE_NONE.
     */
    public AtomicInteger taskState = new AtomicInteger(STATE_NONE);
    public ImageLoader imageLoader;
    public TaskInfo currentTask;
    public TaskController delegate;
    public int pageNum;
    public long beginTime;
    public String errDes = "";
    public boolean paused;

    public String ua;

    public TaskController(ImageLoader iloader) {
        imageLoader = iloader;
        if (getContext() != null) {
            ua = Util.getUserAgent(getContext());
        }
    }

    public final void startTimer() {
        synchronized (this) {
            beginTime = System.currentTimeMillis();
        }
    }

    /**
     * Returns the elapsed milliseconds, or 0 if the timer was never started, and resets beginTime
     * so a second call also returns 0.
     */
    public final long stopTimer() {
        synchronized (this) {
            long ret = 0;
            if (beginTime > 0) {
                ret = System.currentTimeMillis() - beginTime;
                beginTime = 0;
            }
            return ret;
        }
    }

    public final void startTask() {
        // The timer starts before the null check, so the time away is measured even when there is
        // no timed task.
        startTimer();

        synchronized (this) {
            if (currentTask == null || currentTask.getUseTime() <= 0) {
                return;
            }

            TaskLogger.info("startTask: ", currentTask.getTaskname());
            handler.removeCallbacks(delayRunnable);
            // Final check fires useTime plus 2 seconds after leaving; for example, useTime 30
            // gives 32000 ms.
            handler.postDelayed(delayRunnable, currentTask.getUseTime() * 1000 + 2000);

            if (currentTask.getUseTime() > 10) {
                // 0.4到0.9之间
                double rand = 0.9 - Math.abs(0.5 - Math.random());

                handler.removeCallbacks(checkRunnable);
                // Example: useTime 30 and rand 0.6 give 18000 + 3000 = 21000 ms, which setDelay
                // stores as 21001.
                long delay = (long) ((double) (currentTask.getUseTime() * 1000) * rand) + 3000;
                checkRunnable.setDelay(delay);
                // The mid-task foreground check is posted only below Android N; on N and above
                // only its delay is stored.
                if (Build.VERSION.SDK_INT< Build.VERSION_CODES.N){
                    handler.postDelayed(checkRunnable, delay);
                }
            }

            if (XPandTaskAgent.isDebug()) {
                Toast.makeText(getContext(), "[DEBUG] Task started", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onPause() {
        TaskLogger.info("onPause");
        synchronized (this) {
            paused = true;
        }

        // Leaving the host screen is what starts timing the task the user just launched.
        startTask();
    }

    @Override
    public void onResume() {
        // Runs QueryTask on a new thread on every resume, whatever the task state.
        reportPageLoaded();

        TaskInfo task = currentTask;
        TaskLogger.info("onResume");
        paused = false;
        if (task != null) {
            // A pending task with no required time is reported at once on return.
            if (task.getStatus() == 0 && task.getUseTime() == 0) {
                // Clearing currentTask under the lock means only the first path that finds it
                // non-null goes on to handle the task.
                synchronized (this) {
                    if (currentTask == null) {
                        return;
                    }
                    currentTask = null;
                }
                TaskLogger.info("onResume task: ", task.getTaskname(), " 0 time");
                report(task, true);
                return;
            }

            long stopTime = stopTimer();
            // Example: useTime 30 and 31000 ms away take this branch; 29000 ms falls through to
            // the retry below.
            if (stopTime > task.getUseTime() * 1000) {
                synchronized (this) {
                    if (currentTask == null) {
                        return;
                    }
                    currentTask = null;
                }
                TaskLogger.info("onResume task: ", task.getTaskname(), task.getUseTime(), stopTime,
                        taskState.get());

                // The final check is cancelled because the outcome is decided here from taskState.
                handler.removeCallbacks(delayRunnable);

                switch (taskState.get()) {
                    case STATE_DONE:
                        showSucceedToast(task);
                        return;
                    case STATE_INTERRUPTED:
                        Toast.makeText(XPandTaskAgent.getAppContext(),
                                task.getTaskname() + "任务被中断，请重新开始！",
                                Toast.LENGTH_LONG).show();
                        return;
                    case STATE_LEAVE_EARLIER:
                        // Tasks of 5 seconds or more fail with a toast; shorter tasks have errDes
                        // and the state cleared and are reported anyway.
                        if (task.getUseTime() >= 5) {
                            Toast.makeText(XPandTaskAgent.getAppContext(),
                                    "未达到" + task.getTaskname() + "任务指定的时长，任务失败！",
                                    Toast.LENGTH_LONG).show();
                        } else {
                            errDes = "";
                            taskState.set(STATE_NONE);

                            report(task, true);
                        }
                        break;
                    case STATE_NONE:
                        // Back after the required time but before the cancelled final check ran.
                        report(task, true);
                        return;
                    // STATE_REPORTING and the encoded failure values land here and are handled by
                    // the check below.
                    default:
                        break;
                }

                // Decodes a stored report failure; for example, state 10003 passes code 3 to
                // onError and shows "[CODE:3]".
                if (taskState.get() > STATE_REPORT_FAILED) {
                    onError(2, taskState.get() - STATE_REPORT_FAILED, errDes);
                    Toast.makeText(XPandTaskAgent.getAppContext(),
                            "[CODE:" + (taskState.get() - STATE_REPORT_FAILED) + "]任务失败！",
                            Toast.LENGTH_LONG).show();
                }

                return;
            }

            TaskLogger.info("onResume delay check failed: ", task.getTaskname(), task.getUseTime(), stopTime,
                    taskState.get());
            // Too little time has passed, so the decision is retried in 2 seconds unless the user
            // leaves again first.
            handler.postDelayed(new ResumeDelayRunnable(task), 2000);
        }
    }

    public class ResumeDelayRunnable implements Runnable {
        public TaskInfo task = null;

        public ResumeDelayRunnable(TaskInfo task) {
            this.task = task;
        }

        @Override
        public void run() {
            TaskLogger.info("onResume delay check failed: ", task.getTaskname(), task.getUseTime(),
                    taskState.get(), paused);
            // Does nothing if another task was started or the host was paused again before this
            // ran.
            if (task != currentTask || paused) {
                return;
            }
            synchronized (this) {
                if (currentTask == null) {
                    return;
                }
                currentTask = null;
            }
            Toast.makeText(XPandTaskAgent.getAppContext(),
                    "未达到" + task.getTaskname() + "任务指定的时长，任务失败！",
                    Toast.LENGTH_LONG).show();
            handler.removeCallbacks(delayRunnable);
        }
    }

    /**
     * Each row gets its own click listener, so the debounce state is per row.
     */
    public final void bindViewHolder(@NonNull NormalTaskHolder holder, @NonNull TaskInfo task) {
        holder.bind(task);
        holder.itemView.setOnClickListener(new TaskClickListener(task));
    }

    @NonNull
    public final NormalTaskHolder createViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the type equal to base + 1 gets NormalTaskHolder; every other type gets
        // NodesTaskHolder with the layout that has no description.
        if (viewType == (getBaseTypeIdentify() + 1)) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(getLayout(viewType), parent, false);
            return new NormalTaskHolder(view, imageLoader);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(getLayout(viewType), parent, false);
            return new NodesTaskHolder(view, imageLoader);
        }
    }

    public final int getLayout(int type) {
        if (type == (getBaseTypeIdentify() + 1)) {
            return XPandTaskAgent.getXpand_item_normal_task();
        } else {
            return XPandTaskAgent.getXpand_item_normal_task_no_des();
        }
    }

    public final int getType(@NonNull TaskInfo task) {
        if (Util.isEmpty(task.getDes())) {
            // Example with base 100 and layoutType 0: a task with a description gets 101, the
            // described layout, and one without gets 102.
            return getBaseTypeIdentify() + task.getLayoutType() + 2;
        } else {
            return getBaseTypeIdentify() + task.getLayoutType() + 1;
        }
    }

    public final Pair<Integer, TaskListResponse> refresh() {
        return loadTasks(getLimit() > 0 ? getLimit() : pageCount, 0);
    }

    public final Pair<Integer, TaskListResponse> loadMore() {
        int limit = getLimit() > 0 ? getLimit() : pageCount;
        int page = pageNum + 1;
        // pageNum advances only inside loadTasks and only when data comes back, so a failed
        // request retries the same page next time.
        Pair<Integer, TaskListResponse> ret = loadTasks(limit, page);
        if (ret.second != null) {
            return ret;
        } else {
            return null;
        }
    }

    public String getToken() {
        // Reads the stored token from the "XPAND_TASK" preferences, defaulting to an empty string.
        return SharedPrefs.withFileName("XPAND_TASK").get(XPandTaskAgent.getAppContext(),
                "SP_USER_TOKEN", "");
    }

    public Long getSdkUId() {
        return SharedPrefs.withFileName("XPAND_TASK").get(XPandTaskAgent.getAppContext(),
                "SP_USER_SDK_USR_IID", 0L);
    }

    /**
     * Returns a flag and the response; the flag reuses the state constants: STATE_NONE for a full
     * page, STATE_INTERRUPTED for a partial one, STATE_DONE for none or on error.
     */
    public final Pair<Integer, TaskListResponse> loadTasks(int limit, int page) {
        synchronized (this) {
            TaskLogger.info("Load tasks  ...");
            String token = SharedPrefs.withFileName("XPAND_TASK")
                    .get(XPandTaskAgent.getAppContext(), "SP_USER_TOKEN", "");
            Long sdkUid = SharedPrefs.withFileName("XPAND_TASK")
                    .get(XPandTaskAgent.getAppContext(), "SP_USER_SDK_USR_IID", 0L);
            Pair<TaskError, TaskListResponse> ret = TaskApiClient.requestTaskList(token,
                    sdkUid, ua,
                    limit, page);

            TaskListResponse resp = ret.second;
            // An error is raised when the request failed or the reply carries a nonzero code
            // (6 = login expired).
            if (ret.first.code != 0 || (resp != null && resp.getCode() != 0)) {
                // A transport error takes priority; for a server error code the message passed is
                // empty.
                int code = ret.first.code != 0 ? ret.first.code : ret.second.getCode();
                String msg = ret.first.code != 0 ? ret.first.msg : "";
                // The first argument tells onError whether the failure was on a later page (1) or
                // the first page (0).
                onError(page != 0 ? 1 : 0, code, msg);

                return new Pair<>(STATE_DONE, null);
            }

            if (resp == null) {
                return new Pair<>(STATE_DONE, null);
            }

            List<TaskInfo> taskList;
            // 判断是否还有数据
            int hasSub = STATE_DONE;
            if (resp.getData() == null) {
                taskList = new ArrayList<>();
            } else {
                pageNum = page;
                // Example with limit 10: 10 items give STATE_NONE, 4 give STATE_INTERRUPTED, and 0
                // give STATE_DONE.
                if (resp.getData().size() >= limit) {
                    hasSub = STATE_NONE;
                } else if (resp.getData().size() == 0) {
                    hasSub = STATE_DONE;
                } else {
                    hasSub = STATE_INTERRUPTED;
                }

                // Filtering runs after the flag is set, so the flag reflects the server's count
                // and not the filtered list.
                if (XPandTaskAgent.isFilterNotInstalled()) {
                    taskList = filteredNotInstalledTasks(resp.getData());
                } else {
                    taskList = resp.getData();
                }
            }

            resp.setData(taskList);
            return new Pair<Integer, TaskListResponse>(hasSub, resp);
        }
    }

    /**
     * 过滤未安装的App
     *
     * @param originTasks tasks
     * @return tasks to rest
     */
    public final List<TaskInfo> filteredNotInstalledTasks(List<TaskInfo> originTasks) {
        // Keeps the server order; tasks of type 1 are always kept, other tasks only if their
        // package is installed.
        List<String> installedPkgs = Util.getInstalledPackageNames(XPandTaskAgent.getAppContext());
        List<TaskInfo> tasks = new ArrayList<>();
        for (TaskInfo task : originTasks) {
            // 微信小程序任务不进行过滤
            if (task.getTasktype() != 1 && !installedPkgs.contains(task.getPackageName())) {
                continue;
            }
            tasks.add(task);
        }

        return tasks;
    }

    /**
     * The token is the package name whose foreground use over the last delay milliseconds is
     * checked.
     */
    final void checkIsDoingTask(String token, TaskInfo task, long delay) {
        // 如果在前台
        if (UsageUtils.isAppInForeground(XPandTaskAgent.getAppContext(), token, delay)) {
            TaskLogger.info(task.getTaskname(), " is executing");
            // Reports without error toasts; report() ignores this call unless the state is still
            // STATE_NONE.
            report(task, false);
        } else {
            synchronized (this) {
                taskState.set(STATE_LEAVE_EARLIER);
                TaskLogger.info(task.getTaskname() + ": 未达到指定的时长，任务失败！");
            }
        }
    }

    private final void report(final TaskInfo task, final boolean showError) {
        TaskLogger.info("report: ", task.getTaskname(), task.getUseTime());

        synchronized (this) {
            // Moving to STATE_REPORTING under the lock stops duplicate calls from starting a
            // second report thread.
            if (taskState.get() == STATE_NONE) {
                taskState.set(STATE_REPORTING);
                startReport(task, showError);
            }
        }
    }

    private void startReport(TaskInfo task, boolean showError) {
        new Thread(new ReportTask(this, task, showError)).start();
    }

    private void reportClick(TaskInfo task) {
        new Thread(new IdentityCheckTask(this, task)).start();
    }

    private void reportPageLoaded() {
        new Thread(new QueryTask(this)).start();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void showPermissionDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("权限申请！");

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // Throws if the application has no label resource, since labelRes would then be 0.
        String appName = context.getString(context.getApplicationInfo().labelRes);
        stringBuilder.append("为确认任务完成情况，需要开启“查看应用使用情况”的权限！点击“");
        stringBuilder.append("去设置");
        stringBuilder.append("”，找到应用-");
        stringBuilder.append(appName);
        stringBuilder.append("，设置为开启");
        // Characters 31 to 34 are the first "去设置" in the message, as the text before it is 31
        // characters long.
        stringBuilder.setSpan(
                new ForegroundColorSpan(Color.parseColor(accentColor)), 31, 34,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // The seven characters of "”，找到应用-" after position 34 put the app name at 41.
        stringBuilder.setSpan(
                new ForegroundColorSpan(Color.parseColor(accentColor)), 41, 41 + appName.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        builder.setMessage(stringBuilder);

        stringBuilder = new SpannableStringBuilder();
        stringBuilder.append("去设置");
        stringBuilder.setSpan(
                new ForegroundColorSpan(Color.parseColor(accentColor)), 0, 3,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setPositiveButton(stringBuilder, new GotoSettingsClickListener(this));

        stringBuilder = new SpannableStringBuilder();
        stringBuilder.append("取消");
        stringBuilder.setSpan(
                new ForegroundColorSpan(Color.parseColor(ignoreColor)), 0, 2,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setNegativeButton(stringBuilder, new DismissClickListener(this));
        builder.create().show();
    }

    public boolean isPaused() {
        return paused;
    }

    public void showSucceedToast(TaskInfo task) {
        ColorFullToast.showToast(getContext(),
                "恭喜完成" + task.getTaskname() + "任务: +" + task.getAward(), false, 0, 0);
    }

    public Object doSomeThing(String name, Object... objects) {
        return null;
    }

    public TaskController getDelegate() {
        // Falls back to this controller when no delegate is set.
        return delegate == null ? this : delegate;
    }

    public final void onTaskClick(View view, @NonNull TaskInfo task) {
        TaskLogger.info("Click task");
        switch (task.getTasktype()) {
            // Type 1 tasks need the hard-coded package to be installed before the mini program is
            // launched.
            case 1:
                // 微信小程序
                if (Util.isPackageInstalled(view.getContext(), "com.tencent.mm")) {
                    synchronized (this) {
                        // State is reset before launching so that the next onPause times this task
                        // from a clean STATE_NONE.
                        currentTask = task;
                        errDes = "";
                        taskState.set(STATE_NONE);
                    }

                    Util.launchMiniProgram(view.getContext(), task.getTaskiid() + "",
                            task.getAppid(), task.getOrginid(),
                            task.getJumppath());
                } else {
                    Toast.makeText(view.getContext(), "手机尚未安装微信，无法进行小程序任务，请安装后重试！",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                // deeplink
                if (Util.openUrl(view.getContext(), task.getDeeplink())) {
                    synchronized (this) {
                        currentTask = task;
                        errDes = "";
                        taskState.set(STATE_NONE);
                    }
                } else {
                    Toast.makeText(view.getContext(), "抱歉未能打开对应的应用！",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            // Other task types are ignored, and currentTask is not changed.
            default:
                break;
        }
    }

    public class TaskClickListener implements View.OnClickListener {

        public TaskInfo task;
        /**
         * With clickInterval 0, the first click passes as soon as any time has passed since the
         * row was bound; later clicks must be over 800 ms apart.
         */
        public long lastClickTime = System.currentTimeMillis();
        public int clickInterval = 0;

        public TaskClickListener(TaskInfo task) {
            this.task = task;
        }

        @Override
        public void onClick(View v) {
            // Tasks whose status is not 0 are treated as completed and only show a toast.
            if (task.getStatus() != 0) {
                ColorFullToast.showToast(getContext(),
                        task.getTaskname() + "任务已完成，可以试试其他任务！", false, 0, 0);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    && UsageUtils.lacksUsageStatsPermission(getContext())) {
                showPermissionDialog(v.getContext());
            } else if ((System.currentTimeMillis() - lastClickTime) > clickInterval) {
                synchronized (this) {
                    // Checked again under the listener's lock so that two near-simultaneous clicks
                    // start the task only once.
                    if ((System.currentTimeMillis() - lastClickTime) > clickInterval) {
                        lastClickTime = System.currentTimeMillis();
                        clickInterval = 800;

                        // 统计上报
                        reportClick(task);

                        // 处理点击后的事件
                        onTaskClick(v, task);
                    }
                }
            }
        }
    }

    /**
     * Mid-task check: if the task's app is no longer in the foreground, cancels both pending
     * checks and marks the task STATE_INTERRUPTED, which onResume later reports to the user.
     */
    public class DelayCheckRunnable implements Runnable {
        public long checkDelay = 0L;

        public void setDelay(long delay) {
            // The stored window is one millisecond longer than the delay, and it is passed as the
            // look-back to the foreground query.
            this.checkDelay = delay + 1;
        }

        @Override
        public void run() {
            // Reads a snapshot so that a concurrent reset of currentTask cannot null it mid-check.
            TaskInfo task = currentTask;
            if (task == null) {
                return;
            }

            String token;
            // Mini-program tasks run inside the hard-coded package, so that package is checked
            // instead of the task's own.
            if (task.getTasktype() == 1) {
                // 微信小程序
                token = "com.tencent.mm";
                if (!UsageUtils.isAppInForeground(XPandTaskAgent.getAppContext(), token,
                        checkDelay)) {
                    // 任务被中断
                    handler.removeCallbacks(delayRunnable);
                    handler.removeCallbacks(checkRunnable);
                    synchronized (TaskController.this) {
                        taskState.set(STATE_INTERRUPTED);
                        TaskLogger.info("任务被中断，请重新开始");
                    }
                }
            } else {
                // 其他任务
                token = task.getPackageName();
                if (!UsageUtils.isAppInForeground(XPandTaskAgent.getAppContext(), token,
                        checkDelay)) {
                    // 任务被中断
                    handler.removeCallbacks(delayRunnable);
                    handler.removeCallbacks(checkRunnable);
                    synchronized (TaskController.this) {
                        taskState.set(STATE_INTERRUPTED);
                        TaskLogger.info("任务被中断，请重新开始");
                    }
                }
            }
        }
    }
}
