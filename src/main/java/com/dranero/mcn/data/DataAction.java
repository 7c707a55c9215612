/*
 * Loads the remote app configuration by combining a JSON cache file under the app's external path
 * with network requests. The remoteAppConfig overloads read the cache on the RxJava io scheduler.
 * When a cache exists they start a refresh through requestNetAppConfigNew; otherwise they block on
 * requestNetAppConfig, and they deliver the result on the Android main thread. Network responses
 * are written back to the same file, passed to setRemoteAppConfigVoNet, and used to store the gap
 * between server and local time. In the first two overloads, the static cacheFile links the
 * io-side read to the main-thread error fallback.
 */
package com.dranero.mcn.data;

import com.dranero.mcn.McnApplication;
import com.dranero.mcn.Vo.HttpResult;
import com.dranero.mcn.Vo.RemoteAppConfigVo;
import com.dranero.mcn.exception.McnException;
import com.dranero.mcn.network.ApiParamProvider;
import com.dranero.mcn.network.HttpDataLoad;
import com.dranero.mcn.network.McnCallBack;
import com.dranero.mcn.network.RetrofitManager;
import com.dranero.mcn.service.ApiService;
import com.dranero.mcn.util.DeviceUtils;
import com.dranero.mcn.util.LogUtils;
import com.dranero.mcn.util.SdcardUtil;
import com.dranero.mcn.util.SharedPreferencesUtils;
import com.dranero.mcn.util.StringUtils;
import com.dranero.mcn.util.Utils;
import com.dranero.util.JsonUtils;
import com.ishumei.smantifraud.SmAntiFraud;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

import rx.Observable;
import observer.ResultObserver;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

import retrofit2.Call;
import retrofit2.Response;

public class DataAction  {
    public static final String TAG = "DataAction";

    /**
     * Full cache path, set on the io thread by the first two remoteAppConfig overloads and read
     * back by their onError. All calls share it, so onError reads whichever path was written last.
     */
    public static String cacheFile;

