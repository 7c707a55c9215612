/*
 * Task platform login result: status code c, a token and a numeric SDK user id.
 */
package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 任务平台(XPand)的登录信息
 */
@Data
public class IxtaRioLoginInfo {
    //0 成功
    public int c;
    public String token;
    public long sdkUserId;
}
