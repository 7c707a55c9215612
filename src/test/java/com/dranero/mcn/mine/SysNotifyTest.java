/*
 * Checks the system-notice red dot on the MINE tab and the paged notice list. Ten notices with
 * increasing times are added to the server store for a fresh user. The unread state lives in the
 * static MainActivity.isHasSysNotifyUnRead: it is set once the HOME tab fetches the message count
 * and read by the MINE tab on resume. Opening the list loads a first page of ten, scrolling
 * fetches the rest, and viewing the list clears the flag.
 */
package com.dranero.mcn.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.dranero.mcn.AppDriver;
import com.dranero.mcn.R;
import com.dranero.mcn.activity.MainActivity;
import com.dranero.mcn.activity.MineActivity;
import com.dranero.mcn.activity.SysNotifyListActivity;
import com.dranero.server.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.LinkedHashMap;
import java.util.Map;

/** 系统通知: the red dot from the message count, the list (newest first, paged), and reading it. */
@RunWith(RobolectricTestRunner.class)
public class SysNotifyTest {
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @Test
    public void newNoticesShowTheDotAndReadingClearsIt() {
        Store store = AppDriver.server().store();
        Map<String, Object> user = MineTab.newUser();
        long id = Store.l(user, "userId");
        for (int i = 1; i <= 10; i++) {
            Map<String, Object> n = new LinkedHashMap<>();
            // Notice i is dated (11 − i) seconds back, so notice 10 is the newest (1 s) and notice
            // 1 the oldest (10 s).
            n.put("id", store.nextId("sysNotices", "id", 1));
            n.put("userId", id);
            n.put("content", "你的第" + i + "条消息");
            n.put("nick", "系统通知");
            n.put("createTime", store.now() - (11 - i) * 1000L);
            store.add("sysNotices", n);
        }
        // The expected total is the ten added notices plus every sysNotices row that findAll
        // returns for a null userId; the last of these is the welcome notice checked at the end of
        // the list.
        int count = store.findAll("sysNotices", "userId", null).size() + 10;

        // The flag is static and survives between tests, so it is reset before the start.
        MainActivity.isHasSysNotifyUnRead = false;
        MineActivity mine = MineTab.open(user);
        // the HOME tab asks for the message count on the way in
        ActivityController<Activity> home = AppDriver.openTab(MineTab.main, "HOME");
        AppDriver.idleUntil(() -> MainActivity.isHasSysNotifyUnRead, 5000);
        assertTrue("unread notices", MainActivity.isHasSysNotifyUnRead);
        // Pausing and resuming the tab makes its resume code redraw the dot from the flag.
        mine.onPause();
        mine.onResume();
        assertEquals(View.VISIBLE, mine.v_red_circular_point_sys_notify.getVisibility());

        MineTab.click(mine, R.id.mine_sys_notify);
        SysNotifyListActivity list = MineTab.next(SysNotifyListActivity.class);
        AppDriver.idleUntil(() -> list.notifyList.size() == 10, 5000);
        assertEquals("你的第10条消息", list.notifyList.get(0).getContent());
        assertTrue(MineTab.texts(list).contains("你的第10条消息"));
        assertTrue(list.hasNextPage);
        // Scrolling 5000 px reaches the bottom, and because hasNextPage is true this fetches the
        // remaining notices.
        list.rv_sys_notify.scrollBy(0, 5000);
        AppDriver.idleUntil(() -> list.notifyList.size() == count, 5000);
        assertEquals("second page", count, list.notifyList.size());
        assertEquals("欢迎使用！每日签到、阅读资讯都能领金币。", list.notifyList.get(count - 1).getContent());

        // The flag must drop once the list has been viewed; the tab is cycled again to redraw the
        // dot.
        AppDriver.idleUntil(() -> !MainActivity.isHasSysNotifyUnRead, 10000);
        mine.onPause();
        mine.onResume();
        assertEquals(View.GONE, mine.v_red_circular_point_sys_notify.getVisibility());
        // the HOME tab keeps timers and event subscriptions: closed as the main screen would
        home.pause().stop().destroy();
    }
}
