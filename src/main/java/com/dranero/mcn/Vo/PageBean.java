package com.dranero.mcn.Vo;

import java.util.List;

import lombok.Data;

/**
 * 分页列表
 */
@Data
public class PageBean<T> {
    //当前页数据
    public List<T> list;
    //是否有下一页
    public boolean hasNextPage;
}
