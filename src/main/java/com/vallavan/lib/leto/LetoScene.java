package com.vallavan.lib.leto;

/**
 * 打开游戏的场景
 */
public enum LetoScene {
    /**
     * 从另一个游戏中打开
     */
    GAME
}
