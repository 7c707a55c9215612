/*
 * Handles a tap on an ad: it reports the click through the shared TrackingReporter, then runs a
 * single action chosen from the ad's fields. A mini program launch is used when xcxinfo carries an
 * originid. Otherwise a deeplink is tried, and if it does not open, a web page (cat 1) or a
 * download prompt (cat 2, only with external storage write permission).
 */
package com.ixtario.ad.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.ixtario.ad.core.XCInfo;
import com.ixtario.ad.core.XPandAdData;

public final class AdActionHelper {
    public static void handleAdClick(final TrackingReporter tracker, View view,
                                     Context context, final XPandAdData ad, String materialPath) {
        final Util util = new Util();

        // When isViewShown is false the method returns before anything is reported.
        if (!util.isViewShown(view)) {
            return;
        }

        // Always report click
        tracker.reportClick(ad, util.getUserAgent(context));

        // No action to handle click on _this_ Ad
        if (ad.cu == null) {
            // A null cu stops every action, even the mini program or deeplink, but only after the
            // click has been reported.
            return;
        }

        XCInfo xcInfo = ad.xcxinfo;
        // An originid selects the mini program path, and that path always returns. Such ads never
        // reach the deeplink or cu, and a missing appid means nothing opens.
        if (null != xcInfo && null != xcInfo.originid) {
            if (null == xcInfo.appid) {
                return;
            }
            Util.launchMiniProgram(context, materialPath, xcInfo.appid, xcInfo.originid, xcInfo.jump_page_path);
            return;
        }

        // Open deeplink first
        if (util.openUrl(context, ad.deeplink)) {
            return;
        }

        // Open URL in web page view or download promt according to 'cat'
        if (ad.cat == 1) {
            util.openWebPage(context, ad.cu);
        } else if (ad.cat == 2) {
            // A null activity means the permission is only checked, never requested. If it is not
            // granted, an error is logged and the download is skipped.
            if (checkWriteStoragePermission(context, null)) {
                util.promptDownload(context, ad.cu);
            } else {
                AdLog.logError(new IllegalArgumentException("Permission denied when trying to download app to extra storage"));
            }
        } else {
            AdLog.logError(new IllegalArgumentException("Arguments 'cat' is not set"));
        }
    }

    public static Boolean checkWriteStoragePermission(Context context, Activity activity) {
        if (null == context) {
            return false;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (activity == null) {
                return false;
            }
            // The request is asynchronous: the answer arrives later through the activity with
            // request code 200, and this call still returns false.
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    200
            );
            return false;
        }
        return true;
    }
}
