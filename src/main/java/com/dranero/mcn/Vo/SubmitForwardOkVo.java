package com.dranero.mcn.Vo;

import java.io.Serializable;

import lombok.Data;

/**
 * 提现申请结果，经 Intent 传到结果页
 */
@Data
public class SubmitForwardOkVo implements Serializable {
    private static final long serialVersionUID = 1L;
    //标题
    public String title;
    //到账时间说明
    public String time;
}
