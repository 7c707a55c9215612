package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 广告配置
 */
@Data
public class AdConfigBean {
    //后台返回前台多久(秒)后重新展示开屏
    public String splashBgTime;
}
