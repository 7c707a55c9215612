/*
 * Collects url, params, callback and the origin and secret options for a routing request, then
 * build() picks how the request is carried out. The setters return BaseRouter, so callers who
 * chain them must cast back to RequestBuilder. An instant-app or empty url yields a UrlRequest,
 * which rebuilds the url from params; any other url yields a DirectRequest, which passes the url
 * through as it is. extras and bundle start as null and nothing here sets them.
 */
package app.router.request;

import android.text.TextUtils;

import app.router.BaseRouter;
import app.router.RouteExecutor;
import app.router.callback.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 构建完整参数方式
 *
 */
public final class RequestBuilder extends BaseRouter {

    public String url;
    public Map params = new HashMap();
    public Map options = new HashMap();
    public Map extras = null;
    public Map bundle = null;
    public ResponseCallback callback;

    /**
     * origin and secret go into options rather than params, so UrlRequest never writes them into
     * the url it builds.
     */
    public RequestBuilder(String origin, String secret) {
        this.options.put("origin", origin);
        this.options.put("secret", secret);
    }

    /**
     * 目标URL
     * @param url  目标URL
     * @return BaseRouter
     * @see BaseRouter
     */
    public final BaseRouter setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * 回调对象
     * @param callback  Callback接口
     * @return BaseRouter
     * @see BaseRouter
     */
    public final BaseRouter setCallback(final ResponseCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Json格式的参数
     * @param json   参数json格式的内容
     * @return BaseRouter
     * @see BaseRouter
     */
    public final BaseRouter putParam(String json) {
        // The JSON text is stored under key f. UrlRequest merges extras into it and then adds it
        // to the url as a query parameter.
        params.put("f", json);
        return this;
    }

    /**
     * 构建Executor
     * @return RouteExecutor
     * @see RouteExecutor
     */
    public final RouteExecutor build() {
        // 判定是否是即时应用
        if (TextUtils.isEmpty(this.url) || this.url.startsWith("oaps://instant/app")) {
            return new UrlRequest(this);
        } else {
            return new DirectRequest(this);
        }
    }

}
