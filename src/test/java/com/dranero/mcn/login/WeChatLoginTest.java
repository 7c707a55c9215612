/*
 * Tests WeChat login from MINE's login entry. After the WeChat row is tapped, it checks the reward
 * dialog, the login screen's OK result and the logged-in user in the server's store. It then
 * checks two follow-up calls the app makes for that user: IM login info and the login reward task.
 * Last come the IM user name the app keeps and the copy of the user id in the "leto_account"
 * preferences.
 */
package com.dranero.mcn.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.dranero.mcn.AppDriver;
import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.yunxin.api.YunXinLoginHelper;
import com.dranero.server.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** WeChat login from MINE's login entry: the WeChat identity, IM login, login reward, Leto account. */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @Test
    public void logInWithWeChat() {
        Store store = AppDriver.server().store();
        LoginHomeActivity home = LoginFlow.loginFromMine().get();
        // Counted after the login screen is open, so only calls caused by the WeChat tap are
        // examined below.
        int before = AppDriver.server().calls().size();
        LoginFlow.tap(home.findViewById(R.id.ll_wx_login));
        // The reward dialog comes up over the login home screen itself, which is passed as the
        // screen that may finish.
        assertEquals("100金币", LoginFlow.closeReward(home));
        assertTrue(AppDriver.idleUntil(home::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(home).getResultCode());

        McnApplication app = McnApplication.getApplication();
        assertTrue(app.isLogin());
        Map<String, Object> user = store.userByToken(app.token());
        // A WeChat login leaves a weixinUnionid on the stored user.
        assertNotNull(user.get("weixinUnionid"));
        assertTrue(String.valueOf(user.get("nickName")).startsWith("微信用户"));
        assertEquals(user.get("nickName"), app.getCurrentUser().nickName);
        long userId = Store.l(user, "userId");

        // 微信登录之后：云信登录信息、登录奖励（301）
        List<Map<String, Object>> calls = AppDriver.server().calls();
        boolean im = false;
        boolean reward = false;
        for (Map<String, Object> c : calls.subList(before, calls.size())) {
            // A call counts only if it was made for this user; userId is compared as a Long, the
            // type of the value kept with the call.
            boolean mine = Long.valueOf(userId).equals(c.get("userId"));
            im |= mine && "/v1/im/login".equals(c.get("path"));
            // The reward call must name task "301", given as a string in its params.
            reward |= mine && "/v1/task/taskReceive".equals(c.get("path"))
                    && "301".equals(((Map<?, ?>) c.get("params")).get("taskId"));
        }
        assertTrue("IM login info", im);
        assertTrue("login reward", reward);
        // The IM account name is "mcn" followed by the user id, for example "mcn42" for user 42.
        assertEquals("mcn" + userId, YunXinLoginHelper.getYunXinLoginUserInfo()[0]);
        assertEquals(100, store.gold(userId));
        // 乐动账号同步
        String leto = app.getSharedPreferences("leto_account", Context.MODE_PRIVATE).getString("userId", "");
        assertEquals(String.valueOf(userId), leto);
    }
}
