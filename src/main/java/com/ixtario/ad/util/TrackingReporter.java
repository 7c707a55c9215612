/*
 * Per-ad tracker that reports an exposure and a click, each at most once while a report is pending
 * or has succeeded. Tracking URLs are sent on new background threads. reportExposure and
 * reportClick set their flag under the instance lock before starting ExposureReporter or
 * ClickReporter. Those tasks write the outcome back through setExposed and setClicked under the
 * same lock, so a failed report clears the flag and allows another attempt. sendTrackingRequest
 * issues a GET with the given User-Agent up to three times and stops at the first successful
 * response.
 */
package com.ixtario.ad.util;

import android.view.View;

import com.ixtario.ad.core.XPandAdData;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class TrackingReporter {
    /**
     * True from the moment a click report starts; the ClickReporter thread later stores whether it
     * succeeded.
     */
    public boolean clicked = false;
    public boolean exposed = false;

    /**
     * Blocks for up to three request attempts, so it runs on the reporter threads rather than the
     * caller's.
     */
    public static boolean reportUrl(TrackingReporter tracker, String url, String userAgent) {
        return tracker.sendTrackingRequest(url, userAgent);
    }

    public static boolean setExposed(TrackingReporter tracker, boolean exposed) {
        return tracker.exposed = exposed;
    }

    public static boolean setClicked(TrackingReporter tracker, boolean clicked) {
        return tracker.clicked = clicked;
    }

    public void reportExposure(XPandAdData adData, View view) {
        Util util = new Util();

        // The unlocked check is only a quick exit; the locked check below decides, so two threads
        // racing past here still start one report.
        if (this.exposed) {
            return;  // Already reported
        }

        // An ad whose view Util does not report as visible changes nothing, so a later call can
        // still report.
        if (!util.isViewVisible(view)) {
            return;
        }

        synchronized (this) {
            // validate again in synchronized section
            if (this.exposed) {
                return;
            }

            this.exposed = true;
        }

        // The reporter thread starts after the lock is released, taking the User-Agent from the
        // view's context.
        startExposureReport(adData, util.getUserAgent(view.getContext()));
    }

    private void startExposureReport(XPandAdData adData, String userAgent) {
        new Thread(new ExposureReporter(this, adData, userAgent)).start();
    }

    /**
     * Unlike reportExposure, no visibility check is made here; AdActionHelper checks the view
     * before calling.
     */
    public void reportClick(XPandAdData adData, String userAgent) {
        if (this.clicked) {
            return;  // Already reported
        }

        synchronized (this) {
            // Validate again in synchronized section
            if (this.clicked) {
                return;
            }

            this.clicked = true;
        }

        // Each click report gets its own thread; the call returns at once.
        new Thread(new ClickReporter(this, adData, userAgent)).start();
    }

    public boolean isClicked() {
        return this.clicked;
    }

    public boolean isExposed() {
        return this.exposed;
    }

    private boolean sendTrackingRequest(String url, String userAgent) {
        final int REQUEST_TIMES = 3;
        final int TIMEOUT_MILLISECONDS = 8 * 1000;

        for (int i = 0; i < REQUEST_TIMES; ++i) {
            try {
                OkHttpClient client = new OkHttpClient();
                client.newBuilder()
                        .connectTimeout(TIMEOUT_MILLISECONDS, TimeUnit.MILLISECONDS)
                        .readTimeout(TIMEOUT_MILLISECONDS, TimeUnit.MILLISECONDS)
                        .build();
                // Each attempt builds a new GET whose only header is the User-Agent.
                Request request = new Request.Builder()
                        .url(url)
                        .headers(new Headers.Builder().add("User-Agent", userAgent).build())  // User-Agent header
                        .get()
                        .build();
                Call call = client.newCall(request);
                Response response = call.execute();
                boolean successful = response.isSuccessful();
                // The response is closed before the result is used, so each attempt releases it
                // even for a non-2xx status.
                response.close();
                if (successful) {
                    return true;
                }
            } catch (Exception e) {
                // An exception ends only this attempt; a non-2xx response also moves on, and after
                // three failed attempts false is returned.
                AdLog.logError(e);
                AdLog.log("Failed to report exposure times", i, url);
            }
        }

        return false;
    }
}
