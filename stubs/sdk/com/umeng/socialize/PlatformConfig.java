/* Stand-in for the Umeng share SDK (not served): the platform keys, kept in memory. */
package com.umeng.socialize;

public class PlatformConfig {

    static String weixinId = "";
    static String weixinSecret = "";
    static String qqId = "";
    static String qqKey = "";

    public static void setWeixin(String id, String secret) {
        weixinId = id;
        weixinSecret = secret;
    }

    public static void setQQZone(String id, String key) {
        qqId = id;
        qqKey = key;
    }
}
