/*
 * Barrage messages for the drink page, plus background and text colors given as strings.
 */
package com.dranero.mcn.Vo;

import com.dranero.mcn.business.drink.view.cbarrage.Barrage;

import java.util.List;

import lombok.Data;

/**
 * 喝水页弹幕
 */
@Data
public class DrinkBarrageVo {
    public List<Barrage> bulletScreenList;
    //弹幕背景色
    public String bulletScreenBgColor;
    //弹幕文字颜色
    public String bulletScreenFontColor;
}
