/*
 * Stores one-time prompt flags in the private SharedPreferences file app_config. Every getter
 * defaults to false, so a prompt counts as not shown until its setter runs.
 */
package com.dranero.mcn;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本机的一次性提示标记(文件 "app_config")：邀请好友弹框、看视频赚金币提示
 */
public class AppConfig {

    private static final String FILE_NAME = "app_config";
    private static final String KEY_MINE_INVITATION_POP = "mineInvitationPop";
    private static final String KEY_TIP_VIDEO_AWARD = "tipVideoAward";
    private static final String KEY_TIP_VIDEO_AWARD_FOR_LOGIN = "tipVideoAwardForLogin_";

    private final SharedPreferences sp;

    public AppConfig() {
        // Needs McnApplication's application object when constructed, and every instance reads the
        // same file.
        sp = McnApplication.getApplication().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * "我的"页的邀请好友弹框是否弹过
     */
    public boolean isMineInvitationPop() {
        return sp.getBoolean(KEY_MINE_INVITATION_POP, false);
    }

    public void setMineInvitationPop(boolean pop) {
        sp.edit().putBoolean(KEY_MINE_INVITATION_POP, pop).apply();
    }

    /**
     * 未登录时"登录后观看可获得金币奖励"是否提示过
     */
    public boolean isTipVideoAward() {
        return sp.getBoolean(KEY_TIP_VIDEO_AWARD, false);
    }

    public void setTipVideoAward(boolean tip) {
        sp.edit().putBoolean(KEY_TIP_VIDEO_AWARD, tip).apply();
    }

    /**
     * 该用户是否提示过"看视频也能赚金币"
     */
    public boolean isTipVideoAwardForLogin(String userId) {
        // The per-user key is the prefix plus the id; for example, user 42 uses
        // tipVideoAwardForLogin_42, so each distinct userId has its own flag.
        return sp.getBoolean(KEY_TIP_VIDEO_AWARD_FOR_LOGIN + userId, false);
    }

    public void saveTipVideoAwardForLogin(String userId) {
        // Only ever writes true. apply stores the value in the background, while reads return true
        // straight away.
        sp.edit().putBoolean(KEY_TIP_VIDEO_AWARD_FOR_LOGIN + userId, true).apply();
    }
}
