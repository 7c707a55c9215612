/*
 * Drives the two debug screens against the backend and IM server that AppDriver.server() provides,
 * starting each screen from a real app activity. The invitation test makes three fresh accounts
 * and a team owned by the first, signs that user in through the normal start-up path, then uses
 * the screen's three buttons and checks each effect on the IM server. The location test seeds the
 * app's saved position and places before start-up and checks which places the screen lists.
 */
package com.dranero.mcn.im;

import static com.dranero.mcn.im.ImDriver.accid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dranero.mcn.AppDriver;
import com.dranero.mcn.R;
import com.dranero.mcn.activity.MainActivity;
import com.dranero.mcn.activity.SplashActivity;
import com.dranero.mcn.test.LocationTestActivity;
import com.dranero.mcn.test.TestInvitationJoinTeamActivity;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.server.NimServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/**
 * The two debug screens, started with the intents the app builds (nothing in the release opens
 * them: SettingActivity's testMethod is never called, TestInvitationJoinTeamActivity has no caller).
 */
@RunWith(RobolectricTestRunner.class)
public class ImDebugScreensTest {
    /**
     * Runs once before both tests, so they share one running server.
     */
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @Test
    public void invitationScreenSendsToTheTeamInvitesAMemberAndAddsAFriend() {
        Map<String, Object> me = ImDriver.newUser("测试员");
        Map<String, Object> friend = ImDriver.newUser("被邀请的人");
        Map<String, Object> buddy = ImDriver.newUser("新朋友");
        String tid = ImDriver.team("测试群" + ImDriver.id(me), me);
        // The invited member and the new friend are signed into IM from their own phones before
        // this phone acts on them.
        ImDriver.call(friend, "/v1/im/login");
        ImDriver.call(buddy, "/v1/im/login");
        // The MINE tab supplies the activity the debug screen is started from, as the app itself
        // would.
        MainActivity main = AppDriver.startThrough(SplashActivity.class, MainActivity.class, 20000).get();
        AppDriver.answerAgreement(true);
        Activity mine = AppDriver.openTab(main, "MINE").get();
        ImDriver.signIn(me);

        TestInvitationJoinTeamActivity screen = Robolectric.buildActivity(TestInvitationJoinTeamActivity.class,
                TestInvitationJoinTeamActivity.createIntent(mine, tid)).setup().get();
        // The screen reads the signed-in accid at setup, so signIn must run before the activity is
        // built.
        assertEquals("当前登录用户accid: " + accid(me), screen.tv_cur_accid.getText().toString());

        screen.edit1.setText(tid);
        screen.findViewById(R.id.tv_send_msg).performClick();
        // Sending is asynchronous, so the team history is polled for up to 10 seconds; the newest
        // message is last.
        assertTrue(AppDriver.idleUntil(() -> !ImDriver.history(tid).isEmpty(), 10000));
        List<IMMessage> talk = ImDriver.history(tid);
        assertEquals("讨厌, 客官, 不可以哦...", talk.get(talk.size() - 1).getContent());

        screen.findViewById(R.id.tv_join_team).performClick();
        // An empty account field is refused with a toast before any invite is sent.
        assertEquals("被邀请accid不可为空", ShadowToast.getTextOfLatestToast());
        screen.et_account1.setText(accid(friend));
        screen.findViewById(R.id.tv_join_team).performClick();
        // The success toast comes back asynchronously, so it is polled like the message above.
        assertTrue(AppDriver.idleUntil(() -> "邀请成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(NimServer.get().member(tid, accid(friend)) != null);

        screen.et_account2.setText(accid(buddy));
        screen.findViewById(R.id.tv_add_friend).performClick();
        assertTrue(AppDriver.idleUntil(() -> NimServer.get().isMyFriend(accid(buddy)), 10000));
    }

    @Test
    public void locationTestScreenShowsTheNetworkTheFixAndNearbyPlaces() {
        // commit() writes synchronously, so the saved position and both places are stored before
        // the app starts. The first place lies 0.002 degrees north and east of the position,
        // roughly 0.3 km away; the second is over 100 km away.
        RuntimeEnvironment.getApplication().getSharedPreferences("amap_settings", Context.MODE_PRIVATE).edit()
                .putString("latitude", "30.2590").putString("longitude", "120.1300")
                .putString("city", "杭州市").putString("district", "西湖区").putString("cityCode", "0571").putString("adCode", "330106")
                .putString("pois", "[{\"title\":\"断桥残雪\",\"lat\":30.2610,\"lon\":120.1320,\"city\":\"杭州市\",\"adName\":\"西湖区\"},"
                        + "{\"title\":\"远方的山\",\"lat\":31.5,\"lon\":121.5,\"city\":\"上海市\",\"adName\":\"浦东新区\"}]")
                .commit();
        MainActivity main = AppDriver.startThrough(SplashActivity.class, MainActivity.class, 20000).get();
        LocationTestActivity screen = Robolectric.buildActivity(LocationTestActivity.class,
                new Intent(main, LocationTestActivity.class)).setup().get();
        assertTrue(screen.tv_title.getText().toString().startsWith("当前网络状态: "));
        // Matching 30.259 holds whether or not the trailing zero of 30.2590 is shown.
        assertTrue(AppDriver.idleUntil(() -> screen.tv_desc.getText().toString().contains("30.259"), 5000));
        assertTrue("nearby places within 1 km", AppDriver.idleUntil(() -> screen.tv_content.getText().toString().contains("断桥残雪"), 5000));
        // Checked only after the near place has appeared, so the list is already filled when the
        // far place's absence is asserted.
        assertTrue(!screen.tv_content.getText().toString().contains("远方的山"));
    }
}
