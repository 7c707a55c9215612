/*
 * Checks the invitation code on the MINE tab and the invitation web page with its JavaScript
 * bridge, for a fresh user whose code and token come from the server store. Clicking the code row
 * copies the code to the clipboard. Clicking the invite row starts WebviewActivity with the
 * invitation address plus the user's token, and the test fetches that page itself to confirm it
 * calls the bridge. The test then calls the object registered under "android" directly, as the
 * page would, and checks the user info, copying, the share sheet and closing.
 */
package com.dranero.mcn.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.dranero.mcn.AppDriver;
import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.activity.MineActivity;
import com.dranero.mcn.activity.WebviewActivity;
import com.dranero.mcn.util.JsTaskInterface;
import com.dranero.mcn.view.BottomDialog;
import com.dranero.server.Store;
import com.dranero.util.BaseConstants;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Map;
import java.util.Scanner;

/** Mine → 邀请好友: the invitation code copied from the tab, and the invitation page with its js bridge. */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendsTest {
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    private static String clipboard() {
        ClipboardManager clip = (ClipboardManager) McnApplication.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns null when the clipboard holds no text, so the equality checks below fail cleanly
        // instead of throwing.
        return clip.getText() == null ? null : clip.getText().toString();
    }

    @Test
    public void copyTheInvitationCodeAndOpenTheInvitationPage() throws Exception {
        Map<String, Object> user = MineTab.newUser();
        String code = Store.s(user, "invitationCode");
        MineActivity mine = MineTab.open(user);
        // The label is not assumed to be filled at once, so the test polls for it for up to 5 s.
        AppDriver.idleUntil(() -> code.equals(mine.tv_invitation_code.getText().toString()), 5000);
        String tab = MineTab.texts(mine);
        assertTrue(tab, tab.contains(code) && tab.contains("邀请好友"));

        MineTab.click(mine, R.id.rl_my_invitation_code);
        assertEquals(code, clipboard());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        // The condition never holds, so this just lets 1100 ms of scheduled work run before the
        // next click.
        AppDriver.idleUntil(() -> false, 1100);
        MineTab.click(mine, R.id.mine_invite_layout);
        Intent intent = AppDriver.nextStarted(WebviewActivity.class, 3000);
        String url = intent.getStringExtra("webViewPageUrl");
        assertEquals(BaseConstants.INVITATION + "&token=" + Store.s(user, "token"), url);
        WebviewActivity web = MineTab.next(WebviewActivity.class, intent);
        assertEquals(url, shadowOf(web.wv_act_webview).getLastLoadedUrl());
        String html;
        // The "\\A" delimiter makes next() return the whole stream as a single token, which is the
        // full page source.
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            html = in.useDelimiter("\\A").next();
        }
        assertTrue(html.contains("android.copyText(") && html.contains("android.share(") && html.contains("android.getUserInfo()"));

        // the page's calls into the app
        JsTaskInterface bridge = (JsTaskInterface) shadowOf(web.wv_act_webview).getJavascriptInterface("android");
        JSONObject info = new JSONObject(bridge.getUserInfo());
        assertEquals(code, info.getString("invitationCode"));
        assertTrue(info.getBoolean("login"));
        ((ClipboardManager) McnApplication.getApplication().getSystemService(Context.CLIPBOARD_SERVICE)).setText("");
        bridge.copyText(code);
        // The copy is waited for rather than assumed to be immediate.
        AppDriver.idleUntil(() -> code.equals(clipboard()), 10000);
        assertEquals(code, clipboard());
        bridge.share("邀请你一起看资讯领现金", "填写我的邀请码", url);
        AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof BottomDialog, 10000);
        assertTrue("share sheet", ShadowDialog.getLatestDialog() instanceof BottomDialog && ShadowDialog.getLatestDialog().isShowing());
        // closePage must finish the web screen, which is polled through isFinishing.
        bridge.closePage();
        AppDriver.idleUntil(web::isFinishing, 10000);
        assertTrue(web.isFinishing());
    }
}
