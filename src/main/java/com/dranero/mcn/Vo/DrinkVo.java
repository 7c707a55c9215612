package com.dranero.mcn.Vo;

import java.util.List;

import lombok.Data;

/**
 * 喝水页信息
 */
@Data
public class DrinkVo {
    //下一杯的id
    public int id;
    //1未喝完 2今日已喝完
    public int status;
    //距下一杯的秒数
    public long intervalTime;
    //今日的杯子
    public List<DrinkItemVo> list;
    //结果图
    public List<String> imageList;
    //累计弹幕数
    public int bulletScreenNum;
    //提示
    public DrinkHintData waterNotice;
    //主题
    public DrinkStyleVo style;
}
