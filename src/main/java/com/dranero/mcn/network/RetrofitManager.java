/*
 * Holds one shared Retrofit and OkHttpClient for the app. builder rebuilds Retrofit whenever
 * BaseConstants.BaseUrl differs from the URL it was last built with, while reusing the same
 * OkHttpClient and its 10 MB disk cache. Requests carrying the cacheApi header get special cache
 * handling from two interceptors: the application one forces cache reads when offline, and the
 * network one rewrites server responses so they are stored. deleteCache removes stored entries by
 * URL, and all static entry points are synchronized on the class.
 */
package com.dranero.mcn.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dranero.mcn.McnApplication;
import com.dranero.mcn.util.LogUtils;
import com.dranero.util.BaseConstants;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Retrofit 管理：按 BaseConstants.BaseUrl 构建 Retrofit（Jackson 解析），
 * 请求头带 cacheApi:true 的接口保存响应缓存，无网络时从缓存读取
 */
public class RetrofitManager {
    public static final String TAG = "RetrofitManager";

    /**
     * Only the text true, in any case, enables caching, since Boolean.valueOf returns false for
     * null or any other value.
     */
    public static final String CACHE_API_HEADER = "cacheApi";
    /**
     * 10 * 1024 * 1024 = 10485760 bytes of disk cache.
     */
    public static final long CACHE_SIZE = 10 * 1024 * 1024;

    private static Retrofit retrofit;
    private static OkHttpClient okHttpClient;
    private static Cache cache;
    /**
     * Base URL the current retrofit was built with, which builder compares against to detect a
     * change.
     */
    private static String retrofitBaseUrl;

    /**
     * 构建 Retrofit，BaseUrl 变了（设置里切换服务器）就重新构建
     */
    public static synchronized void builder() {
        String baseUrl = BaseConstants.BaseUrl;
        if (retrofit != null && baseUrl.equals(retrofitBaseUrl)) {
            return;
        }
        // The client, and with it the cache, is created only once and shared by every rebuilt
        // Retrofit.
        if (okHttpClient == null) {
            okHttpClient = createOkHttpClient();
        }
        ObjectMapper mapper = new ObjectMapper();
        // JSON fields that the target classes don't declare are ignored instead of failing the
        // parse.
        mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(JacksonConverterFactory.create(mapper))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        retrofitBaseUrl = baseUrl;
    }

    public static synchronized Retrofit createRxRetrofit() {
        // Builds on first use only; a later URL change is picked up only when builder is called
        // again.
        if (retrofit == null) {
            builder();
        }
        return retrofit;
    }

    /**
     * 删除某个地址的缓存（接口出错、数据为空时不保留缓存）
     */
    public static synchronized void deleteCache(String url) {
        // Before the client exists there is no cache, so nothing is deleted.
        if (cache == null || url == null) {
            return;
        }
        try {
            Iterator<String> urls = cache.urls();
            while (urls.hasNext()) {
                if (url.equals(urls.next())) {
                    // Removal goes through the iterator returned by Cache.urls, which evicts the
                    // matching entry from the cache.
                    urls.remove();
                }
            }
        } catch (IOException e) {
            LogUtils.e(TAG, "deleteCache,e=" + e.toString());
        }
    }

    private static OkHttpClient createOkHttpClient() {
        File cacheDir = new File(McnApplication.getApplication().getCacheDir(), "httpCache");
        cache = new Cache(cacheDir, CACHE_SIZE);
        // The application interceptor runs before OkHttp's cache, so FORCE_CACHE takes effect. The
        // network interceptor sees only responses that actually came from the server, and can
        // rewrite them before they are stored.
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .cache(cache)
                .addInterceptor(OFFLINE_CACHE_INTERCEPTOR)
                .addNetworkInterceptor(SAVE_CACHE_INTERCEPTOR)
                .build();
    }

    private static boolean isCacheApi(Request request) {
        return Boolean.valueOf(request.header(CACHE_API_HEADER));
    }

    /**
     * 无网络时，缓存接口只读缓存
     */
    private static final Interceptor OFFLINE_CACHE_INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // With FORCE_CACHE and no stored response, OkHttp answers with a 504 instead of going
            // to the network.
            if (isCacheApi(request) && !isNetworkConnected()) {
                request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
            }
            return chain.proceed(request);
        }
    };

    /**
     * 有网络时总是请求服务器，缓存接口的响应写进缓存
     */
    private static final Interceptor SAVE_CACHE_INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Response response = chain.proceed(request);
            if (isCacheApi(request)) {
                return response.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, max-age=0")
                        .build();
            }
            return response;
        }
    };

    private static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) McnApplication.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when the connectivity service or an active network is missing.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
