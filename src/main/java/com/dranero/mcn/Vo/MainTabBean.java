/*
 * Server icon URLs for one bottom tab, identified by index. Separate images cover the selected,
 * normal and refresh states, and all four values come through the constructor.
 */
package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 底部导航单个tab的服务器图标
 */
@Data
public class MainTabBean {
    //tab下标
    public int index;
    //选中图标
    public String iconSelect;
    //未选中图标
    public String iconNormal;
    //刷新图标
    public String iconRefresh;

    public MainTabBean(int index, String iconSelect, String iconNormal, String iconRefresh) {
        this.index = index;
        this.iconSelect = iconSelect;
        this.iconNormal = iconNormal;
        this.iconRefresh = iconRefresh;
    }
}
