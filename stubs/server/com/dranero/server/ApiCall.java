package com.dranero.server;

import java.util.Map;

/**
 * 一次 API 请求：已解密的参数、调用者（按 token 找到的用户，可能为 null）、服务地址。
 */
public class ApiCall {
    public final String path;
    public final Map<String, String> params;
    /** 请求带来的 token（明文字段或加密串里的 token），可能为 null */
    public final String token;
    /** token 对应的用户；token 无效或未带时为 null */
    public final Map<String, Object> user;
    /** 如 "http://127.0.0.1:18080/"，由请求的 Host 头得出 */
    public final String baseUrl;
    /** multipart 上传的文件（字段名 → 内容），没有则为空 */
    public final Map<String, StubServer.Part> files;
    public final Store store;

    ApiCall(String path, Map<String, String> params, String token, Map<String, Object> user, String baseUrl,
            Map<String, StubServer.Part> files, Store store) {
        this.path = path;
        this.params = params;
        this.token = token;
        this.user = user;
        this.baseUrl = baseUrl;
        this.files = files;
        this.store = store;
    }

    /** 参数值；缺失、空串或字面量 "null"（App 把 null 拼进明文时的样子）都算 null */
    public String str(String key) {
        String v = params.get(key);
        if (v == null || v.isEmpty() || "null".equals(v)) {
            return null;
        }
        return v;
    }

    public String str(String key, String def) {
        String v = str(key);
        return v == null ? def : v;
    }

    public int num(String key, int def) {
        String v = str(key);
        if (v == null) {
            return def;
        }
        try {
            return (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public long lng(String key, long def) {
        String v = str(key);
        if (v == null) {
            return def;
        }
        try {
            return (long) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public String require(String key) {
        String v = str(key);
        if (v == null) {
            throw new ApiError(ApiError.BAD_PARAM, "缺少参数 " + key);
        }
        return v;
    }

    public long userId() {
        return user == null ? 0 : Store.l(user, "userId");
    }

    public boolean isTourist() {
        return Store.isTourist(user);
    }

    /** 相对地址（如 "img/a.png"）补成本服务的绝对地址；带 scheme 的地址（http、magicbox 页面名等）原样返回 */
    public String abs(String url) {
        if (url == null || url.isEmpty() || url.matches("[a-zA-Z][a-zA-Z0-9+.-]*://.*")) {
            return url;
        }
        return baseUrl + (url.startsWith("/") ? url.substring(1) : url);
    }
}
