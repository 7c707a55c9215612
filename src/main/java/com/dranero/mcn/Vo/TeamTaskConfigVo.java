package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 团队任务配置(调用方只转交整个对象)
 */
@Data
public class TeamTaskConfigVo {
}
