/*
 * Sends SDK debug logs through the shared Logger, accepting either a string or a Class as the tag.
 */
package b.b.a.c;

import sdk.shared.base.log.Logger;

/**
 * 广告SDK内部日志，tag 可以是字符串，也可以是类（取类名）。
 */
public class LogUtil {

    public static void d(Object tag, String msg) {
        Logger.debug(tagOf(tag), msg);
    }

    private static String tagOf(Object tag) {
        // A Class tag becomes its simple name, so SdkRewardVideoActivity.class gives
        // "SdkRewardVideoActivity". A null tag becomes "null".
        if (tag instanceof Class) {
            return ((Class<?>) tag).getSimpleName();
        }
        return String.valueOf(tag);
    }
}
