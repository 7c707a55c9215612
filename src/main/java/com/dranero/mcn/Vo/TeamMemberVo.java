package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 群成员
 */
@Data
public class TeamMemberVo {
    //云信账号
    public String userid;
    //昵称
    public String nickName;
    //头像
    public String headUrl;
    //等级
    public int level;
    //最近发言时间描述
    public String lastMessageTimeDesc;
    //发出的红包数
    public int redBagCount;
    //是否系统账号
    public boolean sysAccid;
}
