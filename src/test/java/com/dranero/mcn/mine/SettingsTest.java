/*
 * Covers the settings screen opened from the MINE tab: the version label, the cache size and its
 * clearing, the two persisted switches, the version check, the three H5 pages and the server
 * switch. A 300 KB file is written into the cache directory first, so the cache label has a size
 * to show and clearing has something to delete. The server-switch test changes static addresses in
 * BaseConstants and restores them in a finally block. Every later test in the same process reads
 * those statics, so they must be put back.
 */
package com.dranero.mcn.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.dranero.mcn.AppDriver;
import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.activity.MineActivity;
import com.dranero.mcn.activity.ServerActivity;
import com.dranero.mcn.activity.SettingActivity;
import com.dranero.mcn.adapter.CommonWebViewActivity;
import com.dranero.mcn.util.SharedPreferencesUtils;
import com.dranero.mcn.util.Utils;
import com.dranero.mcn.view.CustomConfirmDialog;
import com.dranero.util.BaseConstants;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/** Mine → 设置: the two switches, clearing the cache, the H5 pages, the version, and the server switch. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    private static SettingActivity openSettings() {
        MineActivity mine = MineTab.open(MineTab.newUser());
        MineTab.click(mine, R.id.mine_setting_layout);
        return MineTab.next(SettingActivity.class);
    }

    @Test
    public void switchesCacheAndPages() throws Exception {
        // The file sits in an img folder under the cache dir; mkdirs creates that folder, because
        // FileOutputStream cannot create missing parents.
        File cached = new File(McnApplication.getApplication().getCacheDir(), "img/news.jpg");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 300 × 1024 = 307200 zero bytes, enough for the label below to end in KB.
            out.write(new byte[300 * 1024]);
        }
        SettingActivity setting = openSettings();
        String page = MineTab.texts(setting);
        assertTrue(page, page.contains("退出登录"));
        assertEquals(McnApplication.getApplication().getPackageManager()
                .getPackageInfo(McnApplication.getApplication().getPackageName(), 0).versionName, setting.setting_current_version.getText().toString());
        assertTrue(setting.setting_cache.getText().toString(), setting.setting_cache.getText().toString().endsWith("KB"));

        // switches are kept for the next visit
        setting.setting_switcher.performClick();
        assertTrue(SharedPreferencesUtils.getBoolean("switchSetting", false));
        assertFalse(SharedPreferencesUtils.getBoolean("switchSetting1", false));
        // A second, new SettingActivity proves the switch states are read back from preferences
        // rather than kept in the first screen's views.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(again.setting_switcher.isChecked());
        assertFalse(again.setting_policy_switcher.isChecked());

        MineTab.click(setting, R.id.setting_clear_cache_layout);
        CustomConfirmDialog confirm = (CustomConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("清除缓存？", confirm.tv_title.getText().toString());
        // Confirming deletes the seeded file and resets the label to "0K".
        confirm.tv_confirm.performClick();
        assertFalse(cached.exists());
        assertEquals("0K", setting.setting_cache.getText().toString());

        // the server's latest version is this one
        MineTab.click(setting, R.id.setting_current_version_layout);
        AppDriver.idleUntil(() -> "已是最新版本！".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("已是最新版本！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, setting.v_red_circular_point.getVisibility());

        // Each row holds the view id name, the URL the page must load and its expected title; ids
        // are resolved at run time with getIdentifier.
        String[][] pages = {{"setting_about_layout", BaseConstants.ABOUT_US, "关于我们"},
                {"setting_agreement_layout", BaseConstants.USER_AGREEMENT, "用户协议"},
                {"setting_policy_layout", BaseConstants.USER_PRIVACY, "隐私政策"}};
        for (String[] p : pages) {
            MineTab.click(setting, setting.getResources().getIdentifier(p[0], "id", setting.getPackageName()));
            CommonWebViewActivity web = MineTab.next(CommonWebViewActivity.class);
            assertEquals(p[1], shadowOf(web.common_webview).getLastLoadedUrl());
            assertEquals(p[2], web.tv_title.getText().toString());
        }
    }

    @Test
    public void serverSwitchIsReadAtTheNextStart() {
        SettingActivity setting = openSettings();
        // The button is visible only when Utils.isApkInDebug reports a debuggable build.
        assertEquals("shown in debug builds only", Utils.isApkInDebug(setting) ? View.VISIBLE : View.GONE,
                setting.btn_act_splash_changeServer.getVisibility());
        MineTab.click(setting, R.id.btn_act_splash_changeServer);
        ServerActivity server = MineTab.next(ServerActivity.class);
        assertEquals(BaseConstants.BaseUrl, server.tv_act_serverApiCurrent.getText().toString());

        String api = BaseConstants.BaseUrl;
        String task = BaseConstants.TASK_URL_BASE;
        // A second address for the same server that differs only in its host name, so a switch is
        // visible in the text.
        String other = api.replace("127.0.0.1", "localhost");
        try {
            MineTab.click(server, R.id.btn_act_serverCust);
            // With both fields empty, saving is refused with a toast.
            assertEquals("请填写接口地址和任务页地址", ShadowToast.getTextOfLatestToast());
            // The API field gets other minus its last character, yet the label must then show
            // other in full, so saving has to restore that final character.
            server.et_act_serverApiCust.setText(other.substring(0, other.length() - 1));
            server.et_act_serverTaskCust.setText(other + "task");
            // its buttons take one click per frame
            AppDriver.idleUntil(() -> false, 200);
            MineTab.click(server, R.id.btn_act_serverCust);
            assertEquals(other, server.tv_act_serverApiCurrent.getText().toString());

            // what McnApplication reads when the app starts again
            ReflectionHelpers.callInstanceMethod(McnApplication.getApplication(), "initServer");
            assertEquals(other, BaseConstants.BaseUrl);
            assertEquals(other + "task/#/Invitation?", BaseConstants.INVITATION);
            assertEquals(other + "task/#/about", BaseConstants.ABOUT_US);
        } finally {
            // Restores BaseUrl, TASK_URL_BASE and each address derived from the task base by hand,
            // using the same suffixes that the assertions above expect.
            BaseConstants.BaseUrl = api;
            BaseConstants.TASK_URL_BASE = task;
            BaseConstants.TIME_TASK_URL = task + "/#/HomeNewYears";
            BaseConstants.ABOUT_US = task + "/#/about";
            BaseConstants.USER_AGREEMENT = task + "/#/Agreement";
            BaseConstants.SHARE = task + "/#/IncomeShare?";
            BaseConstants.INVITATION = task + "/#/Invitation?";
            BaseConstants.CLOUD_AGREEMENT = task + "/#/CostAgreement";
        }
    }
}
