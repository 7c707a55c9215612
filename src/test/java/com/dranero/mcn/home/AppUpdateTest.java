/*
 * Checks the app-update flow from HOME. The server's version record is edited to announce version
 * 2 with a given archive, HOME opens and shows the update dialog, and the download service is run
 * by hand while the test watches for an install intent. Each test copies the version record before
 * and restores it after, and clears FileProvider's static cache in between. A forced release
 * cannot be put off and downloads inside the dialog, an optional one downloads in the background,
 * and an archive of another package is downloaded but never handed to the installer.
 */
package com.dranero.mcn.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.FileProvider;

import com.dranero.mcn.AppDriver;
import com.dranero.mcn.activity.HomeActivity;
import com.dranero.mcn.view.UpdateConfirmDialog;
import com.tools.update.DownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/** Job 9: a new version on the server: the update dialog on HOME, the download, the install. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    /**
     * The MIME type an intent must carry to count as opening the package installer.
     */
    private static final String APK_TYPE = "application/vnd.android.package-archive";
    /**
     * A copy of the server's version record taken before each test.
     */
    private Map<String, Object> released;

    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @Before
    public void keepRelease() {
        // A copy, not the live map, since release writes into the live one.
        released = new LinkedHashMap<>(AppDriver.server().store().map("version"));
        // FileProvider keeps the directories of the first app it served in a static cache; each
        // test here is a new install with its own directories
        Map<?, ?> roots = ReflectionHelpers.getStaticField(FileProvider.class, "sCache");
        roots.clear();
    }

    @After
    public void restoreRelease() {
        Map<String, Object> version = AppDriver.server().store().map("version");
        // Cleared first, so that keys release added which were absent before are dropped.
        version.clear();
        version.putAll(released);
    }

    /** This app's own package, as built for the tests (manifest package com.dranero.mcn). */
    private static byte[] ownApk() throws Exception {
        Properties config = new Properties();
        // The properties resource names the path of the package built for these tests under
        // android_resource_apk.
        try (InputStream in = AppUpdateTest.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
            config.load(in);
        }
        return Files.readAllBytes(Paths.get(config.getProperty("android_resource_apk")));
    }

    /** The server publishes version 2 with that package. */
    private static void release(byte[] apk, int force) {
        Map<String, Object> version = AppDriver.server().store().map("version");
        // Version code 2 is the one announced, and the dialog text quotes it.
        version.put("versionCode", 2);
        version.put("downloadUrl", AppDriver.server().baseUrl() + "update/mcn-2.apk");
        // 1 makes the update forced and 0 optional, as the tests below use it.
        version.put("forceUpdate", force);
        version.put("apk", apk);
    }

    private static UpdateConfirmDialog updateDialog(HomeActivity home) {
        // HOME checks for an update by itself once open; this waits up to 10 s for the dialog.
        assertTrue(AppDriver.idleUntil(() -> home.dialog != null && home.dialog.isShowing(), 10000));
        return home.dialog;
    }

    /** The download the app asked for, run as the system runs a started service. */
    private static Intent runDownload() {
        // Robolectric records started services without running them, so the next one is taken
        // here.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("download started", service);
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        // Creates the service and delivers the intent with flags 0 and start id 1.
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
        return service;
    }

    /** The package installer the app opened, null if none within the time. */
    private static Intent installer(long timeoutMs) {
        final Intent[] found = new Intent[1];
        AppDriver.idleUntil(() -> {
            Intent i;
            // Drains all started activities and keeps the last VIEW of an archive, so unrelated
            // starts in between don't hide it.
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (Intent.ACTION_VIEW.equals(i.getAction()) && APK_TYPE.equals(i.getType())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        }, timeoutMs);
        return found[0];
    }

    private static File downloaded() {
        // The file the download is expected to write in the app's external files directory.
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "update.apk");
    }

    @Test
    public void forcedUpdateDownloadsInTheDialogAndInstallsOurPackage() throws Exception {
        byte[] apk = ownApk();
        release(apk, 1);
        HomeActivity home = HomeFlow.open(null);
        UpdateConfirmDialog dialog = updateDialog(home);
        String shown = String.join("|", AppDriver.texts(dialog.getWindow().getDecorView()));
        assertTrue(shown, shown.contains("发现新版本") && shown.contains("新版本（2）已发布，是否立即更新？") && shown.contains("退出"));

        // a forced update cannot be put off
        dialog.tv_cancel.performClick();
        assertTrue(dialog.isShowing());
        assertEquals("现有版本已不可用，请更新到最新版！", ShadowToast.getTextOfLatestToast());

        // Inside a forced dialog the download reports its progress in the dialog, which stays
        // open.
        dialog.tv_update.performClick();
        Intent service = runDownload();
        assertEquals(AppDriver.server().baseUrl() + "update/mcn-2.apk", service.getStringExtra("downloadUrl"));
        Intent install = installer(10000);
        assertNotNull("installer opened", install);
        assertTrue(dialog.isShowing());
        assertEquals("下载完成", dialog.tv_progress.getText().toString());
        // Byte for byte what the server published.
        assertArrayEquals(apk, Files.readAllBytes(downloaded().toPath()));
        // The install goes through the app's FileProvider authority with a read grant.
        assertEquals("com.dranero.mcn.fileprovider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void updateLaterOrInTheBackground() throws Exception {
        release(ownApk(), 0);
        HomeActivity home = HomeFlow.open(null);
        UpdateConfirmDialog dialog = updateDialog(home);
        assertTrue(String.join("|", AppDriver.texts(dialog.getWindow().getDecorView())).contains("以后再说"));
        dialog.tv_update.performClick();
        // An optional update closes the dialog and downloads in the background.
        assertFalse(dialog.isShowing());
        runDownload();
        Intent install = installer(10000);
        assertNotNull("installer opened by the download", install);
        assertTrue(install.getData().toString().endsWith("update.apk"));
    }

    @Test
    public void downloadOfAnotherPackageIsNotInstalled() throws Exception {
        // what the server hands out is some other app's archive
        release(Files.readAllBytes(Paths.get("/usr/share/android-framework-res/framework-res.apk")), 1);
        HomeActivity home = HomeFlow.open(null);
        UpdateConfirmDialog dialog = updateDialog(home);
        dialog.tv_update.performClick();
        runDownload();
        assertTrue(AppDriver.idleUntil(() -> "下载完成".equals(dialog.tv_progress.getText().toString()), 10000));
        // The file is written and non-empty, yet no installer opens within 1 s.
        assertTrue(downloaded().length() > 0);
        assertNull(installer(1000));
    }
}
