/*
 * Robolectric tests check the task guide on the home screen: the new-user task pager, the cards
 * for other tasks, where a task leads, and the reward and give-up rows the server store receives.
 * The first test turns notifications off in the shadow NotificationManager and turns them on
 * between onPause and onResume. Home's resume then finds them on and must claim the reward exactly
 * once. The second test removes the new-user group from the guideTasks table so the guide falls
 * back to cards. It puts those rows back in finally, so later tests see them again.
 */
package com.dranero.mcn.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.dranero.mcn.AppDriver;
import com.dranero.mcn.R;
import com.dranero.mcn.activity.HomeActivity;
import com.dranero.mcn.activity.MainActivity;
import com.dranero.mcn.activity.SearchActivity;
import com.dranero.mcn.view.TaskGuideView;
import com.dranero.server.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Job 7: the task guide at the bottom of HOME and the task rewards HOME claims. */
@RunWith(RobolectricTestRunner.class)
public class TaskGuideTest {
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    private static String texts(View v) {
        return String.join("|", AppDriver.texts(v));
    }

    @Test
    public void newUserTasksLeadToTheirPageAndNotificationsEarnAReward() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications start off, so the reward condition is not met when home first opens.
        shadowOf(nm).setNotificationsEnabled(false);
        Map<String, Object> user = HomeFlow.newUser();
        long uid = Store.l(user, "userId");
        Store store = AppDriver.server().store();
        HomeActivity home = HomeFlow.open(user);
        TaskGuideView guide = home.vg_home_userTask;
        assertTrue(AppDriver.idleUntil(() -> guide.getVisibility() == View.VISIBLE, 10000));
        // The flipper holds one child per new-user task, and the first shows the sign-in task with
        // a 0/3 counter.
        assertEquals(3, guide.vf_view_userGuide.getChildCount());
        String first = texts(guide.vf_view_userGuide.getCurrentView());
        assertTrue(first, first.contains("新手任务(0/3)") && first.contains("完成一次签到") && first.contains("+50金币"));

        // "next" shows the following task
        guide.vf_view_userGuide.getCurrentView().findViewById(R.id.iv_view_newUserGuideTask_next).performClick();
        assertTrue(texts(guide.vf_view_userGuide.getCurrentView()).contains("阅读一篇资讯"));
        // Going back to the first child makes the click below open the sign-in task.
        guide.vf_view_userGuide.setDisplayedChild(0);

        // the sign-in task leads to the MINE tab
        MainActivity main = (MainActivity) home.getParent();
        guide.vf_view_userGuide.getCurrentView().performClick();
        AppDriver.idleUntil(() -> false, 300);
        assertEquals("MINE", main.getTabHost().getCurrentTabTag());

        // notifications turned on outside the app: back on HOME the reward is claimed once
        home.onPause();
        shadowOf(nm).setNotificationsEnabled(true);
        home.onResume();
        assertTrue(AppDriver.idleUntil(() -> !store.findAll("taskRewards", "userId", uid).isEmpty(), 10000));
        // The only task reward row must be for task 302.
        assertEquals("302", Store.s(store.findAll("taskRewards", "userId", uid).get(0), "taskId"));
        // Sums the gold of coin log rows named for the notification reward; a total of 50 means it
        // was paid once.
        int paid = 0;
        for (Map<String, Object> r : store.findAll("coinLog", "userId", uid)) {
            paid += "开启通知奖励".equals(r.get("name")) ? Store.i(r, "gold") : 0;
        }
        assertEquals(50, paid);
        // A second pause and resume with notifications still on must not add another reward row.
        home.onPause();
        home.onResume();
        AppDriver.idleUntil(() -> false, 1000);
        assertEquals(1, store.findAll("taskRewards", "userId", uid).size());
    }

    @Test
    public void userTasksCanBeDismissedOrFollowed() {
        Store store = AppDriver.server().store();
        // no new-user tasks configured: the guide offers the other tasks as cards
        List<Map<String, Object>> newTasks = new ArrayList<>(store.findAll("guideTasks", "group", "new"));
        store.list("guideTasks").removeAll(newTasks);
        try {
            Map<String, Object> user = HomeFlow.newUser();
            long uid = Store.l(user, "userId");
            HomeActivity home = HomeFlow.open(user);
            TaskGuideView guide = home.vg_home_userTask;
            FrameLayout cards = guide.fl_view_userGuide;
            // With no new-user tasks, two cards are expected: the search task and one other.
            assertTrue(AppDriver.idleUntil(() -> cards.getChildCount() == 2, 10000));
            assertTrue(texts(cards), texts(cards).contains("搜索一次热词，领20金币") && texts(cards).contains("去搜索"));

            // closing a card gives up that task on the server
            View community = texts(cards.getChildAt(0)).contains("逛逛社区") || texts(cards.getChildAt(0)).contains("看看附近")
                    ? cards.getChildAt(0) : cards.getChildAt(1);
            community.findViewById(R.id.iv_pop_userGuideClose).performClick();
            // Closing removes the card at once, but the give-up row reaches the server later, so
            // it is polled.
            assertEquals(1, cards.getChildCount());
            assertTrue(AppDriver.idleUntil(() -> store.findAll("guideGiveUps", "userId", uid).size() == 1, 10000));
            // The closed task's id is read now and asserted only at the end.
            Object closed = store.findAll("guideGiveUps", "userId", uid).get(0).get("taskId");

            // following the search task opens the search page
            View search = cards.getChildAt(0);
            assertTrue(texts(search).contains("搜索一次热词"));
            search.performClick();
            // Following a card opens its page, removes the card and records a second give-up row.
            assertNotNull(AppDriver.nextStarted(SearchActivity.class, 3000));
            assertEquals(0, cards.getChildCount());
            assertTrue(AppDriver.idleUntil(() -> store.findAll("guideGiveUps", "userId", uid).size() == 2, 10000));
            assertEquals("421", String.valueOf(closed));
        } finally {
            // This runs even when an assertion fails, so later tests still find the new-user
            // tasks.
            store.list("guideTasks").addAll(0, newTasks);
        }
    }
}
