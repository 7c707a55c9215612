/*
 * Holds one shared Retrofit instance built on a shared OkHttpClient, with a Jackson converter and
 * an RxJava2 call adapter, so interfaces created from it can return Single. getInstance builds it
 * on first use.
 */
package com.dranero.book.api;

import com.dranero.util.BaseConstants;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * <p> Descibe :Retrofit单例 </p>
 */
public class RemoteHelper {

    public static final String TAG = "RemoteHelper";

    public Retrofit mRetrofit;

    public OkHttpClient mOkHttpClient = new OkHttpClient.Builder().build();

    public static RemoteHelper sInstance;


    /**
     * Builds a new mapper on each call. Unknown JSON fields are ignored instead of failing the
     * parse, and an empty string where an object is expected becomes null.
     */
    public static Converter.Factory getConverterFactory() {
        ObjectMapper mapper = new ObjectMapper();
        mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        //允许nul值即为空
        mapper.configure(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, true);
        return JacksonConverterFactory.create(mapper);
    }

    /**
     * Checks, locks the class, then checks again inside the lock before creating the instance.
     */
    public static RemoteHelper getInstance() {
        if (sInstance == null) {
            synchronized (RemoteHelper.class) {
                if (sInstance == null) {
                    sInstance = new RemoteHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * mOkHttpClient is set by its field initializer before this body runs, so the client passed
     * here is already built.
     */
    public RemoteHelper() {
        mRetrofit = new Retrofit.Builder()
                .client(mOkHttpClient)
                .addConverterFactory(getConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(BaseConstants.BaseUrl)
                .build();
    }

    public OkHttpClient getOkHttpClient() {
        return this.mOkHttpClient;
    }

    public Retrofit getRetrofit() {
        return this.mRetrofit;
    }


}
