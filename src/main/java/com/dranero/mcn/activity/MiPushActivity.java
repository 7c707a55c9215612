/*
 * Handles a tapped push notification: the message intent's "body" extra is passed on to
 * SplashActivity, and the activity finishes as soon as it pauses.
 */
package com.dranero.mcn.activity;

import android.content.Intent;
import android.os.Bundle;

import com.umeng.message.UmengNotifyClickActivity;

public class MiPushActivity extends UmengNotifyClickActivity {
    public static String TAG = MiPushActivity.class.getName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        startActivity(SplashActivity.createIntent(getApplicationContext(), body));
    }

    @Override
    public void onPause() {
        super.onPause();
        finish();
    }
}
