/* Stand-in for the Baidu Mobads SDK (com.baidu.mobads / com.baidu.mobad.feeds, not served): reason a native request failed (the stand-in never fails). */
package com.baidu.mobad.feeds;

/**
 * This enum has no constants here, unlike Baidu's.
 */
public enum NativeErrorCode {
}
