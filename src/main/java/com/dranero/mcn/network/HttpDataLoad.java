/*
 * Sends API requests through Retrofit's ApiService by looking up a method whose name is stored
 * under "apiNameKey" in a parameter map, calling it reflectively with an encrypted copy of that
 * map, and executing the call synchronously. loadApiData wraps this in an RxJava chain: the first
 * map step runs the call on the io scheduler, the second reacts to the server's resultCode by
 * fetching a token, saving the user and sometimes repeating the request, and the last subscriber
 * hands only successful payloads to the caller on the main thread. The caller's map is mutated
 * along the way with app, device and token fields, and repeatFunction later reuses that same map.
 * requestNoAsynch, requestToken and requestToken1 are blocking variants, and updateSingleImg does
 * a multipart upload.
 */
package com.dranero.mcn.network;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.text.TextUtils;

import com.dranero.mcn.McnApplication;
import com.dranero.mcn.Vo.HttpResult;
import com.dranero.mcn.Vo.UserVo;
import com.dranero.mcn.activity.MainActivity;
import com.dranero.mcn.cache.CacheCallback;
import com.dranero.mcn.exception.McnException;
import com.dranero.mcn.login.LoginHomeActivity;
import com.dranero.mcn.model.UserModel;
import com.dranero.mcn.service.ApiService;
import com.dranero.mcn.util.DeviceUtils;
import com.dranero.mcn.util.LogUtils;
import com.dranero.mcn.util.SecurityEncode;
import com.dranero.mcn.util.SharedPreferencesUtils;
import com.dranero.mcn.util.StringUtils;
import com.dranero.mcn.util.ToastUtils;
import com.dranero.mcn.util.Utils;
import com.dranero.mcn.yunxin.api.YunXinLoginHelper;
import com.ishumei.smantifraud.SmAntiFraud;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class HttpDataLoad {
    public static final String TAG = "HttpDataLoad";

    /**
     * Builds an error result when no usable body exists. With a response, its HTTP status and
     * message are copied in; with null, the code is -100 and the default retry text is used. For
     * example, a 500 response yields resultCode 500 with that status message. obj is never set.
     */
    public static <T> HttpResult<T> createDefaultError(Response<HttpResult<T>> response) {
        int httpCode = -100;// 没数据时的code
        String errorMsg = "数据请求失败，请重试";
        if (response != null) {
            httpCode = response.code();
            errorMsg = response.message();
        }
        HttpResult<T> result = new HttpResult<>();
        result.resultCode = httpCode;
        result.msg = errorMsg;
        return result;
    }


    /**
     * Same as the one-argument version, but with a null response it falls back to -101 and the
     * given errorMsg. A non-null response overwrites both, so the passed message is used only when
     * there is no response.
     */
    public static <T> HttpResult<T> createDefaultError(Response<HttpResult<T>> response, String errorMsg) {
        int httpCode = -101;
        if (response != null) {
            httpCode = response.code();
            errorMsg = response.message();
        }
        HttpResult<T> result = new HttpResult<>();
        result.resultCode = httpCode;
        result.msg = errorMsg;
        return result;
    }

    /**
     * 加密
     */
    public static Map<String, Object> encryptRequest(Map<String, Object> params) {
        StringBuilder recordStr = new StringBuilder();
        String suffix1 = "<REQUEST_KEY_SALT>";
        StringBuilder suffix = new StringBuilder(params.get("token") != null ? params.get("token") + "" : "");
        suffix.append(";").append(suffix1);

        Map<String, Object> result = new HashMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String key = entry.getKey();
            recordStr.append(key);
            recordStr.append("===");
            recordStr.append(entry.getValue());
            recordStr.append("&&&");
        }
        // Removes the final "&&&". An empty map leaves length 0, so the check skips the delete
        // instead of deleting from an empty builder.
        if (recordStr.length() > 2) {
            recordStr.delete(recordStr.length() - 3, recordStr.length());
        }
        String value = SecurityEncode.encoderByDES(recordStr.toString(), suffix.toString());
        // The token travels twice: once inside the encoded value and once as a plain entry beside
        // it.
        if (params.get("token") != null) {
            result.put("token", params.get("token"));
        }
        result.put("value", value);
        return result;
    }

    /**
     * Same as the three-argument version, with no cache notifications.
     */
    public static <T> void loadApiData(Subscriber<T> subscriber, final Map<String, Object> paramsMap) {
        loadApiData(subscriber, paramsMap, null);
    }

    /**
     * Reads the token from the application on every call, so a later call sees a user saved in
     * between.
     */
    public static String getToken() {
        return McnApplication.getApplication().token();
    }

    /**
     * Precondition: paramsMap must contain "apiNameKey" naming an ApiService method that takes a
     * single Map. The caller's subscriber receives onNext only for resultCode 0. Errors turned
     * into McnException arrive in onError.
     */
    public static <T> void loadApiData(Subscriber<T> subscriber, final Map<String, Object> paramsMap, final CacheCallback cacheCallback) {
        Object apiTokenRequiredObject = paramsMap.get("apiTokenRequired");
        // An explicit "apiTokenRequired" false always skips the request, and true always sends it.
        // When the key is absent, the request is sent only when a token exists. A skipped request
        // gives the subscriber no callback at all, not even onCompleted.
        boolean skipRequest = apiTokenRequiredObject != null
                ? !(Boolean) apiTokenRequiredObject
                : McnApplication.getApplication().token() == null;
        if (skipRequest) {
            return;
        }
        // getToken() is evaluated here on the calling thread, before subscription, and reaches the
        // io step as key.
        Observable.just(getToken())
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, HttpResult<T>>() {
                    @Override
                    public HttpResult<T> call(String key) {
                        RetrofitManager.builder();
                        ApiService apiService = RetrofitManager.createRxRetrofit().create(ApiService.class);
                        String tokenStr = key;
                        Call<HttpResult<T>> call;
                        Response<HttpResult<T>> response = null;
                        call = null;
                        String apiName = "";
                        try {
                            apiName = (String) paramsMap.get("apiNameKey");
                            // Fields are written into the caller's own map, so they are still
                            // there when repeatFunction re-sends it.
                            paramsMap.put("appChannel", Utils.getAppChannel());
                            paramsMap.put("appVersion", DeviceUtils.getCurrentVersionCode(McnApplication.getApplication()));
                            paramsMap.put("appVersionName", DeviceUtils.getCurrentVersionName(McnApplication.getApplication()));
                            paramsMap.put("appPlatform", 1);
                            paramsMap.put("phoneImei", DeviceUtils.getDeviceIMEI(McnApplication.getApplication()));
                            paramsMap.put("phoneId", DeviceUtils.getAndroidId(McnApplication.getApplication()));
                            paramsMap.put("phoneMac", DeviceUtils.getMacCommon(McnApplication.getApplication()));
                            paramsMap.put("appCheatId", SmAntiFraud.getDeviceId());
                            // Only this asynchronous path adds UMDeviceToken; requestNoAsynch and
                            // the token requests do not.
                            String umDeviceToken = SharedPreferencesUtils.getString("UMDeviceToken", "");
                            paramsMap.put("UMDeviceToken", umDeviceToken);
                            // An empty token leaves any "token" already in the map untouched.
                            if (!StringUtils.isEmpty(tokenStr)) {
                                paramsMap.put("token", tokenStr);
                            }
                            printParams(paramsMap);
                            // A misspelled apiName throws NoSuchMethodException; a null apiName
                            // throws NullPointerException, which the generic catch handles. The
                            // service method receives the encrypted map, not paramsMap.
                            Object invoke = ApiService.class.getMethod(apiName, Map.class).invoke(apiService, encryptRequest(paramsMap));
                            Request request = null;
                            // A null return skips the call entirely and falls through to the
                            // non-200 error below.
                            if (invoke != null) {
                                call = (Call<HttpResult<T>>) invoke;
                                // The request is read before execute so its URL is available to
                                // clear the cache even when execute throws.
                                request = call.request();//如果顺利返回，则取出request
                                String url = request.url().toString();
                                try {
                                    // Blocking execute is acceptable because this step runs on the
                                    // io scheduler. On failure, the URL's cache entry is deleted
                                    // and the exception is rethrown wrapped, which the outer catch
                                    // turns into McnException -101.
                                    response = call.execute();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    RetrofitManager.deleteCache(url);
                                    throw new Exception(e);
                                }
                                // OkHttp leaves networkResponse null when the response did not use
                                // the network, so the null branch reports a cache hit.
                                if (response.raw().networkResponse() != null) {// 来自网络
                                    if (cacheCallback != null)
                                        cacheCallback.onNetwork();
                                } else {
                                    if (cacheCallback != null)
                                        cacheCallback.onGetCache("");
                                }
                                if (response.code() == 200) {
                                    // Applies only when the request carries a "cacheApi" header
                                    // whose first value parses as true. In that case the cached
                                    // entry is dropped for a null body, a non-zero resultCode, a
                                    // null obj or an empty list, so only non-empty successful data
                                    // stays cached. The body is returned either way.
                                    List<String> cacheApis = request.headers("cacheApi");
                                    if (!cacheApis.isEmpty() && !StringUtils.isEmpty(cacheApis.get(0))) {
                                        if (Boolean.valueOf(cacheApis.get(0))) {// 接口启用了缓存,无效数据不保留缓存
                                            if (response.body() != null) {
                                                if (response.body().resultCode != 0) {//服务器返回错误
                                                    RetrofitManager.deleteCache(url);// 删除缓存
                                                } else if (response.body().obj == null) {//数据为空
                                                    RetrofitManager.deleteCache(url);
                                                } else if (response.body().obj instanceof List<?>
                                                        && ((List<?>) response.body().obj).size() == 0) {//空列表
                                                    RetrofitManager.deleteCache(url);
                                                }
                                            } else {
                                                RetrofitManager.deleteCache(url);
                                            }
                                        }
                                    }
                                    // A null body reaches the next step as null; reading
                                    // resultCode there fails, and the caller gets the generic -100
                                    // error.
                                    return response.body();
                                } else {
                                    // For any status other than 200, the cache entry is deleted
                                    // and control falls through to the default error.
                                    RetrofitManager.deleteCache(url);
                                }
                            }
                        } catch (NoSuchMethodException e) {
                            showErrorToast(apiName, e.getMessage());
                            e.printStackTrace();
                            LogUtils.e(TAG, "NoSuchMethodException=" + e.toString());
                            throw new McnException(e.toString(), -101);
                        } catch (InvocationTargetException e) {
                            showErrorToast(apiName, e.getMessage());
                            e.printStackTrace();
                            LogUtils.e(TAG, "InvocationTargetException=" + e.toString());
                            throw new McnException(e.toString(), -101);
                        } catch (IllegalAccessException e) {
                            showErrorToast(apiName, e.getMessage());
                            e.printStackTrace();
                            LogUtils.e(TAG, "IllegalAccessException=" + e.toString());
                            throw new McnException(e.toString(), -101);
                        } catch (Exception e) {
                            LogUtils.e(TAG, "Exception=" + e.toString());
                            showErrorToast(apiName, e.getMessage());
                            e.printStackTrace();
                            throw new McnException(e.toString(), -101);
                        }
                        // Reached for a non-200 status or a null invoke result. The error carries
                        // the HTTP status code, or -100 when no response was obtained.
                        showErrorToast(apiName, "http请求code != 200");
                        return createDefaultError(response);
                    }
                })
                .map(new Func1<HttpResult<T>, HttpResult<T>>() {
                    @Override
                    public HttpResult<T> call(HttpResult<T> result) {
                        int errorCode = result.resultCode;
                        // For 10088 or 10086, the step waits one second, fetches a token, clears
                        // the stored login info and saves the user. If the user was logged out,
                        // saveUser returns false and the original request is re-sent with the new
                        // token, with its result replacing the failed one. Otherwise saveUser
                        // opens the login screen and a -100 error is returned.
                        if (10088 == errorCode || 10086 == errorCode) {
                            LogUtils.d(TAG, "准备从新获取token，token异常信息=" + result.resultCode);
                            try {
                                // An interrupt is printed and ignored; the token request still
                                // runs.
                                TimeUnit.SECONDS.sleep(1L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            HttpResult<UserVo> result2 = requestToken();
                            if (result2 == null) {
                                return createDefaultError(null);
                            } else {
                                UserVo vo = result2.obj;
                                {// 网易云信用户信息清除
                                    YunXinLoginHelper.clearYunXinLoginUserInfo1();
                                }
                                boolean loginState = saveUser(vo);
                                if (!loginState) {// 未登录
                                    // The repeated result is not checked for token codes again; it
                                    // goes straight to onNext, which delivers it only when
                                    // resultCode is 0.
                                    return repeatFunction(paramsMap);// 重新发起此次请求,并直接返回实体
                                }
                            }

                            // This -100 result is not an exception; onNext drops it, so the caller
                            // sees only onCompleted.
                            return createDefaultError(null);
                        } else if (18802 == errorCode || 18800 == errorCode || 18801 == errorCode) {
                            HttpResult<UserVo> fetchFirstToken;
                            if (18800 == result.resultCode) {
                                fetchFirstToken = requestToken();
                                if (fetchFirstToken != null) {
                                    UserVo vo = fetchFirstToken.obj;
                                    {// 网易云信用户信息清除
                                        YunXinLoginHelper.clearYunXinLoginUserInfo1();
                                    }
                                    // The login state is read before saving, so the branch depends
                                    // on whether the user was logged in prior to this token.
                                    boolean loginState = saveUserAndReturnOldIsLogin(vo);
                                    if (!loginState) {// 未登录
                                        showToastNoUI(result.msg);
                                        return repeatFunction(paramsMap);// 重新发起此次请求,并直接返回实体
                                    } else {
                                        // Needs a current top activity to start MainActivity from.
                                        Context context = McnApplication.getApplication().getTopActivity();
                                        context.startActivity(MainActivity.createIntent(context, 1, ""));
                                    }
                                }
                            } else if (18802 == result.resultCode) {
                                fetchFirstToken = requestToken1();
                                if (fetchFirstToken != null) {
                                    UserVo vo = fetchFirstToken.obj;
                                    saveUserAndReturnOldIsLogin(vo);
                                }
                            } else {
                                McnApplication.getApplication().exitApp();
                            }
                            // Reached on every 18800 path except the repeat, and on 18801 and
                            // 18802. The returned -100 result is dropped silently in onNext.
                            showToastNoUI(result.msg);
                            return createDefaultError(null);
                        } else {
                            // Any other code: 0 passes through unchanged, and a non-zero code
                            // becomes McnException with the server's msg and code, delivered to
                            // onError.
                            if (errorCode == 0) {
                                return result;
                            } else {
                                throw new McnException(result.msg, errorCode);
                            }
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HttpResult<T>>() {
                    @Override
                    public void onCompleted() {
                        subscriber.onCompleted();
                    }

                    // Non-McnException errors, such as a null-body failure, are replaced with the
                    // generic -100 message.
                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(TAG, "======================" + e.toString());
                        if (e instanceof McnException) {
                            subscriber.onError(e);
                        } else {
                            subscriber.onError(new McnException("数据请求失败，请重试", -100));
                        }
                    }

                    // Runs on the subscribing thread as soon as subscribe is called, before any
                    // network work.
                    @Override
                    public void onStart() {
                        super.onStart();
                        subscriber.onStart();
                    }

                    // Results with a non-zero code, including the default errors built above, are
                    // dropped without any callback.
                    @Override
                    public void onNext(HttpResult<T> t) {
                        if (t.resultCode == 0) {
                            subscriber.onNext(t.obj);
                        }
                    }
                });
    }

    /**
     * 通过token重新发起api请求
     */
    public static <T> HttpResult<T> repeatFunction(Map<String, Object> params) {
        String tokenStr = getToken();
        RetrofitManager.builder();
        ApiService apiService = RetrofitManager.createRxRetrofit().create(ApiService.class);
        try {
            // A second repeat on the same map would find no name; getMethod then throws, the
            // exception is caught, and the default error is returned.
            String apiName = (String) params.remove("apiNameKey");// 移除后，原总的任务集合里已经没了此属性
            if (!StringUtils.isEmpty(tokenStr)) {
                params.put("token", tokenStr);
            }
            Object invoke = ApiService.class.getMethod(apiName, Map.class).invoke(apiService, encryptRequest(params));
            if (invoke != null) {
                Response<HttpResult<T>> execute = ((Call<HttpResult<T>>) invoke).execute();
                if (execute.code() == 200) {
                    return execute.body();
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "repeatFunction,e=" + e.toString());
        }
        return createDefaultError(null);
    }

    /**
     * 同步发起api请求
     */
    public static <T> T requestNoAsynch(Map<String, Object> params) {
        Object apiTokenRequiredObject = params.get("apiTokenRequired");
        boolean skipRequest = apiTokenRequiredObject != null
                ? !(Boolean) apiTokenRequiredObject
                : McnApplication.getApplication().token() == null;
        if (skipRequest) {
            return null;
        }
        String tokenStr = getToken();
        RetrofitManager.builder();
        ApiService apiService = RetrofitManager.createRxRetrofit().create(ApiService.class);
        String apiName = "";
        try {
            apiName = (String) params.get("apiNameKey");
            params.put("appChannel", Utils.getAppChannel());
            params.put("appVersion", DeviceUtils.getCurrentVersionCode(McnApplication.getApplication()));
            params.put("appVersionName", DeviceUtils.getCurrentVersionName(McnApplication.getApplication()));
            params.put("appPlatform", 1);
            params.put("phoneImei", DeviceUtils.getDeviceIMEI(McnApplication.getApplication()));
            params.put("phoneId", DeviceUtils.getAndroidId(McnApplication.getApplication()));
            params.put("phoneMac", DeviceUtils.getMacCommon(McnApplication.getApplication()));
            params.put("appCheatId", SmAntiFraud.getDeviceId());
            if (!StringUtils.isEmpty(tokenStr)) {
                params.put("token", tokenStr);
            }
            printParams(params);
            Object invoke = ApiService.class.getMethod(apiName, Map.class).invoke(apiService, encryptRequest(params));
            if (invoke != null) {
                Response<HttpResult<T>> execute = ((Call<HttpResult<T>>) invoke).execute();
                if (execute.code() == 200) {
                    HttpResult<T> httpResult = execute.body();
                    if (httpResult != null && httpResult.resultCode == 0) {
                        return httpResult.obj;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Empty body: calls to it have no effect.
     */
    public static void printParams(Map<String, Object> params) {
    }

    /**
     * 获取用户token
     */
    public static <T> HttpResult<T> requestToken() {
        try {
            RetrofitManager.builder();
            ApiService apiService = RetrofitManager.createRxRetrofit().create(ApiService.class);
            Map<String, Object> objectMap = ApiParamProvider.getToken("");
            objectMap.put("appChannel", Utils.getAppChannel());
            objectMap.put("appVersion", DeviceUtils.getCurrentVersionCode(McnApplication.getApplication()));
            objectMap.put("appVersionName", DeviceUtils.getCurrentVersionName(McnApplication.getApplication()));
            objectMap.put("appPlatform", 1);
            objectMap.put("phoneImei", DeviceUtils.getDeviceIMEI(McnApplication.getApplication()));
            objectMap.put("phoneId", DeviceUtils.getAndroidId(McnApplication.getApplication()));
            objectMap.put("phoneMac", DeviceUtils.getMacCommon(McnApplication.getApplication()));
            objectMap.put("appCheatId", SmAntiFraud.getDeviceId());
            // Unlike the other requests, this map is sent as is, without encryptRequest and
            // without a token.
            Object invoke = ApiService.class.getMethod((String) objectMap.get("apiNameKey"), Map.class).invoke(apiService, objectMap);
            if (invoke != null) {
                Response<HttpResult<T>> response = ((Call<HttpResult<T>>) invoke).execute();
                if (response.code() == 200) {
                    return response.body();
                }
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取用户token
     */
    public static <T> HttpResult<T> requestToken1() {
        try {
            RetrofitManager.builder();
            ApiService apiService = RetrofitManager.createRxRetrofit().create(ApiService.class);
            Map<String, Object> objectMap = ApiParamProvider.getToken("");
            objectMap.put("appChannel", Utils.getAppChannel());
            objectMap.put("appVersion", DeviceUtils.getCurrentVersionCode(McnApplication.getApplication()));
            objectMap.put("appVersionName", DeviceUtils.getCurrentVersionName(McnApplication.getApplication()));
            objectMap.put("appPlatform", 1);
            objectMap.put("phoneImei", DeviceUtils.getDeviceIMEI(McnApplication.getApplication()));
            objectMap.put("phoneId", DeviceUtils.getAndroidId(McnApplication.getApplication()));
            objectMap.put("phoneMac", DeviceUtils.getMacCommon(McnApplication.getApplication()));
            objectMap.put("appCheatId", SmAntiFraud.getDeviceId());
            String tokenStr = getToken();
            if (!StringUtils.isEmpty(tokenStr)) {
                objectMap.put("token", tokenStr);
            }
            Object invoke = ApiService.class.getMethod((String) objectMap.get("apiNameKey"), Map.class).invoke(apiService, objectMap);
            if (invoke != null) {
                Response<HttpResult<T>> response = ((Call<HttpResult<T>>) invoke).execute();
                if (response.code() == 200) {
                    return response.body();
                }
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns true when a user was already logged in: the UserModel of the top activity is updated
     * and LoginHomeActivity is opened, so the caller does not repeat the request. Otherwise the
     * model and the application's current user are both updated and false is returned, which tells
     * the caller to repeat.
     */
    public static boolean saveUser(UserVo userVo) {
        if (McnApplication.getApplication().isLogin()) {
            ViewModelProviders.of(McnApplication.getApplication().getTopActivity()).get(UserModel.class).updateUser(userVo);
            Context context = McnApplication.getApplication().getTopActivity();

            context.startActivity(LoginHomeActivity.createIntent(context, "", 0));
            return true;
        } else {
            ViewModelProviders.of(McnApplication.getApplication().getTopActivity()).get(UserModel.class).updateUser(userVo);
            // The repeated request reads the token at once, before the posted user update runs.
            McnApplication.getApplication().setCurrentUser(userVo);
            return false;
        }
    }

    /**
     * Always updates both the UserModel and the current user. The returned value is the login
     * state read before either update.
     */
    public static boolean saveUserAndReturnOldIsLogin(UserVo userVo) {
        boolean loginState = McnApplication.getApplication().isLogin();
        ViewModelProviders.of(McnApplication.getApplication().getTopActivity()).get(UserModel.class).updateUser(userVo);
        McnApplication.getApplication().setCurrentUser(userVo);
        return loginState;
    }

    /**
     * Empty body: calls to it have no effect.
     */
    public static void showErrorToast(String apiName, String errorMsg) {
    }

    /**
     * Uses the application context, so it does not need an activity.
     */
    public static void showToastNoUI(String errorMsg) {
        ToastUtils.showToastLong(McnApplication.getApplication(), errorMsg);
    }

    /**
     * Uploads one image as multipart part "file", plus the encrypted device and token map. With an
     * empty token, it returns without any callback to the subscriber. There is no token-code
     * handling: non-zero codes and non-200 defaults are dropped in onNext, so only onCompleted
     * arrives.
     */
    public static void updateSingleImg(final String imgPath, final Subscriber<Object> subscriber) {
        final String token = getToken();
        if (TextUtils.isEmpty(token)) return;
        Observable.just(token)
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, HttpResult<Object>>() {
                    @Override
                    public HttpResult<Object> call(String key) {
                        Response<HttpResult<Object>> response = null;
                        try {
                            Map<String, Object> objectMap = new HashMap<>();
                            String tokenStr = key;
                            objectMap.put("appChannel", Utils.getAppChannel());
                            objectMap.put("appVersion", DeviceUtils.getCurrentVersionCode(McnApplication.getApplication()));
                            objectMap.put("appVersionName", DeviceUtils.getCurrentVersionName(McnApplication.getApplication()));
                            objectMap.put("appPlatform", 1);
                            objectMap.put("phoneImei", DeviceUtils.getDeviceIMEI(McnApplication.getApplication()));
                            objectMap.put("phoneId", DeviceUtils.getAndroidId(McnApplication.getApplication()));
                            objectMap.put("phoneMac", DeviceUtils.getMacCommon(McnApplication.getApplication()));
                            objectMap.put("appCheatId", SmAntiFraud.getDeviceId());
                            if (!StringUtils.isEmpty(tokenStr)) {
                                objectMap.put("token", tokenStr);
                            }

                            // The file is not checked here. OkHttp reads a File body while writing
                            // the request, so a missing file raises an IOException during execute,
                            // which ends as McnException -101.
                            File file = new File(imgPath);
                            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                            MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

                            RetrofitManager.builder();
                            ApiService apiService = RetrofitManager.createRxRetrofit().create(ApiService.class);
                            response = apiService.uploadSingleImg(body, encryptRequest(objectMap)).execute();


                            if (response.code() == 200) {
                                return response.body();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            throw new McnException(e.toString(), -101);
                        }
                        // Reached for non-200 responses and carries the HTTP status code.
                        return createDefaultError(response);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HttpResult<Object>>() {
                    @Override
                    public void onCompleted() {
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors other than McnException, including runtime failures in the map
                        // step, become the generic -100 error.
                        if (e instanceof McnException) {
                            subscriber.onError(e);
                        } else {
                            subscriber.onError(new McnException("数据请求失败，请重试", -100));
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        subscriber.onStart();
                    }

                    @Override
                    public void onNext(HttpResult<Object> t) {
                        if (t.resultCode == 0) {
                            subscriber.onNext(t.obj);
                        }
                    }
                });
    }
}
