/*
 * One end-to-end test of a two-member team chat. A message sent through NimServer before the IM
 * home opens gives the team a session row. The chat then shows that message, and its title carries
 * the member count. A typed message is sent, clears the input and lands in the team's history as
 * the user's own. A second server message must appear while the chat stays open.
 */
package com.dranero.mcn.im;

import static com.dranero.mcn.im.ImDriver.accid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dranero.mcn.AppDriver;
import com.dranero.mcn.R;
import com.dranero.mcn.yunxin.IMEnterActivity;
import com.dranero.mcn.yunxin.uikit.business.session.activity.TeamMessageActivity;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.server.NimServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** Chat in a team: the talk so far, sending, and what others say while the chat is open. */
@RunWith(RobolectricTestRunner.class)
public class TeamChatTest {
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @Test
    public void teamChatShowsTheTalkSendsTextAndReceivesReplies() {
        Map<String, Object> me = ImDriver.newUser("小林");
        Map<String, Object> friend = ImDriver.newUser("老郑");
        // The name includes the user's id so it is unique on the shared server and the title can
        // be compared exactly.
        String name = "钓鱼群" + ImDriver.id(me);
        String tid = ImDriver.team(name, friend, me);
        // Sent before the IM home opens so the session list has a row; tapping child 0 relies on
        // this team being the new user's first session.
        NimServer.get().sendText(accid(friend), SessionTypeEnum.Team, tid, "明天去水库");

        IMEnterActivity im = ImDriver.openImHome(me);
        assertTrue(AppDriver.idleUntil(() -> im.rv_session_list.getChildCount() > 0, 5000));
        im.rv_session_list.getChildAt(0).performClick();
        TeamMessageActivity chat = ImDriver.next(TeamMessageActivity.class);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(chat.getWindow().getDecorView()).contains("明天去水库"), 5000));
        // The title is the team name followed by the member count; friend plus me gives "(2人)".
        assertEquals(name + "(2人)", chat.tv_title.getText().toString());

        EditText input = chat.findViewById(R.id.editTextMessage);
        input.setText("几点出发?");
        chat.findViewById(R.id.buttonSendMessage).performClick();
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(chat.getWindow().getDecorView()).contains("几点出发?"), 10000));
        // The send must also clear the input field.
        assertEquals("", input.getText().toString());
        List<IMMessage> talk = ImDriver.history(tid);
        // The newest history entry must be the text just sent, with the user as sender.
        IMMessage sent = talk.get(talk.size() - 1);
        assertEquals("几点出发?", sent.getContent());
        assertEquals(accid(me), sent.getFromAccount());

        // Posted after the chat is open, so the 3-second wait tests live delivery rather than
        // history loading.
        NimServer.get().sendText(accid(friend), SessionTypeEnum.Team, tid, "六点半");
        assertTrue("a reply shows while the chat is open",
                AppDriver.idleUntil(() -> AppDriver.texts(chat.getWindow().getDecorView()).contains("六点半"), 3000));
    }
}
