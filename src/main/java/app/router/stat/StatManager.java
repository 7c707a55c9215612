/*
 * Process-wide holder that hands out the custom stat sink when one is set, and otherwise the
 * DefaultStat created at construction.
 */
package app.router.stat;

import app.router.StatSink;

/**
 * 管理器
 *
 */
public final class StatManager {

	public StatSink defaultStat;
	public StatSink customStat;

	/**
	 * Created eagerly; customStat stays null unless it is assigned directly, because there is no
	 * setter.
	 */
	public static StatManager instance = new StatManager();

	public StatManager() {
		this.customStat = null;
		this.defaultStat = new DefaultStat();
	}

	public static StatManager getInstance() {
		return instance;
	}

	public final StatSink getStat() {
		if (null != customStat) {
			return customStat;
		} else {
			return defaultStat;
		}
	}

}
