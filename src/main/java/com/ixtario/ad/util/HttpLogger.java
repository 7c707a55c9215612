package com.ixtario.ad.util;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Map okHttp logger with the own logger interface.
 */

public class HttpLogger implements HttpLoggingInterceptor.Logger {
    /**
     * OkHttp output goes through AdLog, so it is silent unless debugging is enabled.
     */
    @Override
    public void log(String s) {
        AdLog.log(s);
    }
}
