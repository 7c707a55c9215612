package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 首页/视频顶部tab。按 sort 升序排列
 */
@Data
public class TabTypeVo implements Comparable<TabTypeVo> {
    public String id;
    //栏目id
    public String columnId;
    //名称
    public String name;
    //类型 0新闻 1视频 2书架
    public int type;
    //文字颜色
    public String textColor;
    //文字大小(sp)
    public int textSize;
    //是否突出显示
    public boolean prominent;
    //排序号
    public int sort;

    @Override
    public int compareTo(TabTypeVo o) {
        return Integer.compare(sort, o.sort);
    }
}
