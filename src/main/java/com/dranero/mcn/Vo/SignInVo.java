package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 签到结果
 */
@Data
public class SignInVo {
    //奖励金币
    public int award;
}
