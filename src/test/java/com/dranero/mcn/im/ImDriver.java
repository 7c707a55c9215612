/*
 * Test helpers that play the signed-in user and a second phone. They create accounts and teams in
 * the backend's Store, sign a user in on the emulated phone through the app's own models, and send
 * form posts to the backend as other users. The UI helpers wait through AppDriver.idleUntil and
 * fail with an assertion on timeout, so callers get either a ready object or a failed test. The
 * Store-backed helpers need AppDriver.server() running. The only state held here is the
 * mobile-number counter.
 */
package com.dranero.mcn.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dranero.mcn.AppDriver;
import com.dranero.mcn.R;
import com.dranero.mcn.activity.MainActivity;
import com.dranero.mcn.activity.SplashActivity;
import com.dranero.mcn.yunxin.IMEnterActivity;
import com.dranero.mcn.McnApplication;
import com.dranero.mcn.Vo.UserVo;
import com.dranero.mcn.model.MessageModel;
import com.dranero.mcn.model.UserModel;
import observer.ResultObserver;
import com.dranero.mcn.yunxin.api.YunXinLoginHelper;
import com.dranero.server.Store;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.server.NimServer;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** Accounts and a second phone for the IM and community tests. */
public final class ImDriver {
    /**
     * Seeded from the clock modulo 100000; each newUser takes the next value, and the atomic
     * increment never hands two callers the same one.
     */
    private static final AtomicInteger SEQ = new AtomicInteger((int) (System.nanoTime() % 100000));

    private ImDriver() {
    }

    /** A fresh registered stand-in account (mobile, password 123456), so limits of other tests don't touch it. */
    public static Map<String, Object> newUser(String nick) {
        Store st = AppDriver.server().store();
        Map<String, Object> u = st.newUser(false);
        u.put("nickName", nick);
        // Builds an 11-digit mobile: if incrementAndGet gives 42318, the number is 1370 followed
        // by 0042318, that is 13700042318.
        u.put("mobile", String.format("1370%07d", SEQ.incrementAndGet()));
        // The same fixed pwd value that signIn posts, so this account can log in.
        u.put("pwd", "e10adc3949ba59abbe56e057f20f883e");
        u.put("headurl", "img/avatar10002.png");
        return u;
    }

    public static long id(Map<String, Object> user) {
        return Store.l(user, "userId");
    }

    public static String accid(Map<String, Object> user) {
        // The NIM account id is the userId with an mcn prefix, so userId 5 gives mcn5; signIn
        // checks the NIM login against this.
        return "mcn" + id(user);
    }

