/*
 * Response callback that ignores every response, used in place of a null callback.
 */
package app.router.callback;

import app.router.callback.ResponseCallback.Response2;

/**
 * 没有实际操作的Callback<br>
 * 当用户传递的callback为null时，替换为此类进行代理<br>
 *
 */
public final class NoopCallback extends ResponseCallback {

    @Override
    public final void onResponse(Response2 response) {}

}
