/*
 * Builds one button_click tracking record out of string fields. Every field defaults to an empty
 * string, so anything left unset is sent empty instead of null. Callers create the record with a
 * factory, can fill the touch fields from a MotionEvent, and read the fixed type id and name from
 * the two getters.
 */
package com.dranero.mcn.Vo;

import android.view.MotionEvent;

import lombok.Data;

/**
 * 按钮点击埋点(button_click)。未设置的字段以空字符串上报。
 */
@Data
public class BusyPointForClickVo {
    //来源页面
    public String referer = "";
    //去往页面
    public String source = "";
    //点击坐标、压力、面积
    public String rawX = "";
    public String rawY = "";
    public String pressure = "";
    public String area = "";
    //按钮类型
    public String buttonType = "";
    public String itemId = "";
    public String itemName = "";
    //频道
    public String channel = "";
    //说明(本地)
    public String des = "";

    public static BusyPointForClickVo createBusyPointForClickVo() {
        return new BusyPointForClickVo();
    }

    /**
     * Assigns the seven arguments exactly as given, so passing null replaces the empty-string
     * default with null.
     */
    public static BusyPointForClickVo createBusyPointForClickVo(String referer, String source, String rawX, String rawY, String pressure, String area, String buttonType) {
        BusyPointForClickVo vo = new BusyPointForClickVo();
        vo.referer = referer;
        vo.source = source;
        vo.rawX = rawX;
        vo.rawY = rawY;
        vo.pressure = pressure;
        vo.area = area;
        vo.buttonType = buttonType;
        return vo;
    }

    /**
     * 从点击事件取坐标、压力和面积，事件为空时不变
     */
    public void setClickMotionEvent(MotionEvent event) {
        if (event == null) {
            return;
        }
        // Raw coordinates are absolute screen positions turned into text with String.valueOf, e.g.
        // 540.5f becomes "540.5".
        rawX = String.valueOf(event.getRawX());
        rawY = String.valueOf(event.getRawY());
        pressure = String.valueOf(event.getPressure());
        area = String.valueOf(event.getSize());
    }

    //埋点类型编号
    public String getPointTypeId() {
        // Fixed id for this record kind; the item record returns "2" and the view_show record
        // returns "12".
        return "3";
    }

    public String getPointTypeName() {
        return "button_click";
    }
}
