/* Stand-in for the Leto game runtime (not served): asks the host app to sign the user in. */
package com.leto.game.base.listener;

import android.content.Context;

public interface ILoginCallBack {
    void show(Context context);
}
