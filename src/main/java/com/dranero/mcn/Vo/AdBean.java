/*
 * Plain data holder; Lombok @Data generates its accessors, equals and hashCode.
 */
package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 自营广告(我的页广告条)
 */
@Data
public class AdBean {
    public String title;
    //描述
    public String desc;
    //点击地址
    public String clickUrl;
}
