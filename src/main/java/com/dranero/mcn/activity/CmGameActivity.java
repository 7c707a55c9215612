/*
 * Hosts a mini-game view and turns the game SDK's play-time reports into coin rewards. onCreate
 * inflates the GameView, builds the ad dialog manager from per-placement remote ad keys, then
 * registers this activity as the SDK's play-time callback. The SDK then calls
 * gamePlayTimeCallback, which asks the server for a reward and shows either a double-coin dialog
 * or a toast. onDestroy releases the dialog manager and clears all callbacks this file touches on
 * the SDK, and the three BaseBusinessActivity hooks are left empty.
 */
package com.dranero.mcn.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.GameView;
import com.cmcm.cmgame.IGamePlayTimeCallback;
import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.CmGameRewardVo;
import com.dranero.mcn.network.McnCallBack;
import com.dranero.mcn.template.VideoAdDialogUseManager1;
import com.dranero.mcn.util.NetUtils;
import com.dranero.mcn.util.ToastUtils;

public class CmGameActivity extends BaseBusinessActivity implements IGamePlayTimeCallback {

    /**
     * Created in onCreate and used from the reward callback, so play-time reports are only handled
     * correctly once onCreate has run.
     */
    public VideoAdDialogUseManager1 videoAdDialogUseManager;

    @Override
    public void initListener() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void initViewState() {

    }

    @Override
    public void gamePlayTimeCallback(final String gameId, int playTimeInSeconds) {

        Log.d("cmgamesdk_Main2Activity", "play game ：" + gameId + "playTimeInSeconds : " + playTimeInSeconds);

        NetUtils.getCmGameReward(gameId, playTimeInSeconds, new McnCallBack() {
            @Override
            public void callBack(Object o) {
                if (o instanceof CmGameRewardVo) {
                    CmGameRewardVo rewardVo = (CmGameRewardVo) o;
                    if (rewardVo.getGold() > 0) {
                        videoAdDialogUseManager.showDoubleCoinBeforeDialog("恭喜获得" + rewardVo.getGold() + "金币", 3, "", "");
                    } else if (rewardVo.getGold() == -1 && !TextUtils.isEmpty(rewardVo.getDesc())) {
                        ToastUtils.showToastLong(CmGameActivity.this.getApplicationContext(), rewardVo.getDesc());
                    }
                }
            }
        });

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cm_game);
        setTitleCenterText("休闲小游戏");

        int sdk = android.os.Build.VERSION.SDK_INT;
        // API level 21 is Android 5.0; the toast only warns, and the setup below still runs on
        // older devices.
        if (sdk < 21) {
            Toast.makeText(getApplicationContext(), "不支持低版本，仅支持android 5.0或以上版本!", Toast.LENGTH_LONG).show();
        }

        GameView gameView = (GameView) findViewById(R.id.gameView);
        gameView.inflate(this);

        // Each placement's ad id is looked up by name from the application's remote configuration,
        // so changing an ad id needs no code change here.
        videoAdDialogUseManager = new VideoAdDialogUseManager1(this,
                McnApplication.getApplication().getRemoteAdKey("CmGameBeforeDoubleCoin"),
                McnApplication.getApplication().getRemoteAdKey("CmGameBeforeBallOne"),
                McnApplication.getApplication().getRemoteAdKey("CmGameBeforeBallTwo"),
                McnApplication.getApplication().getRemoteAdKey("CmGameBeforeBallThree"),
                McnApplication.getApplication().getRemoteAdKey("CmGameBeforeBigImg"),
                McnApplication.getApplication().getRemoteAdKey("DoubleCoinAfterDialogBigImg"),
                3
                , 10058, "CmGameActivity", "CmGameActivity");

        // Registered last, after videoAdDialogUseManager exists, so a report arriving right away
        // can already open the dialog.
        CmGameSdk.setGamePlayTimeCallback(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoAdDialogUseManager != null) {
            videoAdDialogUseManager.destroy();
        }
        // Callbacks are cleared both through the remove methods and by setting them to null, so
        // nothing registered with the SDK keeps pointing at this destroyed activity.
        CmGameSdk.removeGameClickCallback();
        CmGameSdk.setMoveView(null);

        CmGameSdk.removeGamePlayTimeCallback();
        CmGameSdk.removeGameAdCallback();
        CmGameSdk.removeGameAccountCallback();
        CmGameSdk.removeGameStateCallback();
        CmGameSdk.removeGameExitInfoCallback();

        CmGameSdk.setGameClickCallback(null);
        CmGameSdk.setGamePlayTimeCallback(null);
        CmGameSdk.setGameAdCallback(null);
        CmGameSdk.setGameAccountCallback(null);
        CmGameSdk.setGameExitInfoCallback(null);
        CmGameSdk.setGameStateCallback(null);
    }

}
