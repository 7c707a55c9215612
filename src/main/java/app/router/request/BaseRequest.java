/*
 * Shared base for routing requests that copies url, params, options, extras, bundle and callback
 * from a RequestBuilder when it is constructed.
 */
package app.router.request;

import app.router.RouteExecutor;
import app.router.callback.ResponseCallback;

import java.util.Map;

/**
 * UrlRequest和DirectRequest的父类，包含需要共同的参数、逻辑
 */
public abstract class BaseRequest extends RouteExecutor {

    public String uri;
    public Map params;
    public Map options;
    public Map extras;
    public Map bundle;
    public ResponseCallback callback;

    /**
     * The maps are shared references, so later changes to the builder's maps show up in the
     * request, and the reverse is also true.
     */
    public BaseRequest(RequestBuilder builder) {
        this.params = builder.params;
        this.options = builder.options;
        this.extras = builder.extras;
        this.bundle = builder.bundle;
        this.callback = builder.callback;
        this.uri = builder.url;
    }

}
