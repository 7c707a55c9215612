/* Stand-in for the Leto game runtime (not served): the game screen. Without EXTRA_APP_ID it is the
 * game centre, otherwise one game. A "看视频领奖励" button plays a placeholder reward video, which
 * reports a click and a completed view to the registered reward listener. A game's calls to the
 * host app (openLink, openPageForResult …) go through callHostApi to the host handler the SDK
 * registers. Built in code, no layout. */
package com.leto.game.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.leto.game.base.listener.IRewardVideoListener;
import com.vallavan.lib.leto.remote.RemoteApiHandler;
import com.vallavan.lib.leto.remote.ResultCallback;

public class LetoGameActivity extends Activity {

    public static final String EXTRA_APP_ID = "leto_app_id";
    public static final String EXTRA_SRC_APP_ID = "leto_src_app_id";
    public static final String EXTRA_SCENE = "leto_scene";
    public static final String EXTRA_CLIENT_KEY = "leto_client_key";

    public static IRewardVideoListener rewardVideoListener;
    public static RemoteApiHandler remoteApiHandler;

    /**
     * A running game asks the host app for something; code 2 (no such API) without a host handler.
     */
    public void callHostApi(String apiName, String data, ResultCallback callback) {
        if (remoteApiHandler == null) {
            callback.onResult(2, null);
            return;
        }
        remoteApiHandler.handle(apiName, data, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String appId = getIntent().getStringExtra(EXTRA_APP_ID);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView title = new TextView(this);
        title.setText(appId == null ? "游戏中心" : "游戏 " + appId);
        root.addView(title);
        if (appId != null) {
            Button video = new Button(this);
            video.setText("看视频领奖励");
            video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rewardVideoListener != null) {
                        rewardVideoListener.onVideoAdClick(appId, "reward_video");
                        rewardVideoListener.onVideoAdComplete(appId, "reward_video");
                    }
                }
            });
            root.addView(video);
        }
        Button exit = new Button(this);
        exit.setText(appId == null ? "关闭" : "退出游戏");
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(exit);
        setContentView(root);
    }
}
