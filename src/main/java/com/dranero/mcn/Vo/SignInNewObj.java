package com.dranero.mcn.Vo;

import java.util.List;

import lombok.Data;

/**
 * 签到信息
 */
@Data
public class SignInNewObj {
    //签到列表
    public List<SignInNewItemVo> signInList;
    //底部宝箱（连续签到天数达到 openCondition 可开）
    public List<SignInBoxtemVo> signInBoxList;
}
