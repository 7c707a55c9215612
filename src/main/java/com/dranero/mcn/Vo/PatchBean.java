package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 补丁包信息(getPatchJar 的返回，调用方不读取字段)
 */
@Data
public class PatchBean {
}
