package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * platformId is long here but int in BookBean, so converting between them narrows.
 */
@Data
public class BookSearchResultVo {
    //作者
    public String author;
    //封面
    public String cover;
    //书名
    public String name;
    //摘要
    public String brief;
    //书id
    public long id;
    //平台id
    public long platformId;
    //浏览数
    public int lookNum;
    //是否加入书架
    public int joinShelf;
    //分类
    public String category;
    //字数
    public int wordCount;
    //分类id
    public String categoryId;
}
