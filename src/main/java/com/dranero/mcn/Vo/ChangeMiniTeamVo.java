package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 换入的小群信息
 */
@Data
public class ChangeMiniTeamVo {
    //群id
    public String tid;
    //群名
    public String name;
    //当前进度
    public int curProgress;
    //总进度
    public int allProgress;
    //任务地址
    public String taskUrl;
}
