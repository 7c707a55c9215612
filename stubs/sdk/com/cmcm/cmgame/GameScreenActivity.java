/* Stand-in for the Cheetah mini-game SDK (not served): the game screen. It counts the time the
 * screen is in front and, when it closes, reports the seconds played to the play-time callback
 * and a JSON summary to the exit-info callback. Built in code, no layout. */
package com.cmcm.cmgame;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

public class GameScreenActivity extends Activity {

    static final String EXTRA_GAME_ID = "cmgame_game_id";
    static final String EXTRA_GAME_NAME = "cmgame_game_name";

    private String gameId;
    private long playedMs;
    private long resumedAt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gameId = getIntent().getStringExtra(EXTRA_GAME_ID);
        // The screen shows only the game's name and an exit button, while the SDK's screen loads
        // and runs the game itself.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra(EXTRA_GAME_NAME));
        root.addView(title);
        Button exit = new Button(this);
        exit.setText("退出游戏");
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(exit);
        View move = CmGameSdk.moveView;
        if (move != null) {
            if (move.getParent() instanceof ViewGroup) {
                ((ViewGroup) move.getParent()).removeView(move);
            }
            root.addView(move);
        }
        setContentView(root);
        if (CmGameSdk.stateCallback != null) {
            CmGameSdk.stateCallback.onGameStateChange(gameId, 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumedAt = SystemClock.elapsedRealtime();
    }

    @Override
    protected void onPause() {
        super.onPause();
        playedMs += SystemClock.elapsedRealtime() - resumedAt;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        int seconds = (int) (playedMs / 1000);
        if (CmGameSdk.playTimeCallback != null) {
            CmGameSdk.playTimeCallback.gamePlayTimeCallback(gameId, seconds);
        }
        if (CmGameSdk.exitInfoCallback != null) {
            try {
                JSONObject info = new JSONObject();
                info.put("gameId", gameId);
                info.put("playTime", seconds);
                CmGameSdk.exitInfoCallback.gameExitInfoCallback(info.toString());
            } catch (Exception ignored) {
            }
        }
        if (CmGameSdk.stateCallback != null) {
            CmGameSdk.stateCallback.onGameStateChange(gameId, 2);
        }
    }
}