    /**
     * Signs in on this phone the way the phone-login screen does on success (its layout is another
     * area's), with a screen of the app on top: the app's own login call, the user stored and made current, then the NIM login.
     */
    public static void signIn(Map<String, Object> user) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", Store.s(user, "mobile"));
        params.put("pwd", "e10adc3949ba59abbe56e057f20f883e");
        // A one-element array lets the anonymous observer hand its result out of the callback.
        final UserVo[] got = new UserVo[1];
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
                // A refused login is turned into an assertion failure.
                throw new AssertionError("login refused", e);
            }
        });
        // The login reply arrives asynchronously; without this wait got[0] would still be null
        // below.
        assertTrue("login answered", AppDriver.idleUntil(() -> got[0] != null, 10000));
        // The user is stored and made current before the NIM login is started.
        new UserModel().updateUser(got[0]);
        McnApplication.getApplication().setCurrentUser(got[0]);
        YunXinLoginHelper.getYunXinLoginInfo(null);
        // Waits up to 10 seconds for nimIsLoginOk to reach 1, then checks that the NIM account
        // matches this user.
        assertTrue("NIM login", AppDriver.idleUntil(() -> YunXinLoginHelper.nimIsLoginOk == 1, 10000));
        assertEquals(accid(user), YunXinLoginHelper.getNimAccid());
    }

    /** Cold start, MINE tab, sign in, MINE's IM row: the IM home as the user opens it. */
    public static IMEnterActivity openImHome(Map<String, Object> user) {
        MainActivity main = AppDriver.startThrough(SplashActivity.class, MainActivity.class, 20000).get();
        // The agreement is accepted before the MINE tab is opened.
        AppDriver.answerAgreement(true);
        Activity mine = AppDriver.openTab(main, "MINE").get();
        // Signing in with the MINE tab on top means the IM row is clicked on a signed-in screen.
        signIn(user);
        mine.findViewById(R.id.mine_im_layout).performClick();
        // The click only records a start request, and the activity is built from that intent here.
        Intent intent = AppDriver.nextStarted(IMEnterActivity.class, 3000);
        assertNotNull("IM home opened", intent);
        return Robolectric.buildActivity(IMEnterActivity.class, intent).setup().get();
    }

    /** Starts the activity the app asked for last (of that class), or fails. */
    public static <T extends Activity> T next(Class<T> type) {
        // Waits up to 5 seconds for the request.
        Intent intent = AppDriver.nextStarted(type, 5000);
        assertNotNull(type.getSimpleName() + " started", intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * For an intent the caller already holds, for example one from AppDriver.nextStarted; it only
     * checks for null before building.
     */
    public static <T extends Activity> T next(Class<T> type, Intent intent) {
        assertNotNull(type.getSimpleName() + " started", intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The latest dialog once it is of the given type. */
    public static <T extends Dialog> T dialog(Class<T> type) {
        // Checking both the type and isShowing means an older dialog of another kind, or one not
        // showing, does not end the wait.
        assertTrue(type.getSimpleName() + " shown", AppDriver.idleUntil(() -> type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing(), 5000));
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /** A team as the backend keeps it (the seed has none): team record and member records, owner first. */
    public static String addTeam(String name, int teamType, String owner, String... members) {
        Store st = AppDriver.server().store();
        // The tid comes from Store.nextId, with 20001 passed in.
        String tid = String.valueOf(st.nextId("teams", "tid", 20001));
        Map<String, Object> team = new LinkedHashMap<>();
        team.put("tid", tid);
        team.put("name", name);
        team.put("owner", owner);
        team.put("teamType", teamType);
        // The same location and zip code that team() posts when it creates a team through the
        // backend.
        team.put("lat", "39.92");
        team.put("lon", "116.44");
        team.put("zipCode", "110105");
        team.put("redFlag", 0);
        team.put("createTime", st.now());
        // Records go straight into the Store, skipping the backend's create call, so fields such
        // as teamType and redFlag are set directly.
        st.add("teams", team);
        List<String> all = new ArrayList<>();
        // The owner comes first, then the members in the given order. Each gets a member record
        // with the same tid, and a repeated accid gets a second record.
        all.add(owner);
        all.addAll(Arrays.asList(members));
        for (String a : all) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("tid", tid);
            m.put("accid", a);
            m.put("joinTime", st.now());
            st.add("teamMembers", m);
        }
        return tid;
    }

    /** An interest group made through the backend as its users would: owner creates it, the others join. */
    public static String team(String name, Map<String, Object> owner, Map<String, Object>... members) {
        // The create call returns the new tid as obj.
        String tid = (String) call(owner, "/v1/team", "tname", name, "zipCode", "110105", "lat", "39.92", "lon", "116.44");
        for (Map<String, Object> m : members) {
            // Each member posts the join as itself, naming the owner's accid, with operation 0.
            call(m, "/v1/team/interest", "tid", tid, "owner", accid(owner), "operation", 0);
        }
        return tid;
    }

    public static boolean isMember(String tid, String accid) {
        // A linear scan of the team's member records; it returns false when the team has none.
        for (Map<String, Object> m : AppDriver.server().store().findAll("teamMembers", "tid", tid)) {
            if (accid.equals(m.get("accid"))) {
                return true;
            }
        }
        return false;
    }

    /** The row of the list whose texts hold name, once the list shows it. */
    public static View row(RecyclerView list, String name) {
        // Waits up to 5 seconds for the name anywhere in the list, then picks the laid-out child
        // that holds it. A row scrolled out of view is not among the children and ends in the
        // AssertionError.
        assertTrue(name + " listed", AppDriver.idleUntil(() -> AppDriver.texts(list).contains(name), 5000));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name);
    }

    /** The view and all views under it. */
    public static List<View> views(View root) {
        // Pre-order: the root first, then each child's subtree in child order.
        List<View> out = new ArrayList<>();
        out.add(root);
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                out.addAll(views(g.getChildAt(i)));
            }
        }
        return out;
    }

    /** Waits until the screen shows a text containing this. */
    public static boolean shows(Activity a, String text) {
        // toString() joins the texts into one string, so text may match part of a view's text.
        // Waits up to 8 seconds.
        return AppDriver.idleUntil(() -> AppDriver.texts(a.getWindow().getDecorView()).toString().contains(text), 8000);
    }

    /** The team's messages on this phone, oldest first. */
    public static List<IMMessage> history(String tid) {
        // The query is anchored on an empty team message with time 0 and returns at most 1000
        // messages.
        return NimServer.get().query(MessageBuilder.createEmptyMessage(tid, SessionTypeEnum.Team, 0),
                QueryDirectionEnum.QUERY_OLD, 1000, true);
    }

    /** A call to the stand-in backend from another phone where this user is signed in; returns obj, fails on an error. */
    public static Object call(Map<String, Object> user, String path, Object... kv) {
        Map<String, Object> reply = post(user, path, kv);
        // Any resultCode other than 0 fails the test, with the path and the server's msg in the
        // message.
        assertEquals(path + ": " + reply.get("msg"), 0, ((Number) reply.get("resultCode")).intValue());
        return reply.get("obj");
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> post(Map<String, Object> user, String path, Object... kv) {
        try {
            // A fresh token is issued for the user on every call, so the posting user need not be
            // signed in on this phone.
            StringBuilder body = new StringBuilder("token=" + AppDriver.server().store().issueToken(user));
            // kv must alternate key and value and have an even length, and only values are
            // URL-encoded. For example ("tid", 20001, "operation", 0) appends
            // &tid=20001&operation=0.
            for (int i = 0; i < kv.length; i += 2) {
                body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(String.valueOf(kv[i + 1]), "UTF-8"));
            }
            // One leading slash is dropped from path before it is appended to baseUrl.
            HttpURLConnection con = (HttpURLConnection) new URL(AppDriver.server().baseUrl() + path.replaceFirst("^/", "")).openConnection();
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = con.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // HttpURLConnection throws IOException here on an HTTP error status, and that surfaces
            // as the IllegalStateException below. A successful JSON body is read into a Map.
            try (InputStream in = con.getInputStream()) {
                return new ObjectMapper().readValue(in, Map.class);
            }
        } catch (java.io.IOException e) {
            // Wrapped so callers need not declare IOException.
            throw new IllegalStateException(e);
        }
    }
}
