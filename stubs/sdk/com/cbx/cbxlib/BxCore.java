/* Stand-in for the CBX core library (not served): install() only records the base context. */
package com.cbx.cbxlib;

import android.content.Context;

public class BxCore {

    private static final BxCore INSTANCE = new BxCore();
    private Context base;

    public static BxCore instance() {
        return INSTANCE;
    }

    public void install(Context context) {
        base = context;
    }
}
