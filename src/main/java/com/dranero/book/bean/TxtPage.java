package com.dranero.book.bean;

import java.util.List;

import lombok.Data;

/**
 * 一章分页后的一页
 */
@Data
public class TxtPage {
    //在本章中的位置(从0开始)
    public int position;
    //章节名
    public String title;
    //本页开头的几行是标题
    public int titleLines;
    //本页的每一行
    public List<String> lines;
    //是否是广告页(章节中插入的大图广告)
    public boolean isAd;
}
