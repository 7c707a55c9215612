package com.dranero.mcn.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dranero.mcn.AppDriver;
import com.dranero.mcn.R;
import com.dranero.mcn.activity.VideoActivity;
import com.dranero.mcn.activity.VideoNewsDetailActivity;
import com.dranero.mcn.fragment.detail.ChatRoomFragment;
import com.dranero.mcn.im.ImDriver;
import com.dranero.mcn.login.LoginHomeActivity;
import com.dranero.mcn.model.TopicModel;
import com.dranero.mcn.yunxin.uikit.common.ui.dialog.ChatAlertDialog3;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.server.NimServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** IM job 10: the live chat room under a video, its 聊天室 tab on the video page. */
@RunWith(RobolectricTestRunner.class)
public class VideoChatRoomTest {
    private static final String VIDEO = "5001";

    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    /** The video page as a tap on the feed's row of the video opens it. */
    static VideoNewsDetailActivity openFromFeed(VideoActivity tab) {
        return Robolectric.buildActivity(VideoNewsDetailActivity.class, VideoTabTest.openFromFeed(tab, VIDEO)).setup().get();
    }

    private static boolean inRoom(String accid) {
        return NimServer.get().roomMembersByIds("room" + VIDEO, java.util.Collections.singletonList(accid)).size() == 1;
    }

    @Test
    public void enterTheRoomMeetOthersAndChat() {
        Map<String, Object> me = ImDriver.newUser("看客");
        Map<String, Object> other = ImDriver.newUser("邻座");
        VideoActivity tab = VideoTabTest.openVideoTab(false, null);
        ImDriver.signIn(me);
        VideoNewsDetailActivity page = openFromFeed(tab);
        assertEquals(2, page.view_pager.getAdapter().getCount());

        page.tv_to_im.performClick();
        ChatRoomFragment room = page.chatRoomFragment;
        assertTrue("entered", AppDriver.idleUntil(() -> room.enterRoomIsSuccess, 10000));
        assertTrue(inRoom(ImDriver.accid(me)));
        assertEquals(1, AppDriver.server().callCount("/dynamic/getRoomAddr"));

        // another viewer comes in: the online strip shows both, the visit lands in my topics
        ImDriver.call(other, "/v1/im/login");
        assertEquals(200, NimServer.get().enterChatRoom("room" + VIDEO, ImDriver.accid(other), "邻座", null));
        assertTrue(AppDriver.idleUntil(() -> page.recycler_view.getAdapter() != null
                && page.recycler_view.getAdapter().getItemCount() == 2, 5000));
        assertTrue(AppDriver.idleUntil(() -> new TopicModel().queryTopic2(VIDEO) != null, 5000));

        // a word from the other viewer shows; mine reaches the room
        NimServer.get().sendToRoom("room" + VIDEO, ImDriver.accid(other), "你好", null);
        assertTrue(AppDriver.idleUntil(() -> ImDriver.shows(page, "你好"), 5000));
        EditText input = room.rootView.findViewById(R.id.editTextMessage);
        input.setText("大家好");
        room.rootView.findViewById(R.id.buttonSendMessage).performClick();
        assertTrue(AppDriver.idleUntil(() -> {
            for (ChatRoomMessage m : NimServer.get().roomHistory("room" + VIDEO, 0, 10)) {
                if ("大家好".equals(m.getContent()) && ImDriver.accid(me).equals(m.getFromAccount())) {
                    return true;
                }
            }
            return false;
        }, 5000));
    }

    @Test
    public void touristIsAskedToLogInAndStaysOnTheVideo() {
        VideoActivity tab = VideoTabTest.openVideoTab(false, null);
        VideoNewsDetailActivity page = openFromFeed(tab);
        page.tv_to_im.performClick();
        ChatAlertDialog3 ask = ImDriver.dialog(ChatAlertDialog3.class);
        assertEquals(0, AppDriver.server().callCount("/dynamic/getRoomAddr"));
        ask.findViewById(R.id.tv_confirm).performClick();
        assertNotNull(AppDriver.nextStarted(LoginHomeActivity.class, 3000));
        assertEquals(VideoNewsDetailActivity.LOOK_INDEX, page.view_pager.getCurrentItem());
    }
}
