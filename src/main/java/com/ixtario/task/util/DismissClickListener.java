/*
 * Dialog button handler that closes its dialog for whichever button was pressed. It also keeps a
 * TaskController reference alongside.
 */
package com.ixtario.task.util;

import android.content.DialogInterface;

public class DismissClickListener implements DialogInterface.OnClickListener {

    public final TaskController callback;

    public DismissClickListener(TaskController callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
