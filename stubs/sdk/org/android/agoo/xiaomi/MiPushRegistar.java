/* Stand-in for the Umeng/Agoo Xiaomi push channel (not served): records the registration; the
 * device token comes through PushAgent.register. */
package org.android.agoo.xiaomi;

import android.content.Context;

public class MiPushRegistar {

    static boolean registered;

    public static void register(Context context, String appId, String appKey) {
        // Only sets the flag and ignores appId and appKey, which the library uses to register with
        // Xiaomi push.
        registered = true;
    }
}
