package com.dranero.mcn.business.drink.view.cbarrage;

import lombok.Data;

/**
 * 喝水页的一条弹幕（弹幕列表接口的一项，也用于本地刚发出的弹幕）
 */
@Data
public class Barrage {
    //弹幕id，点赞时上传
    public String bulletScreenId;
    //发弹幕的用户id
    public String userid;
    //弹幕内容
    public String comment;
}
