/* Stand-in for the Umeng/Agoo Huawei push channel (not served): records the registration; the
 * device token comes through PushAgent.register. */
package org.android.agoo.huawei;

import android.app.Application;

public class HuaWeiRegister {

    static boolean registered;

    public static void register(Application application) {
        // Only sets the flag; the library registers the device with Huawei push.
        registered = true;
    }
}
