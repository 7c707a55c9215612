/*
 * Builds an explicit intent for LetoGameActivity carrying the app id, source app id, scene name
 * and client key. It merges any optional extras and starts the activity from the given context.
 */
package com.vallavan.lib.leto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.leto.game.base.LetoGameActivity;
import com.leto.game.base.bean.GameModel;

/**
 * 打开一个游戏
 */
public class GameStarter {

    /**
     * @param context   上下文
     * @param srcAppId  发起方(当前游戏)的 app id
     * @param appId     要打开的游戏 id
     * @param gameModel 游戏详情
     * @param scene     打开场景
     * @param clientKey 本次打开的标识
     * @param extras    附加参数，可为 null
     */
    public static void start(Context context, String srcAppId, String appId, GameModel gameModel,
                             LetoScene scene, String clientKey, Bundle extras) {
        Intent intent = new Intent(context, LetoGameActivity.class);
        // A non-null gameModel wins: its app id is used and the appId argument is ignored.
        intent.putExtra(LetoGameActivity.EXTRA_APP_ID, gameModel != null ? gameModel.getAppId() : appId);
        intent.putExtra(LetoGameActivity.EXTRA_SRC_APP_ID, srcAppId);
        // scene must be non-null, because name() is called on it.
        intent.putExtra(LetoGameActivity.EXTRA_SCENE, scene.name());
        intent.putExtra(LetoGameActivity.EXTRA_CLIENT_KEY, clientKey);
        if (extras != null) {
            // Added after the fixed extras, so any same-named key in extras replaces the value set
            // above.
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context requires NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
