/*
 * Holds one book in a category listing, and Lombok @Data adds accessors, equals, hashCode and
 * toString.
 */
package com.dranero.mcn.Vo;

import com.dranero.sspsdk.ads.view.EAdNativeExpressView;
import com.fasterxml.jackson.annotation.JsonIgnore;
import lombok.Data;

@Data
public class BookCategoryDetailVo {
    //作者
    public String author;
    //封面
    public String cover;
    //书名
    public String name;
    //摘要
    public String brief;
    //排序号
    public int sort;
    //书id
    public long id;
    //平台id
    public long platformId;
    /**
     * Jackson skips this ad view, so it never comes from or goes into JSON.
     */
    @JsonIgnore
    public EAdNativeExpressView adNativeExpressView;

}
