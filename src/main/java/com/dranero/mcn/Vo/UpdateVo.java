package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 版本更新信息
 */
@Data
public class UpdateVo {
    //版本号
    public int versionCode;
    //下载地址
    public String downloadUrl;
    //是否强制更新 0否
    public int forceUpdate;
}
