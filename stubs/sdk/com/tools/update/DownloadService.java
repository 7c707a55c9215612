/* Stand-in for the com.tools.update download service (not served): downloads the "downloadUrl"
 * extra into the app's external (or internal) files dir and broadcasts
 * <package>.DOWNLOAD_APK with "curProgress" 0..100, then -1 with "apkFile" when done.
 * For an update that is not forced ("forceUpdate" 0) the caller has closed its dialog, so the
 * service installs the file itself; a forced update is installed by the caller's dialog. */
package com.tools.update;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.update.util.ApkInstallUtils;

public class DownloadService extends IntentService {

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent != null ? intent.getStringExtra("downloadUrl") : null;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        File dir = getExternalFilesDir(null);
        if (dir == null) {
            dir = getFilesDir();
        }
        File apk = new File(dir, "update.apk");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            long total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(apk);
            byte[] buf = new byte[8192];
            long done = 0;
            int last = -1;
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                int progress = total > 0 ? (int) (done * 100 / total) : 0;
                if (progress != last) {
                    last = progress;
                    send(progress, null);
                }
            }
            out.close();
            in.close();
            send(-1, apk.getAbsolutePath());
            if (intent.getIntExtra("forceUpdate", 0) == 0) {
                ApkInstallUtils.installApk(this, apk);
            }
        } catch (Exception e) {
            Log.e("DownloadService", "download failed: " + url, e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void send(int progress, String apkFile) {
        Intent b = new Intent(getPackageName() + ".DOWNLOAD_APK");
        b.putExtra("curProgress", progress);
        if (apkFile != null) {
            b.putExtra("apkFile", apkFile);
        }
        sendBroadcast(b);
    }
}