    /**
     * Returns at once; the outcome is visible only through McnApplication.setRemoteAppConfigVo.
     */
    public static void remoteAppConfig(final String fileName) {
        //加载缓存数据
        Observable.just(fileName).map(
                new Func1<String, RemoteAppConfigVo>() {
                    @Override
                    public RemoteAppConfigVo call(String fileName) {
                        RemoteAppConfigVo cache = null;
                        try {
                            // fileName is appended with no separator added here.
                            cacheFile = SdcardUtil.getAppExternalPath() + fileName;
                            File file = new File(cacheFile);
                            // A missing cache file is created empty, along with its parent
                            // directories. cache stays null in that case, which sends the next
                            // step to the blocking request.
                            if (!file.exists()){
                                file.getParentFile().mkdirs();
                                file.createNewFile();
                            }else {
                                cache = JsonUtils.getJsonBeanFromPath(cacheFile, RemoteAppConfigVo.class);
                            }
                        } catch (Exception e) {
                            // Read or create failures are only printed, and the chain continues
                            // with a null cache.
                            e.printStackTrace();
                        }
                        return cache;
                    }
                }
        ).map(
                new Func1<RemoteAppConfigVo, RemoteAppConfigVo>() {
                    @Override
                    public RemoteAppConfigVo call(RemoteAppConfigVo remoteAppConfigVo) {
                        // With a cache, the refresh runs separately and only the cached value
                        // moves on; the refresh's own onNext later rewrites the file and the Net
                        // config. Without a cache, the synchronous result (possibly null) is
                        // emitted, and its McnException ends the stream in onError.
                        if (remoteAppConfigVo != null){
                            requestNetAppConfigNew(fileName);
                        }else {
                            remoteAppConfigVo = requestNetAppConfig(fileName);
                        }
                        return remoteAppConfigVo;
                    }
                }
        ).subscribeOn(
                rx.schedulers.Schedulers.io()
        ).observeOn(
                AndroidSchedulers.mainThread()
        ).subscribe(
                new ResultObserver<RemoteAppConfigVo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached when the blocking request throws. The cache file is reread as a
                        // fallback, and a null or unreadable result leaves the application's
                        // config unchanged.
                        LogUtils.e(TAG,"获取应用配置报错" + e.toString());
                        try {
                            RemoteAppConfigVo cache = JsonUtils.getJsonBeanFromPath(cacheFile, RemoteAppConfigVo.class);
                            if (cache != null){
                                McnApplication.getApplication().setRemoteAppConfigVo(cache);
                            }
                        } catch (Exception e1) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(RemoteAppConfigVo remoteAppConfigVo) {
                        // A null result, meaning no cache and no config in the response, leaves
                        // the application's config as it was.
                        if (remoteAppConfigVo != null ) {
                            McnApplication.getApplication().setRemoteAppConfigVo(remoteAppConfigVo);
                        }
                    }
                }
        );
    }


    /**
     * Runs the config request synchronously and blocks the caller. It returns the response's obj,
     * or null when the status is not 200 or the body is missing.
     */
    public static RemoteAppConfigVo requestNetAppConfig(final String fileName){
        RemoteAppConfigVo remoteAppConfigVo = null;

        RetrofitManager.builder();
        ApiService loginService = RetrofitManager.createRxRetrofit().create(ApiService.class);
        Map<String, Object> dataMap = ApiParamProvider.getRemoteAppConfig();
        // The endpoint name comes from the parameter map under apiNameKey. It is resolved below,
        // by reflection, to an ApiService method that takes a single Map.
        String api = (String) dataMap.get("apiNameKey");
        // Device and app identity fields are added only on this path; requestNetAppConfigNew sends
        // the provider's map as it is.
        dataMap.put("appChannel",  Utils.getAppChannel());
        dataMap.put("appVersion",  DeviceUtils.getCurrentVersionCode(McnApplication.getApplication()));
        dataMap.put("appVersionName", DeviceUtils.getCurrentVersionName(McnApplication.getApplication()));
        dataMap.put("appPlatform",  1);
        dataMap.put("phoneImei", DeviceUtils.getDeviceIMEI(McnApplication.getApplication()));
        dataMap.put("phoneId", DeviceUtils.getAndroidId(McnApplication.getApplication()));
        dataMap.put("phoneMac", DeviceUtils.getMacCommon(McnApplication.getApplication()));
        dataMap.put("appCheatId", SmAntiFraud.getDeviceId());
        dataMap.put("UMDeviceToken", SharedPreferencesUtils.getString("UMDeviceToken", ""));
        // token is sent only when the application holds a non-empty one.
        if (!StringUtils.isEmpty(McnApplication.getApplication().token())){
            dataMap.put("token", McnApplication.getApplication().token());
        }
        try {
            Method method = ApiService.class.getMethod(api, Map.class);
            // The parameters pass through HttpDataLoad.encryptRequest before the call. The return
            // value is cast to a Retrofit Call, so the resolved method must return
            // Call<HttpResult<RemoteAppConfigVo>>.
            Object o = method.invoke(loginService, HttpDataLoad.encryptRequest(dataMap));
            if (o != null) {
                Call<HttpResult<RemoteAppConfigVo>> call = (Call<HttpResult<RemoteAppConfigVo>>) o;
                // execute() blocks until the response arrives and throws IOException on network
                // failure, which lands in the catch below.
                Response<HttpResult<RemoteAppConfigVo>> httpResultResponse = call.execute();
                // A non-200 code or an empty body is not treated as an error: the result stays
                // null and nothing is written.
                if (httpResultResponse.code() == 200 && httpResultResponse.body() != null) {
                    remoteAppConfigVo = httpResultResponse.body().obj;
                    File file =  new File(SdcardUtil.getAppExternalPath() + fileName);
                    // The fresh config replaces the cache file before it is published to the
                    // application.
                    JsonUtils.saveJsonBeanToFile(httpResultResponse.body().obj, file);
                    McnApplication.getApplication().setRemoteAppConfigVoNet(httpResultResponse.body().obj);
                    if (httpResultResponse.body().obj != null ) {
                        if(!StringUtils.isEmpty(httpResultResponse.body().obj.getServerTime())){
                            // Stores server time minus local time in milliseconds, as a string.
                            // For example, server time "10500" with a local clock of 10000 stores
                            // "500". A non-numeric server time throws NumberFormatException into
                            // the catch.
                            McnApplication.getApplication().setMagicTime(""+(Long.valueOf(httpResultResponse.body().obj.getServerTime()) - System.currentTimeMillis() ));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, whether reflection, network or parsing, first hands off to
            // requestNetAppConfigNew as a second attempt. It then rethrows as an McnException with
            // code -100, which the Rx chain turns into onError.
            e.printStackTrace();
            requestNetAppConfigNew(fileName);
            throw new McnException("数据请求失败，请重试", -100);
        }
        return remoteAppConfigVo;
    }

    /**
     * 请求网络应用配置，不管成功失败，都不放回任何信息
     */
    public static void requestNetAppConfigNew(final String fileName){
        // Only the provider's base parameters are sent, without the device fields that
        // requestNetAppConfig adds.
        Map<String, Object> dataMap = ApiParamProvider.getRemoteAppConfig();
        HttpDataLoad.loadApiData(new ResultObserver<RemoteAppConfigVo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Failures are only logged, and the cache file and application state stay as they
                // were.
                LogUtils.e(TAG,"清楚配置出现异常 信息："+e.toString());
            }

            @Override
            public void onNext(RemoteAppConfigVo o) {
                // The request time is stored at hour precision on every onNext, even when the
                // config is null.
                SharedPreferencesUtils.putStringWithApply("appConfigRequestTime",new SimpleDateFormat("yyyyMMddHH", Locale.getDefault()).format(System.currentTimeMillis()));
                // Only a non-null config is saved. A failed write is printed, and the
                // application's Net config is still updated.
                if (o != null) {
                    try {
                        File file = new File(SdcardUtil.getAppExternalPath() + fileName);
                        JsonUtils.saveJsonBeanToFile(o, file);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    McnApplication.getApplication().setRemoteAppConfigVoNet(o);
                    if (!StringUtils.isEmpty(o.getServerTime())) {
                        // Same offset rule as requestNetAppConfig: server time minus local time,
                        // in milliseconds.
                        McnApplication.getApplication().setMagicTime(""+(Long.valueOf(o.getServerTime()) - System.currentTimeMillis() ));
                    }
                }
            }
        }, dataMap);
    }

    /**
     * Same refresh as the one-argument overload, but it also reports to callBack: the throwable on
     * error, or the config (possibly null) on success.
     */
    public static void requestNetAppConfigNew(final String fileName, final McnCallBack callBack){
        Map<String, Object> dataMap = ApiParamProvider.getRemoteAppConfig();
        HttpDataLoad.loadApiData(new ResultObserver<RemoteAppConfigVo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

                if(callBack!=null){
                    callBack.callBack(e);
                }
            }

            @Override
            public void onNext(RemoteAppConfigVo o) {
                SharedPreferencesUtils.putStringWithApply("appConfigRequestTime",new SimpleDateFormat("yyyyMMddHH", Locale.getDefault()).format(System.currentTimeMillis()));
                if (o != null) {
                    try {
                        File file = new File(SdcardUtil.getAppExternalPath() + fileName);
                        JsonUtils.saveJsonBeanToFile(o, file);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    McnApplication.getApplication().setRemoteAppConfigVoNet(o);
                    if (!StringUtils.isEmpty(o.getServerTime())) {
                        McnApplication.getApplication().setMagicTime(""+(Long.valueOf(o.getServerTime()) - System.currentTimeMillis() ));
                    }
                }
                // The callback runs after the file write and setRemoteAppConfigVoNet, and it fires
                // even when the config is null.
                if(callBack!=null){
                    callBack.callBack(o);
                }
            }
        }, dataMap);
    }

    /**
     * Same cache-then-network flow as the one-argument overload, except that a missing cache file
     * is not created and callBak receives either the error or the emitted config.
     */
    public static void remoteAppConfig(final String fileName, final McnCallBack callBak) {
        //加载缓存数据
        Observable.just(fileName).map(
                new Func1<String, RemoteAppConfigVo>() {
                    @Override
                    public RemoteAppConfigVo call(String fileName) {
                        RemoteAppConfigVo cache = null;
                        try {
                            cacheFile = SdcardUtil.getAppExternalPath() + fileName;
                            // If reading fails, the catch leaves cache null, which makes the next
                            // step use the blocking request.
                            cache = JsonUtils.getJsonBeanFromPath(cacheFile, RemoteAppConfigVo.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return cache;
                    }
                }
        ).map(
                new Func1<RemoteAppConfigVo, RemoteAppConfigVo>() {
                    @Override
                    public RemoteAppConfigVo call(RemoteAppConfigVo remoteAppConfigVo) {
                        if (remoteAppConfigVo != null){
                            requestNetAppConfigNew(fileName);
                        }else {
                            remoteAppConfigVo = requestNetAppConfig(fileName);
                        }
                        return remoteAppConfigVo;
                    }
                }
        ).subscribeOn(
                rx.schedulers.Schedulers.io()
        ).observeOn(
                AndroidSchedulers.mainThread()
        ).subscribe(
                new ResultObserver<RemoteAppConfigVo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(TAG,"获取应用配置报错" + e.toString());
                        try {
                            RemoteAppConfigVo cache = JsonUtils.getJsonBeanFromPath(cacheFile, RemoteAppConfigVo.class);
                            if (cache != null){
                                McnApplication.getApplication().setRemoteAppConfigVo(cache);
                            }
                        } catch (Exception e1) {
                            e.printStackTrace();
                        }
                        // The callback receives the throwable only after the cache fallback has
                        // been tried.
                        if (callBak != null){
                            callBak.callBack(e);
                        }
                    }

                    @Override
                    public void onNext(RemoteAppConfigVo remoteAppConfigVo) {
                        if (remoteAppConfigVo != null ) {
                            McnApplication.getApplication().setRemoteAppConfigVo(remoteAppConfigVo);
                        }
                        // The callback fires even for a null config, which setRemoteAppConfigVo is
                        // spared.
                        if (callBak != null){
                            callBak.callBack(remoteAppConfigVo);
                        }
                    }
                }
        );
    }


    /**
     * Hands the cached config, or null, to the caller's observer on the main thread and does not
     * set it on McnApplication. A network refresh is started on every call.
     */
    public static void remoteAppConfig(final String fileName, final ResultObserver observer) {
        //加载缓存数据
        Observable.just(fileName).map(
                new Func1<String, RemoteAppConfigVo>() {
                    @Override
                    public RemoteAppConfigVo call(String path) {
                        RemoteAppConfigVo cache = null;
                        // A local path is used here, so this overload neither writes nor reads the
                        // static cacheFile.
                        String cacheFile = SdcardUtil.getAppExternalPath() + path;
                        try {
                            cache = JsonUtils.getJsonBeanFromPath(cacheFile, RemoteAppConfigVo.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return cache;
                    }
                }
        ).map(
                new Func1<RemoteAppConfigVo, RemoteAppConfigVo>() {
                    @Override
                    public RemoteAppConfigVo call(RemoteAppConfigVo remoteAppConfigVo) {
                        // The refresh runs whether or not a cache exists. The observer never
                        // receives the network result, only what was read from disk.
                        requestNetAppConfigNew(fileName);
                        return remoteAppConfigVo;
                    }
                }
        ).subscribeOn(
                rx.schedulers.Schedulers.io()
        ).observeOn(
                AndroidSchedulers.mainThread()
        ).subscribe(observer);
    }
}
