/*
 * Tests the TASK tab against the fake server that AppDriver.server() starts once per class. A user
 * is created in the server's Store, saved on the phone, and the app is started from the splash
 * screen into MainActivity before the tab is opened. The list and button states arrive from server
 * calls, so every check waits through AppDriver.idleUntil. Each result is then read both from the
 * screen and from the Store's signIns, taskRewards and gold records. newUser must run before
 * start, because start reads the token that newUser leaves in the token field.
 */
package com.dranero.mcn.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dranero.mcn.AppDriver;
import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.UserVo;
import com.dranero.mcn.activity.MainActivity;
import com.dranero.mcn.activity.SplashActivity;
import com.dranero.mcn.activity.TaskActivity;
import com.dranero.mcn.login.LoginHomeActivity;
import com.dranero.server.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** The TASK tab (TaskActivity): daily sign-in, the task list from /task/floatHint and its rewards. */
@RunWith(RobolectricTestRunner.class)
public class TaskCentreTest {
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @Test
    public void signInThenReceiveTheSignInTaskReward() {
        // Status 0 is the account that may enter the tab; the banned test below uses 1.
        Map<String, Object> user = newUser(0);
        MainActivity main = start(user);
        ActivityController<Activity> tab = AppDriver.openTab(main, "TASK");
        TaskActivity task = (TaskActivity) tab.get();
        // The row exists only after the task list call has answered and the RecyclerView has laid
        // it out, so button returns null until then and the wait polls for it.
        assertTrue(AppDriver.idleUntil(() -> button(task, "完成一次签到") != null, 5000));
        assertEquals("+50金币", button(task, "完成一次签到").getText().toString());
        assertEquals("签到", task.tv_task_sign_btn.getText().toString());

        // Signing in disables the button and sets its text to "已签到", and the server stores exactly
        // one signIns row for this user.
        task.tv_task_sign_btn.performClick();
        assertTrue(AppDriver.idleUntil(() -> "已签到".equals(task.tv_task_sign_btn.getText().toString()), 5000));
        assertFalse(task.tv_task_sign_btn.isEnabled());
        assertEquals(1, AppDriver.server().store().findAll("signIns", "userId", user.get("userId")).size());

        // back on the tab the list is fetched again: the sign-in task is done and can be claimed
        tab.pause().resume();
        // Pausing and resuming the tab makes it fetch the list again, and only that fetch shows
        // the sign-in task as done, with its button reading "领取".
        assertTrue(AppDriver.idleUntil(() -> "领取".equals(button(task, "完成一次签到").getText().toString()), 5000));
        // The balance is read just before the claim, so the check below is a difference: a balance
        // of 0 must become 50, matching the "+50金币" label seen earlier.
        int before = AppDriver.server().store().gold(Store.l(user, "userId"));
        button(task, "完成一次签到").performClick();
        assertTrue(AppDriver.idleUntil(() -> "已领取".equals(button(task, "完成一次签到").getText().toString()), 5000));
        assertFalse(button(task, "完成一次签到").isEnabled());
        assertEquals(before + 50, AppDriver.server().store().gold(Store.l(user, "userId")));
        // A single taskRewards row shows the reward was recorded once, even though the button was
        // tapped once and then disabled.
        assertEquals(1, AppDriver.server().store().findAll("taskRewards", "userId", user.get("userId")).size());
    }

    @Test
    public void bannedUserIsKeptOutOfTheTaskTab() {
        Map<String, Object> user = newUser(1);
        MainActivity main = start(user);
        // start saves a UserVo without a status, so the status of 1 appears only once the app
        // holds the server's copy of the user; a click before that would not test the ban.
        assertTrue(AppDriver.idleUntil(() -> McnApplication.getApplication().getCurrentUser().status == 1, 5000));
        // The tab is clicked through MainActivity's own view rather than AppDriver.openTab, so the
        // tab's access check runs and can keep it on HOME with a toast.
        main.findViewById(R.id.tv_act_main_task).performClick();
        assertTrue(ShadowToast.showedToast("您已被封禁，无权限查看！"));
        assertEquals("HOME", main.getTabHost().getCurrentTabTag());

        // a user in good standing gets there
        McnApplication.getApplication().getCurrentUser().status = 0;
        main.findViewById(R.id.tv_act_main_task).performClick();
        assertEquals("TASK", main.getTabHost().getCurrentTabTag());
    }

    @Test
    public void touristIsAskedToLogIn() {
        // No user is saved before the start, so the app runs as a tourist.
        MainActivity main = AppDriver.startThrough(SplashActivity.class, MainActivity.class, 20000).get();
        AppDriver.answerAgreement(true);
        TaskActivity task = (TaskActivity) AppDriver.openTab(main, "TASK").get();
        List<String> texts = AppDriver.texts(task.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("登录后查看任务"));
        assertTrue(texts.toString(), texts.contains("去登录"));
        // For a tourist the sign button opens LoginHomeActivity instead of signing in, and no
        // signIns row exists for the app's current user id.
        task.tv_task_sign_btn.performClick();
        assertNotNull(AppDriver.nextStarted(LoginHomeActivity.class, 10000));
        assertTrue(AppDriver.server().store().findAll("signIns", "userId", McnApplication.getApplication().getCurrentUserId()).isEmpty());
    }

    // ------------------------------------------------------------------ helpers

    private String token;

    /**
     * Creates the server user and issues its token under the Store's lock, so the record is
     * complete, status included, before the token is handed out. The token goes into the field
     * that start later copies into the phone's UserVo.
     */
    private Map<String, Object> newUser(int status) {
        Store store = AppDriver.server().store();
        synchronized (store) {
            Map<String, Object> user = store.newUser(false);
            user.put("status", status);
            token = store.issueToken(user);
            return user;
        }
    }

    /** The user is signed in on this phone; the app starts from the launcher. */
    private MainActivity start(Map<String, Object> user) {
        // The saved UserVo carries the server's userId and the token from newUser, so the app's
        // calls are made as that user.
        UserVo u = new UserVo();
        // Store.l returns the id as a long; the cast narrows it to the int field of UserVo.
        u.userId = (int) Store.l(user, "userId");
        u.token = token;
        u.ifFirstTime = 1;
        u.active = 1;
        AppDriver.storeUser(u);
        MainActivity main = AppDriver.startThrough(SplashActivity.class, MainActivity.class, 20000).get();
        // The agreement prompt shown at start is accepted before any tab is used.
        AppDriver.answerAgreement(true);
        return main;
    }

    /** The action button of the task row with this name, or null while the row isn't shown. */
    private static TextView button(TaskActivity task, String name) {
        // Only rows currently attached to the RecyclerView are searched, so a row scrolled off
        // screen also gives null.
        RecyclerView list = task.rv_task;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.tv_task_name);
            // contentEquals compares the name with the view's CharSequence directly, so styled
            // text still matches.
            if (title != null && name.contentEquals(title.getText())) {
                return row.findViewById(R.id.tv_task_btn);
            }
        }
        return null;
    }
}
