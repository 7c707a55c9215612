package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 热搜词用户任务信息(调用方只转交整个对象)
 */
@Data
public class SearchUserTaskInfoVo {
}
