/*
 * Keeps two static player slots, one for the player embedded in the page and one for the player
 * created for fullscreen, and treats the fullscreen slot as the one showing whenever it is set.
 * completeAll ends the fullscreen player before the page player and clears each slot, so later
 * lookups return null.
 */
package com.dranero.video;

/**
 * 当前的播放器：第一层是页面里的播放器，第二层是全屏时新建的播放器
 */
public class HappyVideoMgr {
    public static HappyVideo FIRST_FLOOR_JZVD;
    public static HappyVideo SECOND_FLOOR_JZVD;

    public static HappyVideo getFirstFloor() {
        return FIRST_FLOOR_JZVD;
    }

    public static void setFirstFloor(HappyVideo happyVideo) {
        FIRST_FLOOR_JZVD = happyVideo;
    }

    public static HappyVideo getSecondFloor() {
        return SECOND_FLOOR_JZVD;
    }

    public static void setSecondFloor(HappyVideo happyVideo) {
        SECOND_FLOOR_JZVD = happyVideo;
    }

    /**
     * 正在显示的播放器（全屏优先）
     */
    public static HappyVideo getCurrentHappyVideo() {
        // A non-null second floor always wins, so clearing that slot is what hands control back to
        // the page player.
        if (getSecondFloor() != null) {
            return getSecondFloor();
        }
        return getFirstFloor();
    }

    /**
     * 结束所有播放器的播放
     */
    public static void completeAll() {
        if (SECOND_FLOOR_JZVD != null) {
            SECOND_FLOOR_JZVD.onCompletion();
            SECOND_FLOOR_JZVD = null;
        }
        if (FIRST_FLOOR_JZVD != null) {
            FIRST_FLOOR_JZVD.onCompletion();
            FIRST_FLOOR_JZVD = null;
        }
    }
}
