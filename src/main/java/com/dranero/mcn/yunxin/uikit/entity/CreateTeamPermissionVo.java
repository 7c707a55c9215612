/*
 * Holds an allow flag and a msg string for team creation; Lombok @Data adds accessors.
 */
package com.dranero.mcn.yunxin.uikit.entity;

import lombok.Data;

@Data
public class CreateTeamPermissionVo {
    public boolean allow;
    public String msg;
}
