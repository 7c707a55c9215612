/* Stand-in for the Umeng push SDK (not served): the vendor-channel relay screen; it hands the
 * intent that started it to onMessage. */
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmengNotifyClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            onMessage(getIntent());
        }
    }

    public void onMessage(Intent intent) {
    }
}
