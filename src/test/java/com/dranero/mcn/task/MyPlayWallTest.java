/*
 * Checks MINE's 试玩赚钱 entry. A signed-in user is sent to WowanIndex, which loads the task-list URL
 * signed with an MD5 keycode, and the page's JavaScript bridge opens a task in DetailActivity. A
 * tourist is sent to the login screen instead. openMine brings up the main screen, accepts the
 * agreement and waits for the MINE tab's entry grid to fill. md5() recomputes the signature apart
 * from the app.
 */
package com.dranero.mcn.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.dranero.mcn.AppDriver;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.UserVo;
import com.dranero.mcn.activity.MainActivity;
import com.dranero.mcn.activity.SplashActivity;
import com.dranero.mcn.assdk.myplay.DetailActivity;
import com.dranero.mcn.assdk.myplay.WowanIndex;
import com.dranero.mcn.login.LoginHomeActivity;
import com.dranero.server.Store;
import com.dranero.util.BaseConstants;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

/** MINE's "试玩赚钱" (MyPlay) entry: the MyPlay task-list page and a task's detail page. */
@RunWith(RobolectricTestRunner.class)
public class MyPlayWallTest {
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @Test
    public void myPlayEntryOpensTheSignedTaskListAndATaskDetail() throws Exception {
        Store store = AppDriver.server().store();
        UserVo u = new UserVo();
        synchronized (store) {
            Map<String, Object> user = store.newUser(false);
            u.token = store.issueToken(user);
            u.userId = (int) Store.l(user, "userId");
        }
        u.ifFirstTime = 1;
        u.active = 1;
        AppDriver.storeUser(u);
        Activity mine = openMine();
        AppDriver.tapMineEntry(mine, "试玩赚钱");
        Intent intent = AppDriver.nextStarted(WowanIndex.class, 2000);
        assertNotNull(intent);

        WowanIndex wall = Robolectric.buildActivity(WowanIndex.class, intent).setup().get();
        String url = shadowOf(wall.webView).getLastLoadedUrl();
        // A missing deviceid is treated as empty text in both the expected URL and the keycode.
        String device = intent.getStringExtra("deviceid") == null ? "" : intent.getStringExtra("deviceid");
        String cid = BaseConstants.CID_MYPLAY;
        // The keycode is the lowercase hex MD5 of cid, userId and deviceid joined in that order
        // with no separator.
        assertEquals(BaseConstants.TASK_URL_BASE + "/#/MyPlay?cid=" + cid + "&cuid=" + u.userId + "&deviceid=" + device
                + "&keycode=" + md5(cid + u.userId + device), url);
        assertTrue(AppDriver.texts(wall.getWindow().getDecorView()).contains("我玩任务"));

        // the page's script opens a task
        Object bridge = shadowOf(wall.webView).getJavascriptInterface("android");
        Method open = bridge.getClass().getMethod("openAdDetail", String.class);
        open.invoke(bridge, "http://127.0.0.1/myplay/detail?adid=7");
        Intent detail = AppDriver.nextStarted(DetailActivity.class, 2000);
        assertNotNull(detail);
        DetailActivity page = Robolectric.buildActivity(DetailActivity.class, detail).setup().get();
        // DetailActivity appends issdk=1 and sdkver=1.0 to the URL it was given.
        assertEquals("http://127.0.0.1/myplay/detail?adid=7&issdk=1&sdkver=1.0", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void touristIsSentToLogIn() {
        Activity mine = openMine();
        AppDriver.tapMineEntry(mine, "试玩赚钱");
        // No user is stored in this test, so the entry leads to LoginHomeActivity within 10 s.
        assertNotNull(AppDriver.nextStarted(LoginHomeActivity.class, 10000));
    }

    private static Activity openMine() {
        MainActivity main = AppDriver.startThrough(SplashActivity.class, MainActivity.class, 20000).get();
        AppDriver.answerAgreement(true);
        Activity mine = AppDriver.openTab(main, "MINE").get();
        GridView grid = mine.findViewById(R.id.ll_four_ad_contain);
        // Fails unless the MINE tab's entry grid has items within 5 s.
        assertTrue(AppDriver.idleUntil(() -> grid.getCount() > 0, 5000));
        return mine;
    }

    /**
     * Each byte is masked to 0..255 and printed as two lowercase hex digits, so the result is
     * always 32 characters.
     */
    private static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
