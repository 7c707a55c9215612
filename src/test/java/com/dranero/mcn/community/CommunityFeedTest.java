/*
 * Drives the community home from app start. The TASK tab, sign-in and the community task's button
 * lead to MainDynamicActivity, whose followed, hot and nearby checkboxes switch the feed shown in
 * its pager. Posts and tags go straight into the server's store, and a location saved in shared
 * preferences picks the district the nearby feed and its tab use. openCommunity, shows, views and
 * pullUp are static so the other community tests can reuse them to reach and read screens. Paging
 * is checked by pulling up at a list's end and reading which page numbers the server was asked
 * for.
 */
package com.dranero.mcn.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dranero.mcn.AppDriver;
import com.dranero.mcn.R;
import com.dranero.mcn.activity.MainActivity;
import com.dranero.mcn.activity.SplashActivity;
import com.dranero.mcn.activity.TaskActivity;
import com.dranero.mcn.Vo.UserGuideTaskVo;
import com.dranero.mcn.activity.community.DynamicTagActivity;
import com.dranero.mcn.activity.community.MainDynamicActivity;
import com.dranero.mcn.fragment.community.CommunityLocationFragment;
import com.dranero.mcn.Vo.CommunityDynamicTagVo;
import com.dranero.mcn.im.ImDriver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The community home: its entry on the TASK tab and its followed, hot and nearby feeds. */
@RunWith(RobolectricTestRunner.class)
public class CommunityFeedTest {
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    /** The phone's position for the AMap stand-in: West Lake district, Hangzhou. */
    static void placePhoneAtWestLake() {
        // commit writes synchronously, so the location is in place before any activity reads it.
        // adCode 330106 is the addressCode the nearby fixtures use, and district is the name the
        // nearby tab must show.
        RuntimeEnvironment.getApplication().getSharedPreferences("amap_settings", Context.MODE_PRIVATE).edit()
                .putString("latitude", "30.2590").putString("longitude", "120.1300")
                .putString("province", "浙江省").putString("city", "杭州市").putString("district", "西湖区")
                .putString("cityCode", "0571").putString("adCode", "330106").commit();
    }

    /** Cold start, TASK tab, sign in, then the "逛逛社区" task's button. */
    static MainDynamicActivity openCommunity(Map<String, Object> me) {
        // Allows up to 20 seconds for the launch to pass from the splash screen to the main
        // screen, and accepts the agreement dialog before the tab is opened.
        MainActivity main = AppDriver.startThrough(SplashActivity.class, MainActivity.class, 20000).get();
        AppDriver.answerAgreement(true);
        ActivityController<Activity> tab = AppDriver.openTab(main, "TASK");
        Activity task = tab.get();
        ImDriver.signIn(me);
        // the task list is for signed-in users: back on the tab after signing in
        tab.pause().resume();
        RecyclerView tasks = task.findViewById(R.id.rv_task);
        View row = null;
        List<UserGuideTaskVo> list = ((TaskActivity) task).taskList;
        // Waits for the task list to fill, then scrolls to the community task's index. A
        // RecyclerView only has child views for rows on screen, and the row must be a child to be
        // found below.
        assertTrue("tasks listed", AppDriver.idleUntil(() -> !list.isEmpty(), 5000));
        for (int i = 0; i < list.size(); i++) {
            if ("逛逛社区".equals(list.get(i).getTaskName())) {
                tasks.scrollToPosition(i);
            }
        }
        assertTrue("community task listed " + AppDriver.texts(tasks),
                AppDriver.idleUntil(() -> AppDriver.texts(tasks).contains("逛逛社区"), 5000));
        // If more than one row matches, the last one is used. The button inside it opens the
        // community home.
        for (int i = 0; i < tasks.getChildCount(); i++) {
            if (AppDriver.texts(tasks.getChildAt(i)).contains("逛逛社区")) {
                row = tasks.getChildAt(i);
            }
        }
        row.findViewById(R.id.tv_task_btn).performClick();
        return ImDriver.next(MainDynamicActivity.class);
    }

