/*
 * One claimer row in the coin red packet detail list. The boolean constructor builds the local
 * header row that sits at position 0.
 */
package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 拼金币红包详情中的一位领取者，列表第0条为本地头部占位
 */
@Data
public class FightRedPacketUserVo {
    public String avatar;
    public String userName;
    //领取时间(毫秒，也可能是文字)
    public String fightRpTime;
    //拼到的金币
    public int fightGoldCoinNum;
    //附加说明
    public String desc;
    //是否头部占位(本地)
    public boolean head;

    public FightRedPacketUserVo() {
    }

    public FightRedPacketUserVo(boolean head) {
        this.head = head;
    }
}
