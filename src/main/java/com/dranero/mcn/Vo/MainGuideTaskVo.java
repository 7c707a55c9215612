package com.dranero.mcn.Vo;

import java.util.List;

import lombok.Data;

/**
 * 任务引导配置：自定义任务与新手任务两组
 */
@Data
public class MainGuideTaskVo {
    //自定义任务
    public List<UserGuideTaskVo> userDefinedTask;
    //新手任务
    public List<UserGuideTaskVo> newUserTask;
}
