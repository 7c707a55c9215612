package com.dranero.mcn.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dranero.mcn.AppDriver;
import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.RecommendNewsVo;
import com.dranero.mcn.Vo.UserVo;
import com.dranero.mcn.Vo.VideoChildNewsVo;
import com.dranero.mcn.activity.MainActivity;
import com.dranero.mcn.activity.MyAttentionActivity;
import com.dranero.mcn.activity.PublisherVideoDetailActivity;
import com.dranero.mcn.activity.SplashActivity;
import com.dranero.mcn.activity.VideoActivity;
import com.dranero.mcn.activity.VideoNewsDetailActivity;
import com.dranero.mcn.fragment.detail.VideoNewsDetailFragment;
import com.dranero.mcn.fragment.main.VideoChildFragment;
import com.dranero.mcn.home.NewsReadTest;
import com.dranero.mcn.model.MessageModel;
import com.dranero.mcn.model.UserModel;
import com.dranero.server.Store;
import com.dranero.video.HappyVideo;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import observer.ResultObserver;

/** The VIDEO tab of the app's own server: feed, video page with reading coins, publishers. */
@RunWith(RobolectricTestRunner.class)
public class VideoTabTest {
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    /**
     * A fresh process: the player's process-wide flags start cleared; animation frames wait for
     * the clock, as on a phone, so the reading timer takes its time.
     */
    @Before
    public void freshPlayer() {
        HappyVideo.WIFI_TIP_DIALOG_SHOWED = false;
        HappyVideo.CLICK_QUIT_FULLSCREEN_TIME = 0;
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(100));
    }

    /**
     * A fresh registered account signed in the way the phone-login screen ends (with a screen of
     * the app on top): login call, user stored and made current.
     */
    public static Map<String, Object> signIn() {
        Store st = AppDriver.server().store();
        Map<String, Object> u = st.newUser(false);
        u.put("nickName", "看视频的人");
        u.put("mobile", "1390" + String.format("%07d", Store.l(u, "userId")));
        u.put("pwd", "e10adc3949ba59abbe56e057f20f883e");
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", u.get("mobile"));
        params.put("pwd", u.get("pwd"));
        UserVo[] got = new UserVo[1];
        new MessageModel().submit(params, new ResultObserver<UserVo>() {
            @Override
            public void onNext(UserVo userVo) {
                got[0] = userVo;
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                throw new AssertionError("login refused", e);
            }
        });
        assertTrue("login answered", AppDriver.idleUntil(() -> got[0] != null, 10000));
        new UserModel().updateUser(got[0]);
        McnApplication.getApplication().setCurrentUser(got[0]);
        return u;
    }

    /** The main screen of the last start */
    static MainActivity main;

    static VideoActivity openVideoTab(boolean signIn, Map<String, Object>[] user) {
        main = AppDriver.startThrough(SplashActivity.class, MainActivity.class, 20000).get();
        AppDriver.answerAgreement(true);
        VideoActivity tab = (VideoActivity) AppDriver.openTab(main, "VIDEO").get();
        if (signIn) {
            user[0] = signIn();
        }
        return tab;
    }

    static VideoChildFragment page(VideoActivity tab, int i) {
        return (VideoChildFragment) tab.fragmentAdapter.getItem(i);
    }

    static List<String> titles(VideoChildFragment page) {
        List<String> out = new ArrayList<>();
        List<VideoChildNewsVo> list = page.videoChildContentAdapter == null ? null : page.videoChildContentAdapter.getListValue();
        if (list != null) {
            for (VideoChildNewsVo vo : list) {
                out.add(vo.getTitle());
            }
        }
        return out;
    }

    /**
     * The first row on screen that shows a video (not the "tap to refresh" marker or an ad), once
     * laid out. The feed's loads may follow one another for a while (see openFromFeed).
     */
    static View videoRow(VideoActivity tab) {
        RecyclerView list = tab.findViewById(R.id.swipe_target);
        VideoChildFragment first = page(tab, 0);
        View[] found = new View[1];
        AppDriver.idleUntil(() -> {
            for (int i = 0; i < list.getChildCount() && !list.isLayoutRequested(); i++) {
                View row = list.getChildAt(i);
                int at = list.getChildAdapterPosition(row);
                VideoChildNewsVo vo = at < 0 ? null : first.videoChildContentAdapter.getItemData(at);
                if (vo != null && vo.isRefresh == 0 && vo.getIsAd() == 0) {
                    found[0] = row;
                    return true;
                }
            }
            return false;
        }, 60000);
        if (found[0] == null) {
            throw new AssertionError("no video row on screen");
        }
        return found[0];
    }

    /**
     * The intent that a tap on the feed's row of the given video starts. Each network answer to
     * the feed asks for a refresh, and on a busy machine these loads may follow one another for a
     * while and bind the rows anew up to the tap; a tap that opened another video is made again.
     */
    static Intent openFromFeed(VideoActivity tab, String id) {
        RecyclerView list = tab.findViewById(R.id.swipe_target);
        VideoChildFragment first = page(tab, 0);
        Intent[] opened = new Intent[1];
        assertTrue("the video page of " + id, AppDriver.idleUntil(() -> {
            for (int i = 0; i < list.getChildCount() && !list.isLayoutRequested(); i++) {
                int at = list.getChildAdapterPosition(list.getChildAt(i));
                VideoChildNewsVo vo = at < 0 ? null : first.videoChildContentAdapter.getItemData(at);
                if (vo != null && id.equals(String.valueOf(vo.getId()))) {
                    tap(list.getChildAt(i));
                    opened[0] = AppDriver.nextStarted(VideoNewsDetailActivity.class, 3000);
                    return opened[0] != null && id.equals(opened[0].getStringExtra("keyNewsIdToDetail"));
                }
            }
            // not on screen: the list shows the video's row next
            for (int i = 0; i < first.videoChildContentAdapter.getItemCount(); i++) {
                VideoChildNewsVo vo = first.videoChildContentAdapter.getItemData(i);
                if (vo != null && id.equals(String.valueOf(vo.getId()))) {
                    list.scrollToPosition(i);
                }
            }
            return false;
        }, 60000));
        return opened[0];
    }

    /** A finger's tap on the middle of a view: down, up, and the click that follows. */
    static void tap(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent down = android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        android.view.MotionEvent up = android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0);
        down.setLocation(v.getWidth() / 2f, v.getHeight() / 2f);
        up.setLocation(v.getWidth() / 2f, v.getHeight() / 2f);
        v.dispatchTouchEvent(down);
        v.dispatchTouchEvent(up);
        AppDriver.idleUntil(() -> false, 100);
    }

    /** Runs the clock on by the given seconds, one second at a time, so server answers get in between. */
    static void play(int seconds) {
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            AppDriver.idleUntil(() -> false, 30);
        }
    }

    @Test
    public void watchVideoFeed() {
        VideoActivity tab = openVideoTab(false, null);
        Store st = AppDriver.server().store();
        List<String> texts = AppDriver.texts(tab.getWindow().getDecorView());
        List<String> tabs = new ArrayList<>();
        for (Map<String, Object> c : st.findAll("columns", "scope", "video")) {
            tabs.add((String) c.get("name"));
            assertTrue("tab " + c.get("name"), texts.contains(c.get("name")));
        }
        assertEquals(tabs.size(), tab.fragmentAdapter.getCount());

        // 推荐 (all columns): the pinned video on top with its mark, then the others
        VideoChildFragment first = page(tab, 0);
        assertTrue("feed " + titles(first), AppDriver.idleUntil(() -> titles(first).size() == st.list("videos").size(), 5000));
        Map<String, Object> pinned = st.find("videos", "isUp", 1);
        assertEquals(pinned.get("title"), titles(first).get(0));
        assertTrue(texts.contains("置顶"));
        assertTrue(texts.contains(pinned.get("title")));

        // the second tab lists its own column only
        tab.vp_video_content.setCurrentItem(1);
        VideoChildFragment second = page(tab, 1);
        String column = (String) st.findAll("columns", "scope", "video").get(1).get("columnId");
        List<String> expected = new ArrayList<>();
        for (Map<String, Object> v : st.findAll("videos", "columnId", column)) {
            expected.add((String) v.get("title"));
        }
        assertTrue(AppDriver.idleUntil(() -> titles(second).size() == expected.size(), 5000));
        assertTrue(titles(second).containsAll(expected));
    }

    @Test
    public void openAndWatchVideoForReadingCoins() {
        @SuppressWarnings("unchecked")
        Map<String, Object>[] user = new Map[1];
        VideoActivity tab = openVideoTab(true, user);
        VideoChildFragment first = page(tab, 0);
        AppDriver.idleUntil(() -> titles(first).size() > 0, 5000);
        AppDriver.idleUntil(() -> false, 300);
        // a video with a comment
        Store st = AppDriver.server().store();
        String newsId = null;
        for (Map<String, Object> v : st.list("videos")) {
            if (st.find("comments", "newsId", String.valueOf(v.get("id"))) != null) {
                newsId = String.valueOf(v.get("id"));
                break;
            }
        }
        Intent intent = openFromFeed(tab, newsId);
        // the phone can play this video: one minute long, ready after 0.2 s
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(intent.getStringExtra("videoUrl")), new ShadowMediaPlayer.MediaInfo(60000, 200));
        VideoNewsDetailActivity detail = Robolectric.buildActivity(VideoNewsDetailActivity.class, intent).setup().get();
        Map<String, Object> video = st.find("videos", "id", newsId);
        Map<String, Object> comment = st.find("comments", "newsId", newsId);
        View root = detail.getWindow().getDecorView();
        VideoNewsDetailFragment fragment = detail.videoNewsDetailFragment;
        int comments = st.findAll("comments", "newsId", newsId).size();
        assertTrue("detail, recommendations and comments", AppDriver.idleUntil(() ->
                AppDriver.server().callCount("/home/data/v3/column/list/getvideo/info") > 0
                        && fragment.newsCommentAdapter.getItemCount() == comments
                        && fragment.detailRecommendAdapter != null && fragment.detailRecommendAdapter.getCount() > 0, 8000));
        AppDriver.idleUntil(() -> {
            List<String> shown = AppDriver.texts(root);
            return shown.toString().contains((String) video.get("title")) && shown.contains("相关推荐")
                    && shown.contains(fragment.detailRecommendAdapter.getItem(0).getTitle())
                    && String.valueOf(comments).equals(fragment.tv_view_newsComment_messageNum.getText().toString());
        }, 8000);
        List<String> texts = AppDriver.texts(root);
        assertTrue(texts.toString(), texts.toString().contains((String) video.get("title")));
        assertTrue(texts.contains("相关推荐"));
        assertTrue(texts.contains(fragment.detailRecommendAdapter.getItem(0).getTitle()));
        assertEquals(String.valueOf(comments), fragment.tv_view_newsComment_messageNum.getText().toString());
        // the recommendations are the videos, newest first
        List<RecommendNewsVo> recommended = new ArrayList<>();
        for (int i = 0; i < fragment.detailRecommendAdapter.getCount(); i++) {
            recommended.add(fragment.detailRecommendAdapter.getItem(i));
        }
        assertEquals(NewsReadTest.newest("videos"), NewsReadTest.ids(recommended));
        fragment.swipe_target.scrollToPosition(1);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(root).contains(comment.get("content")), 10000));
        assertFalse(AppDriver.texts(root).contains("暂无评论，快来抢沙发吧"));

        // not on Wi-Fi: the player asks first; going on plays the video
        assertEquals(View.VISIBLE, detail.findViewById(R.id.wifi_show_layout).getVisibility());
        detail.findViewById(R.id.tv_wifi_button).performClick();
        assertTrue(AppDriver.idleUntil(() -> detail.vv_view_videoNewsDetail_video.currentState == 3, 10000));

        // a full round of the reading timer while it plays pays the reading coins
        play(32);
        assertTrue("reading reward claimed", AppDriver.idleUntil(() ->
                !st.findAll("readRewards", "userId", user[0].get("userId")).isEmpty(), 5000));
        Map<String, Object> reward = st.findAll("readRewards", "userId", user[0].get("userId")).get(0);
        assertEquals(newsId, String.valueOf(reward.get("newsId")));
        assertEquals(Store.i(reward, "gold"), st.gold(Store.l(user[0], "userId")));

        // the video is in the browse history
        assertTrue(McnApplication.getApplication().getDb().browsHistoryDao()
                .queryBrowsHistoryNum(newsId, Store.i(user[0], "userId")) > 0);
    }

    @Test
    public void readingCoinsStopAtTheVideoLimit() {
        @SuppressWarnings("unchecked")
        Map<String, Object>[] user = new Map[1];
        VideoActivity tab = openVideoTab(true, user);
        VideoChildFragment first = page(tab, 0);
        AppDriver.idleUntil(() -> titles(first).size() > 0, 5000);
        AppDriver.idleUntil(() -> false, 300);
        tap(videoRow(tab));
        Intent intent = AppDriver.nextStarted(VideoNewsDetailActivity.class, 3000);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(intent.getStringExtra("videoUrl")), new ShadowMediaPlayer.MediaInfo(60000, 200));
        // the tapped video has paid its reading coins as often as a video may today
        Store st = AppDriver.server().store();
        for (int i = 0; i < st.setting("readRewardPerItem", 3); i++) {
            Map<String, Object> r = new java.util.LinkedHashMap<>();
            r.put("userId", user[0].get("userId"));
            r.put("newsId", intent.getStringExtra("keyNewsIdToDetail"));
            r.put("type", "1");
            r.put("day", st.today());
            r.put("gold", 10);
            st.add("readRewards", r);
        }
        int gold = st.gold(Store.l(user[0], "userId"));
        VideoNewsDetailActivity detail = Robolectric.buildActivity(VideoNewsDetailActivity.class, intent).setup().get();
        assertTrue(AppDriver.idleUntil(() -> detail.videoNewsDetailFragment.reader_time_ctrl != null
                && AppDriver.texts(detail.videoNewsDetailFragment.reader_time_ctrl).contains("本视频奖励已达上限"), 5000));
        detail.findViewById(R.id.tv_wifi_button).performClick();
        play(32);
        assertEquals(3, detail.vv_view_videoNewsDetail_video.currentState);
        assertEquals("no claim past the limit", 3, st.findAll("readRewards", "userId", user[0].get("userId")).size());
        assertEquals(gold, st.gold(Store.l(user[0], "userId")));
    }

    @Test
    public void touristsAreAskedToLogIn() {
        VideoActivity tab = openVideoTab(false, null);
        VideoChildFragment first = page(tab, 0);
        AppDriver.idleUntil(() -> titles(first).size() > 0, 5000);
        AppDriver.idleUntil(() -> false, 300);

        // the video page has no reading timer for a tourist
        int timerCalls = AppDriver.server().callCount("/home/data/v1/user/read/payrollV1");
        int followCalls = AppDriver.server().callCount("/home/data/v1/column/list/post/whether");
        tap(videoRow(tab));
        VideoNewsDetailActivity detail = Robolectric.buildActivity(VideoNewsDetailActivity.class,
                AppDriver.nextStarted(VideoNewsDetailActivity.class, 3000)).setup().get();
        AppDriver.idleUntil(() -> false, 1000);
        assertNotNull(detail.videoNewsDetailFragment.reader_time_ctrl);
        assertTrue(detail.videoNewsDetailFragment.reader_time_ctrl.getVisibility() != View.VISIBLE);
        assertEquals(timerCalls, AppDriver.server().callCount("/home/data/v1/user/read/payrollV1"));

        // following a publisher asks for the login first
        tap(videoRow(tab).findViewById(R.id.iv_item_videoChildContent_icon));
        PublisherVideoDetailActivity page = Robolectric.buildActivity(PublisherVideoDetailActivity.class,
                AppDriver.nextStarted(PublisherVideoDetailActivity.class, 3000)).setup().get();
        AppDriver.idleUntil(() -> page.mPublisherInfoVo != null, 5000);
        int follows = AppDriver.server().store().list("follows").size();
        page.headerViewHolder.btn_view_publisherVideoDetailHeader_attention.performClick();
        assertNotNull(AppDriver.nextStarted(com.dranero.mcn.login.LoginHomeActivity.class, 3000));
        AppDriver.idleUntil(() -> false, 500);
        assertEquals(follows, AppDriver.server().store().list("follows").size());
        assertEquals(followCalls, AppDriver.server().callCount("/home/data/v1/column/list/post/whether"));
    }

    @Test
    public void followPublisherAndListFollowed() {
        @SuppressWarnings("unchecked")
        Map<String, Object>[] user = new Map[1];
        VideoActivity tab = openVideoTab(true, user);
        VideoChildFragment first = page(tab, 0);
        AppDriver.idleUntil(() -> titles(first).size() > 0, 5000);
        AppDriver.idleUntil(() -> false, 300);
        tap(videoRow(tab).findViewById(R.id.iv_item_videoChildContent_icon));
        Intent intent = AppDriver.nextStarted(PublisherVideoDetailActivity.class, 3000);
        assertNotNull("the avatar opens the publisher page", intent);
        PublisherVideoDetailActivity page = Robolectric.buildActivity(PublisherVideoDetailActivity.class, intent).setup().get();
        Store st = AppDriver.server().store();
        // the feed may bind its rows anew up to the tap (see openFromFeed), so the publisher is
        // the one the click read from its row
        String pgcId = intent.getStringExtra("detailToPublisher");
        Map<String, Object> vo = st.find("videos", "pgcId", pgcId);
        assertNotNull("a publisher of the feed", vo);
        int videos = st.findAll("videos", "pgcId", pgcId).size();
        assertTrue("the publisher's videos", AppDriver.idleUntil(() -> page.videoListAdapter.getItemCount() == videos, 10000));
        View root = page.getWindow().getDecorView();
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(root).contains(vo.get("nickName")), 10000));
        assertTrue(AppDriver.texts(root).contains(String.valueOf(videos)));
        assertTrue(AppDriver.texts(root).contains("关注"));

        page.headerViewHolder.btn_view_publisherVideoDetailHeader_attention.performClick();
        assertTrue("followed", AppDriver.idleUntil(() -> !st.findAll("follows", "userId", user[0].get("userId")).isEmpty(), 5000));
        assertEquals(pgcId, String.valueOf(st.findAll("follows", "userId", user[0].get("userId")).get(0).get("pgcId")));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(root).contains("已关注"), 10000));

        AppDriver.tapMineEntry(AppDriver.openTab(main, "MINE").get(), "我的关注");
        MyAttentionActivity mine = Robolectric.buildActivity(MyAttentionActivity.class,
                AppDriver.nextStarted(MyAttentionActivity.class, 3000)).setup().get();
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(mine.getWindow().getDecorView()).contains(vo.get("nickName")), 5000));
        tap(mine.swipe_target.getChildAt(0));
        Intent back = AppDriver.nextStarted(PublisherVideoDetailActivity.class, 3000);
        assertEquals(pgcId, back.getStringExtra("detailToPublisher"));

        // unfollow
        page.headerViewHolder.btn_view_publisherVideoDetailHeader_attention.performClick();
        assertTrue("unfollowed", AppDriver.idleUntil(() -> st.findAll("follows", "userId", user[0].get("userId")).isEmpty(), 5000));
        assertFalse(AppDriver.texts(root).contains("已关注") && !AppDriver.idleUntil(() -> !AppDriver.texts(root).contains("已关注"), 3000));
    }
}
