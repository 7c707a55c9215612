package com.dranero.mcn.Vo;

import lombok.Data;

@Data
public class BookBean {
    //书id
    public long id;
    //书名
    public String name;
    //作者
    public String author;
    //摘要
    public String brief;
    //关键词
    public String keyWords;
    //字数
    public int wordCount;
    //封面
    public String cover;
    //评分
    public float grade;
    //开始收费的章节号
    public int startChargeChapter;
    //完结状态
    public String completeStatus;
    //原分类名
    public String category2;
    //现分类名
    public String bookCategory;
    //上次阅读章节
    public String chapter;
    //书章节内容
    public String content;
    //章节号
    public int bookChapter;
    //版权信息
    public String copyright;
    //是否加入书架
    public int joinShelf;
    //平台
    public int platformId;
    //现分类id
    public String categoryId;
    }
