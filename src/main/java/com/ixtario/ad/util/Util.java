/*
 * Gathers device and network details, signs and sends ad requests, and acts on the ads that come
 * back. requestAd calls buildRequestData, which takes a server-aligned time from getServerTime and
 * signs the ad id with computeSignature over that time in minutes. It then adds identifiers from
 * getUserId, getUuid, getAndroidId, getConnectionType and getTelecomOperator before the data is
 * posted as JSON. Server time and its fetch moment live as static state in XPandAdAgent, the user
 * id in a static field and the Android id in an instance field, so repeated calls reuse them.
 * Other helpers pick ad materials and texts, test view visibility, open links or a mini program,
 * and run a confirm, download and install flow for an APK.
 */
package com.ixtario.ad.util;

import android.Manifest.permission;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.ixtario.ad.core.ContentUrl;
import com.ixtario.ad.core.MaterialUrl;
import com.ixtario.ad.core.XPandAdAgent;
import com.ixtario.ad.core.XPandAdData;
import com.ixtario.ad.ui.WebActivity;
import com.ixtario.task.util.Time;
import com.dranero.util.BaseConstants;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

public final class Util {
    /**
     * Filled on the first getAndroidId call and reused afterwards by this instance only.
     */
    public String androidId = null;
    /**
     * Static, so one value is shared by every Util instance; a null result from PhoneInfo leaves
     * it null and causes a new lookup next time.
     */
    public static String cachedUserId = null;
    public Long cachedTime = null;

    // Pseudo device id derived from the lengths of build properties and the device name
    public static String generateDeviceId() {
        // Builds "35" followed by seven digits, each the length of a build property mod 10, so
        // lengths 7, 6 and 11 add the digits 7, 6 and 1.
        String m_szDevIDShort = "35" +
                Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +
                Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 +
                Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 +
                Build.PRODUCT.length() % 10;
        // The two hashCode ints become the high and low halves of a UUID, and dropping the four
        // hyphens from its 36-character text leaves 32 hex digits; equal build values always give
        // the same id.
        String m_szUniqueID = new UUID(m_szDevIDShort.hashCode(), Build.DEVICE.hashCode()).toString().replace("-", "");
        // expected to be 32 hex digits, otherwise an empty string is returned
        if (m_szUniqueID.length() != 32) {
            m_szUniqueID = "";
        }
        return m_szUniqueID;
    }

    public static String getUuid(Context context) {
        // The id is persisted under the "UUID" key of the "XPAND_AD" store, so it is generated
        // once and then read back on every later call.
        if (PrefsHelper.forName("XPAND_AD").contains2(context, "UUID")) {
            return PrefsHelper.forName("XPAND_AD").getValue(context, "UUID", "");
        }
        String uuid = generateDeviceId();
        PrefsHelper.forName("XPAND_AD").putValue(context, "UUID", uuid);
        return uuid;
    }

    /**
     * Returns the first material in list order whose name is one of the four image tags; list
     * order decides, and the tag array only defines which names match.
     */
    public MaterialUrl findImageMaterial(XPandAdData ad) {
        String mtype = "image";
        String mtype1 = "image1";
        String mtype2 = "image2";
        String mtype3 = "image3";
        String[] tp = new String[]{mtype, mtype1, mtype2, mtype3};
        List<MaterialUrl> candidates = ad.mcs;
        // An ad without a material list yields null rather than throwing.
        if (candidates == null) return null;
        for (MaterialUrl u : candidates) {
            for (String tag : tp) {
                if (tag.equals(u.name)) {
                    return u;
                }
            }
        }
        return null;
    }

    /**
     * Same matching rule as findImageMaterial, applied to the text list: the first entry in list
     * order whose name is any of the four tags is returned.
     */
    public ContentUrl findDescriptionContent(XPandAdData ad) {
        List<ContentUrl> candidates = ad.tcs;
        if (candidates == null) return null;
        String description = "description";
        String title = "title";
        String subtitle = "subtitle";
        String appname = "appname";
        String[] tp = new String[]{description, title, subtitle, appname};
        for (ContentUrl u : candidates) {
            for (String tag : tp) {
                if (tag.equals(u.name)) {
                    return u;
                }
            }
        }
        return null;
    }

