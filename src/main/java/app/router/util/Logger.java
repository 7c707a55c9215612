/*
 * Passes messages straight through to android.util.Log at debug and error level.
 */
package app.router.util;

import android.util.Log;

/**
 * 路由日志
 *
 */
public final class Logger {

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}

}
