package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 系统通知
 */
@Data
public class SysNotifyVo {
    //内容
    public String content;
    //发送者昵称
    public String nick;
    //发送者头像
    public String headUrl;
    //时间(毫秒)
    public long createTime;
}