    /**
     * Matches the same four names as findDescriptionContent; only the order of the tag array
     * differs, and the outer loop over candidates is what fixes which entry wins.
     */
    public ContentUrl findTitleContent(XPandAdData ad) {
        List<ContentUrl> candidates = ad.tcs;
        if (candidates == null) return null;
        String title = "title";
        String subtitle = "subtitle";
        String description = "description";
        String appname = "appname";
        String[] tp = new String[]{title, subtitle, description, appname};
        for (ContentUrl u : candidates) {
            for (String tag : tp) {
                if (tag.equals(u.name)) {
                    return u;
                }
            }
        }
        return null;
    }

    /**
     * Requires the view to be shown with a non-empty visible area and at least half of its
     * measured height and width visible.
     */
    public boolean isViewVisible(View v) {
        Rect actual = new Rect();
        Rect local = new Rect();
        boolean actualVisible = v.getGlobalVisibleRect(actual);
        boolean localVisible = v.getLocalVisibleRect(local);
        int width = Math.max(actual.right - actual.left, local.right - local.left);
        // Width and height take the larger of the global and local visible rects, so a view
        // clipped in one space but not the other still counts.
        int height = Math.max(actual.bottom - actual.top, local.bottom - local.top);
        // With a measured height of 200 the visible height must be at least 100; a visible height
        // of 99 gives 100 <= 99, which is false.
        return actualVisible && localVisible && v.isShown() &&
                actual.bottom > 0 && actual.right > 0 &&
                width > 0 && height > 0 && v.getMeasuredHeight() / 2f <= height &&
                v.getMeasuredWidth() / 2f <= width;
    }

    /**
     * Same checks as isViewVisible without the half-size rule, so any visible sliver with positive
     * width and height counts.
     */
    public boolean isViewShown(View v) {
        Rect actual = new Rect();
        Rect local = new Rect();
        boolean actualVisible = v.getGlobalVisibleRect(actual);
        boolean localVisible = v.getLocalVisibleRect(local);
        int width = Math.max(actual.right - actual.left, local.right - local.left);
        int height = Math.max(actual.bottom - actual.top, local.bottom - local.top);
        return actualVisible && localVisible && v.isShown() &&
                actual.bottom > 0 && actual.right > 0 && width > 0 && height > 0;
    }

    /**
     * Treats a view as on screen when it is within a margin of 20 percent of its own height beyond
     * the top or bottom edge of the screen.
     */
    private boolean isViewOnScreen(View view) {
        int[] ints = new int[2];
        view.getLocationOnScreen(ints);
        int top = ints[1];
        // For a view of height 100 with its top at -115, the bottom is -15, which is above -20, so
        // it passes the top test.
        return (ints[1] + view.getMeasuredHeight() > -0.2f * view.getMeasuredHeight() && top < ScreenInfo.getScreenHeight(view.getContext()) + 0.2f * view.getMeasuredHeight()) && view.getVisibility() == View.VISIBLE;
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * Unwraps ContextWrapper layers through getBaseContext until an Activity is found; a context
     * that is neither an Activity nor a wrapper ends the loop with null.
     */
    public Activity getActivity(Context context) {
        if (context == null) {
            return null;
        }

        while (true) {
            if (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }

                context = ((ContextWrapper) context).getBaseContext();
                continue;
            }

            break;
        }
        return null;
    }

