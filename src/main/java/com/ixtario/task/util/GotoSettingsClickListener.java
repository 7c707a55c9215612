/*
 * Dialog button handler that opens the system usage-access settings screen through the agent's
 * application context. This happens only on Android 5.0 (API 21) or newer; on older versions the
 * click does nothing and the dialog is not closed here.
 */
package com.ixtario.task.util;

import android.content.DialogInterface;
import android.os.Build;

import com.ixtario.task.core.XPandTaskAgent;

public class GotoSettingsClickListener implements DialogInterface.OnClickListener {
    public final TaskController callback;

    public GotoSettingsClickListener(TaskController callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UsageUtils.openUsageAccessSettings(XPandTaskAgent.getAppContext());
        }
        // 5.0 以下 ignore
    }
}
