/*
 * Available cup themes, and the position of the selected one within configList.
 */
package com.dranero.mcn.Vo;

import java.util.List;

import lombok.Data;

/**
 * 喝水页主题
 */
@Data
public class DrinkStyleVo {
    public List<DrinkConfigVo> configList;
    //选中的主题下标
    public int selectNum;
}
