/* Stand-in for the Shumei anti-fraud SDK (not served): create() makes a device id on the device
 * (from ANDROID_ID, or a random id kept in the app's preferences when there is none) and
 * getDeviceId() returns it. No data leaves the device. */
package com.ishumei.smantifraud;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.UUID;

public class SmAntiFraud {

    private static String deviceId = "";

    public static void create(Context context, SmOption option) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SharedPreferences sp = app.getSharedPreferences("sm_anti_fraud", Context.MODE_PRIVATE);
        String id = sp.getString("device_id", null);
        if (TextUtils.isEmpty(id)) {
            String seed = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(seed)) {
                seed = UUID.randomUUID().toString();
            }
            String org = option != null && option.organization != null ? option.organization : "";
            id = "SM" + sha1(seed + "|" + app.getPackageName() + "|" + org);
            sp.edit().putString("device_id", id).apply();
        }
        deviceId = id;
    }

    /**
     * Empty until create() has run.
     */
    public static String getDeviceId() {
        return deviceId;
    }

    private static String sha1(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return Integer.toHexString(s.hashCode());
        }
    }

    public static class SmOption {
        String organization;
        String channel;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }
    }
}
