/*
 * Shows a channel-based video feed: onCreate sets the layout, moves the container below the status
 * bar, points the shared FeedConfig's item taps at VideoNewsDetailYiLanActivity, and then puts a
 * ChannelFragment in the container.
 */
package com.dranero.mcn.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.dranero.mcn.R;
import com.yilan.sdk.entity.MediaInfo;
import com.yilan.sdk.ui.category.ChannelFragment;
import com.yilan.sdk.ui.configs.FeedConfig;

public class VideoYiLanActivity extends BaseBusinessActivity {
    @Override
    public void initListener() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_yi_lan, BaseActivity.ContentLayoutType.LAYOUT_TYPE_PROGRESS);
        ViewGroup flContain = findViewById(R.id.fl_contain);
        // Adds statusHeight to the existing top padding instead of replacing it; for example, 8px
        // of padding with a 60px status bar becomes 68px.
        flContain.setPadding(flContain.getPaddingLeft(), flContain.getPaddingTop() + statusHeight,
                flContain.getPaddingRight(), flContain.getPaddingBottom());
        // The listener is set on the shared FeedConfig before the fragment exists, and it holds a
        // reference to this activity.
        FeedConfig.getInstance().setPlayerStyle(0)
                .setOnItemClickListener(new FeedConfig.OnClickListener() {//点击列表中单item回调
                    @Override
                    public boolean onClick(Context context, MediaInfo info) {
                        Activity activity = VideoYiLanActivity.this;
                        activity.startActivity(VideoNewsDetailYiLanActivity.creatIntent(activity, info));
                        return true;
                    }
                });
        ChannelFragment channelFragment = new ChannelFragment();
        // commitAllowingStateLoss lets the replace go ahead even after state was saved, but then
        // the transaction may be lost on restore.
        getSupportFragmentManager()
                .beginTransaction().replace(R.id.fl_contain, channelFragment, "YiLanChannelFragment").commitAllowingStateLoss();
    }

    @Override
    public void initViewState() {

    }

    @Override
    public void loadData() {

    }
}
