/*
 * Base class for session screens. It sets the subclass layout and toolbar, reads the session id
 * from the "account" extra and adds the subclass's MessageFragment to the container id that
 * fragment reports. Back presses and activity results go to the fragment first, so function
 * buttons get their results.
 */
package com.dranero.mcn.yunxin.uikit.business.session.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dranero.mcn.yunxin.uikit.business.session.fragment.MessageFragment;

/**
 * 会话界面基类: 设置布局和标题栏, 读出会话对象 ("account"), 把 fragment() 放进它的容器
 */
public abstract class BaseMessageActivity extends AppCompatActivity {

    /**
     * Null if the launching intent has no "account" extra.
     */
    protected String sessionId;

    private MessageFragment messageFragment;

    protected abstract MessageFragment fragment();

    protected abstract int getContentViewId();

    protected abstract void initToolBar();

    /**
     * 是否启用距离传感器 (贴耳听语音)
     */
    protected abstract boolean enableSensor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the fragment is added, because the replace targets a
        // container id that must exist in it.
        setContentView(getContentViewId());
        initToolBar();
        sessionId = getIntent().getStringExtra("account");
        // fragment() runs after sessionId is read, so subclasses can use it; it must already carry
        // a container id from setContainerId.
        messageFragment = fragment();
        getSupportFragmentManager().beginTransaction()
                .replace(messageFragment.getContainerId(), messageFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // A true return means the fragment consumed the press; MessageFragment itself always
        // returns false.
        if (messageFragment != null && messageFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (messageFragment != null) {
            // Forwarded so MessageFragment can decode the action index from the request code.
            messageFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int resId) {
        return (T) findViewById(resId);
    }
}
