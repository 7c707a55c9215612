/*
 * Callback receiving a reward result message and three boolean flags.
 */
package com.dranero.mcn.listener;

public interface OnGetRewardListener {
    void getReward(String message, boolean checkState, boolean needJumpLogin, boolean needJumpBindWechat);
}
