/*
 * Fallback stat sink that writes every reported entry as [key:value] into one error log line.
 */
package app.router.stat;

import app.router.StatSink;
import app.router.util.Logger;

import java.util.Map;
import java.util.Set;

/**
 * 默认打点实现类
 *
 */
public final class DefaultStat implements StatSink {

	@Override
	public final void report(Map params) {
		StringBuilder sb = new StringBuilder();
		Set<String> keys = params.keySet();
		for (String k : keys) {
			// Keys and values are cast to String, so a map entry of any other type throws
			// ClassCastException.
			sb.append("[").append(k).append(":").append((String) params.get(k)).append("]");
		}
		Logger.error("router_stat", "fail to stat:" + sb.toString());
	}

}
