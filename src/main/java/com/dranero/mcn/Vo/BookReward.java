/*
 * Holds a chapter reading reward, where three fields map to differently named JSON keys through
 * @JsonProperty, so Java names differ from the wire names.
 */
package com.dranero.mcn.Vo;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

@Data
public class BookReward {
    public int bookChapterId;
    public int bookId;
    //金币数
    public int gold;
    //间隔时间
    public int circleSecond;
    //对应接口字段 type
    @JsonProperty("type")
    public int percentage;
    public int lotteryState;
    //取金币的时候返回的体验金描述
    @JsonProperty("additionalMsg")
    public String otherRewardDesc;
    //取金币的时候返回的体验金数量
    @JsonProperty("additionalGold")
    public int otherRewardCount;
    // 是否显示双倍领取弹框
    public boolean isShowDoubleDialog;
}
