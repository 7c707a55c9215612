/*
 * Forwards to ApkInstallUtils.installApk with the same context and file, adding nothing.
 */
package update.apk.install;

import android.content.Context;

import app.update.util.ApkInstallUtils;

/**
 * 安装 apk，与 ApkInstallUtils.installApk 是同一件事
 */
public class ApkInstaller {

    public static void install(Context context, java.io.File apkFile) {
        ApkInstallUtils.installApk(context, apkFile);
    }
}
