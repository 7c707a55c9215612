/*
 * Drink page hints, held as a list of strings together with which one is currently shown.
 */
package com.dranero.mcn.Vo;

import java.util.List;

import lombok.Data;

/**
 * 喝水页提示
 */
@Data
public class DrinkHintData {
    public List<String> noticeList;
    //当前展示第几条
    public int showNum;
}
