/*
 * Endpoint constants for the ad service over HTTPS. The production and debug hosts share the
 * /homeclient base path, and each has a gettime and a getad URL built from it.
 */
package com.ixtario.ad.util;

public class ApiUrls {
    public static final String HTTP_PREFIX = "http://";
    public static final String HTTPS_PREFIX = "https://";

    public static final String API_HOST = "api.adservice.example";

    public static final String API_BASE_URL = HTTPS_PREFIX + API_HOST + "/homeclient";
    public static final String GET_TIME_URL = API_BASE_URL + "/gettime";
    public static final String GET_AD_URL = API_BASE_URL + "/getad";

    public static final String DEBUG_API_HOST = "debug.api.adservice.example";
    public static final String DEBUG_API_BASE_URL = HTTPS_PREFIX + DEBUG_API_HOST + "/homeclient";
    public static final String DEBUG_GET_TIME_URL = DEBUG_API_BASE_URL + "/gettime";
    public static final String DEBUG_GET_AD_URL = DEBUG_API_BASE_URL  + "/getad";
}
