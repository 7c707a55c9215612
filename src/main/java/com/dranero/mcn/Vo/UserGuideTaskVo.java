package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 单个引导任务
 */
@Data
public class UserGuideTaskVo {
    //任务id
    public String taskId;
    //任务名
    public String taskName;
    //说明(html)
    public String explain;
    //按钮文字
    public String buttonContent;
    //奖励图标
    public String icon;
    //布局类型 2:底部导航上的任务引导
    public int layoutType;
    //进度 0未完成 1已完成
    public int progress;
    //跳转页面码(101首页 102视频 ...)
    public String redirectUrl;
    //附加数据(json)
    public String extraData;
}
