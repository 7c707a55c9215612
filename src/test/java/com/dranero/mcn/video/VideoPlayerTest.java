/*
 * Tests the video page's player states on Robolectric's ShadowMediaPlayer. canPlay registers media
 * info for a video's address so preparing succeeds, and openVideo builds VideoNewsDetailActivity
 * with the intent the feed would use. run and pause then move the main looper's clock, so
 * preparing, playing and completion happen on that clock. HappyMediaManager holds the single
 * shared player and texture, and HappyVideoMgr tracks the current player and the fullscreen one,
 * so each test checks which player holds the picture after every step.
 */
package com.dranero.mcn.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.dranero.mcn.AppDriver;
import com.dranero.mcn.R;
import com.dranero.mcn.activity.VideoNewsDetailActivity;
import com.dranero.video.HappyMediaManager;
import com.dranero.video.HappyVideo;
import com.dranero.video.HappyVideoMgr;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Map;

/**
 * The player of the video page (DefaultVideoView on HappyVideo / HappyMediaManager): the state
 * rules the screens rely on, on the phone's MediaPlayer.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    /** A fresh process: the player's process-wide flags start cleared. */
    @Before
    public void freshPlayer() {
        HappyVideo.WIFI_TIP_DIALOG_SHOWED = false;
        // A time of zero leaves no earlier fullscreen exit for the wall-clock guard to compare
        // with.
        HappyVideo.CLICK_QUIT_FULLSCREEN_TIME = 0;
    }

    /** The video page as the feed opens it, for a video of the store. */
    static ActivityController<VideoNewsDetailActivity> openVideo(String id) {
        // The store keeps cover and video as paths, so they are prefixed with the server's
        // baseUrl.
        Map<String, Object> v = AppDriver.server().store().find("videos", "id", id);
        String base = AppDriver.server().baseUrl();
        // The video address is passed in three argument places and the id in two; the remaining
        // arguments are null or 0.
        android.content.Intent intent = VideoNewsDetailActivity.createIntent(
                org.robolectric.RuntimeEnvironment.getApplication(), id, null, String.valueOf(v.get("pgcId")),
                String.valueOf(v.get("columnId")), "搞笑", base + v.get("cover"), base + v.get("video"),
                (String) v.get("nickName"), (String) v.get("source"), (String) v.get("title"), base + v.get("video"),
                base + v.get("video"), null, 0, id, 0);
        return Robolectric.buildActivity(VideoNewsDetailActivity.class, intent).setup();
    }

    static void canPlay(String id, int ms) {
        Map<String, Object> v = AppDriver.server().store().find("videos", "id", id);
        // MediaInfo takes the duration and the prepare delay, so with 300 ms of delay a run(400)
        // is enough to reach PLAYING. An address registered nowhere fails to prepare, as video
        // 5002 shows.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppDriver.server().baseUrl() + v.get("video")),
                new ShadowMediaPlayer.MediaInfo(ms, 300));
    }

    static void run(long ms) {
        // Only the main looper's clock moves; pause adds the wall-clock time that run leaves out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets time pass on the looper and on the wall clock (the player's fullscreen guard reads the latter). */
    static void pause(long ms) {
        run(ms);
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // The interrupt flag is set again so a caller can still see it.
            Thread.currentThread().interrupt();
        }
    }

    @Test
    public void playPauseResumeAndReplay() {
        canPlay("5001", 10000);
        VideoNewsDetailActivity page = openVideo("5001").get();
        DefaultVideoView player = page.vv_view_videoNewsDetail_video;
        // on mobile data nothing starts before the user agrees
        assertEquals(HappyVideo.CURRENT_STATE_NORMAL, player.currentState);
        // On mobile data the wifi prompt is shown first, and playback begins only after
        // tv_wifi_button is tapped.
        assertEquals(View.VISIBLE, player.wifi_show_layout.getVisibility());
        page.findViewById(R.id.tv_wifi_button).performClick();
        assertEquals(HappyVideo.CURRENT_STATE_PREPARING, player.currentState);
        assertEquals(View.VISIBLE, player.loadingProgressBar.getVisibility());
        // Starting to prepare also makes this player the manager's current one.
        assertSame(player, HappyVideoMgr.getCurrentHappyVideo());
        // 400 ms is more than the 300 ms prepare delay given by canPlay.
        run(400);
        assertEquals(HappyVideo.CURRENT_STATE_PLAYING, player.currentState);
        assertTrue(HappyMediaManager.isPlaying());
        assertSame("the picture hangs in this player", player.textureViewContainer, HappyMediaManager.textureView.getParent());

        run(3000);
        long at = HappyMediaManager.getCurrentPosition();
        // After 3000 ms of play the position must be at least 2500, which leaves room for time
        // spent around preparing.
        assertTrue("plays on: " + at, at >= 2500);
        // The 10000 ms duration from canPlay shows as "00:10".
        assertEquals("00:10", player.totalTimeTextView.getText().toString());

        player.startButton.performClick();
        assertEquals(HappyVideo.CURRENT_STATE_PAUSE, player.currentState);
        run(2000);
        // The position may drift by up to 400 ms around the click and still count as unchanged.
        assertEquals("a paused video stays put", at, HappyMediaManager.getCurrentPosition(), 400);
        player.startButton.performClick();
        assertEquals(HappyVideo.CURRENT_STATE_PLAYING, player.currentState);

        // played to the end: the play-over panel with replay
        run(8000);
        // About 3 s had played before the pause, and 8000 ms more passes the 10000 ms end, so the
        // player completes.
        assertEquals(HappyVideo.CURRENT_STATE_AUTO_COMPLETE, player.currentState);
        assertEquals(View.VISIBLE, player.ll_play_over.getVisibility());
        String session = player.sessionid;
        player.replayTextView.performClick();
        assertEquals(HappyVideo.CURRENT_STATE_PREPARING, player.currentState);
        // Replay starts preparing again under a new sessionid rather than resuming the old one.
        assertNotSame("a replay is a new play session", session, player.sessionid);
        run(400);
        assertEquals(HappyVideo.CURRENT_STATE_PLAYING, player.currentState);
        assertEquals(View.INVISIBLE, player.ll_play_over.getVisibility());
    }

    @Test
    public void unplayableVideoOffersRetry() {
        // the phone cannot open this address
        VideoNewsDetailActivity page = openVideo("5002").get();
        DefaultVideoView player = page.vv_view_videoNewsDetail_video;
        page.findViewById(R.id.tv_wifi_button).performClick();
        run(100);
        assertEquals(HappyVideo.CURRENT_STATE_ERROR, player.currentState);
        assertEquals(View.VISIBLE, player.retry_layout.getVisibility());
        assertTrue(AppDriver.texts(player).contains("视频加载失败，点击重试"));
        // On error the shared texture is released, leaving nothing for another player to show.
        assertNull("nothing left playing", HappyMediaManager.textureView);

        // Registering the address now, before the tap, lets the retry prepare and play.
        canPlay("5002", 20000);
        player.retry_layout.performClick();
        run(400);
        assertEquals(HappyVideo.CURRENT_STATE_PLAYING, player.currentState);
        assertEquals(View.INVISIBLE, player.retry_layout.getVisibility());
    }

    @Test
    public void fullscreenAndBackKeepPlaying() {
        canPlay("5004", 30000);
        ActivityController<VideoNewsDetailActivity> controller = openVideo("5004");
        VideoNewsDetailActivity page = controller.get();
        DefaultVideoView player = page.vv_view_videoNewsDetail_video;
        page.findViewById(R.id.tv_wifi_button).performClick();
        run(1500);
        assertEquals(HappyVideo.CURRENT_STATE_PLAYING, player.currentState);

        // Fullscreen adds a second HappyVideo to the content view under view_fullscreen_id and
        // moves the picture into it. The second player plays while the page's player drops back to
        // NORMAL and the page asks for FULLSCREEN_ORIENTATION.
        player.fullscreenButton.performClick();
        HappyVideo full = HappyVideoMgr.getSecondFloor();
        assertNotNull("a fullscreen player over the page", full);
        assertSame(full, page.findViewById(android.R.id.content).findViewById(R.id.view_fullscreen_id));
        assertEquals(HappyVideo.SCREEN_WINDOW_FULLSCREEN, full.currentScreen);
        assertEquals(HappyVideo.CURRENT_STATE_PLAYING, full.currentState);
        assertSame(full.textureViewContainer, HappyMediaManager.textureView.getParent());
        assertEquals(HappyVideo.CURRENT_STATE_NORMAL, player.currentState);
        assertEquals(HappyVideo.FULLSCREEN_ORIENTATION, page.getRequestedOrientation());
        // The position is kept so the check after going back shows playback went on rather than
        // starting over.
        long at = HappyMediaManager.getCurrentPosition();

        // back: the page's player takes the picture back and goes on
        pause(400);
        // backPress returns true when it closed the fullscreen player.
        assertTrue(HappyVideo.backPress());
        assertNull(HappyVideoMgr.getSecondFloor());
        assertNull(page.findViewById(android.R.id.content).findViewById(R.id.view_fullscreen_id));
        assertEquals(HappyVideo.CURRENT_STATE_PLAYING, player.currentState);
        assertSame(player.textureViewContainer, HappyMediaManager.textureView.getParent());
        assertTrue(HappyMediaManager.isPlaying());
        assertTrue(HappyMediaManager.getCurrentPosition() >= at);
        assertEquals(HappyVideo.NORMAL_ORIENTATION, page.getRequestedOrientation());

        // leaving the page stops the video; coming back plays it again
        pause(400);
        // Pausing the activity stops the player and releases the texture; resuming prepares again,
        // so it is playing 400 ms later.
        controller.pause();
        assertEquals(HappyVideo.CURRENT_STATE_NORMAL, player.currentState);
        assertNull(HappyMediaManager.textureView);
        controller.resume();
        run(400);
        assertEquals(HappyVideo.CURRENT_STATE_PLAYING, player.currentState);
    }
}