    /**
     * Reads the default user agent from a throwaway WebView; any Throwable, including failure to
     * build the WebView, yields an empty string.
     */
    public String getUserAgent(Context context) {
        if (context == null) return "";

        try {
            WebView webView = new WebView(context);
            return webView.getSettings().getUserAgentString();
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * NEW_TASK lets a non-Activity context start the viewer; any exception, such as no app
     * handling the URI or a null context, returns false.
     */
    public boolean openUrl(Context context, String url) {
        if (url == null) return false;

        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * WebActivity reads the target address from the "url" extra.
     */
    public void openWebPage(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Compares package names case-insensitively over the full installed list; a null targetPackage
     * throws.
     */
    public boolean isPackageInstalled(Context context, String targetPackage) {
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo packageInfo : packages) {
            if (packageInfo.packageName.toLowerCase().equals(targetPackage.toLowerCase()))
                return true;
        }
        return false;
    }

    /**
     * Returns seconds. With a cached server time, it adds the seconds elapsed since the fetch: a
     * server time of 1000 fetched 5000 ms ago gives 1005.
     */
    public Long getServerTime() {
        long time;
        if (XPandAdAgent.getServerTime() > 0 && XPandAdAgent.lastGetTime > 0) {
            time = XPandAdAgent.getServerTime() + (System.currentTimeMillis() - XPandAdAgent.lastGetTime) / 1000;
            return time;
        }

        // Otherwise fetches the time synchronously, so this must not run on the main thread.
        OkHttpClient client = new OkHttpClient();
        OkHttpClient.Builder build = client.newBuilder();
        build.connectTimeout(8000, TimeUnit.MILLISECONDS)
                .readTimeout(8000, TimeUnit.MILLISECONDS);

        build.build();
        Time xvzTime;
        try {
            String url = XPandAdAgent.getUseTestServer() ? "http://debug.api.ads.example/adxhomeclient/gettime" : BaseConstants.BaseUrl + "adxhomeclient/gettime";
            Request request = new Request.Builder().url(url).build();
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                // Every failure path returns local time in seconds so buildRequestData always gets
                // a usable number.
                if (body == null) return System.currentTimeMillis() / 1000;
                String responseString = body.string();
                xvzTime = new Gson().fromJson(responseString, Time.class);
                // Only a response with c of 0 and a positive t is cached; anything else clears the
                // cache so the next call fetches again.
                if (xvzTime.c == 0 && xvzTime.t > 0) {
                    XPandAdAgent.lastGetTime = System.currentTimeMillis();
                    XPandAdAgent.serverTime = xvzTime.t;
                    AdLog.log("------------- Server return time:", xvzTime.t);
                    AdLog.log("------------- Local time:", System.currentTimeMillis());
                    return XPandAdAgent.serverTime;
                } else {
                    XPandAdAgent.lastGetTime = 0L;
                    XPandAdAgent.serverTime = 0L;
                    return System.currentTimeMillis() / 1000;
                }
            } else {
                return System.currentTimeMillis() / 1000;
            }
        } catch (Exception e) {
            return System.currentTimeMillis() / 1000;
        }
    }

    /**
     * Uses the first external files directory, or null when the list is empty.
     */
    private String getDownloadDir(Context context) {
        File[] files = ContextCompat.getExternalFilesDirs(context, "xpand_ad_dl");
        if (files.length > 0) {
            return files[0].getAbsolutePath();
        }
        return null;
    }

    private String getAndroidId(Context context) {
        if (androidId == null) {
            androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return androidId;
    }

    /**
     * Reports INVALID when the service is missing, nothing is connected or the type is not
     * matched.
     */
    private CONNECTION_TYPE getConnectionType(Context context) {
        final ConnectivityManager conn_manager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conn_manager == null) return CONNECTION_TYPE.INVALID;
        NetworkInfo activeNetworkInfo = conn_manager.getActiveNetworkInfo();
        if (activeNetworkInfo != null &&
                activeNetworkInfo.isConnected()) {
            switch (activeNetworkInfo.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return Util.CONNECTION_TYPE.WIFI;
                case ConnectivityManager.TYPE_MOBILE:
                    // Mobile subtypes are grouped into generation buckets; any subtype not listed
                    // falls to INVALID.
                    switch (activeNetworkInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                            return Util.CONNECTION_TYPE.WIFI;
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            return Util.CONNECTION_TYPE.THE_2G;
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                            return Util.CONNECTION_TYPE.THE_3G;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            return Util.CONNECTION_TYPE.THE_4G;
                        default:
                            return Util.CONNECTION_TYPE.INVALID;
                    }
                default:
                    return CONNECTION_TYPE.INVALID;
            }
        } else {
            return CONNECTION_TYPE.INVALID;
        }
    }

    /**
     * Needs READ_PHONE_STATE; without it the answer is OTHER with no telephony access.
     */
    private TELECOM_OPERATORS getTelecomOperator(Context context) {
        boolean canPhoneState = ContextCompat.checkSelfPermission(context, permission.READ_PHONE_STATE) ==
                PackageManager.PERMISSION_GRANTED;

        if (canPhoneState) {
            TelephonyManager telephonyManager;
            try {
                telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            } catch (Exception e) {
                return Util.TELECOM_OPERATORS.OTHER;
            }

            String phoneNumber = telephonyManager.getLine1Number();
            if (!Util.isEmpty(phoneNumber)) {
                // A 14-character number starting with "+" loses its first three characters, so
                // "+xx13412345678" becomes "13412345678".
                if (phoneNumber.startsWith("+") && phoneNumber.length() == 14) {
                    phoneNumber = phoneNumber.substring(3, phoneNumber.length());
                }
                phoneNumber = phoneNumber.trim();
                // The first three digits are matched against three fixed lists; "134" returns CNM,
                // and a prefix on no list falls through to the network operator check.
                if (phoneNumber.length() >= 4) {
                    String phoneHead = phoneNumber.substring(0, 3);
                    if (phoneHead.equals("134")
                            || phoneHead.equals("135")
                            || phoneHead.equals("136")
                            || phoneHead.equals("137")
                            || phoneHead.equals("138")
                            || phoneHead.equals("139")
                            || phoneHead.equals("147")
                            || phoneHead.equals("150")
                            || phoneHead.equals("151")
                            || phoneHead.equals("152")
                            || phoneHead.equals("157")
                            || phoneHead.equals("158")
                            || phoneHead.equals("159")
                            || phoneHead.equals("178")
                            || phoneHead.equals("182")
                            || phoneHead.equals("183")
                            || phoneHead.equals("184")
                            || phoneHead.equals("187")
                            || phoneHead.equals("188")
                            ) {
                        return Util.TELECOM_OPERATORS.CNM;
                    } else if (phoneHead.equals("130")
                            || phoneHead.equals("131")
                            || phoneHead.equals("132")
                            || phoneHead.equals("155")
                            || phoneHead.equals("156")
                            || phoneHead.equals("185")
                            || phoneHead.equals("186")
                            || phoneHead.equals("145")
                            || phoneHead.equals("176")
                            ) {
                        return Util.TELECOM_OPERATORS.CNU;
                    } else if (phoneHead.equals("133")
                            || phoneHead.equals("153")
                            || phoneHead.equals("177")
                            || phoneHead.equals("180")
                            || phoneHead.equals("181")
                            || phoneHead.equals("189")
                            ) {
                        return Util.TELECOM_OPERATORS.CNT;
                    }
                }
            }

            // The network operator code is compared against four fixed strings; no match, or an
            // empty code, yields OTHER.
            String imsi = telephonyManager.getNetworkOperator();
            if (!Util.isEmpty(imsi)) {
                if (imsi.equals("46000") || imsi.equals("46002")) {
                    return Util.TELECOM_OPERATORS.CNM;
                } else if (imsi.equals("46001")) {
                    return Util.TELECOM_OPERATORS.CNU;
                } else if (imsi.equals("46003")) {
                    return Util.TELECOM_OPERATORS.CNT;
                }
            }
            return Util.TELECOM_OPERATORS.OTHER;
        } else {
            return Util.TELECOM_OPERATORS.OTHER;
        }
    }

    /**
     * Blocking call that posts the signed request and parses the reply into XPandAdData; failures
     * come back as XPandAdData with a code and message instead of exceptions.
     */
    public XPandAdData requestAd(final Context context, String adId, String extra) {
        XPandAdData result;

        OkHttpClient client = new OkHttpClient();
        OkHttpClient.Builder build = client.newBuilder();
        build.connectTimeout(16000, TimeUnit.MILLISECONDS)
                .readTimeout(16000, TimeUnit.MILLISECONDS);

        // In debug mode an interceptor logs full request and response bodies through HttpLogger.
        if (XPandAdAgent.getDebug()) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLogger());
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            build.addNetworkInterceptor(logging).build();
        }

        build.build();

        try {
            ResponseBody body;

            Data requestPostData = buildRequestData(context, adId, extra);
            String url = XPandAdAgent.getUseTestServer() ? "http://debug.api.ads.example/adxhomeclient/getad" : BaseConstants.BaseUrl + "adxhomeclient/getad";
            Request request = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                            new Gson().toJson(requestPostData)))
                    .build();

