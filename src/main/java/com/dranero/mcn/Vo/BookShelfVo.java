package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * Lombok names the isSelectDel accessors isSelectDel() and setSelectDel().
 */
@Data
public class BookShelfVo {
    public int management=0; //编辑状态
    public boolean isSelectDel = false;//选中删除
    public long id;//记录的id
    public String cover;//封面
    public String name;//名字
    public String author;//作者
    public long platformId;//子平台ID
}
