/*
 * Wraps a ResponseCallback so every response is logged, and any response without a success code is
 * reported to the current stat sink, before the wrapped callback sees it.
 */
package app.router.callback;

import app.router.callback.ResponseCallback.Response2;
import app.router.stat.StatManager;
import app.router.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 包装Callback的具体实现
 *
 */
public final class CallbackWrapper extends ResponseCallback {

	public ResponseCallback delegate;

	public CallbackWrapper(ResponseCallback delegate) {
		// A null delegate is replaced by a NoopCallback, so onResponse can always forward without
		// a null check.
		if (null == delegate) {
            this.delegate = new NoopCallback();
        } else {
		    this.delegate = delegate;
        }
	}

	@Override
	public final void onResponse(Response2 response) {
		// 发生错误，进行打点上报
		if (1 != response.getCode()) {
			Map<String, String> stat = new HashMap<>();
			stat.put("failMsg", response.getMsg());
			StatManager
					.getInstance()
					.getStat()
					.report(stat);
		}
		Logger.debug("router_response", response.toString());

		delegate.onResponse(response);
	}

}
