package com.dranero.mcn.Vo;

import com.dranero.mcn.enums.SharePopItemType;

/**
 * 分享弹框中的一项
 */
public class SharePopItemVo {
    //名称
    public String name;
    //图标资源id
    public int imgSourceId;
    //点击类型
    public SharePopItemType clickType;
}
