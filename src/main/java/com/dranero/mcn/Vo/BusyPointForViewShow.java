/*
 * Builds one view_show exposure record with empty-string defaults. Unlike the click records, it
 * takes its type name from the nested PointType enum, whose only constant pairs "12" with
 * "view_show".
 */
package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 曝光埋点(view_show)。未设置的字段以空字符串上报。
 */
@Data
public class BusyPointForViewShow {
    //曝光的view
    public String viewName = "";
    //所在页面
    public String pageName = "";
    public String itemId = "";
    public String itemName = "";

    /**
     * Despite its name, this returns a new BusyPointForViewShow with every field empty.
     */
    public static BusyPointForViewShow createBusyPointForClickVo() {
        return new BusyPointForViewShow();
    }

    public PointType getPointType() {
        return PointType.VIEW_SHOW;
    }

    public String getPointTypeName() {
        return getPointType().getName();
    }

    /**
     * 埋点类型: 上报用的类型编号与事件名
     */
    public enum PointType {
        VIEW_SHOW("12", "view_show");

        private final String type;
        private final String name;

        PointType(String type, String name) {
            this.type = type;
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }
    }
}
