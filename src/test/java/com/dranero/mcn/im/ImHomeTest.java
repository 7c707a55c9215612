package com.dranero.mcn.im;

import static com.dranero.mcn.im.ImDriver.accid;
import static com.dranero.mcn.im.ImDriver.call;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.dranero.mcn.AppDriver;
import com.dranero.mcn.R;
import com.dranero.mcn.activity.MainActivity;
import com.dranero.mcn.activity.SplashActivity;
import com.dranero.mcn.yunxin.IMEnterActivity;
import com.dranero.mcn.yunxin.uikit.business.session.activity.TeamMessageActivity;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.server.NimServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** IM home: MINE's IM row opens the session list of the user's teams. */
@RunWith(RobolectricTestRunner.class)
public class ImHomeTest {
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @Test
    public void imRowOnMineOpensTheImHomeWithTheTeamsTalk() {
        Map<String, Object> me = ImDriver.newUser("小林");
        Map<String, Object> friend = ImDriver.newUser("老郑");
        String name = "晨跑" + ImDriver.id(me);
        String tid = ImDriver.team(name, friend, me);

        MainActivity main = AppDriver.startThrough(SplashActivity.class, MainActivity.class, 20000).get();
        AppDriver.answerAgreement(true);
        Activity mine = AppDriver.openTab(main, "MINE").get();
        ImDriver.signIn(me);
        NimServer.get().sendText(accid(friend), SessionTypeEnum.Team, tid, "周六早上七点集合");

        mine.findViewById(R.id.mine_im_layout).performClick();
        Intent intent = AppDriver.nextStarted(IMEnterActivity.class, 3000);
        assertNotNull("IM home opened", intent);
        IMEnterActivity im = Robolectric.buildActivity(IMEnterActivity.class, intent).setup().get();
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(im.getWindow().getDecorView()).contains("周六早上七点集合"), 5000));
        assertTrue(AppDriver.texts(im.rv_session_list).contains(name));

        im.rv_session_list.getChildAt(0).performClick();
        assertNotNull("team chat opened", AppDriver.nextStarted(TeamMessageActivity.class, 3000));
    }
}
