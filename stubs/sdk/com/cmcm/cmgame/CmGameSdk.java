/* Stand-in for the Cheetah mini-game SDK (not served): holds the callbacks the host registers
 * and a small catalogue of placeholder games; GameScreenActivity calls back through them. */
package com.cmcm.cmgame;

import android.view.View;

public class CmGameSdk {

    /** id, name pairs of the games GameView lists. */
    static final String[][] GAMES = {
            {"cm_game_1", "小游戏 1"},
            {"cm_game_2", "小游戏 2"},
            {"cm_game_3", "小游戏 3"},
    };

    static IGamePlayTimeCallback playTimeCallback;
    /**
     * Nothing in this stub calls the click, ad or account callbacks, unlike the SDK, which invokes
     * them during play.
     */
    static IGameClickCallback clickCallback;
    static IGameAdCallback adCallback;
    static IGameAccountCallback accountCallback;
    static IGameExitInfoCallback exitInfoCallback;
    static IGameStateCallback stateCallback;
    static View moveView;

    public static void setGamePlayTimeCallback(IGamePlayTimeCallback cb) {
        playTimeCallback = cb;
    }

    public static void removeGamePlayTimeCallback() {
        playTimeCallback = null;
    }

    public static void setGameClickCallback(IGameClickCallback cb) {
        clickCallback = cb;
    }

    public static void removeGameClickCallback() {
        clickCallback = null;
    }

    public static void setGameAdCallback(IGameAdCallback cb) {
        adCallback = cb;
    }

    public static void removeGameAdCallback() {
        adCallback = null;
    }

    public static void setGameAccountCallback(IGameAccountCallback cb) {
        accountCallback = cb;
    }

    public static void removeGameAccountCallback() {
        accountCallback = null;
    }

    public static void setGameExitInfoCallback(IGameExitInfoCallback cb) {
        exitInfoCallback = cb;
    }

    public static void removeGameExitInfoCallback() {
        exitInfoCallback = null;
    }

    public static void setGameStateCallback(IGameStateCallback cb) {
        stateCallback = cb;
    }

    public static void removeGameStateCallback() {
        stateCallback = null;
    }

    /**
     * A view shown floating on the game screen; null removes it.
     */
    public static void setMoveView(View view) {
        moveView = view;
    }
}
