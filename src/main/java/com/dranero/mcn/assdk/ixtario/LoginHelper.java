/*
 * Logs a user into the task SDK by signing a request, posting it as JSON and handing the returned
 * token to XPandTaskAgent. login(Context, boolean) picks a user id and saves it in the XPAND_TASK
 * preferences. login(LoginInfo) then stamps the time and sends LoginInfo.toJsonStr() through
 * loginImpl and postJson, which parses the reply into UserInfo. The signature is an MD5 hex digest
 * that also covers the key and secret Gson leaves out of the body. The HTTP helpers block the
 * calling thread and return null on any failed reply.
 */
package com.dranero.mcn.assdk.ixtario;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ixtario.task.core.XPandTaskAgent;
import com.ixtario.task.util.ApiUrl;
import com.dranero.util.BaseConstants;
import com.google.gson.Gson;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import lombok.Getter;
import lombok.Setter;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class LoginHelper {

    /**
     * Sends a blocking GET with 16 second connect and read timeouts and parses the whole body into
     * clazz with Gson. It returns null when the status is not 2xx or there is no body, and network
     * errors escape as IOException.
     */
    public static <T> T get(String url, Class<T> clazz)
            throws IOException {
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient = okHttpClient.newBuilder().connectTimeout(16, TimeUnit.SECONDS).readTimeout(16, TimeUnit.SECONDS).build();
        Request request = new Request.Builder().url(url).method("GET", null).build();
        Response response = okHttpClient.newCall(request).execute();
        if (response.isSuccessful()) {
            ResponseBody body = response.body();
            if (body != null) {
                String result = body.string();
                Gson gson = new Gson();
                T json = gson.fromJson(result, clazz);
                return json;
            } else {
                Log.d("TaskDemo", "Null body");
            }
        } else {
            Log.d("TaskDemo", "Request failed:" + response.message());
        }
        return null;
    }

    /**
     * Filled by Gson from the login reply; login(LoginInfo) accepts it only when code is 0 and
     * both token and sdkuseriid are non-null.
     */
    public class UserInfo {
        @Getter @Setter public int code;//0 成功
        @Getter @Setter public String token;
        @Getter @Setter public Long sdkuseriid;
        @Getter @Setter public String des;
    }

    public static class LoginInfo {

        @Getter @Setter public long appiid = XPandTaskAgent.getAppId();
        /**
         * Being transient, appkey and appsecret are skipped by Gson, so they never appear in the
         * posted JSON and reach the request only through the signature.
         */
        @Getter @Setter public transient String appkey = BaseConstants.APP_KEY_IXTARIO;
        @Getter @Setter public transient String appsecret = BaseConstants.APP_SECRET_IXTARIO;
        @Getter @Setter public String appuserid = "jep2"; //应用的用户id
        @Getter @Setter public long time;//时间戳
        @Getter @Setter public String sign = null;

        /**
         * Joins every field as name=value; in fixed order and hashes the bytes in the platform
         * default charset, so appuserid jep2 with time 1234 gives an input ending in
         * appuserid=jep2;time=1234;. The result is cached in sign, so changing time or appuserid
         * after the first call keeps the old signature.
         */
        public String calSign() {
            if (this.sign == null) {
                String params = "appiid=" + appiid
                        + ";appkey=" + appkey
                        + ";appsecret=" + appsecret
                        + ";appuserid=" + appuserid
                        + ";time=" + time + ";";
                this.sign = getMD5Hash(params.getBytes())
                        .toLowerCase(Locale.getDefault());
            }
            return this.sign;
        }

        /**
         * Fills sign before serializing, so the JSON carries appiid, appuserid, time and sign.
         */
        public String toJsonStr() {
            setSign(calSign());
            return new Gson().toJson(this);
        }
    }

    /**
     * Returns the MD5 digest of bytes as 32 lowercase hex characters, or null when MD5 is
     * unavailable.
     */
    public static String getMD5Hash(byte[] bytes) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(bytes);

            byte messageDigest[] = digest.digest();

            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                hexString.append(Integer.toString((aMessageDigest & 0xFF) + 0x100, 16)
                        .substring(1));
            }

            // MD5 加密结果 16进制
            StringBuilder sb = new StringBuilder();
            for (byte aMessageDigest1 : messageDigest) {
                String shaHex = Integer.toHexString(aMessageDigest1 & 0xFF);
                // toHexString drops leading zeros, so a byte of 0x0a gives "a" and is padded to
                // "0a" to keep two characters per byte.
                if (shaHex.length() == 1) {
                    sb.append('0');
                }
                sb.append(shaHex);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException exception) {
            Log.d("TaskDemo", exception.getMessage());
            return null;
        }
    }


    /**
     * Chooses the appuserid before signing: a fresh id on every call when isMultiAppUIds is true,
     * otherwise the stored one. Either way the id is saved under APP_USER_NAME.
     */
    public static boolean login(Context context, boolean isMultiAppUIds) {
        LoginInfo info = new LoginInfo();
        SharedPreferences sp = context.getSharedPreferences("XPAND_TASK", Context.MODE_PRIVATE);
        // With nothing stored the fallback is the base id plus the current milliseconds, so jep2
        // and 1000 give jep21000, and the reuse branch then saves that value.
        String lastAppUId = sp.getString("APP_USER_NAME", info.getAppuserid() + System.currentTimeMillis());
        Log.d("TaskDemo", "Last appUId:  " + lastAppUId);

        SharedPreferences.Editor editor = context.getSharedPreferences("XPAND_TASK", Context.MODE_PRIVATE).edit();
        if (isMultiAppUIds) {
            info.setAppuserid(info.getAppuserid() + System.currentTimeMillis());
            editor.putString("APP_USER_NAME", info.getAppuserid());
            Log.d("TaskDemo", "New appUId: " + info.getAppuserid());
        } else {
            info.setAppuserid(lastAppUId);
            Log.d("TaskDemo", "Reuse appUId: " + info.getAppuserid());
            editor.putString("APP_USER_NAME", info.getAppuserid());
        }
        // apply writes asynchronously, and the id is stored even if the network login below fails.
        editor.apply();
        return login(info);
    }

    /**
     * Returns null both when the request throws and when postJson gets a failed or empty reply, so
     * callers cannot tell these apart.
     */
    public static UserInfo loginImpl(LoginInfo info) {
        try {
            return LoginHelper.postJson(ApiUrl.buildUrl("sdkuserlogin"), info.toJsonStr(), UserInfo.class);
        } catch (IOException exception) {
            Log.d("TaskDemo", exception.getMessage());
            return null;
        }
    }

    public static <T> T postJson(String url, String json, Class<T> clazz)
            throws IOException {
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient = okHttpClient.newBuilder().connectTimeout(16, TimeUnit.SECONDS).readTimeout(16, TimeUnit.SECONDS).build();
        MediaType mediaType = MediaType.parse("text/json");
        RequestBody requestBody = RequestBody.create(mediaType, json);
        Request request = new Request.Builder().url(url).method("POST", requestBody).build();
        Response response = okHttpClient.newCall(request).execute();
        if (response.isSuccessful()) {
            ResponseBody body = response.body();
            if (body != null) {
                String result = body.string();
                Gson gson = new Gson();
                T json1 = gson.fromJson(result, clazz);
                return json1;
            } else {
                Log.d("TaskDemo", "Null body");
            }
        } else {
            Log.d("TaskDemo", "Request failed:" + response.message());
        }
        return null;
    }

    public static boolean login(LoginInfo info) {
        // Whole seconds, so 1234567 ms becomes 1234; this must run before loginImpl because
        // calSign reads time.
        info.setTime(System.currentTimeMillis() / 1000);
        UserInfo userInfo = loginImpl(info);
        // Only with code 0 plus a token and an id is the session passed to
        // XPandTaskAgent.loginByToken; otherwise false is returned, with code and des logged when
        // a reply arrived.
        if (userInfo != null && userInfo.getCode() == 0 && userInfo.getToken() != null && userInfo.getSdkuseriid() != null) {
            Log.d("TaskDemo", "----------Logan to server: " + userInfo.getSdkuseriid() + " " + userInfo.getToken());
            XPandTaskAgent.loginByToken(userInfo.getToken(), userInfo.getSdkuseriid());
            return true;
        } else {
            if (userInfo != null) {
                Log.d("TaskDemo", "----------Logan to server: " + userInfo.getCode() + " " + userInfo.getDes());
            }
            return false;
        }
    }
}