    static boolean shows(Activity a, String text) {
        // Joins all text in the activity's window into one string and waits up to 8 seconds, so
        // text that is only part of a line also matches.
        return AppDriver.idleUntil(() -> AppDriver.texts(a.getWindow().getDecorView()).toString().contains(text), 8000);
    }

    /** A post of the poster's as the backend keeps it. */
    static void post(Map<String, Object> poster, String content, String addressCode, long look, int ageMinutes) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", AppDriver.server().store().nextId("dynamics", "id", 1));
        d.put("uId", ImDriver.id(poster));
        d.put("tagId", "3");
        d.put("content", content);
        d.put("pictures", new java.util.ArrayList<>());
        // Only code 330106 gets the West Lake district name. Any other code is named 上城区, which
        // puts posts with 330102 outside the phone's district.
        d.put("address", "330106".equals(addressCode) ? "西湖区" : "上城区");
        d.put("addressCode", addressCode);
        d.put("look", look);
        d.put("ageMinutes", ageMinutes);
        AppDriver.server().store().add("dynamics", d);
    }

    @Test
    public void communityTaskOpensFollowedHotAndNearbyFeeds() {
        placePhoneAtWestLake();
        Map<String, Object> me = ImDriver.newUser("社区新人");
        Map<String, Object> followed = ImDriver.newUser("关注的博主");
        Map<String, Object> star = ImDriver.newUser("人气博主");
        long n = ImDriver.id(me);
        // One post per feed. The followed user's recent post lies outside the district and has no
        // views. The star's post outside the district has a huge view count. The star's brand-new
        // post lies inside the district. The follow row links me (userId) to the followed user
        // (tId).
        post(followed, "关注的人发的" + n, "330102", 0, 1);
        post(star, "全站最热的" + n, "330102", 2000000000L, 30);
        post(star, "附近刚发的" + n, "330106", 0, 0);
        Map<String, Object> follow = new LinkedHashMap<>();
        follow.put("userId", n);
        follow.put("tId", ImDriver.id(followed));
        AppDriver.server().store().add("dynamicFollows", follow);

        MainDynamicActivity home = openCommunity(me);
        assertTrue("followed user's post", shows(home, "关注的人发的" + n));
        // The followed feed holds only followed users' posts, so the star's post must be absent
        // even though it has the most views.
        assertFalse(AppDriver.texts(home.vp_act_community_pageContainer).toString().contains("全站最热的" + n));

        home.cb_act_communityMain_hot.performClick();
        assertTrue("hot feed", shows(home, "全站最热的" + n));

        // The nearby checkbox takes its label from the district saved in preferences.
        assertTrue("nearby tab named after the district", AppDriver.texts(home.cb_act_communityMain_location).contains("西湖区"));
        home.cb_act_communityMain_location.performClick();
        assertTrue("tag chips", shows(home, "运动打卡"));
        assertTrue(shows(home, "附近刚发的" + n));
        // Index 2 of the pager's adapter is the nearby fragment. Its own list is read, so text on
        // the other pages cannot hide a stray post.
        CommunityLocationFragment nearby = (CommunityLocationFragment) home.CommunityFragmentAdapter.getItem(2);
        assertFalse("other districts' posts stay out",
                AppDriver.texts(nearby.rv_act_community_location).toString().contains("关注的人发的" + n));
    }

    @Test
    public void tagChipOpensTheTagFeedWhichLoadsTheNextPageAtTheEnd() {
        placePhoneAtWestLake();
        Map<String, Object> me = ImDriver.newUser("钓友");
        Map<String, Object> poster = ImDriver.newUser("老渔夫");
        // The tag id and title include my id, which makes this tag and its posts unique in the
        // shared store.
        String tagId = "t" + ImDriver.id(me);
        String title = "钓鱼" + ImDriver.id(me);
        Map<String, Object> tag = new LinkedHashMap<>();
        tag.put("id", tagId);
        tag.put("title", title);
        tag.put("imgUrl", "img/tag_photo.png");
        tag.put("color", "3F5EA5");
        AppDriver.server().store().add("dynamicTags", tag);
        // 25 posts in the tag with ageMinutes 100 - i, so 钓鱼日记25 is the newest and should head the
        // list. 20 fit on page 1, and 5 remain for page 2.
        for (int i = 1; i <= 25; i++) {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("id", AppDriver.server().store().nextId("dynamics", "id", 1));
            d.put("uId", ImDriver.id(poster));
            d.put("tagId", tagId);
            d.put("content", "钓鱼日记" + i);
            d.put("pictures", new java.util.ArrayList<>());
            d.put("address", "西湖区");
            d.put("addressCode", "330106");
            d.put("look", 1);
            d.put("ageMinutes", 100 - i);
            AppDriver.server().store().add("dynamics", d);
        }

        MainDynamicActivity home = openCommunity(me);
        home.cb_act_communityMain_location.performClick();
        assertTrue(shows(home, title));
        View chip = null;
        for (View v : views(home.getWindow().getDecorView())) {
            if (v.getTag() instanceof CommunityDynamicTagVo && title.equals(((CommunityDynamicTagVo) v.getTag()).getTitle())) {
                chip = v;
            }
        }
        chip.performClick();
        DynamicTagActivity feed = ImDriver.next(DynamicTagActivity.class);
        assertTrue("newest of the tag first", shows(feed, "钓鱼日记25"));
        RecyclerView list = feed.rv_act_communityDynamic_list;
        assertTrue(AppDriver.idleUntil(() -> list.getAdapter().getItemCount() == 20, 5000));

        // Scrolls to the last of the 20 items and waits until the list can scroll no further down,
        // so the pull-up starts at the list's end. The wait's result is ignored.
        list.scrollToPosition(19);
        AppDriver.idleUntil(() -> !list.canScrollVertically(1), 2000);
        pullUp(feed.srl_act_communityDynamic_refresh);
        assertTrue("second page appended", AppDriver.idleUntil(() -> list.getAdapter().getItemCount() == 25, 8000));
        List<Object> pages = new java.util.ArrayList<>();
        for (Map<String, Object> call : AppDriver.server().calls()) {
            Map<?, ?> params = (Map<?, ?>) call.get("params");
            // Calls without params are skipped before params.get is used. Only this tag's feed
            // requests count, and they must be pages "1" and "2" exactly.
            if ("/dynamic/getDynamic".equals(call.get("path")) && params != null && tagId.equals(params.get("tagId"))) {
                pages.add(params.get("pageNum"));
            }
        }
        assertEquals(java.util.Arrays.asList("1", "2"), pages);
    }

    /** The finger drags the list's end upwards and lets go: the layout's load-more gesture. */
    static void pullUp(View layout) {
        // One gesture shares one down time t. The finger goes down at the horizontal centre, 80%
        // of the way down the layout. It makes three moves up by 60, 400 and 800 pixels at 20 ms
        // steps, then lifts at the last point at 100 ms. For a 1000-pixel-high layout the finger
        // goes 800, 740, 400, 0.
        long t = android.os.SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() * 0.8f;
        float[] ys = {y, y - 60, y - 400, y - 800};
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20 * i, android.view.MotionEvent.ACTION_MOVE, x, ys[i], 0));
        }
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, x, ys[ys.length - 1], 0));
    }

    static List<View> views(View root) {
        // Depth-first, with each parent before its children and children in order. The first match
        // in the result is therefore the outermost one, and later matches are deeper or further
        // along.
        List<View> out = new java.util.ArrayList<>();
        out.add(root);
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                out.addAll(views(g.getChildAt(i)));
            }
        }
        return out;
    }
}
