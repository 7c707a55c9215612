/*
 * Confirmation screen for ad-free reading: on creation it stores the current time under
 * "remove_ad_time" and sets "reward_video_ad_looking" to false through BookSPUtils, then shows its
 * layout. Both exits, the back arrow and tv_again_read, return RESULT_OK to the caller.
 */
package com.dranero.mcn.activity.book;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.dranero.mcn.R;
import com.dranero.mcn.activity.BaseBusinessActivity;
import com.dranero.util.BookSPUtils;

/**
 * 立享无广告阅读
 */
public class DelAdSuccessActivity extends BaseBusinessActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values are written before the layout is set, so they are stored as soon as this
        // screen is created; the time is in milliseconds since the epoch.
        BookSPUtils.getInstance().putLongWithApply(this,"remove_ad_time",System.currentTimeMillis());
        BookSPUtils.getInstance().putBooleanWithApply(this,"reward_video_ad_looking",false);
        setContentView(R.layout.activity_del_ad_success);
        setPageTitle("立享无广告阅读");
        initViewState();
    }


    @Override
    public void onClickLeft() {
        // The result is set before delegating to the base back handling, because a result set
        // after the activity finishes does not reach the caller.
        setResult(Activity.RESULT_OK);
        super.onClickLeft();

    }

    @Override
    public void initViewState() {
        findViewById(R.id.tv_again_read).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void initListener() {

    }

    @Override
    public void loadData() {

    }
}
