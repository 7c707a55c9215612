/*
 * Lombok-generated data holder for one bookstore banner and its link targets.
 */
package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 书城顶部banner
 */
@Data
public class BookBannerVo {
    //类型 1H5 2书籍详情 3畅销榜 4活动页 5邀请页
    public int type;
    public String imgUrl;
    public String actionUrl;
    public String actionId;
    public String bookId;
}