            try {
                Response response = client.newCall(request).execute();
                body = response.body();
                // A missing body gives code 1005, and an IOException during the call gives code
                // 1001 with its message.
                if (body == null) return new XPandAdData(1005, "Null response body!");
            } catch (IOException e) {
                AdLog.logError(e);
                result = new XPandAdData(1001, e.getMessage() == null ? "Found IOException!" : e.getMessage());
                return result;
            }

            try {
                // The HTTP status is not checked; whatever body arrives is parsed, and a body that
                // does not parse gives code 1005.
                result = new Gson().fromJson(body.string(), XPandAdData.class);
                return result;
            } catch (Exception e) {
                AdLog.logError(e);
                result = new XPandAdData(1005, "Wrong json Syntax response!");
                return result;
            }
        } catch (Exception e) {
            AdLog.logError(e);
            result = new XPandAdData(1001, e.getMessage() == null ? "" : e.getMessage());
        }
        return result;
    }

    /**
     * The constructor arguments are positional, so their order must match Data exactly.
     */
    public Data buildRequestData(Context context, String adId, String extra) {
        Long time = getServerTime();
        AdLog.log("---------ServerTime:", time);
        // Seconds become whole minutes, so 1200 seconds signs as minute 20, and the signature
        // stays the same for a whole minute of server time.
        time = time / 60;
        String imei = getUserId(context);
        String secretKey = computeSignature(XPandAdAgent.getAppKey(), adId, time);
        AdLog.log("---------sig:", adId, time);

        AdLog.log("---------imei:", imei);

        // The connection type and operator are sent as enum ordinals, not their value fields, and
        // a null IMEI is sent as an empty string.
        return new Data(
                1,
                secretKey,
                adId,
                null,
                1,
                imei == null ? "" : imei,
                "",
                1,
                Build.VERSION.RELEASE,
                Build.MANUFACTURER,
                Build.MODEL,
                getAndroidId(context),
                getUuid(context),
                getConnectionType(context).ordinal(),
                getTelecomOperator(context).ordinal(),
                extra,
                ScreenInfo.getScreenWidth(context),
                ScreenInfo.getScreenHeight(context),
                1f,
                1f,
                "",
                "",
                "",
                1,
                "", "svp_android", 1, 1);
    }

    // HMAC-SHA1 over the ad id bytes followed by the little-endian minute, keyed with the app key bytes
    public String computeSignature(String appkey, String adid, long _minute) {
        // Both inputs must be 32 characters; anything else returns an empty string without
        // signing.
        if (appkey.length() != 32 || adid.length() != 32) return "";
        String signature = "";
        try {
            byte[] buffer = new byte[24];
            int i = adid.length();
            // Each pair of hex characters becomes one byte, so a 32-character id gives the 16
            // bytes copied into the start of buffer.
            byte[] bytes = new byte[i / 2 + (i % 2 == 0 ? 0 : 1)];
            for (i = 0; i < bytes.length; i++) {
                int j = i * 2;
                bytes[i] = (byte) Integer.parseInt(adid.substring(j, Math.min(j + 2, adid.length())), 16);
            }
            System.arraycopy(bytes, 0, buffer, 0, 16);
            // The minute is stored least significant byte first: minute 0x0102 writes 0x02 to byte
            // 16, 0x01 to byte 17 and zero to bytes 18 to 23.
            buffer[16] = (byte) ((_minute >>> 0) & 0xff);
            buffer[17] = (byte) ((_minute >>> 8) & 0xff);
            buffer[18] = (byte) ((_minute >>> 16) & 0xff);
            buffer[19] = (byte) ((_minute >>> 24) & 0xff);
            buffer[20] = (byte) ((_minute >>> 32) & 0xff);
            buffer[21] = (byte) ((_minute >>> 40) & 0xff);
            buffer[22] = (byte) ((_minute >>> 48) & 0xff);
            buffer[23] = (byte) ((_minute >>> 56) & 0xff);
            i = appkey.length();
            bytes = new byte[i / 2 + (i % 2 == 0 ? 0 : 1)];
            for (i = 0; i < bytes.length; i++) {
                int j = i * 2;
                bytes[i] = (byte) Integer.parseInt(appkey.substring(j, Math.min(j + 2, appkey.length())), 16);
            }
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(bytes, "HmacSHA1"));
            byte[] data = mac.doFinal(buffer);
            // The 20-byte HMAC-SHA1 result is written as 40 uppercase hex characters; a non-hex
            // character or any other failure leaves the empty string.
            signature = String.format("%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X", data[0], data[1], data[2], data[3], data[4], data[5], data[6], data[7], data[8], data[9], data[10], data[11], data[12], data[13], data[14], data[15], data[16], data[17], data[18], data[19]);
        } catch (Throwable e) {
            // catch every throwable
        }
        return signature;
    }

    /**
     * Starts a mini program through the IWXAPI created for appId, passing the ad id, app key and a
     * user id in the path query.
     */
    public static void launchMiniProgram(Context context, final String adid, String appId, String userName, String path) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        String utr = getUserId(context);
        // Without an IMEI the persisted UUID stands in as the user id.
        if (utr == null) utr = Util.getUuid(context);
        // A null path sends an empty path with no query at all.
        req.path = (path == null ? "" : path + "?debug=" + "false" + "&adid=" + adid + "&appkey=" + XPandAdAgent.getAppKey() + "&adxUid=" + utr);
        // release version of the mini program
        req.miniprogramType = 0;
        api.sendReq(req);
    }

    /**
     * Asks for confirmation, then downloads the APK on a background thread and starts installation
     * if the download result is 0.
     */
    public void promptDownload(final Context context, final String url) {
        final String downloadDir = getDownloadDir(context);
        // A SoftReference lets the context be reclaimed during a long download; if it is gone, the
        // toast and install are skipped.
        final SoftReference<Context> contextRef = new SoftReference<>(context);
        showConfirmDialog(context, "需要下载安装包，是否继续？", Color.parseColor("#399dfe"), Color.parseColor("#c0c0c0"), "继续", "取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (contextRef.get() != null) {
                    Toast.makeText(contextRef.get(), downloadDir == null ? "资源后台下载失败！" : "资源后台下载中...", Toast.LENGTH_SHORT).show();
                }

                final String dir = downloadDir + File.separator;

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // A fixed file name means each download replaces the previous file, which
                        // is deleted first.
                        final String downloadPath = dir + "xpand_ad_dl.apk";
                        File file = new File(downloadPath);

                        if (file.exists()) file.delete();

                        new HttpDownloader();
                        int result = HttpDownloader.download(url, new HashMap<String, String>(), downloadPath, null);

                        if (result == 0) {
                            if (contextRef.get() != null) {
                                Util.triggerInstall(Util.this, contextRef.get(), downloadPath);
                            }
                        } else {
                            AdLog.log("(code " + result + ")Failed download file:" + url);
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * Shows a dialog with a fixed title; the negative button only dismisses it, and confirmColor
     * and cancelColor are not applied here.
     */
    private void showConfirmDialog(Context context, String string, int confirmColor, int cancelColor, String confirmText, String cancelText, DialogInterface.OnClickListener confirmClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("下载提示");
        builder.setMessage(string);

        builder.setPositiveButton(confirmText, confirmClickListener);

        builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Takes the Util instance explicitly so the background thread can call installApk on the
     * instance that started the download.
     */
    public static void triggerInstall(Util util, Context context, String path) {
        util.installApk(context, path);
    }

    /**
     * A null path does nothing. On API 24 and above a FileProvider content URI with a read grant
     * is needed, because file URIs cannot be shared with other apps there.
     */
    private void installApk(Context context, String path) {
        if (path != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);

            File file = new File(path);
            Uri uri;
            if (Build.VERSION.SDK_INT >= 24) {
                // The authority must match a FileProvider declared in the manifest, or
                // getUriForFile throws.
                String authority = XPandAdAgent.getFileProviderAuth();
                uri = FileProvider.getUriForFile(context, authority, file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }

            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Resolves the IMEI once through PhoneInfo and caches it for all instances.
     */
    public static String getUserId(Context context) {
        if (cachedUserId == null)
            cachedUserId = PhoneInfo.getImei(context);

        return cachedUserId;
    }

    /**
     * Returns the manifest meta-data value as text, so an integer entry 5 returns "5"; a missing
     * key, missing metadata or any failure returns null.
     */
    public String getMetaData(Context context, String metaName) {
        String metaData;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                Object field = appInfo.metaData.get(metaName);
                if (field != null) {
                    metaData = field.toString();
                    return metaData;
                }
            }
        } catch (Exception e) {
            AdLog.logError(e);
        }
        return null;
    }

    public enum CONNECTION_TYPE {
        /**
         * Each value equals its ordinal, so ordinal() and value agree for this enum.
         */
        INVALID(0), THE_2G(1), THE_3G(2), THE_4G(3), WIFI(4), COUNT(5);
        public int value;

        CONNECTION_TYPE(int value) {
            this.value = value;
        }
    }

    public enum TELECOM_OPERATORS {
        /**
         * Every constant carries value 0; buildRequestData sends ordinal(), so CNM is sent as 2
         * and CNT as 5.
         */
        INVALID(0), OTHER(0), CNM(0), CNU(0), CNN(0), CNT(0), COUNT(0);
        public int value;

        TELECOM_OPERATORS(int value) {
            this.value = value;
        }
    }
}
