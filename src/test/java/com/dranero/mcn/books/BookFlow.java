/*
 * Shared steps for the book tests: bring the app up from a cold start to its HOME tab, move to the
 * book column, and then capture and build whatever screen the app starts next. openStore builds on
 * openHome, follow builds on started, and every wait goes through AppDriver.idleUntil so that
 * replies from the local server can land. store() and newUser give direct access to the server's
 * data, so a test can set up a logged-in user and check what an action wrote. started consumes the
 * application's queue of started intents, so it has to be called after the action that starts the
 * screen, and it drops any earlier screens it passes over.
 */
package com.dranero.mcn.books;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.dranero.mcn.AppDriver;
import com.dranero.mcn.Vo.UserVo;
import com.dranero.mcn.activity.HomeActivity;
import com.dranero.mcn.activity.MainActivity;
import com.dranero.mcn.activity.SplashActivity;
import com.dranero.mcn.fragment.main.BookIndexFragment;
import com.dranero.server.Store;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The book store as a user reaches it: the HOME tab's book column (a column of type 2), and the screens it opens. */
final class BookFlow {
    private BookFlow() {
    }

    /**
     * Every call reaches the store of the one server AppDriver.server() holds, so the tests and
     * the app see the same rows.
     */
    static Store store() {
        return AppDriver.server().store();
    }

    /** A fresh registered user of the stand-in, with a token. */
    static Map<String, Object> newUser() {
        // The nickname is built from the new userId, and the token is issued by the store itself,
        // so the server accepts this user's requests.
        Map<String, Object> user = store().newUser(false);
        user.put("nickName", "书友" + Store.l(user, "userId"));
        user.put("token", store().issueToken(user));
        return user;
    }

    /**
     * Cold start to the HOME tab, once its columns have come. With a user, the phone keeps that
     * user as the app does after a login (a t_user row with the server's token).
     */
    static HomeActivity openHome(Map<String, Object> user) {
        // With a null user nothing is stored and the app starts as a tourist.
        if (user != null) {
            UserVo vo = new UserVo();
            vo.userId = (int) Store.l(user, "userId");
            vo.token = Store.s(user, "token");
            vo.ifFirstTime = 1;
            AppDriver.storeUser(vo);
        }
        // The splash screen must hand over to MainActivity within 20 s; the agreement is then
        // accepted so it cannot block the tabs.
        MainActivity main = AppDriver.startThrough(SplashActivity.class, MainActivity.class, 20000).get();
        AppDriver.answerAgreement(true);
        // the reader's ring and the banners animate without end: frames only as the clock moves
        ShadowChoreographer.setPaused(true);
        // The HOME tab's content intent is read from the TabHost spec, and the activity is built
        // as a child of main, as the tab host would build it.
        Intent intent = shadowOf(shadowOf(main.getTabHost()).getSpecByTag("HOME")).getContentAsIntent();
        ActivityController<HomeActivity> tab = Robolectric.buildActivity(HomeActivity.class, intent);
        shadowOf(tab.get()).setParent(main);
        tab.setup();
        HomeActivity home = tab.get();
        // A positive bookTabIndex is taken as the sign that the columns have come and the book
        // column has been located.
        assertTrue("columns", AppDriver.idleUntil(() -> home.homeTabAdapter != null && home.bookTabIndex > 0, 10000));
        return home;
    }

    /** The HOME tab's book column (the column of type 2), once its sections have come. */
    static BookIndexFragment openStore(Map<String, Object> user) {
        HomeActivity home = openHome(user);
        // The pager is moved to the book column before its fragment is taken from the adapter.
        home.vp_home_content.setCurrentItem(home.bookTabIndex);
        BookIndexFragment store = (BookIndexFragment) home.homeTabAdapter.getItem(home.bookTabIndex);
        // Every section and at least one laid-out hot-list row are awaited, since tapRow on the
        // hot list needs child views to exist.
        assertTrue("book store sections", AppDriver.idleUntil(() -> store.hotListAdapter != null && store.likeListAdapter != null
                && store.bookGridAdapter != null && store.editorRecommendListData.size() > 0
                && store.book_hot_listview.getChildCount() > 0, 10000));
        return store;
    }

    /** The app's intent for the next screen of that class; fails naming the screens started instead. */
    static Intent started(Class<? extends Activity> type) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        List<String> others = new ArrayList<>();
        // A one-element array lets the lambda hand the matching intent out.
        Intent[] found = new Intent[1];
        AppDriver.idleUntil(() -> {
            Intent i;
            // Each getNextStartedActivity call removes an intent from the queue, so intents that
            // do not match are consumed and only recorded for the failure message.
            while ((i = app.getNextStartedActivity()) != null) {
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
                others.add(String.valueOf(i.getComponent()));
            }
            return false;
        }, 10000);
        // If nothing matched within 10 s, the failure names every screen that was started
        // meanwhile.
        assertNotNull(type.getSimpleName() + " started (instead: " + others + ")", found[0]);
        return found[0];
    }

    /** The screen the app started next, of that class, created from the app's own intent. */
    static <T extends Activity> T follow(Class<T> type) {
        Intent intent = started(type);
        // Building from the app's intent delivers its extras as the app sent them; the 300 ms
        // after setup let the screen's first requests run.
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        AppDriver.idleUntil(() -> false, 300);
        return screen;
    }

    /** Taps a row of a list the way AbsListView reports it. */
    static void tapRow(AbsListView list, int position) {
        assertTrue("row " + position, AppDriver.idleUntil(() -> list.getChildCount() > position, 6000));
        // performItemClick calls the list's item listener directly, without touch events; the
        // position also indexes the child views, so it matches the adapter position only while the
        // list is at its top.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        AppDriver.idleUntil(() -> false, 200);
    }

    /** Scrolls a RecyclerView to the row and taps the view the adapter wires (the row itself when id is 0). */
    static void tapRow(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        // Waiting until pending updates and layout are done ensures the holder found is bound to
        // that position.
        assertTrue("row " + position, AppDriver.idleUntil(() -> !list.hasPendingAdapterUpdates() && !list.isLayoutRequested()
                && list.findViewHolderForAdapterPosition(position) != null, 6000));
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // An id of 0 selects the row itself; any other id must name a child of the row, or tap
        // receives null.
        View v = id == 0 ? row : row.findViewById(id);
        tap(v);
    }

    /** A finger's tap (down, up) through the view's touch handling. */
    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // The tap lands at the view's centre and at least 1 px in, so a view not measured yet
        // still gets positive coordinates.
        float x = Math.max(1, v.getWidth() / 2f);
        float y = Math.max(1, v.getHeight() / 2f);
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        // A down and an up at the same point, 50 ms apart, go through the view's own touch
        // handling, which can turn them into a click.
        v.dispatchTouchEvent(down);
        v.dispatchTouchEvent(up);
        // Recycling returns both events to MotionEvent's pool once they are dispatched.
        down.recycle();
        up.recycle();
        AppDriver.idleUntil(() -> false, 200);
    }

    /** A dialog on screen showing that text, null if none (the home screen behind may pop its own). */
    static Dialog dialogShowing(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && AppDriver.texts(d.getWindow().getDecorView()).contains(text)) {
                return d;
            }
        }
        return null;
    }

    /** Names of the books of a store table, in the given order of ids. */
    static String name(Object bookId) {
        // Looks up the books row whose id equals bookId and returns its name.
        return Store.s(store().find("books", "id", bookId), "name");
    }
}
