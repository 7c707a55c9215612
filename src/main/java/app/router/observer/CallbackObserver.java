/*
 * Content observer that waits for a change on one response Uri, then queries that Uri through
 * Navigator and hands the cursor and the original params to the callback. Every instance shares
 * one lazily started HandlerThread, guarded by lock, and change notifications are delivered on it.
 * After the first matching change, or after any change when uri is null, the observer unregisters
 * itself through the context's ContentResolver, so a matching change is handled once.
 */
package app.router.observer;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.content.Context;

import app.router.callback.ResponseCallback;
import app.router.util.Navigator;

import java.util.Map;

/**
 * Observer实现类
 *
 */
public final class CallbackObserver extends ContentObserver {

	public Context context;
	public Map params;
	public ResponseCallback callback;
	public Uri uri;

	public static final Object lock = new Object();

	public CallbackObserver(Context context, Map params, ResponseCallback callback, Uri uri) {
		super(obtainHandler());
		this.context = context;
		this.params = params;
		this.callback = callback;
		this.uri = uri;
	}

	/**
	 * Creates and starts the thread on first use, or again after it has died; getLooper blocks
	 * until the thread's looper exists. If that looper is null, the Handler falls back to the
	 * calling thread's looper.
	 */
	public static Handler obtainHandler() {
		synchronized (lock) {
			if (null == handlerThread || !handlerThread.isAlive()) {
				handlerThread = new HandlerThread("instant_callback");
				handlerThread.start();
				Looper looper = handlerThread.getLooper();
				if (null != looper) {
					handler = new Handler(looper);
				} else {
					handler = new Handler();
				}
			}
			return handler;
		}
	}

	@Override
	public final void onChange(boolean selfChange, Uri customUri) {
		// Only a change for the exact stored Uri is acted on; changes for other Uris are ignored
		// and leave the observer registered.
		if (null != uri && uri.equals(customUri)) {
			if (null != context && null != callback) {
				callback.onResponse(params, Navigator.queryResponse(context, customUri));
			}
			// 取消粗粒度obsever
			if (null != context) {
				context.getContentResolver().unregisterContentObserver(this);
			}
		}
	}

	/**
	 * Single-argument notification: it forwards with the stored uri, which always matches, or
	 * unregisters at once when there is no uri.
	 */
	@Override
	public final void onChange(boolean selfChange) {
		if (null != uri) {
			onChange(selfChange, uri);
		} else {
			if (null != context) {
				context.getContentResolver().unregisterContentObserver(this);
			}
		}
	}

	public static Handler handler = null;
	public static HandlerThread handlerThread = null;

}
